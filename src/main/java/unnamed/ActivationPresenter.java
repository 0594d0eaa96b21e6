/*
 * Runs the device-activation wizard for its fragment, with each step method asking the device or
 * the server and reporting through one of the view's result callbacks. Steps 1 and 2 judge the
 * link by the session registry or the device's BLE wrapper. The two server calls run on the IO
 * scheduler and are disposed with the view's lifecycle. The two device waits share one main-looper
 * Handler: each call restarts its own timeout, and detach clears both.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.cytefen.thinkride.ft.bluetooth.connect.connect.BleConnectWrapper;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.unicode.activation.ActivationFragment;

import io.reactivex.schedulers.Schedulers;

/**
 * The activation steps of a linked device: (1) the link, (2) the device's identity, (3) a unique
 * code from the server (api/car/unique), saved on the device (TUC SAVE), then the activation on
 * the server (api/car/active) and the device's activation status. The device's answers come back
 * as an ActivationEvent and a MessageEvent 300; each wait ends after WAIT_MS.
 */
public class ActivationPresenter extends BasePresenter<ActivationFragment, Object> {

    /**
     * Both waits use this value, the device's TUC save and the status query alike: 30 000 ms.
     */
    public static final long WAIT_MS = 30_000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A missing ActivationEvent ends step 3 the same way a failed activation call does.
     */
    private final Runnable activationTimeout = () -> {
        if (isAttached()) {
            mView.failSetup3();
        }
    };
    /**
     * Unlike the other timeout, this one does not check isAttached, so detach has to remove it.
     */
    private final Runnable statusTimeout = () -> org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(300));

    /** Step 1: the device is linked over Wi-Fi or Bluetooth. */
    public void checkConnection(String mac) {
        if (isAttached()) {
            mView.onSetup1Result(isLinked(mac));
        }
    }

    /** Step 2: the device has told its activation state over the link. */
    public void authenticate(String mac) {
        // The query goes out only over a session-registry link, yet the step reports isLinked, so
        // a BLE-only link passes step 2 without a query being sent.
        if (SessionRegistry.isConnected(mac)) {
            DeviceWrapper.INSTANCE.queryActivateStatus();
        }
        if (isAttached()) {
            mView.onSetup2Result(isLinked(mac));
        }
    }

    public void requestCarUnique(String token, String activationKey) {
        // mView is read here before any attach check, so call this only while the view is
        // attached.
        ApiClientHolder.getInstance().getService().checkUniqueCar(token, activationKey)
                .subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ApiResponseConsumer(response -> {
                    if (isAttached()) mView.onCarUniqueResult(response);
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        // A failed call hands the view null, so onCarUniqueResult must treat null
                        // as failure.
                        if (isAttached()) mView.onCarUniqueResult(null);
                    }
                });
    }

    /** Saves the server's unique code on the device; its ActivationEvent answers, or the wait fails. */
    public void registerDevice(String mac) {
        ConnectHelper.getInstance().sendMessageTo(mac, LedJsonBuilder.buildSaveTuc(mView.tuc));
        // Removing first makes a repeated call restart the 30 s wait instead of stacking a second
        // timeout.
        handler.removeCallbacks(activationTimeout);
        handler.postDelayed(activationTimeout, WAIT_MS);
    }

    public void cancelActivationWait() {
        // Call this when the device's answer arrives, or failSetup3 still fires after a success.
        handler.removeCallbacks(activationTimeout);
    }

    public void requestActivation(String token, String deviceInfo) {
        ApiClientHolder.getInstance().getService().activateCar(token, deviceInfo)
                .subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ApiResponseConsumer(response -> {
                    if (isAttached()) mView.onActivationResult(response);
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        if (isAttached()) mView.failSetup3();
                    }
                });
    }

    /** Asks the device for its activation status; MessageEvent 300 ends the wait either way. */
    public void queryActivateStatus(String mac) {
        if (SessionRegistry.isConnected(mac)) {
            DeviceWrapper.INSTANCE.queryActivateStatus();
        }
        handler.removeCallbacks(statusTimeout);
        // The timeout is armed even when no query was sent, so MessageEvent 300 always arrives
        // within WAIT_MS.
        handler.postDelayed(statusTimeout, WAIT_MS);
    }

    public void cancelStatusCheck() {
        handler.removeCallbacks(statusTimeout);
    }

    @Override
    public void detach() {
        // Clearing every pending callback before detaching keeps a late timeout from reaching a
        // gone view or posting a stale event.
        handler.removeCallbacksAndMessages(null);
        super.detach();
    }

    private static boolean isLinked(String mac) {
        BleConnectWrapper wrapper = ConnectHelper.getInstance().getDataWrapper(mac);
        // Either link counts: the session registry first, then the BLE wrapper, which may be null.
        return SessionRegistry.isConnected(mac) || (wrapper != null && wrapper.isConnected());
    }
}
