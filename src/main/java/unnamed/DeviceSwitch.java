/*
 * A single process-wide flag. It is volatile, so a write on one thread is seen by readers on other
 * threads without a lock.
 */
package unnamed;

/**
 * Whether the unit on the Wi-Fi link is in its firmware-download state; turned off when its OTA
 * link to the phone is dropped.
 */
public class DeviceSwitch {
    public static volatile boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
