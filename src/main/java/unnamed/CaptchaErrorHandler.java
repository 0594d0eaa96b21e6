/*
 * Turns a numeric result code from a verification-code request into a toast: each listed code
 * shows a fixed string resource, and any other code shows the caller's message text.
 */
package unnamed;

import android.content.Context;

import com.cytefen.thinkride.R;

public class CaptchaErrorHandler {
    public static void showErrorToast(Context context, int errorCode, String errorMessage) {
        switch (errorCode) {
            case 200:
                ToastUtil.showToast(context, R.string.captcha_sent);
                break;
            // Some codes share a message: 30401 and 30402 show the same resource, as do 30005 and
            // 30009 below.
            case 30401:
            case 30402:
                ToastUtil.showToast(context, R.string.captcha_error);
                break;
            case 30002:
                ToastUtil.showToast(context, R.string.registered);
                break;
            case 30003:
                ToastUtil.showToast(context, R.string.forbidden);
                break;
            case 30004:
                ToastUtil.showToast(context, R.string.not_valid_mobile);
                break;
            case 30006:
                ToastUtil.showToast(context, R.string.mobilestop);
                break;
            case 30008:
                ToastUtil.showToast(context, R.string.logout_error);
                break;
            case 30005:
            case 30009:
                ToastUtil.showToast(context, R.string.sms_send_frequent);
                break;
            // Unlisted codes show errorMessage exactly as given, so that text reaches the user
            // unchanged.
            default:
                ToastUtil.showToastText(context, errorMessage);
                break;
        }
    }
}
