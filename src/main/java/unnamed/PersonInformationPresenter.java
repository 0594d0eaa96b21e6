/*
 * Each call builds one request from the default API, runs it on the IO scheduler and delivers the
 * reply on the main thread. There the reply is parsed with Gson into ApiResponse and handed to the
 * screen. The subscriptions are not kept, so a reply can still arrive after the screen has gone.
 * That is why every callback checks isAttached before it touches mView. A failed save shows the
 * error text as a toast.
 */
package unnamed;

import com.cytefen.thinkride.ft.settings.profile.PersonInformationActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Loads the signed-in user's profile (api/my/info) into the profile screen and saves its edits
 * (api/my/info/modify). A failed load reaches the screen as a null response.
 */
public class PersonInformationPresenter extends BasePresenter<PersonInformationActivity, Object> {

    public void loadUserInfo(String token) {
        ApiClientHolder.getInstance().getDefaultApi().getMyInfo(token)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject json) {
                        if (!isAttached()) return;
                        mView.onProfileLoaded(new Gson().fromJson(json, ApiResponse.class));
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        if (!isAttached()) return;
                        // onProfileLoaded must accept null, since this is how the screen learns
                        // the load failed.
                        mView.onProfileLoaded(null);
                    }
                });
    }

    public void updateUserInfo(String token, String gender, String birthday, int height, int weight) {
        // modifyMyInfo takes weight right after the token and height last, which is not this
        // method's order. Keep this mapping when changing either signature.
        ApiClientHolder.getInstance().getDefaultApi().modifyMyInfo(token, weight, birthday, gender, height)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject json) {
                        if (!isAttached()) return;
                        mView.handleResult(new Gson().fromJson(json, ApiResponse.class));
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        if (!isAttached()) return;
                        mView.showErrorToast(msg);
                    }
                });
    }
}
