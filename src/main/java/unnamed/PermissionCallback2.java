package unnamed;

import com.hjq.permissions.OnPermissionCallback;

/**
 * The result of one permission request (PermissionChecker); either half may be left out.
 * XXPermissions' callback under the app's own name.
 */
public interface PermissionCallback2 extends OnPermissionCallback {
}
