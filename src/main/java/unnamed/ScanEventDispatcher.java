/*
 * Single shared dispatcher between the app and the host. Listeners are registered on the lazily
 * created instance. The app's dispatch methods post each event to the main looper, where every
 * registered listener is called in registration order.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.cytefen.thinkride.sdk.imp.ISQInterface;
import com.cytefen.thinkride.sdk.imp.SQBleScanCallback;
import com.cytefen.thinkride.sdk.imp.SQDeviceInfoListener;
import com.cytefen.thinkride.sdk.imp.SQFunctionOptionChangeListener;
import com.cytefen.thinkride.sdk.imp.SQUserTokenInvalidityListener;
import com.cytefen.thinkride.sdk.imp.SQWifiConnectListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's interface operator (SQSdk.getSQInterfaceOperator()): keeps the host's listeners and
 * hands them the app's scan results, device changes and session events, on the main thread.
 */
public final class ScanEventDispatcher implements ISQInterface {

    private static ScanEventDispatcher instance;

    /**
     * Posting through this handler makes delivery asynchronous: listeners run on the main thread
     * after the dispatch call returns, even when that call is made on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lists let a listener add or remove listeners while a dispatch loop iterates,
     * without a concurrent-modification failure; the loop sees the list as it was when it began.
     */
    private final List<SQBleScanCallback> scanCallbacks = new CopyOnWriteArrayList<>();
    private final List<SQDeviceInfoListener> deviceInfoListeners = new CopyOnWriteArrayList<>();
    private SQWifiConnectListener wifiConnectListener;
    private SQFunctionOptionChangeListener functionOptionChangeListener;
    private SQUserTokenInvalidityListener tokenInvalidityListener;

    private ScanEventDispatcher() {
    }

    public static synchronized ScanEventDispatcher getInstance() {
        if (instance == null) {
            instance = new ScanEventDispatcher();
        }
        return instance;
    }

    /** Drops the instance with all its listeners (SQSdk.release). */
    public static synchronized void release() {
        // Only the static reference is cleared. Code still holding the old instance keeps its
        // listeners, and the next getInstance builds an empty one.
        instance = null;
    }

    @Override
    public void addSQBleScanCallback(SQBleScanCallback callback) {
        // Null and an already registered callback are ignored, so each callback is called once per
        // event.
        if (callback != null && !scanCallbacks.contains(callback)) {
            scanCallbacks.add(callback);
        }
    }

    @Override
    public void removeSQBleScanCallback(SQBleScanCallback callback) {
        // Removing an unregistered callback does nothing.
        scanCallbacks.remove(callback);
    }

    @Override
    public void addSQDeviceInfoListener(SQDeviceInfoListener listener) {
        if (listener != null && !deviceInfoListeners.contains(listener)) {
            deviceInfoListeners.add(listener);
        }
    }

    @Override
    public void removeSQDeviceInfoListener(SQDeviceInfoListener listener) {
        deviceInfoListeners.remove(listener);
    }

    @Override
    public SQWifiConnectListener getSQWifiConnectListener() {
        return wifiConnectListener;
    }

    @Override
    public void setSQWifiConnectListener(SQWifiConnectListener listener) {
        // Only one listener is kept: setting another replaces it, and null clears it.
        wifiConnectListener = listener;
    }

    @Override
    public void setSQFunctionOptionChangeListener(SQFunctionOptionChangeListener listener) {
        functionOptionChangeListener = listener;
    }

    public SQFunctionOptionChangeListener getFunctionOptionChangeListener() {
        return functionOptionChangeListener;
    }

    @Override
    public void setSQUserTokenInvalidityListener(SQUserTokenInvalidityListener listener) {
        tokenInvalidityListener = listener;
    }

    public void dispatchScanResult(int callbackType, ScanResult result) {
        // The result object is captured now and delivered unchanged to every callback.
        mainHandler.post(() -> {
            for (SQBleScanCallback callback : scanCallbacks) {
                callback.onLeScan(callbackType, result);
            }
        });
    }

    public void dispatchScanFailed(int errorCode) {
        mainHandler.post(() -> {
            for (SQBleScanCallback callback : scanCallbacks) {
                callback.onScanFailed(errorCode);
            }
        });
    }

    /** The current device's state changed. */
    public void notifyStatus() {
        mainHandler.post(() -> {
            for (SQDeviceInfoListener listener : deviceInfoListeners) {
                listener.onDeviceInfoChanged();
            }
        });
    }

    /** The session ended on the server (logged in elsewhere): the host must log in again. */
    public void onLoginElsewhere() {
        notifyTokenInvalid();
    }

    /** A feature that needs a login was used without one. */
    public void onNotLoggedIn() {
        notifyTokenInvalid();
    }

    private void notifyTokenInvalid() {
        // The listener is read into a local before posting, so the listener present at this call
        // is the one notified, even if it is replaced before the post runs.
        final SQUserTokenInvalidityListener listener = tokenInvalidityListener;
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> {
            GlobalData data = GlobalData.getInstance();
            // The top activity is looked up when the post runs, and is null when GlobalData or its
            // top activity is missing.
            Activity top = data == null ? null : data.getTopActivity();
            listener.onTokenInvalidity(top);
        });
    }
}
