/*
 * One static log buffer shared across threads for a single upgrade. init starts it over, log adds
 * to it, getLogText reads it and release clears it.
 */
package unnamed;

import com.pelnorex.thinkride.util.LogWrapper;

/**
 * The log of one EWP DFU upgrade: opened with the user and device, filled by the upgrader's
 * callbacks and handed on with the upgrade's result, success or error.
 */
public class OtaLogger {
    public static final String TAG = "EwpOta";
    /**
     * Null before init and after release.
     */
    public static StringBuilder log;

    public static synchronized void init(String userId, String deviceInfo) {
        log = new StringBuilder();
        // The header line with the user and then the device info comes before any logged line.
        log.append("user:").append(userId).append('\n').append(deviceInfo).append('\n');
    }

    public static synchronized void log(String text) {
        LogWrapper.e(TAG, text);
        // Before init or after release, text goes only to LogWrapper and is not buffered.
        if (log != null) {
            log.append(text).append('\n');
        }
    }

    public static synchronized String getLogText() {
        // Returns null when there is no open log.
        return log == null ? null : log.toString();
    }

    public static synchronized void release() {
        log = null;
    }
}
