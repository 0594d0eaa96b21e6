/*
 * Both methods pass straight through to PermissionManager with the same arguments, so their
 * results and callbacks are PermissionManager's own; nothing is kept here.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/** The login page's names for PermissionManager's storage permission calls. */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static String[] getStoragePermissions(Context context) {
        return PermissionManager.getStoragePermissions(context);
    }

    public static void requestStoragePermission(Activity activity, PermissionCallback2 callback) {
        PermissionManager.requestStoragePermissions(activity, callback);
    }
}
