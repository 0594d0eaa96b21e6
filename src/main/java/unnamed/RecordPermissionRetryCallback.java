/*
 * Handles the result after the permission page: a grant notifies the app context and saves the
 * microphone permission as granted, while a denial is ignored.
 */
package unnamed;

public class RecordPermissionRetryCallback implements PermissionCallback3 {

    private final RecordPermissionCallback callback;

    public RecordPermissionRetryCallback(RecordPermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGranted() {
      AppContext.getInstance().onPermissionGranted();
      PermissionManager.saveGranted(true, "android.permission.RECORD_AUDIO");
    }

    @Override
    public void onDenied() {
    }
}
