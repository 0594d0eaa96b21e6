/*
 * Runs the SMS-code step of both flows; the "sms_type" extra chooses the flow, and forget applies
 * when it is absent. The send button checks for an 11-character mobile and runs the captcha. It
 * then fixes the mobile and asks FetchPwdPresenter for a code. onRequestResult starts a countdown
 * on the button. Typing the sixth character asks the presenter to verify the code, and
 * onVerifyResult hands the code and mobile to the password screen.
 */
package com.cytefen.thinkride.ft.auth.pwdfetch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.auth.pwdset.PwdSettingActivity;

import unnamed.CaptchaErrorHandler;
import unnamed.CaptchaHelper;
import unnamed.FetchPwdPresenter;
import unnamed.FetchPwdView;
import unnamed.GlobalData;

/**
 * Forgotten password (sms_type "forget") and registration (sms_type "reg"): the user enters a
 * mobile, passes the captcha, gets an SMS code and types it; once the server accepts the code the
 * password is set on the next screen. Opened for a result, which is RESULT_OK once the code was
 * accepted.
 */
public class PwdFetchingActivity extends BaseProActivity<FetchPwdPresenter> implements FetchPwdView {

    public static final String TYPE_FORGET = "forget";
    public static final String TYPE_REGISTER = "reg";

    public EditText mobileInput;
    public EditText codeInput;
    public TextView sendCodeView;
    /**
     * Only one timer exists at a time: startCountDown cancels the previous one, and onDestroy
     * cancels the current one.
     */
    public CountDownTimer countDownTimer;
    public String smsType;
    /**
     * Null until a captcha passes, so a code typed before sending is ignored by the watcher.
     */
    public String mobile;

    @Override
    public FetchPwdPresenter setPresenter() {
        return new FetchPwdPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pwd_fetching;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Without the extra the screen runs the forgotten-password flow, which is how
        // startForResult opens it.
        smsType = getIntent().hasExtra("sms_type") ? getExtraString("sms_type") : TYPE_FORGET;
        setTitle(TYPE_REGISTER.equals(smsType) ? R.string.register : R.string.pwd_forget);
        mobileInput = findViewById(R.id.et_mobile);
        codeInput = findViewById(R.id.et_code);
        sendCodeView = findViewById(R.id.tv_send_code);
        sendCodeView.setOnClickListener(this);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A code is checked once six characters are typed and a code was sent.
                String code = s.toString().trim();
                // The check starts once six trimmed characters are typed. The input is then
                // disabled, so no further edit can start a second check, and onVerifyResult
                // enables it again.
                if (code.length() == 6 && mobile != null) {
                    codeInput.setEnabled(false);
                    mPresenter.verifyCode(mobile, smsType, code);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send_code) {
            String input = mobileInput.getText().toString().trim();
            // Only the length is checked: a 10-character number is refused, and any 11 characters
            // pass.
            if (input.length() != 11) {
                showToast(R.string.false_mobile);
                return;
            }
            CaptchaHelper.instance.getCaptcha(this, result -> {
                if (result == null) return;
                // The mobile is fixed only after the captcha passes, so later edits to the mobile
                // field don't change which number is verified.
                mobile = input;
                sendCodeView.setEnabled(false);
                mPresenter.sendSms(mobile, smsType, result.getTicket(), result.getRandStr(),
                        result.getSign(), result.getSeed());
            });
        }
    }

    @Override
    public void onRequestResult(int code, int expire, String sms) {
        switch (code) {
            // The code was sent, so the button counts down a full 60 seconds.
            case 200:
                startCountDown(60);
                break;
            // For 30005 the wait lasts expire seconds instead; for example, expire 42 gives a
            // 42-second countdown.
            case 30005:
                startCountDown(expire);
                break;
            // Any other code enables the button at once and shows an error toast.
            default:
                sendCodeView.setEnabled(true);
                CaptchaErrorHandler.showErrorToast(this, code, getString(R.string.network_error));
                break;
        }
    }

    @Override
    public void onVerifyResult(int code) {
        // The input is enabled again whatever the result.
        codeInput.setEnabled(true);
        if (code != 200) {
            // A refused code is cleared so that it can be typed again; clearing fires the watcher
            // with an empty string, which does nothing.
            codeInput.setText("");
            CaptchaErrorHandler.showErrorToast(this, code, getString(R.string.network_error));
            return;
        }
        // Read back from the field, which still holds the accepted code because the input was
        // disabled during verification.
        String smsCode = codeInput.getText().toString().trim();
        if (TYPE_REGISTER.equals(smsType)) {
            PwdSettingActivity.startRegister(this, smsCode, mobile);
        } else {
            GlobalData.getApiService().toPwdSetting(this, smsCode, mobile);
        }
        // A caller that started this screen for a result, such as the login screen, receives
        // RESULT_OK. Registration is started without a result, so the result is discarded there.
        setResult(RESULT_OK);
        finish();
    }

    public final void startCountDown(int seconds) {
        cancelCountDown();
        // For example, 60 seconds gives a 60000 ms timer ticking every 1000 ms; the product is
        // computed as a long.
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, rounded down: 59999 ms shows 59.
                sendCodeView.setText(getString(R.string.time_remaining, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                sendCodeView.setText(R.string.resend);
                sendCodeView.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    public final void cancelCountDown() {
        // With no timer running this does nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        // Cancelled before super.onDestroy so that no tick updates the view once the activity is
        // gone.
        cancelCountDown();
        super.onDestroy();
    }

    public static void startForResult(Activity activity, int requestCode) {
        // No sms_type extra is set, so this opens the forgotten-password flow.
        activity.startActivityForResult(new Intent(activity, PwdFetchingActivity.class), requestCode);
    }

    public static void startRegister(Context context) {
        Intent intent = new Intent(context, PwdFetchingActivity.class);
        intent.putExtra("sms_type", TYPE_REGISTER);
        context.startActivity(intent);
    }
}
