/*
 * Reactive consumer that screens each incoming JSON object for session-level status codes before
 * passing it on. It reads an integer status_code. Three codes (logged in elsewhere, mobile
 * disabled, token error) notify the session listener from AppHooks and then call doOnLoginDisable.
 * Every other value goes to the subclass's acceptNext.
 */
package unnamed;

import io.reactivex.functions.Consumer;

import androidx.annotation.NonNull;

import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.JsonObject;

public abstract class BaseConsumer<T> implements Consumer <JsonObject> {

    private static final String TAG ="BaseConsumer";

    @Override
    public void accept(JsonObject jsonObject) throws Exception {
        // A null object reaches neither hook.
        if (jsonObject == null) {
            return;
        }

        // Stays 0 when status_code is absent or not an integer, which falls to the default branch,
        // so such objects still reach acceptNext.
        int status = 0;
        try {
            if (jsonObject.has("status_code")) {
                status = jsonObject.get("status_code").getAsInt();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogWrapper.e("json parse error " + jsonObject.toString());
        }

        switch (status) {
            // logged in elsewhere
            case 20014: {
                AppHooks.getSessionListener().loginElsewhere();
                doOnLoginDisable(jsonObject);
                break;
            }
            // mobile number disabled
            case 30003: {
                AppHooks.getSessionListener().mobileDisable();
                doOnLoginDisable(jsonObject);
                break;
            }
            // token error, detail in "code"
            case 20011: {
                int code = jsonObject.get("code").getAsInt();
                AppHooks.getSessionListener().tokenError(code);
                doOnLoginDisable(jsonObject);
                break;
            }
            default:
                acceptNext(jsonObject);
        }

    }

    /**
     * Empty by default; subclasses override it to react after the session listener has been told
     * of the login problem.
     */
    public void doOnLoginDisable(@NonNull JsonObject jsonObject) throws Exception {
    }

    public abstract void acceptNext(@NonNull JsonObject jsonObject) throws Exception;

}
