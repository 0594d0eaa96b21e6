/*
 * Places PwdLoginFragment in the container only on a first creation, because after a recreate the
 * fragment manager restores it. The activity handles the fragment's page events on the main
 * thread. It shows a toast when the forgotten-password flow it started returns RESULT_OK.
 */
package com.cytefen.thinkride.ft.auth.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.auth.login.pwd.PwdLoginFragment;
import com.cytefen.thinkride.ft.auth.pwdfetch.PwdFetchingActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.GlobalData;
import unnamed.LoginPageEvent;
import unnamed.ToastUtil;

/**
 * The login screen: hosts the password login page. The page's links post a LoginPageEvent: 0 opens
 * the forgotten-password flow, 1 the registration (the same SMS-code flow, ending in setting a
 * password). A second login screen opened over this one is closed by ActivityLifecycleTracker.
 */
public class LoginActivity extends BaseProActivity {

    /**
     * This request code lets onActivityResult recognise the return from the forgotten-password
     * flow.
     */
    public static final int REQUEST_PWD_FETCH = 1001;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.login);
        // Skipped when restoring state, so a restored fragment is not replaced by a second, fresh
        // one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_login_container, new PwdLoginFragment())
                    .commit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginPageEvent(LoginPageEvent event) {
        // Page values other than 0 and 1 are ignored.
        switch (event.getPage()) {
            case 0:
                // The request code is passed along so that the flow's result can be matched in
                // onActivityResult.
                GlobalData.getApiService().toPwdFetching(this, REQUEST_PWD_FETCH);
                break;
            case 1:
                // Registration is started without a result, so it never triggers the toast below.
                PwdFetchingActivity.startRegister(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled flow, or any other result, shows nothing.
        if (requestCode == REQUEST_PWD_FETCH && resultCode == RESULT_OK) {
            ToastUtil.show(this, R.string.pwd_reset_login_again);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, as
        // Android requires.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
