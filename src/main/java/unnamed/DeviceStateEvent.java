/*
 * Carries a device's new state with its tuc and MAC to whoever receives the event; the three
 * fields are final and are set once in the constructor.
 */
package unnamed;

/**
 * Posted when the Wi-Fi-linked device's state changes (2 = disconnected), with its TUC and MAC.
 */
public class DeviceStateEvent {
    public final int state;
    public final String tuc;
    public final String mac;

    public DeviceStateEvent(int state, String tuc, String mac) {
        this.state = state;
        this.tuc = tuc;
        this.mac = mac;
    }
}
