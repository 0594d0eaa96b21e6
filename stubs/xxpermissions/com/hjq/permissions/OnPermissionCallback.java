// Stand-in for com.hjq.permissions.OnPermissionCallback (XXPermissions, not served by Maven
// Central): the result of one permission request; the app's unnamed.PermissionCallback2 is this
// type under its own name.
package com.hjq.permissions;

import java.util.List;

/**
 * Receives a request's outcome; only onGranted must be implemented.
 */
public interface OnPermissionCallback {

    /** The granted part of the request; all is true when every requested permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** The denied part of the request; never is true when the user chose not to be asked again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
