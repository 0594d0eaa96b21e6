/*
 * Sends every trace line at error level under the AppLog tag, through LogWrapper.
 */
package unnamed;

import com.pelnorex.thinkride.util.LogWrapper;

/** The app's trace log of device links, projection and firmware tests. */
public class AppLog {
    public static final String TAG = "AppLog";

    public static void log(String message) {
        LogWrapper.e(TAG, message);
    }
}
