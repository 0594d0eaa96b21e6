/*
 * Opens the change-mobile flow. Its button starts PhoneCaptchaActivity with the current user id as
 * the account and the "change" type, and its subscriber closes this screen once that flow posts
 * HttpEvent 1 or 3.
 */
package com.cytefen.thinkride.ft.auth.login.captcha;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.HttpEvent;
import unnamed.PhoneView;
import unnamed.GlobalData;
import org.greenrobot.eventbus.Subscribe;
import unnamed.PhonePresenter;

public class PhoneChangeActivity extends BaseProActivity<PhonePresenter> implements PhoneView {

    public Button changeButton;

    @Override
    public PhonePresenter setPresenter() {
        return new PhonePresenter();
    }

    @Override
    public boolean preserveRootLayoutProperties() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        changeButton = findViewById(R.id.bt_commit);
        changeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_commit) {
            // The user id stands in the mobile slot. A good code from this type opens
            // PhoneInputActivity.
            PhoneCaptchaActivity.start(this, GlobalData.getUserId(), "change");
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PhoneChangeActivity.class);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHttpEventReceived(HttpEvent event) {
        // Values 1 and 3 are the ones posted by PhoneCaptchaActivity's success dialog. Other
        // values are ignored.
        switch (event.getValue()) {
            case 1:
            case 3:
                finish();
                break;
        }
    }
}
