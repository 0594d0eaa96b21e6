/*
 * Immutable event holding one flag, fixed at construction and read through isConnect.
 */
package unnamed;

/** The user asked from a DVR tab to connect the phone to the dash-cam's Wi-Fi. */
public class WifiConnectEvent {
    private final boolean connect;

    public WifiConnectEvent(boolean connect) {
        this.connect = connect;
    }

    public boolean isConnect() {
        return connect;
    }
}
