/*
 * Moves log lines from a shared in-memory queue into text files on one background thread.
 * startLogging reads a debug flag from shared preferences and starts a LogWriter thread unless one
 * is still alive. Strings placed on logQueue are polled by that writer for as long as
 * loggingEnabled stays true. The writer names its files from a session tag built when it is
 * constructed, appends to them, and switches to a new numbered file once its running size count
 * passes the limit.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class InteractiveLogger
{
    /**
     * Holds the last started writer thread; startLogging checks it so that a second writer is not
     * started while this one is alive.
     */
    public static Thread logThread;

    /**
     * A LinkedBlockingQueue, so other threads can add lines while the writer thread polls, with no
     * extra locking.
     */
    public static final Queue<String> logQueue;
    /**
     * Volatile so the writer thread sees a change made on another thread; it starts true in the
     * static block, and setting it false ends the loop in run.
     */
    public static volatile boolean loggingEnabled;
    public static class LogWriter implements Runnable
    {
        public BufferedWriter writer;
        public Context context;

        /**
         * Static, so each new LogWriter overwrites the tag that every instance uses in its file
         * names.
         */
        public static String sessionTag;
        
        public LogWriter(final Context context, final String prefix) {
            this.bytesWritten = 0L;
            this.rotationIndex = 0;
            this.context = context;
            final String format = new SimpleDateFormat("yyMMdd_HHmmss", Locale.US).format(new Date());
            String processName = LocationChecker.getProcessName(context);
            try {
                // keep only the part after the ':' separator
                final int index = processName.indexOf(":");
                // A colon at index 0 or 1, or no colon at all, leaves an empty suffix; if the
                // lookup gives null, the exception is swallowed and the null name is later
                // appended as the text null.
                if (index > 1) {
                    processName = processName.substring(index + 1, processName.length());
                }
                else {
                    processName = "";
                }
            }
            catch (Exception ex) {}
            final StringBuilder sb = new StringBuilder();
            String emptyPrefix = "";
            // With prefix "net", time 240101_120000 and process "app:push", the tag is
            // "net_240101_120000push".
            sb.append(!TextUtils.isEmpty(prefix) ? prefix + "_" : emptyPrefix);
            sb.append(format);
            sb.append(processName);
            sessionTag = sb.toString();
            // Opens file index 0 right away; if that fails, writer stays null and the first polled
            // line makes run call rotate, which tries index 1.
            this.openFile();
        }
        
        public static void closeQuietly(final Closeable closeable) {
            if (closeable == null) {
                return;
            }
            try {
                closeable.close();
            }
            catch (IOException ex) {}
        }
        
        /**
         * Appends to ota_send_<tag>_<index>.txt under interactive_log in the app's external files
         * directory, and seeds bytesWritten from the file's current length so earlier content
         * counts toward the limit; any failure is swallowed and writer keeps its previous value.
         */
        public final void openFile() {
            try {
                final File externalFilesDir = this.context.getExternalFilesDir(null);
                final File logDir = new File(externalFilesDir, "interactive_log");
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
                final File logFile = new File(logDir, "ota_send_" + sessionTag + "_" + this.rotationIndex + ".txt");
                this.writer = new BufferedWriter(new FileWriter(logFile, true));
                logFile.getAbsolutePath();
                this.bytesWritten = logFile.length();
            }
            catch (Exception ex) {}
        }
        
        /**
         * Closes the current writer before opening the next index, so a writer on ..._2.txt moves
         * to ..._3.txt.
         */
        public final void rotate() {
            closeQuietly(this.writer);
            ++this.rotationIndex;
            this.openFile();
        }
        
        @Override
        public void run() {
            // Sleeps 5 ms whenever the queue is empty; once loggingEnabled turns false the loop
            // ends, and lines still queued are not written.
            while (isLoggingEnabled()) {
                try {
                    if (getLogQueue().isEmpty()) {
                        Thread.sleep(5L);
                        continue;
                    }
                    final String line = (String) getLogQueue().poll();
                    if (line == null) {
                        continue;
                    }
                    // start a new file once the current one exceeds 10 MB
                    if (this.writer == null || this.bytesWritten > 10485760L) {
                        this.rotate();
                    }
                    // Any exception from here on is swallowed by the catch below, so that line is
                    // lost and polling continues.
                    this.writer.write(line);
                    this.writer.flush();
                    this.writer.newLine();
                    this.writer.flush();
                    // Counts characters plus one for the newline rather than encoded bytes, so a
                    // 100-character line adds 101.
                    this.bytesWritten += line.length() + 1;
                }
                catch (Exception ex) {}
            }
            closeQuietly(this.writer);
        }
        
        /**
         * Number used as the file-name suffix; each rotate raises it by one.
         */
        public int rotationIndex;
        /**
         * Running size estimate that run compares against the 10 MB limit.
         */
        public long bytesWritten;
    }
    
    public static void log(final String message) {
    }

    public static boolean isLoggingEnabled() {
        return InteractiveLogger.loggingEnabled;
    }
    
    /**
     * Returns the raw Queue type, which is why run casts each polled element to String.
     */
    public static Queue getLogQueue() {
        return InteractiveLogger.logQueue;
    }
    
    /**
     * Does nothing unless the stored debug flag is set; a thread that has finished is replaced by
     * a new writer with a fresh session tag.
     */
    public static void startLogging(final Context context, final String prefix) {
        // Mode 4 is MODE_MULTI_PROCESS; the stored flag falls back to the current debug flag.
        DebugFlags.debug = context.getSharedPreferences("lorrilin_config", 4).getBoolean("sq_debug_status", DebugFlags.debug);
        if (!DebugFlags.debug) {
            return;
        }
        if (InteractiveLogger.logThread != null && InteractiveLogger.logThread.isAlive()) {
            return;
        }
        (InteractiveLogger.logThread = new Thread(new LogWriter(context, prefix), "interactive_log")).start();
    }

    static {
        logQueue = new LinkedBlockingQueue<>();
        loggingEnabled = true;
    }
}
