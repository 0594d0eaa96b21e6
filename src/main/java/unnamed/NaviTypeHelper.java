package unnamed;

import com.cytefen.thinkride.ft.ota.DeviceWrapper;

/**
 * Where a navigation goes: 2 to the built-in unit linked over Wi-Fi, 1 to a vehicle unit linked
 * over Bluetooth, 0 when no unit is linked.
 */
public final class NaviTypeHelper {

    private NaviTypeHelper() {
    }

    /**
     * Wi-Fi is tested first, so with both links up the answer is 2; one or more Bluetooth units
     * give 1.
     */
    public static int getNaviType() {
        if (DeviceWrapper.INSTANCE.isWiFiConnected()) {
            return 2;
        }
        if (ConnectHelper.getInstance().getCount() > 0) {
            return 1;
        }
        return 0;
    }
}
