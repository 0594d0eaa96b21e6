/*
 * Loads and deletes a single scene for the detail screen through the API, using the current user's
 * token. Both calls show the loading dialog, run the request on the io scheduler and handle the
 * reply on the main thread. A reply is dropped if the view has detached. A failed or empty reply
 * shows the server message or a fallback string, and a network error shows a generic toast.
 * Successful replies end in showDetail or onDeleteSuccess.
 */
package com.lorrilin.flexiblescreen.ui.scene.detail;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.lorrilin.flexiblescreen.data.bean.SceneDetail;

import unnamed.AppManager;
import unnamed.BaseModel;
import unnamed.BasePresenter;
import unnamed.BleConnectionManager;
import unnamed.DimenRes;
import unnamed.ErrorHandler;
import unnamed.RxSchedulers;
import unnamed.UiSchedulers;

/**
 * <p/>
 * 场景详情 P 层
 */
public class SceneDetailPresenter extends BasePresenter<SceneDetailActivity, BaseModel>
        implements SceneDetailContract.Presenter {

    @Override
    public void loadDetail(int id) {
        mView.showLoadingDialog();
        AppManager.getDataProvider().getApi()
                .getSceneDetail(BleConnectionManager.getUserManager().getToken(), id)
                .doOnSubscribe(disposable -> {})
                .subscribeOn(RxSchedulers.io()).observeOn(UiSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<SceneDetail>>() {
                    @Override
                    public void onResponse(BaseBean<SceneDetail> result) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.hideLoadingDialog();

                        // An unsuccessful reply stops here with the server message, or with the
                        // no_data string when the body is null.
                        if (result == null || !result.isSuccess()) {
                            mView.showToast(result != null ? result.getMsg() : mView.getString(DimenRes.string.no_data));
                            return;
                        }

                        SceneDetail scene = result.getData();
                        // A successful reply with no data still shows its message as a toast and
                        // then passes null on, which makes the view close.
                        if (scene == null) {
                            mView.showToast(result.getMsg());
                        }
                        mView.showDetail(scene);
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String error) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.hideLoadingDialog();
                        mView.showToast(DimenRes.string.network_error);
                    }
                });
    }

    @Override
    public void deleteScene(int sceneId) {
        mView.showLoadingDialog();
        AppManager.getDataProvider().getApi()
                .deleteScene(BleConnectionManager.getUserManager().getToken(), sceneId)
                .doOnSubscribe(disposable -> {})
                .subscribeOn(RxSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new ConvertConsumer<BaseBean<SceneDetail>>() {
                    @Override
                    public void onResponse(BaseBean<SceneDetail> result) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.hideLoadingDialog();

                        if (result == null || !result.isSuccess()) {
                            // When there is no body, a failed delete falls back to
                            // operation_failed rather than no_data.
                            mView.showToast(result != null ? result.getMsg() : mView.getString(DimenRes.string.operation_failed));
                            return;
                        }

                        // The id passed in, not anything from the reply, is reported back, so the
                        // device message and the view's result both use the requested id.
                        mView.onDeleteSuccess(sceneId);
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.hideLoadingDialog();
                        mView.showToast(DimenRes.string.network_error);
                    }
                });
    }

    @Override
    public BaseModel bindModel() {
        // No model is bound; requests go straight through AppManager's API.
        return null;
    }
}
