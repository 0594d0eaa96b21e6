/*
 * Shares one singleton across the process. update() copies only the fields of the message's act,
 * and the two checks read those copies.
 */
package unnamed;

import android.text.TextUtils;

import com.cytefen.thinkride.ft.process.mobile.common.CommonProcessMsg;

/**
 * The Wi-Fi process's copy of what the mobile process sent on the common channel: the account
 * (act 3), the device's tuc (1), mac (2) and version (5). The device ports serve only a
 * logged-in account; the OTA port also needs the device's tuc.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    /**
     * Volatile so that values written by update() on one thread are visible to readers on other
     * threads. Values stay null until their act arrives.
     */
    public volatile String mobile;
    public volatile String token;
    public volatile String tuc;
    public volatile String mac;
    public volatile String version;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void update(CommonProcessMsg msg) {
        // Each act overwrites only its own fields, so later messages never clear values set by
        // other acts.
        switch (msg.getAct()) {
            case 1:
                tuc = msg.getTuc();
                break;
            case 2:
                mac = msg.getMac();
                break;
            case 3:
                mobile = msg.getMobile();
                token = msg.getToken();
                break;
            case 5:
                version = msg.getVersion();
                break;
            // Acts other than 1, 2, 3 and 5 change nothing.
            default:
                break;
        }
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(token);
    }

    public boolean isActive() {
        // Both the token and the tuc must be non-empty; a logged-in account without a tuc gives
        // false.
        return isLoggedIn() && !TextUtils.isEmpty(tuc);
    }
}
