/*
 * Appends timestamped lines to a background writer when logging is enabled, starting a new writer
 * when none is alive and working; every line carries a tag fixed when the class loads.
 */
package unnamed;

public class TireLogger {

    public static String tag = AppIdProvider.currentTime();
    public static AppIdProvider logThread = null;

    public static void log(String msg) {

        if (!DebugFlags.logEnabled) {
            return;
        }

        String timestamp = AppIdProvider.currentTime();
        String lineInfo = timestamp + " | " + msg;

        if (logThread != null && logThread.isAlive() && logThread.isWorking()) {
            logThread.write(new String[]{tag, lineInfo});
        } else {
            logThread = new AppIdProvider("tire");
            // The line is written before start, so the first message is queued before the new
            // thread runs.
            logThread.write(new String[]{tag, lineInfo});
            logThread.start();
        }
    }
}
