/*
 * Creates a new partial wake lock on each call and returns it already acquired; the caller owns it
 * and must release it.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake (a partial wake lock) until the lock is released, or for timeoutMillis when
 * that is above 0.
 */
public final class WakeLockHelper {

    private WakeLockHelper() {
    }

    public static PowerManager.WakeLock acquire(Context context, long timeoutMillis) {
        PowerManager power = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock lock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "thinkride:keep-awake");
        // Not reference-counted, so one release frees it however many times it was acquired.
        lock.setReferenceCounted(false);
        if (timeoutMillis > 0) {
            lock.acquire(timeoutMillis);
        } else {
            lock.acquire();
        }
        return lock;
    }
}
