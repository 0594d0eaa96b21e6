/*
 * Immutable carrier posted once per answer; subscribers read the result code together with the
 * hotspot name and password sent by the mobile process.
 */
package unnamed;

/** The mobile process's answer about the dash-cam's Wi-Fi hotspot (DvrInstruction act 8), posted in the Wi-Fi process. */
public class WifiApResultEvent {
    private final int result;
    private final String wifiName;
    private final String wifiPassword;

    public WifiApResultEvent(int result, String wifiName, String wifiPassword) {
        this.result = result;
        this.wifiName = wifiName;
        this.wifiPassword = wifiPassword;
    }

    public int getResult() {
        return result;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }
}
