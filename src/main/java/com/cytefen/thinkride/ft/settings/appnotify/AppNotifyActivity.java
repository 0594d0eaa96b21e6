/*
 * Mirrors three stored forwarding preferences (app notifications, SMS, incoming calls) in three
 * switches and writes each user toggle straight back to PreferencesManager. showSettings is the
 * only path that pushes stored values into the switches. It detaches the shared listener while it
 * does so, so only real user toggles reach onCheckedChanged. When the voice assistant changes one
 * of these settings, a main-thread bus event rereads all three values. Turning on app or SMS
 * forwarding while the notification listener is not enabled sends the user to the system
 * listener-access page.
 */
package com.cytefen.thinkride.ft.settings.appnotify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.manager.PreferencesManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.NotificationListenerHelper;
import unnamed.SpeechBusEvent;

/**
 * What the phone forwards to the device: app notifications, SMS and incoming calls. App
 * notifications and SMS need the notification access; switching one on without it opens the
 * system's access page. The voice assistant changes the same settings (SpeechBusEvent 143-146),
 * and the switches follow.
 */
public class AppNotifyActivity extends BaseProActivity implements CompoundButton.OnCheckedChangeListener {

    public SwitchCompat appSwitch;
    public SwitchCompat smsSwitch;
    public SwitchCompat callSwitch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_notify;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.app_notify);
        appSwitch = findViewById(R.id.sw_app_notify);
        smsSwitch = findViewById(R.id.sw_sms_notify);
        callSwitch = findViewById(R.id.sw_call_notify);
        showSettings();
    }

    /**
     * Listeners come off before setChecked and go back on after it. Without that, every redraw
     * from stored values would save the same value again and could open the access page for a
     * switch that is merely shown as on.
     */
    public final void showSettings() {
        appSwitch.setOnCheckedChangeListener(null);
        smsSwitch.setOnCheckedChangeListener(null);
        callSwitch.setOnCheckedChangeListener(null);
        appSwitch.setChecked(PreferencesManager.isOpenAppNotify());
        smsSwitch.setChecked(PreferencesManager.isOpenMMSNotify());
        callSwitch.setChecked(PreferencesManager.isOpenInCallNotify());
        appSwitch.setOnCheckedChangeListener(this);
        smsSwitch.setOnCheckedChangeListener(this);
        callSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // One listener serves all three switches, so the button is matched by identity against the
        // fields that initView filled.
        if (button == appSwitch) {
            PreferencesManager.saveAppNotifySwitch(checked);
        } else if (button == smsSwitch) {
            PreferencesManager.saveMMSNotify(checked);
        } else if (button == callSwitch) {
            PreferencesManager.saveInCallNotify(checked);
        }
        // Only a switch turned on can need access, and the call switch is left out. Example:
        // turning SMS on with the listener disabled saves true and then opens the settings page.
        // Turning it off saves false and opens nothing. Access is checked on every toggle rather
        // than cached.
        if (checked && button != callSwitch && !NotificationListenerHelper.getInstance().isEnabled(this)) {
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        }
    }

    /**
     * Runs on the main thread because showSettings touches the switches. Any event type from 143
     * to 146 inclusive rereads all three preferences, not just the one that changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeechSetting(SpeechBusEvent event) {
        if (event.getType() >= 143 && event.getType() <= 146) {
            showSettings();
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AppNotifyActivity.class));
    }
}
