// Stand-in for QMUI's arch module (not served): Logger3, with only the members the app calls.
package unnamed;

import android.util.Log;

/**
 * Stand-in for QMUI's log helper (see README): debug lines with a format and a throwable.
 */
public final class Logger3 {
    private Logger3() {
    }

    public static void d(String tag, Throwable t, String format, Object... args) {
        Log.d(tag, String.format(format, args), t);
    }
}
