/*
 * Static entry points around GlobalData's account. login posts the phone and user id to the server
 * and reads the token from the reply. On success it stores the login in AccountImpl and tells the
 * listener; otherwise the listener gets CODE_NETWORK_ERROR. The logged-in checks all come down to
 * the account's stored token.
 */
package unnamed;

import com.cytefen.thinkride.sdk.code.SQErrorCode;
import com.cytefen.thinkride.sdk.login.SQLoginListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Logs the SDK's user in and out of the app's server and answers whether someone is logged in;
 * the account itself is GlobalData's (AccountImpl).
 */
public final class AccountManager {

    private AccountManager() {
    }

    public static boolean isLoggedIn() {
        AccountImpl account = GlobalData.getAccount();
        // A missing account counts as not logged in rather than failing.
        return account != null && account.isLoggedIn();
    }

    /**
     * Another name for isLoggedIn.
     */
    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static boolean isGuest() {
        return !isLoggedIn();
    }

    /**
     * Logs the host app's user in by its unique id and phone; the server answers with the
     * session token in data.token.
     */
    public static void login(String userUniqueId, String phone, SQLoginListener listener) {
        ApiClientHolder.getInstance().getService().loginByMobile(phone, userUniqueId)
                .subscribe(json -> {
                    String token = readToken(json);
                    // A reply without a usable token is reported as a network error, with the raw
                    // JSON as its message.
                    if (token == null) {
                        if (listener != null) {
                            listener.onFailed(SQErrorCode.CODE_NETWORK_ERROR, String.valueOf(json));
                        }
                        return;
                    }
                    // The account is saved before the listener runs, so onSuccess already sees
                    // isLoggedIn() as true.
                    GlobalData.getAccount().login(userUniqueId, phone, token);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }, error -> {
                    if (listener != null) {
                        listener.onFailed(SQErrorCode.CODE_NETWORK_ERROR, error.getMessage());
                    }
                });
    }

    static String readToken(JsonObject json) {
        // Reads data.token. For example, {"data":{"token":"abc"}} gives "abc", while a missing,
        // null or non-object data gives null.
        if (json == null || !json.has("data") || !json.get("data").isJsonObject()) {
            return null;
        }
        JsonElement token = json.getAsJsonObject("data").get("token");
        // An empty token is treated as no token, which agrees with isLoggedIn treating empty as
        // logged out.
        return token == null || token.isJsonNull() || token.getAsString().isEmpty() ? null : token.getAsString();
    }

    /** Forgets the account. */
    public static void logout() {
        AccountImpl account = GlobalData.getAccount();
        if (account != null) {
            account.reset();
        }
    }

    /** A feature of the home page needs the account: without one, the login screen opens. */
    public static void openFeature() {
        // Does nothing when someone is already logged in.
        if (!isLoggedIn()) {
            GlobalData.openLogin(GlobalData.getAppContext());
        }
    }
}
