/*
 * Sends the file-copy and cropping logs through LogWrapper under one tag. log and error both write
 * at error level, and info writes at info level.
 */
package unnamed;

import com.pelnorex.thinkride.util.LogWrapper;

/** Log lines of the file copy and the video cropping screen, under one tag. */
public class ErrorLogger3 {

    private static final String TAG = "ErrorLogger3";

    public static void log(String msg) {
        LogWrapper.e(TAG, msg);
    }

    public static void info(String msg) {
        LogWrapper.i(TAG, msg);
    }

    public static void error(String msg) {
        LogWrapper.e(TAG, msg);
    }
}
