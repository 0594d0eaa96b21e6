/*
 * submitLogin runs the request on an io thread and handles the reply on the main thread through
 * onLoginResult. onLoginResult needs status_code 200 and a non-empty data.token. Then it logs the
 * account in, sends the parsed reply to a fragment view, opens home and finishes the activity. The
 * methods from showRegisterAd on read callbacks, which the no-argument constructor leaves null, so
 * only a presenter built with callbacks may call them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnorex.thinkride.base.IBaseView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Password login. A fragment's presenter (no callbacks) sends the login to the server: on success
 * the account keeps the user, token and mobile, the view hears onLoginEvent and the app opens its
 * home; on failure the view gets the server's status code. A page's presenter (with the fragment's
 * callbacks) answers the page's rules from them and hands its login to the fragment.
 */
public class PwdLoginPresenter extends BasePresenter<PwdLoginView, Object> {

    private final PageCallbacks callbacks;

    public PwdLoginPresenter() {
        this(null);
    }

    public PwdLoginPresenter(PageCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void submitLogin(String account, String pwd) {
        ApiClientHolder.getInstance().getService().login(account, pwd, "password")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> onLoginResult(account, json), error -> {
                    // A network or parsing error is reported as -1, the same code as a reply
                    // without status_code.
                    if (mView != null) mView.handleError(-1);
                });
    }

    public final void onLoginResult(String account, JsonObject json) {
        if (mView == null) return;
        // A reply without status_code counts as -1.
        int status = json.has("status_code") ? json.get("status_code").getAsInt() : -1;
        JsonObject data = json.has("data") && json.get("data").isJsonObject() ? json.getAsJsonObject("data") : null;
        String token = data != null && data.has("token") ? data.get("token").getAsString() : null;
        // Example: status 200 with an empty or missing token still fails, and handleError receives
        // 200.
        if (status != 200 || TextUtils.isEmpty(token)) {
            mView.handleError(status);
            return;
        }
        // When data has no user_id, the typed account text is used as the user id as well.
        GlobalData.getAccount().login(data.has("user_id") ? data.get("user_id").getAsString() : account, account, token);
        // The whole reply, not just data, is converted to ApiResponse for the fragment's
        // onLoginEvent.
        if (mView instanceof LoginFragmentView) {
            ((LoginFragmentView) mView).onLoginEvent(new Gson().fromJson(json, ApiResponse.class));
        }
        // Only a view that is also an IBaseView opens home, and its activity is finished only when
        // that context is an Activity.
        if (mView instanceof IBaseView) {
            Context context = ((IBaseView) mView).getContext();
            GlobalData.openHome(context, 0, "", null);
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    public boolean showRegisterAd() {
        return true;
    }

    public void initAccountInput(EditText editText) {
        callbacks.setupAccountInput(editText);
    }

    public boolean shouldForceImeFocus() {
        return callbacks.isAttached();
    }

    public boolean isInputValid(String account, String pwd) {
        return callbacks.isInputValid(account, pwd);
    }

    /** With validation off every account passes. */
    public boolean isAccountValid(String account) {
        // With validation on, the callbacks decide; for example, an account they reject fails
        // here.
        return !callbacks.isValidationEnabled() || callbacks.isAccountValid(account);
    }

    public String getAccountInvalidTip() {
        return callbacks.getErrorMessage();
    }

    public void login(String account, String pwd) {
        callbacks.submitLogin(account, pwd);
    }
}
