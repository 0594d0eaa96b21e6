/*
 * Sends each settings row to another screen and handles logout here. initView registers the
 * activity itself as the click listener for every row, and onClick dispatches on the view id.
 * onResume checks the login state again each time the screen comes back into view, so a login or
 * logout made on a screen opened from here shows up on return.
 */
package com.cytefen.thinkride.ft.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cytefen.thinkride.ft.settings.reback.ThinkRebackActivity;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.AccountManager;
import unnamed.GlobalData;
import unnamed.HttpEvent;

/**
 * The settings list: personal information, about, account cancellation and logging out. The
 * account rows show only while someone is logged in; logging out forgets the account and posts
 * HttpEvent(1), the logged-out event.
 */
public class SettingsActivity extends BaseProActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.settings);
        findViewById(R.id.tv_person_info).setOnClickListener(this);
        findViewById(R.id.tv_about).setOnClickListener(this);
        findViewById(R.id.tv_feedback).setOnClickListener(this);
        findViewById(R.id.tv_cancel_account).setOnClickListener(this);
        findViewById(R.id.bt_logout).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same visibility is applied to all three account rows, so they always appear or hide
        // together.
        int visibility = AccountManager.isLoggedIn() ? View.VISIBLE : View.GONE;
        findViewById(R.id.tv_person_info).setVisibility(visibility);
        findViewById(R.id.tv_cancel_account).setVisibility(visibility);
        findViewById(R.id.bt_logout).setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_person_info) {
            // Personal information, about and account cancellation go through the API service,
            // while feedback opens ThinkRebackActivity directly.
            GlobalData.getApiService().toPersonInfo(this);
        } else if (id == R.id.tv_about) {
            GlobalData.getApiService().toAbout(this);
        } else if (id == R.id.tv_feedback) {
            ThinkRebackActivity.start(this);
        } else if (id == R.id.tv_cancel_account) {
            GlobalData.getApiService().toLogout(this);
        } else if (id == R.id.bt_logout) {
            // The account is cleared before the event is posted, so subscribers that check the
            // login state already see the user as logged out.
            AccountManager.logout();
            EventBus.getDefault().post(new HttpEvent(1));
            finish();
        }
    }

    public static void start(Context context) {
        // No NEW_TASK flag is added, so callers should pass an Activity context.
        context.startActivity(new Intent(context, SettingsActivity.class));
    }
}
