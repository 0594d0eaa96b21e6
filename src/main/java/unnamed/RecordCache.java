/*
 * Three public strings, set together by the constructor and left mutable afterwards; records is
 * the serialized JSON text kept as one string, not parsed entries.
 */
package unnamed;

/**
 * Racing records kept in the preferences until the server takes them (HomeHelper): the token of
 * the session that saved them, the device key and the records as JSON.
 */
public class RecordCache {
    public String token;
    public String mac;
    public String records;

    public RecordCache(String token, String mac, String records) {
        this.token = token;
        this.mac = mac;
        this.records = records;
    }
}
