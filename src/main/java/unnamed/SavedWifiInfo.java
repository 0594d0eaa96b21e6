/*
 * Immutable record of one network. All three strings are fixed at construction and may be null,
 * and the password is held as plain text.
 */
package unnamed;

/**
 * A Wi-Fi network the app has joined before: its name, password and the access point's MAC.
 */
public class SavedWifiInfo {

    private final String name;
    private final String password;
    private final String mac;

    public SavedWifiInfo(String name, String password, String mac) {
        this.name = name;
        this.password = password;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getMac() {
        return mac;
    }
}
