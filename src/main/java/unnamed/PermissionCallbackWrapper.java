/*
 * Adapts the no-argument PermissionCallback3 results to a PermissionCallback2, passing null and
 * false on denial, null and true on grant; a null callback turns both into no-ops.
 */
package unnamed;

public class PermissionCallbackWrapper implements PermissionCallback3 {

    private final PermissionCallback2 callback;

    public PermissionCallbackWrapper(PermissionCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onDenied() {
        if (callback != null) {
            callback.onDenied(null, false);
        }
    }

    @Override
    public void onGranted() {
        if (callback != null) {
            callback.onGranted(null, true);
        }
    }

}
