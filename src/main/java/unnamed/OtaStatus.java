package unnamed;

/**
 * Where the Wi-Fi-linked device's update stands: 1 while it updates, 2 while the app checks for an
 * update, else 0.
 */
public class OtaStatus {
    public static volatile boolean updating;
    public static volatile boolean checkingUpdate;

    public static void setUpdating(boolean value) {
        updating = value;
    }

    public static void setCheckingUpdate(boolean value) {
        checkingUpdate = value;
    }

    public static int getOtaStatus() {
        return updating ? 1 : checkingUpdate ? 2 : 0;
    }
}
