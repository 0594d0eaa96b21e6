/*
 * Both calls run on an io thread and deliver on the main thread, turning the JSON answer into
 * plain numbers for the view.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends an SMS code of a type (forget, reg, cancel, change, update) to a mobile after the captcha
 * was passed, and checks a code the user typed. The server's status_code goes to the view; a
 * request that fails before an answer reports -1.
 */
public class FetchPwdPresenter extends BasePresenter<FetchPwdView, Object> {

    public void sendSms(String mobile, String smsType, String ticket, String randStr, String sign, int seed) {
        ApiClientHolder.getInstance().getService().sendSms(mobile, smsType, ticket, randStr, sign, seed)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    // The view may be detached while the request runs; in that case the answer is
                    // dropped.
                    if (mView == null) return;
                    // A missing or non-object data gives an empty object, so expire reads 0 and
                    // sms reads null: {"status_code":30005,"data":{"expire":60}} reports (30005,
                    // 60, null).
                    JsonObject data = json.has("data") && json.get("data").isJsonObject()
                            ? json.getAsJsonObject("data") : new JsonObject();
                    mView.onRequestResult(statusCode(json), intOf(data.get("expire")),
                            data.has("sms") ? data.get("sms").getAsString() : null);
                }, error -> {
                    if (mView != null) mView.onRequestResult(-1, 0, null);
                });
    }

    public void verifyCode(String mobile, String smsType, String code) {
        ApiClientHolder.getInstance().getService().checkSms(mobile, smsType, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    // Only the status code reaches the view; the rest of the answer is ignored.
                    if (mView != null) mView.onVerifyResult(statusCode(json));
                }, error -> {
                    if (mView != null) mView.onVerifyResult(-1);
                });
    }

    static int statusCode(JsonObject json) {
        // A null answer gives -1, the same as a failed request; a missing status_code gives 0.
        return json == null ? -1 : intOf(json.get("status_code"));
    }

    private static int intOf(JsonElement element) {
        // An absent value or a JSON null reads as 0.
        return element == null || element.isJsonNull() ? 0 : element.getAsInt();
    }
}
