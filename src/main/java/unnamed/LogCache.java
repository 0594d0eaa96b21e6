/*
 * Buffers JSON entries in memory under the instance lock. flush() writes them to a new
 * millisecond-named file in the log directory, one object per line. listLogFiles() lists that
 * directory on a shared single background thread. prepare() runs on construction and again before
 * each write, so the directory can be recreated if it is removed.
 */
package unnamed;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Analytics entries: kept in memory until flushed into a file (one JSON object a line) in the log
 * directory, where they wait for upload.
 */
public class LogCache {

    /**
     * One thread shared by every instance, so listings run in order and never on the caller's
     * thread.
     */
    private static final ExecutorService FILES = Executors.newSingleThreadExecutor();

    private final File logDir;

    /**
     * Guarded by the instance lock; every access is made through a synchronized method.
     */
    private final List<JSONObject> cached = new ArrayList<>();

    public LogCache(String logPath) {
        this.logDir = new File(logPath);
        prepare();
    }

    /** Makes sure the log directory exists. */
    public void prepare() {
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
    }

    public File getLogDir() {
        return logDir;
    }

    public synchronized void add(JSONObject entry) {
        cached.add(entry);
    }

    public synchronized List<JSONObject> getCachedLogs() {
        // Returns a copy, so callers can iterate it while other threads keep adding entries.
        return new ArrayList<>(cached);
    }

    public synchronized void clear() {
        cached.clear();
    }

    /** Writes the cached entries into a new file and empties the cache. */
    public synchronized void flush() {
        // An empty cache creates no file.
        if (cached.isEmpty()) {
            return;
        }
        prepare();
        // The file is named after the current time in milliseconds, for example
        // "1700000000000.log".
        File file = new File(logDir, System.currentTimeMillis() + ".log");
        try (FileWriter writer = new FileWriter(file)) {
            for (JSONObject entry : cached) {
                writer.write(entry.toString());
                writer.write('\n');
            }
            // Cleared only after every line was written; on an IOException the entries stay cached
            // and go into the next flush.
            cached.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Hands the files waiting for upload to the listener, off the calling thread. */
    public void listLogFiles(OnFilesListener listener) {
        // File.listFiles() can return null, for example when the directory is missing, so the
        // listener must accept null. The listing includes every file in the directory.
        FILES.execute(() -> listener.onFiles(logDir.listFiles()));
    }
}
