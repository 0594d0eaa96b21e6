/*
 * Stand-in for the captcha service shown before an SMS code is sent (a third-party human check,
 * not rebuilt here): every check passes at once, with a pass token made here, so the app's SMS
 * flows run. The backend stand-in takes any token.
 */
package unnamed;

import android.app.Activity;

import java.util.UUID;

public class CaptchaHelper {

    public static final CaptchaHelper instance = new CaptchaHelper();

    public void getCaptcha(Activity activity, ResultCallback<CaptchaResult> callback) {
        String token = UUID.randomUUID().toString();
        callback.result(new CaptchaResult(token, token, token, (int) (System.currentTimeMillis() / 1000)));
    }
}
