/*
 * Routes every Wi-Fi link step and UI event through one singleton to LogWrapper at error level.
 * report() and the static helpers all end in record(), each with its own tag.
 */
package unnamed;

import com.pelnorex.thinkride.util.LogWrapper;

/**
 * Records the steps of the Wi-Fi link (service start, binding, each port's state) in the log of
 * the process it runs in.
 */
public class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public OtaChannel msgCenter;

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void setMsgCenter(OtaChannel msgCenter) {
        this.msgCenter = msgCenter;
    }

    public void record(String tag, String message) {
        // Every entry is logged at error level, whatever its kind.
        LogWrapper.e(tag, message);
    }

    public void report(String tag, String message) {
        record(tag, message);
    }

    /** An event that the Wi-Fi process's screens passed on (dash-cam reply code 3). */
    public static void reportEvent(String event) {
        // Static entry points use the shared instance, tagged "event" here and "action" below.
        INSTANCE.record("event", event);
    }

    /** An event with its value (dash-cam reply code 4). */
    public static void reportEventWithParam(String event, long value) {
        // The value follows after a space: ("speed", 42) logs "speed 42".
        INSTANCE.record("event", event + " " + value);
    }

    /** A user action in the dash-cam screens: download, delete, screenshot, add device. */
    public static void reportAction(String action) {
        INSTANCE.record("action", action);
    }
}
