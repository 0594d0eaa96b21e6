/*
 * Progress and outcome callbacks for a firmware transfer.
 */
package unnamed;

/**
 * Events of a firmware transfer to a BLE chip (RTK client, EWP DFU upgrader), and of the unit's
 * own upgrade that DeviceConfig watches.
 */
public interface OtaListener {
    void onStart();

    /**
     * The first argument is a percentage and the second is bytes handled so far.
     */
    void onProgress(int progress, long totalBytes);

    void onSuccess(String filePath);

    /**
     * needReconnect tells the caller whether the link should be set up again.
     */
    void onFailed(String filePath, boolean needReconnect);
}
