/*
 * Two names for the same TimeoutHelper.cancel call.
 */
package unnamed;

/**
 * The device answered a tracked command: its wait in TimeoutHelper ends (the name the signal and
 * custom-action screens use).
 */
public final class CommandTracker {

    private CommandTracker() {
    }

    /**
     * clear and onResponse behave the same way: both end the wait for code.
     */
    public static void clear(int code) {
        TimeoutHelper.cancel(code);
    }

    public static void onResponse(int code) {
        TimeoutHelper.cancel(code);
    }
}
