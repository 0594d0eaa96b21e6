/*
 * Process-wide update flags that any thread can read.
 */
package unnamed;

/** Whether the Wi-Fi-linked device updates, and whether the app checks for an update. */
public class OtaStatus {
    /**
     * volatile makes a write on one thread visible at once to reads on others.
     */
    public static volatile boolean updating;
    public static volatile boolean checkingUpdate;

    public static void setUpdating(boolean value) {
        updating = value;
    }

    public static void setCheckingUpdate(boolean value) {
        checkingUpdate = value;
    }
}
