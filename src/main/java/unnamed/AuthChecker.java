/*
 * Only logs an error when a credential is missing; it never throws and never stops the engines
 * from starting.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

/** Checks that the speech engines' app id and keys are set before the engines get them. */
public final class AuthChecker {

    public static final String TAG = "AuthChecker";

    private AuthChecker() {
    }

    public static void check(String appId, String apiKey, String secretKey) {
        // String.valueOf(null) yields the text "null", so a params map without "appid" reaches
        // this method as "null" and fails this test.
        if (TextUtils.isEmpty(appId) || "null".equals(appId) || TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(secretKey)) {
            Logger.error(TAG, "speech credentials missing: appId, API_KEY and SECRET_KEY are needed");
        }
    }

    /** Logs the start parameters' credential state before a recognition starts. */
    public static void prepare(Context context, boolean autoStart, Map<String, Object> params) {
        // key and secret are cast to String, so those entries must be strings or absent. context
        // and autoStart are not read here.
        check(String.valueOf(params.get("appid")), (String) params.get("key"), (String) params.get("secret"));
    }
}
