/*
 * Holds one scan start time, fixed at construction, so a stored entry never changes.
 */
package unnamed;

/**
 * When a BLE scan was started (BleScanWrapper keeps the last five).
 */
public class ScanTimestamp {
    public final long time;

    public ScanTimestamp(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
