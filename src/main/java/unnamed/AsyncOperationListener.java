package unnamed;

import org.greenrobot.greendao.async.AsyncOperation;

/**
 * Listener to track greenDAO entity database operations.
 *
 */
public interface AsyncOperationListener {
    /**
     * Called with a completed {@link AsyncOperation}.
     *
     * @param operation
     *            completed operation
     */
    void onOperationCompleted(AsyncOperation operation);
}
