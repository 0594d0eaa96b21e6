/*
 * Callback for a speech engine set that failed to load.
 */
package unnamed;

/** Told when a speech engine set can't be loaded. */
public interface LoadCallback {
    /**
     * Receives the numeric error code together with a readable message.
     */
    void onError(int code, String message);
}
