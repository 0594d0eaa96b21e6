package unnamed;

import com.cytefen.thinkride.ft.bluetooth.ecology.EcologyConnectManager;

/**
 * Links the accessories that the scan finds by their advertised service (ADAS radars, type 1):
 * a radar that the user kept for auto connect gets its own GATT link (EcologyGattCallback).
 */
public class BondManager {
    public static final String ADAS_SERVICE_UUID = "0000e0ff-3d17-d293-8e48-14fe2e4da212";

    public static void bond(String address) {
        if (EcologyConnectManager.accordAutoConnect(address)) {
            EcologyConnectManager.connectDevice(address, new EcologyGattCallback(ADAS_SERVICE_UUID, address, "1", new RadarGattListener()));
        }
    }

    /**
     * Flex screens (type 4) take the screen file; other devices take the logo.
     */
    public static boolean isScreenType(@ActivationTypeDef int deviceType) {
        return deviceType == 4;
    }
}
