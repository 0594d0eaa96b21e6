/*
 * Triggers a config refresh at most once per ten minutes of device uptime and reports whether one
 * ran, swallowing any failure as false.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

public class RateLimitedRefresher {

    public static long lastRefreshSeconds;

    public static boolean refreshRateLimited(Context context) {
        try {
            ContextInitializer.getInstance().init(context);
            long nowSeconds = SystemClock.elapsedRealtime() / 1000;
            // Example: last refresh at 1000 s and now 1500 s gives 500 < 600, so no refresh
            // happens.
            if (nowSeconds - lastRefreshSeconds < 10L * 60) {
                return false;
            }
            lastRefreshSeconds = nowSeconds;
            ConfigRefresher.refresh(context);
            return true;
        } catch (Exception ex) {
            LogUtil.printException(ex);
            return false;
        }
    }

    public static void setLogCallback(MessageCallback messageCallback) {
        LogUtil.setCallback(messageCallback);
    }

    public interface MessageCallback {
        void onMessage(String s);
    }
}
