/*
 * Every callback has an empty default, so an implementer overrides only the ones it needs. The one
 * default with behaviour forwards onConnectStateChanged to onBluetoothStateChanged, so overriding
 * the latter catches both.
 */
package unnamed;

/**
 * Hears a wallpaper package's download and its transfer to the unit.
 */
public interface WallpaperTransferListener {
    default void onUpgradeTaskCreated(UpgradeTask task, String error, boolean shouldShowDialog) {
    }

    default void onFileVerified(UpgradeTask task, boolean success) {
    }

    default void onDownloadFailed(int type, String error) {
    }

    default void onDownloadSuccess(UpgradeTask task, boolean isLatestVersion) {
    }

    default void onDownloadProgress(int progress) {
    }

    default void onReportResult(boolean success) {
    }

    default void onLogUploaded(boolean success) {
    }

    default void onTransferProgress(boolean isReady, int totalBlocks, int currentBlock) {
    }

    default void onBluetoothStateChanged(boolean isConnected) {
    }

    /** The link to the unit came up or went down (the Bluetooth state, under its other name). */
    default void onConnectStateChanged(boolean isConnected) {
        // Overriding this method stops the forward, and onBluetoothStateChanged is then not called
        // from here.
        onBluetoothStateChanged(isConnected);
    }

    default void onSendResult(boolean success) {
    }

    default void onTransferProgressPercent(int progress) {
    }

    /**
     * By default there is no identifier, which matches hasDeviceIdentifier returning false;
     * override both together.
     */
    default String getDeviceIdentifier() {
        return null;
    }

    default boolean hasDeviceIdentifier() {
        return false;
    }
}
