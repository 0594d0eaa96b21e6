package unnamed;

/** The user asked from a DVR tab to connect the phone to the dash-cam's Wi-Fi. */
public class WifiSwitchEvent {
    private final boolean connect;

    public WifiSwitchEvent(boolean connect) {
        this.connect = connect;
    }

    public boolean isConnect() {
        return connect;
    }
}
