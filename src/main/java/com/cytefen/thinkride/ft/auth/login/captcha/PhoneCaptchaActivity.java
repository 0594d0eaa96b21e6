/*
 * Runs the SMS verification step for a mobile number. It opens with a captcha check, asks the
 * server to text a code, counts down before a resend is allowed, and verifies the code once six
 * characters are typed. A request goes requestCaptcha, then submitVerificationData and sendSms,
 * then onRequestResult. Typing goes verifyCode, then onVerifyResult, and for the "update" type
 * also changeMobile and onChangeResult. The sms type extra picks the step after a good code. The
 * countdown fields and the code field are shared between these callbacks.
 */
package com.cytefen.thinkride.ft.auth.login.captcha;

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
import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.R;

import unnamed.CaptchaHelper;
import unnamed.ResultCallback;
import unnamed.FetchPwdPresenter;
import unnamed.ResultCallback2;
import unnamed.PhoneUtils;
import unnamed.HttpEvent;
import unnamed.CaptchaResult;
import unnamed.DialogUtils;
import unnamed.TipDialogUtils;
import unnamed.FetchPwdView;
import unnamed.PhoneView;
import org.greenrobot.eventbus.EventBus;
import unnamed.GlobalData;
import unnamed.KeyboardUtils;
import unnamed.PhonePresenter;

public class PhoneCaptchaActivity extends BaseProActivity<PhonePresenter> implements PhoneView, FetchPwdView {
    public static final String TAG = "PhoneCaptchaActivity";

    /**
     * Assigned in setPresenter next to the main PhonePresenter. It carries sendSms and verifyCode,
     * while mPresenter carries changeMobile.
     */
    public FetchPwdPresenter captchaPresenter;

    public EditText codeInput;
    public TextView tipText;
    public TextView sendCodeView;

    /**
     * Seconds shown on the resend view. onTick lowers it before showing it, and onFinish puts it
     * back to 60.
     */
    public int countdown = 60;
    public CountDownTimer countDownTimer;
    public String mobile;
    public String smsType;
    /**
     * The last six-character code sent for verification, kept so onVerifyResult can pass it to
     * changeMobile.
     */
    public String code;

    @Override
    public PhonePresenter setPresenter() {
        captchaPresenter = new FetchPwdPresenter();
        addPresenter(captchaPresenter);
        return new PhonePresenter();
    }

    /**
     * Nulling the field makes a second call a no-op, so startCountDown and onDestroy can both call
     * this freely.
     */
    public final void cancelCountDown() {
        if (countDownTimer == null) {
            return;
        }
        countDownTimer.cancel();
        countDownTimer = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_captcha;
    }

    /**
     * Both controls are enabled again for any error. Only codes 30401 and 30402 also clear the
     * typed code, and the empty text that follows is too short to send a new verify.
     */
    public void handleError(int code) {
        codeInput.setEnabled(true);
        sendCodeView.setEnabled(true);
        switch (code) {
            case 30401:
            case 30402:
                codeInput.setText("");
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mobile = getExtraString("mobile");
        smsType = getExtraString("sms_type");
        codeInput = findViewById(R.id.et_code);
        tipText = findViewById(R.id.tv_send_tip);
        sendCodeView = findViewById(R.id.tv_send_code);
        tipText.setText(getString(R.string.captcha_sent_tip, PhoneUtils.mask(mobile)));
        sendCodeView.setOnClickListener(this);
        // Returning false lets the touch carry on to the EditText once the input method serves it.
        codeInput.setOnTouchListener((v, event) -> {
            KeyboardUtils.forceImeFocus(v);
            return false;
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a trimmed length of exactly 6 fires. Typing "12345" does nothing, and the
                // sixth digit locks the field and sends verifyCode. onVerifyResult unlocks the
                // field again.
                String code = s.toString().trim();
                if (code.length() == 6 && captchaPresenter != null) {
                    PhoneCaptchaActivity.this.code = code;
                    codeInput.setEnabled(false);
                    captchaPresenter.verifyCode(mobile, smsType, code);
                }
            }
        });

        // Starts the captcha at once, so the first SMS goes out without a tap on resend.
        requestCaptcha();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send_code) {
            requestCaptcha();
        }
    }

    @Override
    public void onDestroy() {
        cancelCountDown();
        super.onDestroy();
    }

    public final void requestCaptcha() {
        CaptchaHelper.instance.getCaptcha(this, new ResultCallback<CaptchaResult>() {
            @Override
            public void result(CaptchaResult captchaResult) {
                // A null result only logs. The resend view was not disabled yet, so the user can
                // tap it again.
                if (captchaResult == null) {
                    LogWrapper.e(TAG, "验证失败！");
                    return;
                }

                submitVerificationData(captchaResult);
            }
        });
    }

    public final void submitVerificationData(CaptchaResult captchaResult) {
        // Stays disabled until onRequestResult starts a countdown or handleError enables it again.
        sendCodeView.setEnabled(false);
        captchaPresenter.sendSms(mobile, smsType, captchaResult.getTicket(),
                captchaResult.getRandStr(), captchaResult.getSign(), captchaResult.getSeed());
    }

    public final void startCountDown(int time) {
        cancelCountDown();
        countdown = time;
        // A time of 60 gives 60000 ms with 1000 ms ticks. Because onTick lowers countdown first,
        // the labels run 59, 58 and so on, and the 0 step is left to onFinish.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdown--;
                if (countdown > 0) {
                    sendCodeView.setText(getString(R.string.time_remaining, countdown));
                }
            }

            @Override
            public void onFinish() {
                sendCodeView.setText(R.string.resend);
                // The value only matters for display, since startCountDown sets countdown again
                // before each run.
                countdown = 60;
                sendCodeView.setEnabled(true);
                sendCodeView.setTextColor(getContext().getResources().getColor(R.color.resend_color));
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onRequestResult(int code, int expire, String sms) {
        // Code 200 always waits a fixed 60 seconds and ignores expire. Code 30005 waits the
        // server's expire value instead, and 30002 shows the conflict dialog. Any other code goes
        // to handleError.
        switch (code) {
            case 200:
                startCountDown(60);
                break;
            case 30002:
                showMobileExistsDialog();
                break;
            case 30005:
                startCountDown(expire);
                break;
            default:
                handleError(code);
                break;
        }
    }

    @Override
    public void onVerifyResult(int code) {
        // The field is unlocked whatever the result, so a failed code can be retyped.
        codeInput.setEnabled(true);
        switch (code) {
            case 200:
                cancelCountDown();
                // "update" comes from PhoneInputActivity with the new number and finishes through
                // changeMobile. "change" comes from PhoneChangeActivity and moves on to entering a
                // new number. Any other type stops after the countdown is cancelled.
                if ("update".equals(smsType)) {
                    mPresenter.changeMobile(GlobalData.getUserId(), mobile, this.code);
                } else if ("change".equals(smsType)) {
                    PhoneInputActivity.start(this);
                    finish();
                }
                break;
            case 30002:
                cancelCountDown();
                showMobileExistsDialog();
                break;
            default:
                handleError(code);
                break;
        }
    }

    @Override
    public void onChangeResult(int code) {
        switch (code) {
            case 200:
                showChangeSuccessDialog();
                break;
            default:
                handleError(code);
                break;
        }
    }

    public final void showMobileExistsDialog() {
        String tip = String.format(getString(R.string.mobile_already_exist), PhoneUtils.mask(mobile));
        // The Runnable passed with the cancel label closes this screen.
        DialogUtils.showTipWithTitle(this, getString(R.string.account_conflict), tip,
                getString(R.string.cancel),
                new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
    }

    public final void showChangeSuccessDialog() {
        String tip = String.format(getString(R.string.current_mobile_tip), PhoneUtils.mask(mobile));
        TipDialogUtils.showChoice(this, getString(R.string.change_mobile_success), tip,
                getString(R.string.login_directly), new ResultCallback2<Integer>() {
                    @Override
                    public void onResult(Integer choice) {
                        // The screen closes first, then -1 posts HttpEvent(3) and 0 posts
                        // HttpEvent(1). PhoneChangeActivity and PhoneInputActivity both finish on
                        // these values, which unwinds the flow. Any other choice posts nothing.
                        finish();
                        switch (choice) {
                            case -1:
                                EventBus.getDefault().post(new HttpEvent(3));
                                break;
                            case 0:
                                EventBus.getDefault().post(new HttpEvent(1));
                                break;
                        }
                    }
                });
    }

    public static void start(Context context, String account, String smsType) {
        // The extra keys must match the ones initView reads with getExtraString.
        Intent intent = new Intent(context, PhoneCaptchaActivity.class);
        intent.putExtra("mobile", account);
        intent.putExtra("sms_type", smsType);
        context.startActivity(intent);
    }
}
