package unnamed;

import java.util.List;

/**
 * The result of one permission request (PermissionChecker); either half may be left out.
 */
public interface PermissionCallback2 {

    /** The granted part of the request; all is true when every requested permission was granted. */
    default void onGranted(List<String> permissions, boolean all) {
    }

    /** The denied part of the request; never is true when the user chose not to be asked again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
