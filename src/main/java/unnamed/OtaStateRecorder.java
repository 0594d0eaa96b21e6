/*
 * Saves an RTK OTA state and the time it was reached in a private preferences file.
 */
package unnamed;

import android.content.Context;

/** Keeps the last RTK OTA state (1 started, 2 succeeded) and when it was reached. */
public class OtaStateRecorder {

    public static final String PREFS = "rtk_ota_state";

    public static void record(Context context, int state) {
        // A null context is ignored without writing anything.
        if (context == null) {
            return;
        }
        // The "time" value is written here but read nowhere in this class.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt("state", state)
                .putLong("time", System.currentTimeMillis())
                .apply();
    }

    public static int lastState(Context context) {
        // Gives 0 when no state has been recorded yet.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("state", 0);
    }
}
