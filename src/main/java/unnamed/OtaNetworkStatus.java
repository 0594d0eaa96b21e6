/*
 * Turns the data-device connection and the WiFi state into a single numeric network code.
 */
package unnamed;

import com.cytefen.thinkride.ft.ota.DeviceWrapper;

public class OtaNetworkStatus {

    public static int getNetworkType() {//返回不同的网络值
        ConnectHelper instance = ConnectHelper.getInstance();
        boolean isDataConnected = instance.isDataDeviceConnected();
        boolean isWifiConnected = DeviceWrapper.INSTANCE.isCurrentWiFiConnected();
        // Both links give 3, the sum of the data-only code 1 and the WiFi-only code 2; no link
        // gives 0.
        if (isDataConnected && isWifiConnected) {
            return 3;
        }
        if (isDataConnected) {
            return 1;
        }
        if (isWifiConnected) {
            return 2;
        }
        return 0;

    }
}
