/*
 * Gives the current MAC address on demand and keeps a volatile flag that every read clears.
 */
package unnamed;

/**
 * The current device's MAC address: ConnectHelper's data address (the selected device), read on
 * each call so that a device switched to is seen at once. {@link #changed} is set when a device was
 * added.
 */
public final class DeviceCache {

    /**
     * Volatile, so a change made on one thread is seen by the others.
     */
    public static volatile boolean changed = true;

    private DeviceCache() {
    }

    public static String getCurrentMac() {
        // Each read clears the flag, whichever thread reads it.
        changed = false;
        return ConnectHelper.getInstance().getDataAddress();
    }
}
