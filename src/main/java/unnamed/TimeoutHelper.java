/*
 * Keeps one pending Runnable per code in a static map, guarded by the class lock, and posts it to
 * the main looper with a delay.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Waits for the device's answer to a command: start(code, callback) hands the code to the callback
 * on the main thread when no answer came within the timeout; cancel(code) is called when it came.
 * A new start for the same code replaces the earlier wait.
 */
public final class TimeoutHelper {

    /** How long the device has to answer a command. */
    public static final long TIMEOUT_MS = 5000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<Integer, Runnable> PENDING = new HashMap<>();

    private TimeoutHelper() {
    }

    public static synchronized void start(int code, ResultCallback<Integer> callback) {
        // Removes any earlier wait for the code first, so only the newest start can fire.
        cancel(code);
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                synchronized (TimeoutHelper.class) {
                    // An old timeout may already be running when a new start replaces it; this
                    // identity check keeps it from removing the new entry or firing.
                    if (PENDING.get(code) != this) {
                        return;
                    }
                    PENDING.remove(code);
                }
                // Called after the lock is released, so a slow callback does not block start and
                // cancel on other threads.
                callback.result(code);
            }
        };
        PENDING.put(code, timeout);
        MAIN.postDelayed(timeout, TIMEOUT_MS);
    }

    public static synchronized void cancel(int code) {
        Runnable timeout = PENDING.remove(code);
        if (timeout != null) {
            MAIN.removeCallbacks(timeout);
        }
    }

    public static synchronized boolean isPending(int code) {
        return PENDING.containsKey(code);
    }
}
