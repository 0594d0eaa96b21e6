/*
 * Runs a LogDirCleaner's cleanup as a Runnable and logs any JSONException so the background thread
 * doesn't fail.
 */
package unnamed;

import org.json.JSONException;

/**
 * Runs a LogDirCleaner's cleanup on a background thread.
 */
public class LogCleanTask implements Runnable {
    public final LogDirCleaner cleaner;

    public LogCleanTask(LogDirCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public void run() {
        try {
            // Calls the static cleanup and passes in the cleaner held by this task.
            LogDirCleaner.runCleanup(cleaner);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
