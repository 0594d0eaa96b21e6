/*
 * Provides one shared, read-only size limit for the log file.
 */
package unnamed;

/**
 * Settings of the app's log file (FileLogger): the size at which the file is started anew.
 */
public final class LogConfig {

    /**
     * Created when the class loads, so getInstance() needs no locking.
     */
    private static final LogConfig INSTANCE = new LogConfig();

    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes; no setter is shown, so the value is fixed.
     */
    private long maxFileSize = 5L * 1024 * 1024;

    private LogConfig() {
    }

    public static LogConfig getInstance() {
        return INSTANCE;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }
}
