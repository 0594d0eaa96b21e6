package unnamed;

/**
 * Keeps the current device's MAC address between reads; it is read again from ConnectHelper once
 * {@link #changed} is set (a device was added).
 */
public final class DeviceCache {

    public static volatile boolean changed = true;

    private static String currentMac;

    private DeviceCache() {
    }

    public static synchronized String getCurrentMac() {
        if (changed || currentMac == null) {
            currentMac = ConnectHelper.getInstance().getDataAddress();
            changed = false;
        }
        return currentMac;
    }
}
