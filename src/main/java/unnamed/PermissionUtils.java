/*
 * Reads the storage permission names from PermissionManager and checks them with
 * PermissionChecker. When any is missing, it starts a request through PermissionChecker with
 * PermissionManager's interceptor.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

/**
 * Storage permission for picking media: true when it is granted already; otherwise it is asked
 * for and false is returned (the user picks again once it is granted).
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean checkStoragePermission(Activity activity) {
        String[] permissions = PermissionManager.getStoragePermissions(activity);
        if (PermissionChecker.isGranted(activity, permissions)) {
            return true;
        }
        PermissionChecker.with(activity).permission(permissions)
                .interceptor(PermissionManager.createPermissionCallback())
                .request(new PermissionCallback2() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        // Records the outcome through PermissionManager, passing on the all flag
                        // this callback received.
                        PermissionManager.saveGranted(all, permissions);
                    }
                });
        // Returns false even when the request will later succeed, because the caller does not wait
        // for the request.
        return false;
    }
}
