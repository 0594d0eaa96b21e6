/*
 * Static-only helper that computes the type on every call from the live state of both links, with
 * no caching.
 */
package unnamed;

import com.cytefen.thinkride.ft.ota.DeviceWrapper;

/**
 * Which link the voice assistant talks to the unit over: 0 none, 1 a vehicle unit over Bluetooth
 * (ConnectHelper), 2 the built-in unit over Wi-Fi (DeviceWrapper), 3 both at once, in which case
 * the Bluetooth channel carries the messages.
 */
public final class ConnectTypeHelper {

    private ConnectTypeHelper() {
    }

    /**
     * Example: Bluetooth count 1 with Wi-Fi connected gives 3; Wi-Fi alone gives 2; count 2
     * without Wi-Fi gives 1; no links gives 0.
     */
    public static int getConnectType() {
        // Any count above zero counts as a Bluetooth link, however many devices are connected.
        boolean bluetooth = ConnectHelper.getInstance().getCount() > 0;
        boolean wifi = DeviceWrapper.INSTANCE.isWiFiConnected();
        if (bluetooth && wifi) {
            return 3;
        }
        if (wifi) {
            return 2;
        }
        return bluetooth ? 1 : 0;
    }
}
