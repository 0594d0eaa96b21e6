package unnamed;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * The app's name for a permission request's callback; either half may be left out.
 */
public interface PermissionCallback2 extends OnPermissionCallback {

    @Override
    default void onGranted(List<String> permissions, boolean all) {
    }
}
