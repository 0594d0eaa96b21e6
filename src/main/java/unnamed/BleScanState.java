package unnamed;

/**
 * The scan thread of BleScanWrapper. In the foreground it keeps a scan running, restarting it
 * every {@link #FOREGROUND_WINDOW_MS}; in the background it scans for {@link #BACKGROUND_SCAN_MS}
 * and then pauses ("suspended") for {@link #BACKGROUND_PAUSE_MS}. Scan starts stay below the
 * system's limit that BleScanWrapper.isScanningTooOften checks. The last started thread is the
 * one the static state queries describe.
 */
public class BleScanState extends Thread {
    public static final long FOREGROUND_WINDOW_MS = 25000L;
    public static final long BACKGROUND_SCAN_MS = 10000L;
    public static final long BACKGROUND_PAUSE_MS = 20000L;
    public static final long TICK_MS = 500L;

    public static volatile BleScanState current;

    public volatile BleScanWrapper wrapper;
    public volatile boolean foreground;
    public volatile boolean running = true;
    public volatile boolean stopping;
    public volatile boolean suspended;

    public BleScanState(BleScanWrapper wrapper, boolean foreground) {
        super("BleScanState");
        this.wrapper = wrapper;
        this.foreground = foreground;
        current = this;
    }

    /**
     * True while a scan thread runs.
     */
    public static boolean isActive() {
        BleScanState state = current;
        return state != null && state.running;
    }

    /**
     * True once the scan thread has been told to stop (or none was ever started).
     */
    public static boolean isScanStopping() {
        BleScanState state = current;
        return state == null || state.stopping;
    }

    /**
     * True while a background thread pauses between two scans; it resumes on its own.
     */
    public static boolean isScanSuspended() {
        BleScanState state = current;
        return state != null && state.running && state.suspended;
    }

    public boolean isRunning() {
        return running && isAlive();
    }

    public void attach(BleScanWrapper wrapper) {
        this.wrapper = wrapper;
        current = this;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
        interrupt();
    }

    /**
     * Ends the thread; the scan it started keeps running until the wrapper stops it.
     */
    public void stopThread() {
        stopping = true;
        running = false;
        interrupt();
    }

    /**
     * Ends the thread for good (BleScanWrapper.shutdownScanner stops the scan itself).
     */
    public void shutdown() {
        stopThread();
        wrapper = null;
    }

    public void release(String from) {
        DeviceLog.log("BleScanState release " + from);
        shutdown();
    }

    @Override
    public void run() {
        long windowStart = 0;
        while (running) {
            BleScanWrapper scanner = wrapper;
            try {
                if (scanner == null || !scanner.isBluetoothEnabled()) {
                    Thread.sleep(TICK_MS);
                    continue;
                }
                long now = System.currentTimeMillis();
                if (foreground) {
                    suspended = false;
                    if (!scanner.isScanning() || now - windowStart >= FOREGROUND_WINDOW_MS) {
                        windowStart = restart(scanner, now, windowStart);
                    }
                } else if (suspended) {
                    if (now - windowStart >= BACKGROUND_SCAN_MS + BACKGROUND_PAUSE_MS) {
                        suspended = false;
                        windowStart = restart(scanner, now, windowStart);
                    }
                } else if (!scanner.isScanning()) {
                    windowStart = restart(scanner, now, windowStart);
                } else if (now - windowStart >= BACKGROUND_SCAN_MS) {
                    scanner.stopScan();
                    suspended = true;
                }
                Thread.sleep(TICK_MS);
            } catch (InterruptedException e) {
                // woken to look at a new mode or to stop
            }
        }
        suspended = false;
    }

    /**
     * Starts a new scan window unless scans were started too often; returns the window start.
     */
    public long restart(BleScanWrapper scanner, long now, long windowStart) {
        if (scanner.isScanningTooOften()) {
            return windowStart;
        }
        scanner.stopScan();
        return scanner.startScan() > 0 ? now : windowStart;
    }
}
