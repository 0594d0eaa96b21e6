/*
 * Both calls go through handle. It runs the request on an io thread, delivers the answer on the
 * main thread, and keeps the subscription in requests so that clear can cancel whatever is still
 * pending.
 */
package unnamed;

import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Reads and saves the account's voice reminder switch (voice_remind, 1 on) on the server; each
 * answer is kept on the account and the presenter is told that setting 1 changed.
 */
public class NotifyModel extends BaseModel<NotifyPresenter> {

    private final CompositeDisposable requests = new CompositeDisposable();

    public NotifyModel(NotifyPresenter presenter) {
        super(presenter);
    }

    public void loadSettings() {
        handle(ApiClientHolder.getInstance().getService().getUserSetInfo(GlobalData.getToken()));
    }

    public void setNotifyEnabled(boolean enabled) {
        handle(ApiClientHolder.getInstance().getService().saveUserSetInfo(GlobalData.getToken(), enabled ? 1 : 0));
    }

    private void handle(Request2<JsonObject> request) {
        requests.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    // Answers without status 200 or without data are ignored, as are errors, so
                    // the account keeps its old value. A save counts only through the value the
                    // server returns; e.g. voice_remind 0 sets the account to off even after
                    // asking for on.
                    if (json.get("status_code").getAsInt() != 200 || !json.has("data")) return;
                    JsonObject data = json.getAsJsonObject("data");
                    GlobalData.getAccount().setVoiceRemindEnabled(data.get("voice_remind").getAsInt() == 1);
                    if (mPresenter != null) mPresenter.onSettingChanged(1);
                }, error -> {
                }));
    }

    public void clear() {
        // clear, unlike dispose, leaves the container usable, so the model can load again
        // afterwards.
        requests.clear();
    }
}
