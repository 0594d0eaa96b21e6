/*
 * Rate-limits upgrade checks with one shared timestamp taken on the elapsed-time clock, which
 * ignores changes to the wall clock.
 */
package unnamed;

import android.os.SystemClock;

/** Lets one upgrade check through at a time: a second one within 3 s of the last is dropped. */
public class UpdateCheckGuard {

    public static final long MIN_INTERVAL_MS = 3000;
    /**
     * Starting 3000 ms in the past lets the first check through even while elapsedRealtime is
     * still below 3000.
     */
    public static long lastCheck = -MIN_INTERVAL_MS;

    public static synchronized boolean canCheck() {
        long now = SystemClock.elapsedRealtime();
        // E.g. with checks at 1000 and 2500 ms, the second is dropped and lastCheck stays 1000, so
        // a check at 4000 passes.
        if (now - lastCheck < MIN_INTERVAL_MS) {
            return false;
        }
        lastCheck = now;
        return true;
    }
}
