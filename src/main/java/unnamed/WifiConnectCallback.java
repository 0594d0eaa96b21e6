/*
 * Implemented by screens that start a join; WifiBindState reports success with the joined info, or
 * failure with one of its ERROR_ codes.
 */
package unnamed;

/**
 * The result of joining a unit's Wi-Fi network.
 */
public interface WifiConnectCallback {
    void onSuccess(SavedWifiInfo savedWifiInfo);

    void onFailed(int errorCode);

    /**
     * The phone is on another unit's network: the user confirms before it is left.
     */
    void onConfirmRequired(SavedWifiInfo wifiInfo);
}
