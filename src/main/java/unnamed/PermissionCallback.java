/*
 * A single-method interface, so a lambda can serve as the callback.
 */
package unnamed;

/** AsrDispatcher.checkRecordPermission's answer: -1 busy recognising, 1 granted, 0 not granted. */
public interface PermissionCallback {
    void onResult(int result);
}
