/*
 * Reads the mobile and the register flag from the intent and checks the two typed passwords. It
 * then calls either the register endpoint or the forget-password endpoint with the mobile and both
 * copies. The confirm button is disabled while the request runs and enabled again on every
 * outcome. On a 200 status the screen finishes, after opening the success page or showing a toast.
 */
package com.cytefen.thinkride.ft.auth.pwdset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.ApiClientHolder;
import unnamed.GlobalData;
import unnamed.Request2;

/**
 * Sets the password of a mobile whose SMS code was accepted: a new one after a forgotten password,
 * or the first one of a registration, which then shows the registration success page. The password
 * takes 6 to 16 characters and is typed twice.
 */
public class PwdSettingActivity extends BaseProActivity {

    public EditText pwdInput;
    public EditText pwdAgainInput;
    public String mobile;
    public boolean register;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pwd_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mobile = getExtraString("mobile");
        // A missing extra means the forgotten-password case, which is how start opens this screen.
        register = getIntent().getBooleanExtra("register", false);
        setTitle(R.string.pwd_setting);
        pwdInput = findViewById(R.id.et_pwd);
        pwdAgainInput = findViewById(R.id.et_pwd_again);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.bt_confirm) return;
        String pwd = pwdInput.getText().toString();
        String again = pwdAgainInput.getText().toString();
        // The length counts untrimmed characters: 5 or 17 are refused, while 6 to 16 pass, spaces
        // included.
        if (pwd.length() < 6 || pwd.length() > 16) {
            showToast(R.string.pwd_length_tip);
            return;
        }
        // Compared exactly, case and spaces included. The length test comes first, so a short pair
        // that also differs gets the length toast.
        if (!pwd.equals(again)) {
            showToast(R.string.pwd_not_same);
            return;
        }
        Request2<JsonObject> request = register
                ? ApiClientHolder.getInstance().getService().register(mobile, pwd, again)
                : ApiClientHolder.getInstance().getService().forgetPassword(mobile, pwd, again);
        // Disabled so that repeated taps can't send a second request while one is running.
        v.setEnabled(false);
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    v.setEnabled(true);
                    // A non-200 status shows the server's message when the body has one, and
                    // otherwise the generic network error. The screen stays open for another try.
                    if (json.get("status_code").getAsInt() != 200) {
                        showToast(json.has("message") ? json.get("message").getAsString() : getString(R.string.network_error));
                        return;
                    }
                    if (register) {
                        // Opened before finish, so the success page takes this screen's place.
                        GlobalData.getApiService().toRegisterSuccess(this);
                    } else {
                        showToast(R.string.pwd_reset_login_again);
                    }
                    finish();
                }, error -> {
                    // Failures such as a lost connection also enable the button again.
                    v.setEnabled(true);
                    showToast(R.string.network_error);
                });
    }

    /**
     * Used for the forgotten-password flow, so register stays false.
     */
    public static void start(Context context, String code, String mobile) {
        Intent intent = new Intent(context, PwdSettingActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("mobile", mobile);
        context.startActivity(intent);
    }

    public static void startRegister(Context context, String code, String mobile) {
        Intent intent = new Intent(context, PwdSettingActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("mobile", mobile);
        intent.putExtra("register", true);
        context.startActivity(intent);
    }
}
