/*
 * Loads the user's scene list for SceneListActivity. The request runs on the scheduler from
 * SchedulerProvider, its result comes back on the main thread, and it is bound to the view's
 * lifecycle through bindAutoDispose. Both callbacks return early when the view has detached.
 * Otherwise they hide the loading dialog shown at the start and either pass the list to showScenes
 * or show a toast.
 */
package com.lorrilin.flexiblescreen.ui.scene;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;

import java.util.List;

import unnamed.AppManager;
import unnamed.BaseModel;
import unnamed.BasePresenter;
import unnamed.BleConnectionManager;
import unnamed.ErrorHandler;
import unnamed.FlexRes;
import unnamed.RequestUtils;
import unnamed.SchedulerProvider;
import unnamed.UiSchedulers;

public class SceneListPresenter extends BasePresenter<SceneListActivity, BaseModel> {
    public void loadScenes() {
        mView.showLoadingDialog();
        // Only page 1 is requested, with RequestUtils.getPageSize() as the count, so scenes beyond
        // one page are never fetched.
        int count = RequestUtils.getPageSize();
        AppManager.getDataProvider().getApi().getSceneList(BleConnectionManager.getUserService().getToken(), 1, count)
                .doOnSubscribe(response -> {})
                .subscribeOn(SchedulerProvider.getScheduler()).observeOn(UiSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<List<SceneData>>>() {
                    @Override
                    public void onResponse(BaseBean<List<SceneData>> data) {
                        if (!isAttached()) {
                            return;
                        }

                        mView.hideLoadingDialog();
                        // An empty list counts as success and reaches showScenes. A response
                        // without data falls to the else branch, which shows the response's
                        // message.
                        if (data != null && data.isSuccess() && data.getData() != null) {
                            List<SceneData> list = data.getData();
                            mView.showScenes(list);
                        } else {
                            mView.showToast(data == null ? mView.getString(FlexRes.Str.no_data) : data.getMsg());
                        }

                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String error) {
                        // Any request error gives the same network_error toast, and the error text
                        // is not shown.
                        if (!isAttached()) {
                            return;
                        }
                        mView.hideLoadingDialog();
                        mView.showToast(FlexRes.Str.network_error);
                    }
                });
    }

    @Override
    public BaseModel bindModel() {
        return null;
    }
}
