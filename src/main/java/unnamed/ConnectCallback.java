/*
 * Adapter interface. Its default methods send WifiConnectCallback's onSuccess to onConnected and
 * onConfirmRequired to onRetryRequested, so an implementer writes only the two page-named methods.
 */
package unnamed;

/**
 * WifiConnectCallback under the names the Wi-Fi connecting page uses: onConnected for a joined
 * network, onRetryRequested when the user has to confirm leaving another unit's network.
 */
public interface ConnectCallback extends WifiConnectCallback {
    void onConnected(SavedWifiInfo wifiInfo);

    void onRetryRequested(SavedWifiInfo savedWifiInfo);

    @Override
    default void onSuccess(SavedWifiInfo savedWifiInfo) {
        onConnected(savedWifiInfo);
    }

    @Override
    default void onConfirmRequired(SavedWifiInfo wifiInfo) {
        onRetryRequested(wifiInfo);
    }
}
