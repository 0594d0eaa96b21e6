/*
 * Runs as a background thread that drains a queue of {tag, text} pairs. It appends each text and a
 * newline to a per-tag file in FileLogger's log folder, reopening the file for every line. Any
 * IOException or interruption ends the loop.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The writer thread of a debug log: each line handed to write() as {tag, text} is appended, in
 * order, to the file "name_tag.log" in FileLogger's log folder. The thread stops working when a
 * file can't be written; its owner then starts a new one. getLogKey() names this run's logs.
 */
public class AppIdProvider extends Thread {

    /**
     * Fixed once when the class loads, so every log of this process shares the same key.
     */
    private static final String LOG_KEY = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());

    private final LinkedBlockingQueue<String[]> lines = new LinkedBlockingQueue<>();
    private volatile boolean working = true;

    public AppIdProvider(String name) {
        super(name);
    }

    public static String getLogKey() {
        return LOG_KEY;
    }

    public static String currentTime() {
        // A new formatter on each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    public boolean isWorking() {
        return working;
    }

    public void write(String[] line) {
        // Never blocks, because the queue is unbounded.
        lines.offer(line);
    }

    @Override
    public void run() {
        while (working) {
            try {
                String[] line = lines.take();
                FileLogger.ensureLogDir();
                try (Writer writer = new FileWriter(new File(FileLogger.LOG_DIR_PATH, getName() + "_" + line[0] + ".log"), true)) {
                    writer.write(line[1]);
                    writer.write('\n');
                }
            } catch (InterruptedException | IOException e) {
                working = false;
            }
        }
    }
}
