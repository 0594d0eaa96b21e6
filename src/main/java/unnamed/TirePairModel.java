/*
 * Sends a tire pairing request on the io scheduler and handles the reply on the Android main
 * thread. A 200 status refreshes tire info for a non-empty serial, updates the tire cache for the
 * slot and notifies the presenter. Errors are only logged with their reason.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import android.text.TextUtils;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.ft.tire.pair.TirePairPresenter;

public class TirePairModel extends BaseModel<TirePairPresenter> {
    public TirePairModel(TirePairPresenter presenter) {
        super(presenter);
    }

    public void requestPair(final TireDevice device, final int index, final String serial) {

        // This cache key is removed before every request, even when pairing later fails.
        AnalyticsHelper.remove("sq_http_cache_temp:tire_mac");

        ApiClientHolder.getInstance().getDefaultApi()
                .pairTire(GlobalData.getToken3(), index, device.getMac(), serial)
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) {

                    }
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer(response -> {
                    // Any status other than 200 does nothing: no cache update and no presenter
                    // callback.
                    if (response.getStatusCode() == 200) {
                        // The presenter is checked separately before each use; the cache update
                        // below still runs when it is null.
                        if (!TextUtils.isEmpty(serial) && mPresenter != null) {
                            mPresenter.loadTireInfo(serial);
                        }
                        //绑定成功设置缓存
                        TireConfigManager.updateTire(index, device.getMac(), device);
                        if (mPresenter != null) {
                            mPresenter.onPairSuccess(index, device);
                        }
                    }
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String reason) {
                        LogWrapper.e("TirePairModel", "原因：" + reason);
                    }
                });
    }
}
