/*
 * Fetches all themes for the version on the I/O thread and parses them with MyThemeConsumer on the
 * main thread. The subscription is tied to the activity's lifecycle through bindAutoDispose.
 */
package unnamed;

import com.cytefen.thinkride.ft.theme.consumer.MyThemeConsumer;
import com.cytefen.thinkride.ft.theme.ui.MyThemeActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the user's devices with the themes each one owns.
 */
public class MyThemePresenter extends BasePresenter<MyThemeActivity, Object> {

    public void loadDeviceThemes(String version) {
        // mView is read while the chain is built, so this must be called while the activity is
        // attached. isAttached is checked again in each handler because the activity can detach
        // before the reply arrives.
        ApiClientHolder.getInstance().getApiService().getMyAllTheme(GlobalData.getToken3(), version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new MyThemeConsumer(list -> {
                    if (isAttached()) {
                        mView.refreshItems(list);
                    }
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String error) {
                        if (isAttached()) {
                            mView.showToast(error);
                        }
                    }
                });
    }
}
