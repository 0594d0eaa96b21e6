/*
 * Relays the SDK's auth outcome: each result is first logged, then forwarded to the listener held
 * in GlobalData.
 */
package unnamed;

import com.cytefen.thinkride.sdk.imp.SQAuthListener;

/**
 * Receives the app-key check made at every SDK init, writes its outcome to the device log and
 * passes it on to the host's listener given to SQSdk.init.
 */
public class DefaultAuthListener implements SQAuthListener {

    @Override
    public void authSuccessful() {
        DeviceLog.log("SQSdk auth successful");
        // Without a host listener, the outcome is only logged.
        if (GlobalData.getAuthListener() != null) {
            GlobalData.getAuthListener().authSuccessful();
        }
    }

    @Override
    public void authFailed(int errorType, String errorInfo) {
        DeviceLog.log("SQSdk auth failed " + errorType + " " + errorInfo);
        if (GlobalData.getAuthListener() != null) {
            GlobalData.getAuthListener().authFailed(errorType, errorInfo);
        }
    }
}
