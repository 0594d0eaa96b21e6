/*
 * Static logging helper: each call writes one line with the state and the time value passed in,
 * unchanged.
 */
package unnamed;

/**
 * Writes each screen state change (off or on, and when) to the device log, so a link that dropped
 * in the background can be matched with the screen going off.
 */
public class ScreenStateRecorder {

    private ScreenStateRecorder() {
    }

    public static void record(boolean off, long time) {
        // For example, record(true, t) logs "background: screen off at " followed by t.
        DeviceLog.log("background: screen " + (off ? "off" : "on") + " at " + time);
    }
}
