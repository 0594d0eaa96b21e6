/*
 * An immutable record of a dropped link, readable through its public final fields or the matching
 * getters.
 */
package unnamed;

/** A device's link dropped: its tuc and MAC and the link (1 Bluetooth, 2 Wi-Fi). */
public class DisconnectEvent {
    public final String tuc;
    public final String mac;
    /**
     * Only the values 1 and 2 have a meaning given; the constructor checks nothing.
     */
    public final int type;

    public DisconnectEvent(String tuc, String mac, int type) {
        this.tuc = tuc;
        this.mac = mac;
        this.type = type;
    }

    public String getTuc() {
        return tuc;
    }

    public String getMac() {
        return mac;
    }

    public int getType() {
        return type;
    }
}
