/*
 * Only holds a nested listener type; the private constructor keeps the holder from being
 * instantiated.
 */
package unnamed;

/**
 * Callbacks of background tasks. CompletionListener is the analytics upload's listener under the
 * name that the consent screen uses.
 */
public final class TaskCallbacks {

    private TaskCallbacks() {
    }

    public interface CompletionListener extends Analytics2.CompletionListener {
    }
}
