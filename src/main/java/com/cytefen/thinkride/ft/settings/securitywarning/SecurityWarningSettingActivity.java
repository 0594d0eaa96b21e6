/*
 * Shows three security alarm switches for one device and sends each user toggle to the server
 * through SecuritySettingPresenter. Switch index i stands for alarm type i + 1, and that mapping
 * is used both when states arrive and when a change is sent. The switches stay disabled until the
 * presenter reports the loaded states through onAlarmStatesLoaded. Updates coming from the
 * presenter go through showState, which detaches the listener so a displayed state is never sent
 * back. A failed change makes the screen reload every state from the server.
 */
package com.cytefen.thinkride.ft.settings.securitywarning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;

import unnamed.SecuritySettingPresenter;
import unnamed.ToastUtil;

/**
 * The device's security alarms (alarm types 1 knock, 2 low power, 3 power cut), each switched on
 * or off on the server for the device's code (its UC, else its TUC).
 */
public class SecurityWarningSettingActivity extends BaseProActivity<SecuritySettingPresenter>
        implements CompoundButton.OnCheckedChangeListener {

    public static final String EXTRA_TUC = "tuc";
    public static final String EXTRA_UC = "uc";

    /**
     * Order fixed in initView: knock, low power, no power. The position plus one is the alarm type
     * sent to and received from the presenter.
     */
    public SwitchCompat[] switches;
    /**
     * The code every load and change request uses; fixed once in initView.
     */
    public String deviceCode;

    @Override
    public SecuritySettingPresenter setPresenter() {
        return new SecuritySettingPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_security_warning_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.security_warning);
        // The array order sets the type mapping. Moving an entry here changes which alarm each
        // switch controls.
        switches = new SwitchCompat[]{findViewById(R.id.sw_knock_alarm), findViewById(R.id.sw_low_power_alarm), findViewById(R.id.sw_no_power_alarm)};
        String uc = getExtraString(EXTRA_UC);
        // An empty or missing UC falls back to the TUC extra.
        deviceCode = TextUtils.isEmpty(uc) ? getExtraString(EXTRA_TUC) : uc;
        // Disabled until onAlarmStatesLoaded, so nothing can be toggled before the real states are
        // known.
        for (SwitchCompat alarmSwitch : switches) {
            alarmSwitch.setEnabled(false);
        }
        // The presenter answers through onAlarmStatesLoaded, or through onRequestFailed, which
        // leaves the switches disabled.
        mPresenter.loadDeviceInfo(deviceCode);
    }

    /**
     * Arguments come in type order. Example: (1, 0, 1) turns switch 0 on, switch 1 off and switch
     * 2 on, then enables all three.
     */
    public void onAlarmStatesLoaded(int knock, int lowPower, int noPower) {
        int[] states = {knock, lowPower, noPower};
        for (int i = 0; i < switches.length; i++) {
            showState(i + 1, states[i]);
            switches[i].setEnabled(true);
        }
    }

    public void onAlarmStateChanged(int alarmType, int alarmStatus) {
        showState(alarmType, alarmStatus);
    }

    /** A code other than 200, or -1 without an answer: the switch goes back. */
    public void onSetAlarmResult(int code) {
        ToastUtil.show(this, R.string.network_error);
        // Reloads all three states from the server instead of flipping one switch back by hand, so
        // the display matches the server after any failure code.
        mPresenter.loadDeviceInfo(deviceCode);
    }

    /**
     * Only reports the failure; each switch keeps what it currently shows.
     */
    public void onRequestFailed() {
        ToastUtil.show(this, R.string.network_error);
    }

    /**
     * alarmType is 1-based, so a value outside 1..3 indexes past the array and throws. Only status
     * 1 counts as on; any other value shows off.
     */
    public final void showState(int alarmType, int alarmStatus) {
        SwitchCompat alarmSwitch = switches[alarmType - 1];
        alarmSwitch.setOnCheckedChangeListener(null);
        alarmSwitch.setChecked(alarmStatus == 1);
        alarmSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Finds the toggled switch's position and sends type i + 1. Example: turning the second
        // switch on sends type 2 with status 1; turning it off sends status 0.
        for (int i = 0; i < switches.length; i++) {
            if (switches[i] == button) {
                mPresenter.changeAlarmState(deviceCode, i + 1, checked ? 1 : 0);
            }
        }
    }

    public static void start(Context context, String tuc, String uc) {
        Intent intent = new Intent(context, SecurityWarningSettingActivity.class);
        intent.putExtra(EXTRA_TUC, tuc);
        intent.putExtra(EXTRA_UC, uc);
        context.startActivity(intent);
    }
}
