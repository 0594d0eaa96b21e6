/*
 * Presenter for the offline map screen. It asks the model for city groups and for update status,
 * using the token from GlobalData. Each request is subscribed on the io scheduler and observed on
 * the Android main thread. Each request is bound to the view's auto-dispose scope, so its results
 * are dropped once the view's lifecycle ends. Every callback checks isAttached before calling the
 * view, and on error the view gets null groups or a "no update" result.
 */
package unnamed;

import com.pelnorex.thinkride.util.LogWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.cytefen.thinkride.ft.insidenavi.OfflineMapConsumer;
import com.cytefen.thinkride.ft.insidenavi.OfflineMapManagerActivity;

import java.util.List;

public class OfflineMapPresenter extends BasePresenter<OfflineMapManagerActivity, OfflineMapModel> {

    /**
     * 读取离线地图
     */
    public void loadOfflineMaps() {
        mModel.fetchOfflineMaps(GlobalData.getToken3())
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(
                        new OfflineMapConsumer(groupList -> {
                            showOfflineMaps(groupList);
                        }),
                        new ErrorHandler() {
                            @Override
                            public void handleError(String error) {
                                if (!isAttached()) {
                                    return;
                                }
                                LogWrapper.e("OfflineMapPresenter", "offline map network error " + error);
                                // Passing null tells the view that loading failed, as opposed to
                                // an empty list of groups.
                                mView.onCityGroupsLoaded(null);
                            }
                        }
                );
    }

    /**
     * 显示离线地图
     */
    private void showOfflineMaps(List groupList) {
        if (!isAttached()) {
            return;
        }

        mView.onCityGroupsLoaded(groupList);
    }

    @Override
    public OfflineMapModel bindModel() {
        return new OfflineMapModel();
    }

    /**
     * Only status code 200 counts as an available update; any other code reports false.
     */
    private void handleResultCode(ApiResponse response) {
        if (!isAttached()) {
            return;
        }
        int code = response.getStatusCode();
        boolean update;
        if (code == 200) {
            update = true;
        } else {
            update = false;
        }
        mView.onUpdateNotified(update);
    }

    public void checkMapUpdate(String version) {
        mModel.checkMapUpdate(GlobalData.getToken3(), version)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(
                        new ApiResponseConsumer((ApiResponse response) -> {
                            handleResultCode(response);
                        }),
                        new ErrorHandler() {
                            @Override
                            public void handleError(String error) {
                                if (!isAttached()) {
                                    return;
                                }
                                // A failed update check is reported the same way as a non-200
                                // response.
                                mView.onUpdateNotified(false);
                            }
                        }
                );
    }

}
