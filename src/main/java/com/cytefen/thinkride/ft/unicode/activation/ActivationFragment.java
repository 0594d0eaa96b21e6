/*
 * Runs a three-step device activation screen: check the link to the device, authenticate it, then
 * register and activate it with the server. Each startSetup method shows a spinning row in
 * statusLayout and fires a presenter request, and the matching result handler marks the row and
 * either starts the next step or stops with a retry button. Step three obtains a TUC, rewrites the
 * car version string with it, registers the device, then waits for EventBus events
 * (ActivationEvent, then MessageEvent code 300) before onActivationSuccess. The activated flag,
 * step flags and mode are shared across these callbacks and decide which late results are ignored
 * and where a retry restarts.
 */
package com.cytefen.thinkride.ft.unicode.activation;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.pelnorex.thinkride.base.BaseFragment;
import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.tbox.util.TucUtil;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.bluetooth.connect.connect.BleConnectWrapper;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.unicode.UnicodeActivity;
import com.cytefen.thinkride.manager.PreferencesManager;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.ActivationEvent;
import unnamed.ActivationPresenter;
import unnamed.ApiResponse;
import unnamed.BleConnectionManager;
import unnamed.ConnectHelper;
import unnamed.DebugLogger;
import unnamed.DeviceMessageBuilder;
import unnamed.DimenUtil;
import unnamed.EcologyUtils;
import unnamed.GlobalData;
import unnamed.MessageEvent;
import unnamed.OtaManager;
import unnamed.ProjectionEvent;
import unnamed.SafeClickListener;
import unnamed.SessionRegistry;
import unnamed.VersionInfoParser;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivationFragment extends BaseFragment<ActivationPresenter> {
    public TextView tipText;
    public QMUILinearLayout statusLayout;
    public QMUIRoundButton activeButton;
    public ImageView statusIcon;
    /**
     * Step the retry button restarts from; only 0 and 2 are assigned in this class, by the failure
     * paths.
     */
    public int mode;// step to retry: 0 setup1, 1 setup2, 2 setup3
    public String tuc;// server return  tuc
    /**
     * activated blocks further step results once success has run; step1Done and step2Done gate
     * step three and the retry choice.
     */
    public boolean activated, step1Done, step2Done;
    /**
     * Seconds left on the completion button; counted down by countdownTick until the activity
     * closes.
     */
    public int countdown = 3;
    public Handler handler;
    public Animation rotateAnimation;
    public AnimationDrawable loadingAnimation;
    /**
     * activationKey is the raw car version string made of "_"-separated tokens; deviceInfo is that
     * string with its TUC token replaced, built in startRegistration.
     */
    public String activationKey, deviceInfo;

    @Override
    public int getLayout() {
        return R.layout.fragment_activation;
    }


    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        // Guarded so a repeated initView does not register twice; onDestroyView undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activationKey = getUnicodeActivity().getCarVersion();
        // Relies on statusIcon being bound already and on its drawable being an AnimationDrawable,
        // otherwise the cast throws.
        loadingAnimation = (AnimationDrawable) statusIcon.getDrawable();
    }

    @Override
    public void afterSetPresenter() {
        // Activation starts as soon as the presenter exists, with no user action.
        beginActivation();
    }

    @Override
    public ActivationPresenter setPresenter() {
        return new ActivationPresenter();
    }

    @Override
    public void bindView(View view) {
        tipText = (TextView) view.findViewById(R.id.tip_tv);
        statusLayout = (QMUILinearLayout) view.findViewById(R.id.status_ll);
        activeButton = (QMUIRoundButton) view.findViewById(R.id.active_btn);
        statusIcon = (ImageView) view.findViewById(R.id.connecting_iv);
        activeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void click(View v) {
                onActiveButtonClick(v);
            }
        });
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Pressing after success closes the screen; otherwise it retries from the stored mode.
     */
    public void onActiveButtonClick(View view) {
        DebugLogger.log(TAG + " click " + activated + " " + mode);
        if (view.getId() == R.id.active_btn) {
            activeButton.setClickable(false);
            if (activated) {
                getActivity().finish();
            } else {
                activeButton.setVisibility(View.GONE);
                // Runs first so that, if an earlier step is no longer done or the device has
                // disconnected, mode is forced back to 0 and the retry starts from step one.
                handleConnectFail();
                switch (mode) {
                    case 0:
                        startSetup1();
                        break;
                    case 1:
                        startSetup2();
                        break;
                    case 2:
                        startSetup3();
                        break;
                }
            }
        }
    }

    public void beginActivation() {
        startLoading();
        activeButton.setVisibility(View.GONE);
        startSetup1();
    }

    /**
     * Frame animation on the large status icon; resetLoading instead cancels the rotation on the
     * per-step row icon.
     */
    public void startLoading() {
        activeButton.setClickable(false);
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }

    public void stopLoading() {
        activeButton.setClickable(true);
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }

    public void resetLoading() {
        activeButton.setClickable(true);
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    public void startCheckingAnimation(ImageView imageView) {
        activeButton.setClickable(false);
        imageView.setImageResource(R.drawable.cheking);
        // Only the latest rotation is kept in the field, so resetLoading cancels just the most
        // recently started row.
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_cheking);
        imageView.startAnimation(rotateAnimation);
    }

    /**
     * Reuses the row at index step if it exists, else inflates one and appends it; the new row
     * lands at index step only when exactly step rows exist, which the step order here keeps.
     */
    public final View getStatusItem(int step) {
        View view;
        if (statusLayout.getChildCount() > step) {
            view = statusLayout.getChildAt(step);
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.item_activation_layout, null);
            statusLayout.addView(view);
        }
        return view;
    }

    /**
     * A resId of 0 means "in progress" and starts the rotating checking icon; any other drawable
     * stops the rotation and shows that icon. Callers pass only steps 0, 1 or 2, which have texts.
     */
    public final View updateStatusItem(int step, @DrawableRes int resId) {
        View itemView = getStatusItem(step);
        int step_tip = 0;
        switch (step) {
            case 0:
                step_tip = R.string.device_connected_successfully;
                break;
            case 1:
                step_tip = R.string.device_identity_authentication;
                break;
            case 2:
                step_tip = R.string.register_and_activate_this_device;
                break;
        }
        TextView statusTV = (TextView) itemView.findViewById(R.id.status_tv);
        statusTV.setText(getString(step_tip));
        ImageView statusIV = (ImageView) itemView.findViewById(R.id.status_iv);
        if (resId == 0) {// checking
            startCheckingAnimation(statusIV);
        } else {
            resetLoading();
            statusIV.setImageResource(resId);
        }


        return itemView;
    }


    public void startSetup1() {
        DebugLogger.log(TAG + " actionSetup1 ");
        updateStatusItem(0, 0);
        mPresenter.checkConnection(getDeviceMac());
    }

    /**
     * Success only advances when a TUC list is also available; a true result without one still
     * falls into the failure branch, hides rows 1 and 2, and sets the retry to step one.
     */
    public void onSetup1Result(boolean result) {
        if (activated) return;
        DebugLogger.log(TAG + " setup1Result " + result);

        updateStatusItem(0, result ? R.drawable.success : R.drawable.fail);
        step1Done = result;
        if (result && hasTucs()) {
            startSetup2();
        } else {
            getStatusItem(1).setVisibility(View.GONE);
            getStatusItem(2).setVisibility(View.GONE);
            mode = 0;
            updateStatusItem(0, R.drawable.fail);
            resetUi();
        }
    }

    public void startSetup2() {
        DebugLogger.log(TAG + " actionSetup2");
        // The row may have been hidden by an earlier failure, so it is made visible again.
        updateStatusItem(1, 0).setVisibility(View.VISIBLE);
        mPresenter.authenticate(getDeviceMac());
    }

    public final void resetUi() {
        stopLoading();
        resetLoading();
        activeButton.setVisibility(View.VISIBLE);
    }

    /**
     * On failure this also calls onSetup1Result(false), which marks step one failed and clears
     * step1Done, so a retry always restarts from step one.
     */
    public void onSetup2Result(boolean result) {
        if (activated) return;
        DebugLogger.log(TAG + " setup2Result " + result);
        updateStatusItem(1, result ? R.drawable.success : R.drawable.fail);
        this.step2Done = result;
        if (result && hasTucs()) {
            startSetup3();
        } else {
            onSetup1Result(false);
            getStatusItem(1).setVisibility(View.GONE);
            getStatusItem(2).setVisibility(View.GONE);
            mode = 0;
            resetUi();
        }
    }

    public void startSetup3() {
        DebugLogger.log(TAG + " actionSetup3");
        updateStatusItem(2, 0).setVisibility(View.VISIBLE);
        // Both earlier steps must have passed and the device must still be connected, because
        // registration talks to the device.
        if (!step1Done || !step2Done || !SessionRegistry.isConnected(getDeviceMac())) {
            failSetup3();
            return;
        }
        // A TUC that TucUtil already accepts skips the server request; otherwise one is fetched
        // using activationKey.
        if (TucUtil.isEffectiveTuc(tuc)) {
            startRegistration();
        } else {
            mPresenter.requestCarUnique(GlobalData.getToken3(), activationKey);
        }
    }

    public final String getDeviceMac() {
        return getUnicodeActivity().getMac();
    }

    public final int getDeviceType() {
        return getUnicodeActivity().getActivationType();
    }

    public void onCarUniqueResult(ApiResponse obj) {
        // Logged before the activated check, so late responses still appear in the debug log.
        DebugLogger.log(TAG + " onCarUnique " + (obj == null ? " null " : new Gson().toJson(obj)));
        if (activated) return;
        // Only code 200 with a non-empty TUC counts; anything else, including null, fails step
        // three.
        if (obj != null && obj.getCode() == 200 && obj.getData() != null && !TextUtils.isEmpty(obj.getData().getTuc())) {
            tuc = obj.getData().getTuc();
            startRegistration();
        } else {
            failSetup3();
        }
    }

    /**
     * res must be non-null since its toString is called at once. Codes 200 and 30503 both count as
     * success; success marks the MAC activated in SessionRegistry and asks the presenter for the
     * status, answered later through checkActivateStatus.
     */
    public void onActivationResult(ApiResponse res) {
        LogWrapper.e(TAG, "onActivation: " + res.toString());
        boolean result = res.getCode() == 200 || res.getCode() == 30503;
        DebugLogger.log(TAG + " onActivation " + result + " ");
        if (result) {
            SessionRegistry.setActivated(getDeviceMac(), 1);
            mPresenter.queryActivateStatus(getDeviceMac());
        } else {
            showMessage(res.getMessage());
            failSetup3();
        }
    }


    /**
     * Replaces the first "TUC=" token and drops any later ones. Example: "A_TUC=x_B_TUC=y" with
     * "z" gives tokens A, TUC=x, B, TUC=y and returns "A_TUC=z_B". Without a TUC token nothing is
     * added, and split drops trailing empty tokens, so "A_" becomes "A".
     */
    public final String replaceTuc(String target, String newTuc) {
        if (target == null) return target;
        String[] tokens = target.split("_");
        boolean tucReplaced = false;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tokens.length; i++) {
            String t = tokens[i];
            if (t.startsWith("TUC=")) {
                if (tucReplaced) continue;
                tucReplaced = true;
                t = "TUC=" + newTuc;
            }
            sb.append(t).append("_");
        }
        // Removes the separator appended after the last token.
        if (sb.toString().endsWith("_")) sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public final void startRegistration() {
        if (!SessionRegistry.isConnected(getDeviceMac())) {
            failSetup3();
            return;
        }
        // deviceInfo must be set here before the ActivationEvent arrives, as onActivationEvent
        // sends it to the server.
        deviceInfo = replaceTuc(activationKey, tuc);
        SessionRegistry.setTuc(getDeviceMac(), tuc);
        mPresenter.registerDevice(getDeviceMac());
    }

    /**
     * Marks step three failed with mode 2, then handleConnectFail may lower mode to 0 if earlier
     * steps or the connection are gone.
     */
    public final void failSetup3() {
        DebugLogger.log(TAG + " failSetup3");
        mode = 2;
        updateStatusItem(2, R.drawable.fail);
        resetUi();
        handleConnectFail();
    }


    /**
     * Only code 300 is handled. The BLE wrapper is checked first; without an activated one, the
     * Wi-Fi wrapper must be connected, match this MAC and report activated. The activated guard
     * keeps onActivationSuccess from running twice, which would post a second countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkActivateStatus(MessageEvent event) {
        LogWrapper.e(TAG, "checkActivateStatus: " + event.toString());
        if (event.getCode() == 300) {
            DebugLogger.log(TAG + " checkActivateStatus " + event.getCode());
            mPresenter.cancelStatusCheck();
            BleConnectWrapper connectWrapper = ConnectHelper.getInstance().getDataWrapper(getDeviceMac());
            if (connectWrapper != null && connectWrapper.isActivated()) {
                if (!activated) {
                    onActivationSuccess();
                }
            } else {
                DeviceWrapper wrapper = DeviceWrapper.INSTANCE;
                boolean wifiValid = wrapper.isWiFiConnected() && TextUtils.equals(getDeviceMac(), wrapper.getDeviceMac());
                boolean activateValid = wifiValid && wrapper.isActivate();
                if (!activateValid) {
                    failSetup3();
                } else if (!activated) {
                    onActivationSuccess();
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivationEvent(ActivationEvent event) {
        LogWrapper.e(TAG, "onActivationEvent: " + event.toString());
        // Events for other devices are ignored, as are status 100 events while SessionRegistry
        // reports no activation in progress.
        if (!TextUtils.equals(event.getMac(), getDeviceMac()) || (event.getStatus() == 100 && !SessionRegistry.isActivating())) {
            return;
        }

        DebugLogger.log(TAG + " onActivationEvent " + activated + " " + event.getStatus());
        mPresenter.cancelActivationWait();
        // After success nothing more is done beyond cancelling the wait.
        if (activated) {

        } else if (event.getStatus() == 1 || event.getStatus() == 2) {
            mPresenter.requestActivation(GlobalData.getToken3(), deviceInfo);
        } else {
            failSetup3();
        }
    }

    /**
     * A BLE wrapper for the MAC takes priority; only without one is the Wi-Fi wrapper used, and
     * only when it is connected to the same MAC.
     */
    public final boolean hasTucs() {
        BleConnectWrapper connectWrapper = ConnectHelper.getInstance().getDataWrapper(getDeviceMac());
        if (connectWrapper != null) {
            return connectWrapper.getTucs() != null;
        } else {
            DeviceWrapper wrapper = DeviceWrapper.INSTANCE;
            boolean wifiValid = wrapper.isWiFiConnected() && TextUtils.equals(getDeviceMac(), wrapper.getDeviceMac());
            if (wifiValid) {
                wrapper.isActivate();
                return wrapper.getTucs() != null;
            }
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wifiUnConnect(ProjectionEvent e) {
        // Type 3 fails the activation only when no BLE wrapper exists for the device, since a BLE
        // link can still carry the flow.
        if (e.getType() == 3) {
            DebugLogger.log(TAG + " wifiUnConnect");
            BleConnectWrapper connectWrapper = ConnectHelper.getInstance().getDataWrapper(getDeviceMac());
            if (connectWrapper == null) {
                mPresenter.cancelActivationWait();
                mPresenter.cancelStatusCheck();
                failSetup3();
            }
        }
    }

    public final void handleConnectFail() {
        DebugLogger.log(TAG + " connectFail step1:" + step1Done + " step2:" + step2Done + " isConnected:" + SessionRegistry.isConnected(getDeviceMac()));
        // Calls both result handlers with false, which mark step one failed, hide the other rows,
        // clear both step flags and show the retry button; the handlers return early after
        // success.
        if (!step1Done || !step2Done || !SessionRegistry.isConnected(getDeviceMac())) {
            onSetup1Result(false);
            onSetup2Result(false);
            getStatusItem(1).setVisibility(View.GONE);
            getStatusItem(2).setVisibility(View.GONE);
            mode = 0;
        }
    }

    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }


    public final void onActivationSuccess() {
        DebugLogger.log(TAG + " successAll ");
        // Set first so any callback arriving after this point is ignored.
        activated = true;
        stopLoading();
        resetLoading();

        // Shows 3 at once, matching the first tick posted with no delay.
        activeButton.setText(getString(R.string.complete) + "（" + 3 + "）");
        postCountdown(0);

        updateStatusItem(0, R.drawable.success).setVisibility(View.VISIBLE);
        updateStatusItem(1, R.drawable.success).setVisibility(View.VISIBLE);
        updateStatusItem(2, R.drawable.success).setVisibility(View.VISIBLE);
        activeButton.setVisibility(View.VISIBLE);

        statusIcon.getLayoutParams().height = DimenUtil.dp2px(getActivity(), 120);
        statusIcon.getLayoutParams().width = DimenUtil.dp2px(getActivity(), 120);
        statusIcon.setImageResource(R.drawable.activation_success);

        // Takes the TUC back out of deviceInfo, so it matches what was registered.
        String tuc = VersionInfoParser.parse(deviceInfo).get("TUC");
        String mac = getUnicodeActivity().getMac();
        ConnectHelper.getInstance().updateMacAndTuc(mac, tuc, deviceInfo);

        // When EcologyUtils rejects this device type, the device becomes the selected one and is
        // remembered as last selected.
        if (!EcologyUtils.isEcologyValid(getDeviceType())) {
            ConnectHelper.getInstance().switchDevice(mac, false);
            PreferencesManager.setLastSelected(mac);
        }
        BleConnectWrapper wrapper = ConnectHelper.getInstance().getDataWrapper(mac);
        // Both the BLE and the Wi-Fi records are updated, each only when it refers to this MAC, so
        // later OTA checks use the new TUC and version string.
        if (wrapper != null && wrapper.getDevice() != null) {
            OtaManager.getInstance().setStatus(0, tuc);
            wrapper.getDevice().setTuc(tuc);
            wrapper.getDevice().setVersionString(deviceInfo);
            wrapper.setOtaDownloading(false);
            wrapper.checkOtaFunc(getDeviceType() == 4);
        }
        DeviceWrapper wrapper2 = DeviceWrapper.INSTANCE;
        if (wrapper2.isWiFiConnected() && TextUtils.equals(wrapper2.getDeviceMac(), mac)) {
            wrapper2.setTuc(tuc);
            wrapper2.setVersionString(deviceInfo);
            OtaManager.getInstance().setStatus(0, tuc);
            wrapper2.requestUpdateInfo(0);
        }
        MessageEvent messageEvent = new MessageEvent(455).setData(tuc);
        EventBus.getDefault().post(messageEvent);
        // Any exception in this combo-device branch is printed and swallowed, so activation still
        // completes.
        try {
            DeviceFunction deviceFunction = ConnectHelper.getSelectedFunction();
            if (deviceFunction.is8762DWCombo()) {
                String currentMac = BleConnectionManager.getInstance().getCurrentDbSqDevice().getMac();
                if (mac.equals(currentMac)) {
                    if (ConnectHelper.getInstance().isTBoxNotReady()) {
                        JSONObject command = DeviceMessageBuilder.extendFuncMessage(deviceFunction.getComboStatus());
                        ConnectHelper.sendToSelected(command);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void countdownTick() {
        // With countdown starting at 3, ticks show 3, 2, 1, then 1 again (countdown 0 is shown as
        // 1) and on that fourth tick, about three seconds after success, the activity closes.
        activeButton.setText(getString(R.string.complete) + "（" + (countdown == 0 ? 1 : countdown) + "）");
        if (countdown-- <= 0) {
            getActivity().finish();
        } else {
            postCountdown(1000);
        }
    }

    public final void postCountdown(int delay) {
        if (handler == null) {
            // Created lazily on the calling thread's Looper; calls here come from the main thread,
            // since the success paths run on EventBus MAIN handlers.
            handler = new Handler(Looper.myLooper());
        }
        handler.postDelayed(this::countdownTick, delay);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        stopLoading();
        resetLoading();
        if (handler != null) {
            // Drops pending countdown ticks so none can finish the activity after the view is
            // gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Assumes the host activity is always a UnicodeActivity; any other host makes the cast throw.
     */
    public final UnicodeActivity getUnicodeActivity() {
        return (UnicodeActivity) getActivity();
    }
}
