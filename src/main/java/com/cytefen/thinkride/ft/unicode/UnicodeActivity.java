/*
 * Hosts the activation flow in one container and swaps fragments in it. It opens on the device
 * guide, and a call to switchFragment(true) moves on to the activation screen that fits the
 * device. The device's details are kept only in the start intent's extras: start writes them and
 * the getters read them back.
 */
package com.cytefen.thinkride.ft.unicode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.unicode.activation.ActivationFragment;
import com.cytefen.thinkride.ft.unicode.imei.ImeiActivationFragment;
import com.cytefen.thinkride.ft.unicode.info.ActivationInfoFragment;

/**
 * Device activation: first the device to bind and its guide (ActivationInfoFragment), then the
 * activation itself, by IMEI for a unit that has one (ImeiActivationFragment), otherwise through the
 * vehicle unit's unique code (ActivationFragment). The device comes in the start intent.
 */
public class UnicodeActivity extends BaseProActivity {

    /**
     * These keys are public so that a caller building its own intent uses the same keys that the
     * getters read.
     */
    public static final String EXTRA_MAC = "mac";
    public static final String EXTRA_IMEI = "imei";
    public static final String EXTRA_CAR_VERSION = "carVersion";
    public static final String EXTRA_ACTIVATION_TYPE = "activationType";

    @Override
    public int getLayoutId() {
        return R.layout.activity_unicode;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.device_activation);
        // After a recreation the fragment manager restores the shown fragment itself, so adding
        // one here again would put a second fragment over it.
        if (savedInstanceState == null) {
            switchFragment(false);
        }
    }

    /** true: on to the activation; false: the device and its guide. */
    public void switchFragment(boolean activate) {
        Fragment fragment;
        if (!activate) {
            fragment = new ActivationInfoFragment();
        } else if (!TextUtils.isEmpty(getImei())) {
            fragment = new ImeiActivationFragment();
        } else {
            fragment = new ActivationFragment();
        }
        // Using replace drops whatever fragment is shown. commitAllowingStateLoss lets the switch
        // run even after the state was saved, where commit would throw, but the change is then
        // lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_unicode_container, fragment)
                .commitAllowingStateLoss();
    }

    public String getMac() {
        return getExtraString(EXTRA_MAC);
    }

    public String getImei() {
        return getExtraString(EXTRA_IMEI);
    }

    public String getCarVersion() {
        return getExtraString(EXTRA_CAR_VERSION);
    }

    public int getActivationType() {
        return getExtraInt(EXTRA_ACTIVATION_TYPE);
    }

    public static void start(Context context, String mac, String imei, String carVersion, int activationType) {
        Intent intent = new Intent(context, UnicodeActivity.class);
        intent.putExtra(EXTRA_MAC, mac);
        intent.putExtra(EXTRA_IMEI, imei);
        intent.putExtra(EXTRA_CAR_VERSION, carVersion);
        intent.putExtra(EXTRA_ACTIVATION_TYPE, activationType);
        // Android refuses to start an activity from a context that is not an activity, such as a
        // service or the application, unless the intent asks for a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
