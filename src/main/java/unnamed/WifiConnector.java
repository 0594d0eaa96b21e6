/*
 * Static entry point that hands the saved network and the callback to the DeviceSessionManager
 * singleton; the result comes back through the callback.
 */
package unnamed;

import android.content.Context;

/**
 * Joins a unit's Wi-Fi network for a screen (the Wi-Fi link's connecting page, the OTA update) on
 * DeviceSessionManager's connect thread.
 */
public class WifiConnector {

    public static void connect(Context context, SavedWifiInfo wifiInfo, WifiConnectCallback callback) {
        DeviceSessionManager.getInstance().connectWifi(wifiInfo, callback);
    }
}
