/*
 * Drives the home screen's vehicle-control card from ViewStubs that are inflated lazily.
 * showCentralControlView inflates the signal, battery and refresh row and optionally the
 * BLE-unlock and T-Box-status tiles; initTBoxWarningView inflates the warning and car-location
 * tiles. The view fields double as "already inflated" flags, so the hide and status methods
 * null-check them and do nothing before the first show. onDataTBox fills signals, the battery bar,
 * the update time, the lock or motion status and the distance from one TBoxInfo, and onClick
 * routes taps to the ICentralControlAbility callbacks. Two dialogs cover the wake-up prompt and
 * the lost-mode failure.
 */
package com.cytefen.thinkride.ft.home.function.imp;

import android.app.Dialog;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnorex.thinkride.util.LocaleUtils;
import com.lorrilin.data.oem.security.bean.TBoxInfo;
import com.lorrilin.tbox.wedigt.SignalView;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.function.ability.ICentralControlAbility;
import com.cytefen.thinkride.ft.home.function.views.IHomeCentralControlView;

import unnamed.BaseFragmentView;
import unnamed.BaseHomeModule;
import unnamed.DateTimeUtils;
import unnamed.DialogBuilder;
import unnamed.HomeCentralControlModule;
import unnamed.NumberParser;
import unnamed.SafeClickListener;
import unnamed.StringResUtil;

public class HomeCentralControl extends BaseHomeModule<ICentralControlAbility> implements IHomeCentralControlView, HomeCentralControlModule, View.OnClickListener {
    /**
     * Root inflated from vs_signal; hideCentralControlView does nothing while this is null.
     */
    public View centralControlView;
    /**
     * Inflated on the first show with showBleUnlock true and kept afterwards; it stays null if
     * that never happens.
     */
    public View bleUnlockView;
    /**
     * Inflated on the first show with showTBoxStatus true; a later show with false leaves it as it
     * was.
     */
    public View tBoxStatusView;
    /**
     * Set once by initTBoxWarningView; being non-null means the warning tiles and their text
     * fields have been looked up.
     */
    public View tBoxWarningView;

    /**
     * Found together with gpsSignal on the first showCentralControlView; onDataTBox updates the
     * signal, battery and time row only when this is non-null.
     */
    public SignalView signal4g;
    public SignalView gpsSignal;
    public TextView updateTimeText;
    public View batteryBg;
    public TextView batteryText;
    public View batteryProgress;
    public TextView carStatusText;
    public TextView carDistanceText;
    public TextView bleKeyStatusText;
    /**
     * A dot on the warning tile; showVehicleAlarmNotReading shows it for a positive count.
     */
    public ImageView warningPointImage;
    /**
     * Registered with this listener, so a tap becomes onClickFreshCarData.
     */
    public ImageView refreshButton;

    public HomeCentralControl(BaseFragmentView baseFragmentView, ICentralControlAbility abstractAbility) {
        super(baseFragmentView, abstractAbility);

    }

    /**
     * Returns 0, and no code in this class inflates getLayoutId; every view here comes from a
     * ViewStub found in the host.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * The layout the warning stub inflates, overridable by subclasses. Any replacement must
     * contain t_box_early_warning and t_box_car_location, because their click listeners are set
     * without null checks.
     */
    public int getWarningLayoutId() {
        return R.layout.layout_t_box_warning;
    }

    /**
     * Inflates the warning stub once; later calls do nothing because tBoxWarningView is already
     * set. On the first call the stub must be present, since it is cast and inflated without a
     * check.
     */
    public final void initTBoxWarningView() {
        if (null == tBoxWarningView) {
            ViewStub vsTBoxWarning = (ViewStub) findViewById(R.id.vs_t_box_warning);
            vsTBoxWarning.setLayoutResource(getWarningLayoutId());
            tBoxWarningView = vsTBoxWarning.inflate();
            // These two tiles reach onClickToSecurityWarning and onClickToFindCar through onClick.
            findViewById(R.id.t_box_early_warning).setOnClickListener(this);
            findViewById(R.id.t_box_car_location).setOnClickListener(this);
            warningPointImage = (ImageView) findViewById(R.id.iv_warning_t_box_point);
            carDistanceText = (TextView) findViewById(R.id.tv_car_distance);
            carStatusText = (TextView) findViewById(R.id.tv_car_status);
        }
    }

    /**
     * Does nothing until showCentralControlView has inflated centralControlView. After that it
     * hides every part; the warning dot becomes INVISIBLE rather than GONE, so it keeps its layout
     * space.
     */
    @Override
    public void hideCentralControlView() {
        if (centralControlView != null) {
            if (null != bleUnlockView)
                bleUnlockView.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
            centralControlView.setVisibility(View.GONE);
            if (tBoxStatusView != null)
                tBoxStatusView.setVisibility(View.GONE);
            // The battery row is looked up again on each call instead of being cached in a field.
            findViewById(R.id.cl_t_box_battery).setVisibility(View.GONE);
            if (null != tBoxWarningView) {
                tBoxWarningView.setVisibility(View.GONE);
            }
            if (null != warningPointImage) {
                warningPointImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void hideVehicleDistance(boolean hide) {
        // Does nothing until initTBoxWarningView has found carDistanceText.
        if (null != carDistanceText)
            carDistanceText.setVisibility(hide ? View.GONE : View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        // Compares the tapped view's id against five known ids; a view whose id matches none of
        // them is ignored.
        if (v.getId() == R.id.cl_ble_unlock_root) {
            mAbility.onClickToBleUnlock();
        } else if (v.getId() == R.id.cl_car_status_root) {
            mAbility.onClickToCarStatus();
        } else if (v.getId() == R.id.iv_refresh_weak_up) {
            mAbility.onClickFreshCarData();
        } else if (v.getId() == R.id.t_box_early_warning) {
            mAbility.onClickToSecurityWarning();
        } else if (v.getId() == R.id.t_box_car_location) {
            mAbility.onClickToFindCar();
        }
    }

    @Override
    public void onDataTBox(TBoxInfo tBoxInfo, boolean isShowLock2UnlockReadable, String remoteTime, String distance, boolean changePosition) {
        // Only after showCentralControlView has set signal4g are the signal, battery and update
        // time written; the status and distance lines below run regardless.
        if (null != signal4g) {
            gpsSignal.setSignal(tBoxInfo.getGpsG());
            signal4g.setSignal(tBoxInfo.getSimG());
            // An empty electricity value shows "-". A value of "56" becomes "56%" and is inserted
            // into the electricity_level_value format.
            String batteryValue = "-";
            if (!TextUtils.isEmpty(tBoxInfo.getElectricity())) {
                batteryValue = tBoxInfo.getElectricity() + "%";
            }
            batteryText.setText(String.format(getString(R.string.electricity_level_value), batteryValue));
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) batteryProgress.getLayoutParams();
            // The bar width is the background width times percent / 100. For a 200 px background
            // and electricity "56" (if NumberParser yields 56), the width is (int)(200 * 0.56) =
            // 112. Empty electricity parses "0" and gives width 0, and so does a background that
            // has not been laid out yet, since its width is 0.
            params.width = (int) (batteryBg.getWidth() * (NumberParser.parse(TextUtils.isEmpty(tBoxInfo.getElectricity()) ? "0" : tBoxInfo.getElectricity()) / 100.0));
            batteryProgress.setLayoutParams(params);
            // The update time is taken as seconds and multiplied by 1000L to get milliseconds; the
            // long literal keeps the product in long arithmetic even if the getter returns an int.
            updateTimeText.setText(
                    String.format(getString(R.string.updated_on),
                            DateTimeUtils.formatWithPatternDefaultLocale(tBoxInfo.getUpdateTime() * 1000L, "MM/dd HH:mm")));
        }
        // With isShowLock2UnlockReadable the line shows the lock state (isUnlock 1 means unlocked,
        // any other value locked); otherwise it shows the motion state (status 1 means driving,
        // any other value parking).
        if (isShowLock2UnlockReadable) {
            carStatusText.setText(tBoxInfo.getIsUnlock() == 1 ? getString(R.string.t_box_car_unlocked) : getString(R.string.t_box_car_locked));
        } else {
            carStatusText.setText(tBoxInfo.getStatus() == 1 ? getString(R.string.driving) : getString(R.string.in_parking));
        }
        // A null distance clears the text instead of being formatted into the distance string.
        if (null != carDistanceText)
            carDistanceText.setText(distance == null ? "" : getString(R.string.distance, distance));


    }

    public void refreshText() {
        // Labels are read from the Resources that LocaleUtils returns for mContext, so they can
        // follow the app's language setting.
        Resources localizedResources = LocaleUtils.getLocalizedResources(mContext);

        // All eight lookups share one try block, so the first missing view, for example before the
        // stubs are inflated, throws and leaves the labels after it unchanged.
        try {

            ((TextView) findViewById(R.id.tv_security_warning)).setText(localizedResources.getString(R.string.security_warning));
            ((TextView) findViewById(R.id.tv_t_tbox_waring_desc)).setText(localizedResources.getString(R.string.anti_theft_malfunction_alarm));
            ((TextView) findViewById(R.id.tv_car_location)).setText(localizedResources.getString(R.string.vehicle_location));
            ((TextView) findViewById(R.id.tv_start_n)).setText(localizedResources.getString(R.string.start_navi));
            ((TextView) findViewById(R.id.tv_ble_unlock_title)).setText(localizedResources.getString(R.string.unconscious_unlocking));
            ((TextView) findViewById(R.id.tv_vechicle_title)).setText(localizedResources.getString(R.string.vehicle_status));
            ((TextView) findViewById(R.id.tv_vechicle_check)).setText(localizedResources.getString(R.string.check_the_latest_status_of));
            ((TextView) findViewById(R.id.tv_sim_card_subtitle)).setText(localizedResources.getString(R.string.sim_card_used_traffic_placeholder));

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void showBluetoothKeyStatus(boolean isSetKey, boolean isConnect) {
        // Does nothing until the BLE-unlock tile has been inflated. With no key set, the
        // connection flag is ignored and the key-not-set text is shown.
        if (null != bleKeyStatusText) {
            if (isSetKey) {
                bleKeyStatusText.setText(getString(isConnect ? R.string.bluetooth_connected : R.string.bluetooth_disconnected));
            } else {
                bleKeyStatusText.setText(getString(R.string.centercontrol_digitalkey_not_close));
            }
        }

    }

    /**
     * Inflates stubs on first use, then shows the requested parts. A tile switched on earlier is
     * not hidden by a later call with false; only hideCentralControlView hides it. Any exception,
     * such as a stub absent from the host, is printed and skips the remaining steps.
     */
    @Override
    public void showCentralControlView(boolean showBleUnlock, boolean showTBoxStatus, boolean showBattery) {
        try {
            // gpsSignal serves as the flag that the signal row and its refresh button have been
            // inflated and wired.
            if (null == gpsSignal) {
                ViewStub vs_signal = (ViewStub) findViewById(R.id.vs_signal);
                if (null != vs_signal)
                    centralControlView = vs_signal.inflate();
                gpsSignal = (SignalView) findViewById(R.id.sv_gps);
                signal4g = (SignalView) this.findViewById(R.id.sv_4g);
                batteryBg = findViewById(R.id.v_battery_bg);
                batteryProgress = findViewById(R.id.v_battery_progress);
                batteryText = (TextView) findViewById(R.id.tv_battery);
                updateTimeText = (TextView) findViewById(R.id.tv_t_box_update_time);
                refreshButton = (ImageView) findViewById(R.id.iv_refresh_weak_up);
                refreshButton.setOnClickListener(this);
            }
            // These two are set visible again on every call, undoing an earlier
            // hideCentralControlView.
            refreshButton.setVisibility(View.VISIBLE);
            centralControlView.setVisibility(View.VISIBLE);
            if (showBleUnlock) {
                if (null == bleUnlockView) {
                    ViewStub vs_ble_unlock = (ViewStub) findViewById(R.id.vs_ble_unlock);
                    if (null != vs_ble_unlock)
                        bleUnlockView = vs_ble_unlock.inflate();
                    bleUnlockView.setOnClickListener(this);
                    bleKeyStatusText = (TextView) findViewById(R.id.tv_ble_key_status);
                }
                bleUnlockView.setVisibility(View.VISIBLE);
            }
            if (showTBoxStatus) {
                if (tBoxStatusView == null) {
                    ViewStub vs_t_box_status = (ViewStub) findViewById(R.id.vs_t_box_status);
                    if (null != vs_t_box_status)
                        tBoxStatusView = vs_t_box_status.inflate();
                    tBoxStatusView.setOnClickListener(this);
                }
                tBoxStatusView.setVisibility(View.VISIBLE);
            }
            // The battery row is the only part set both ways on each call: showBattery false hides
            // it.
            findViewById(R.id.cl_t_box_battery).setVisibility(showBattery ? View.VISIBLE : View.GONE);
            // Runs on every call but inflates only the first time, so the warning tiles always end
            // up visible.
            initTBoxWarningView();

            if (tBoxWarningView != null) {
                tBoxWarningView.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 显示唤醒提示弹框
     */
    @Override
    public void showForcedWakeUpReminder(DialogBuilder.DialogButtonListener listener) {
        // The negative button gets a null listener. The positive button wraps the caller's
        // listener, which is called unchecked and so must not be null.
        DialogBuilder.with(mContext)
                .setMessage(getString(R.string.car_state_wakeup_dialog_msg))
                .setNegativeButton(getString(R.string.car_state_wakeup_dialog_msg_negative), null)
                .setPositiveButton(getString(R.string.car_state_wakeup_dialog_msg_positive), new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onClick(view);
                    }
                })
                .create()
                .show();
    }

    /**
     * 进入/离开丢失模式失败提醒
     */
    @Override
    public void showModeLoseControlFailRemind(boolean hasBond, DialogBuilder.DialogButtonListener confirmListener) {
        // Without a bound account only a single-button notice is shown, and confirmListener is
        // never called.
        if (!hasBond) {
            DialogBuilder.with(mContext)
                    .setMessage(StringResUtil.getString(R.string.lostmode_bondaccount_recover))
                    .setPositiveButton(StringResUtil.getString(R.string.i_know), null)
                    .setCancelable(false)
                    .show();
        } else {
            // With an account, a custom layout supplies both buttons. Their text and listeners are
            // set right after show, on the view the dialog holds.
            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_mode_lose_remind, null);
            final Dialog dialog = DialogBuilder.with(mContext)
                    .setMessage(StringResUtil.getString(R.string.lostmode_recover))
                    .setView(dialogView)
                    .create();
            dialog.show();

            // btn_cancel is the plain close button; it only dismisses the dialog.
            Button closeButton = (Button) dialogView.findViewById(R.id.btn_cancel);
            closeButton.setText(StringResUtil.getString(R.string.cancel));
            closeButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void click(View view) {
                    dialog.dismiss();
                }
            });
            // btn_close is the turn-off action: it dismisses the dialog first, then calls
            // confirmListener with the tapped view.
            Button recoverButton = (Button) dialogView.findViewById(R.id.btn_close);
            recoverButton.setText(StringResUtil.getString(R.string.lostmode_turnoff));
            recoverButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void click(View view) {
                    dialog.dismiss();
                    confirmListener.onClick(view);
                }
            });
        }
    }

    @Override
    public void showVehicleAlarmNotReading(int size) {
        // Does nothing until the warning tiles exist. A count of zero or less hides the dot with
        // GONE, unlike the INVISIBLE used by hideCentralControlView.
        if (null != warningPointImage) {
            warningPointImage.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
