/*
 * Runs two-step account cancellation for the logged-in mobile. The send button runs the captcha
 * and then asks FetchPwdPresenter to send an SMS. The confirm button checks the code's length and
 * asks the presenter to verify it. The presenter answers through onRequestResult and
 * onVerifyResult. The cancelAccount call is made only after a verified code (200), and its own
 * status_code must also be 200 before the local logout.
 */
package com.cytefen.thinkride.ft.auth.logout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.AccountManager;
import unnamed.ApiClientHolder;
import unnamed.CaptchaErrorHandler;
import unnamed.CaptchaHelper;
import unnamed.FetchPwdPresenter;
import unnamed.FetchPwdView;
import unnamed.GlobalData;
import unnamed.HttpEvent;

/**
 * Cancels the account: an SMS code (type "cancel") goes to the account's mobile; once the server
 * accepts the typed code the account is cancelled, the app forgets it and posts HttpEvent(1), the
 * logged-out event.
 */
public class LogOutSMSActivity extends BaseProActivity<FetchPwdPresenter> implements FetchPwdView {

    /**
     * The same type goes with both the send call and the verify call.
     */
    public static final String SMS_TYPE = "cancel";

    public TextView mobileView;
    public EditText codeInput;
    public TextView sendCodeView;
    /**
     * Read once from GlobalData when the screen is built, so a later change to the stored mobile
     * is not seen here.
     */
    public String mobile;

    @Override
    public FetchPwdPresenter setPresenter() {
        return new FetchPwdPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_logout_sms;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.cancel_account);
        mobile = GlobalData.getMobile();
        mobileView = findViewById(R.id.tv_mobile);
        codeInput = findViewById(R.id.et_code);
        sendCodeView = findViewById(R.id.tv_send_code);
        mobileView.setText(mobile);
        sendCodeView.setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send_code) {
            CaptchaHelper.instance.getCaptcha(this, result -> {
                // A null captcha result sends nothing and leaves the button enabled.
                if (result == null) return;
                // Disabled before the request so that repeated taps don't send several SMS;
                // onRequestResult enables it again on failure.
                sendCodeView.setEnabled(false);
                mPresenter.sendSms(mobile, SMS_TYPE, result.getTicket(), result.getRandStr(),
                        result.getSign(), result.getSeed());
            });
        } else if (v.getId() == R.id.bt_confirm) {
            String code = codeInput.getText().toString().trim();
            // Only the length is checked here, after trimming. For example, "12345" or "1234567"
            // are refused with a toast, while any six characters, digits or not, go to the server.
            if (code.length() != 6) {
                showToast(R.string.captcha_error);
                return;
            }
            mPresenter.verifyCode(mobile, SMS_TYPE, code);
        }
    }

    @Override
    public void onRequestResult(int code, int expire, String sms) {
        // On success the button stays disabled for as long as this screen is open.
        if (code != 200) {
            sendCodeView.setEnabled(true);
        }
        // Called for every result code, including 200.
        CaptchaErrorHandler.showErrorToast(this, code, getString(R.string.network_error));
    }

    @Override
    public void onVerifyResult(int code) {
        if (code != 200) {
            CaptchaErrorHandler.showErrorToast(this, code, getString(R.string.network_error));
            return;
        }
        // Uses the mobile read at start-up and the stored token. The request runs on the io
        // scheduler and its result is handled on the main thread.
        ApiClientHolder.getInstance().getService().cancelAccount(mobile, GlobalData.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    int status = json.get("status_code").getAsInt();
                    // A refused cancellation keeps the account and the screen, and shows the
                    // status through CaptchaErrorHandler.
                    if (status != 200) {
                        CaptchaErrorHandler.showErrorToast(this, status, getString(R.string.network_error));
                        return;
                    }
                    // Local account state is cleared first, then the logged-out event is posted,
                    // and only then does the screen close.
                    AccountManager.logout();
                    EventBus.getDefault().post(new HttpEvent(1));
                    showToast(R.string.cancel_account_done);
                    finish();
                }, error -> showToast(R.string.network_error));
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LogOutSMSActivity.class));
    }
}
