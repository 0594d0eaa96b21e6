/*
 * Stub checks: isEnabled returns true for any context, and applySettings ignores its arguments.
 */
package unnamed;

import android.content.Context;

public class ContextChecks {
    public static boolean isEnabled(Context ctx) {
        return true;
    }

    public static void applySettings(boolean enabled, long traceTimeoutDelayMs) {
    }
}
