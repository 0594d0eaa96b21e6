/*
 * Writes every message to logcat at info, debug, warn or error level, using an optional global tag
 * prefix. The alias methods are thin wrappers around the same path.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * The user-behaviour and speech log: every call goes to logcat under the tag given, or "Logger".
 */
public final class Logger {

    private static final String TAG = "Logger";

    /**
     * Stored by init() but not read by any method here.
     */
    private static Context context;
    private static String prefix = "";

    private Logger() {
    }

    public static void init(Context appContext, String tagPrefix) {
        context = appContext;
        // A null prefix becomes "", so tags never start with "null".
        prefix = tagPrefix == null ? "" : tagPrefix;
    }

    private static String tag(String tag) {
        // After init(ctx, "TR-"), tag "Ble" becomes "TR-Ble", and a null or empty tag becomes
        // "TR-Logger".
        return prefix + (tag == null || tag.isEmpty() ? TAG : tag);
    }

    public static void log(String msg) {
        // String.valueOf turns a null message into "null", so logcat never receives null.
        Log.i(tag(null), String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void logTagged(String tag, String msg) {
        log(tag, msg);
    }

    public static void print(String msg) {
        Log.d(tag(null), String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void warn(String format, Object... args) {
        // Formats with the default locale; a format that doesn't match its arguments throws
        // instead of logging.
        Log.w(tag(null), String.format(format, args));
    }

    public static void error(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }
}
