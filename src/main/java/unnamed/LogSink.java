/*
 * Receives BLE connection log lines one at a time.
 */
package unnamed;

/**
 * Receives the BLE connection log lines (installed in debug builds).
 */
public interface LogSink {
    void log(String msg);
}
