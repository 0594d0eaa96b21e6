/*
 * Lists three account actions and forwards each tap. The activity registers itself as the click
 * listener in initView, and onClick dispatches on the view id to the phone-change screen, the
 * password screen, or the API service's toLogout for account cancellation.
 */
package com.cytefen.thinkride.ft.settings.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.auth.login.captcha.PhoneChangeActivity;
import com.cytefen.thinkride.ft.auth.pwdupdate.UpdatePasswordActivity;

import unnamed.GlobalData;

/** Account security: change the mobile number, change the password, cancel the account. */
public class AccountSecurityActivity extends BaseProActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.account_security);
        findViewById(R.id.tv_change_mobile).setOnClickListener(this);
        findViewById(R.id.tv_change_password).setOnClickListener(this);
        findViewById(R.id.tv_cancel_account).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_change_mobile) {
            PhoneChangeActivity.start(this);
        } else if (id == R.id.tv_change_password) {
            UpdatePasswordActivity.start(this);
        } else if (id == R.id.tv_cancel_account) {
            // The settings screen makes this same call for its cancel-account row.
            GlobalData.getApiService().toLogout(this);
        }
    }

    public static void start(Context context) {
        // No NEW_TASK flag is added, so callers should pass an Activity context.
        context.startActivity(new Intent(context, AccountSecurityActivity.class));
    }
}
