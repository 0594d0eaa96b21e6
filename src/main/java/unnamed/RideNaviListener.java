/*
 * Callback contract with six event methods for implementers.
 */
package unnamed;

public interface RideNaviListener {
    void onStart();
    void onStop();
    void onStateChanged(NaviStatus status);
    void onDataReceived(NaviData data);
    void onError(String error);
    void onMessage(String message);
}
