/*
 * Only onGranted must be implemented; a caller that ignores denial needs no body for onDenied.
 */
package unnamed;

/**
 * The outcome of a trip to a permission's settings page (PermissionChecker): called when the user
 * comes back, with the permissions granted or not.
 */
public interface PermissionCallback3 {

    void onGranted();

    default void onDenied() {
    }
}
