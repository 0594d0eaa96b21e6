/*
 * Lazily created singleton that holds at most one wake lock reference. The static acquire creates
 * the instance when needed and stores the lock obtained from WakeLockHelper. The static release
 * does nothing if no instance exists yet. getInstance uses double-checked locking on a volatile
 * field.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockManager {

    public static volatile WakeLockManager instance;

    public PowerManager.WakeLock wakeLock;

    private WakeLockManager() {

    }

    public static WakeLockManager getInstance() {
        if (instance == null) {
            synchronized (WakeLockManager.class) {
                if (instance == null) {
                    instance = new WakeLockManager();
                }
            }
        }
        return instance;
    }

    public static void acquire(Context context) {
        if (instance == null) {
            getInstance();
        }
        instance.acquireLock(context);
    }

    public static void release() {
        if (instance == null) {
            return;
        }
        instance.releaseLock();
    }

    public final void acquireLock(Context context) {
        // Replaces any held reference with the newly obtained lock.
        wakeLock = WakeLockHelper.acquire(context, 0L);
    }

    public final void releaseLock() {
        if (wakeLock == null) {
            return;
        }
        wakeLock.release();
        // Clearing the field makes a second releaseLock a no-op.
        wakeLock = null;
    }
}
