/*
 * Sends scene create and update requests for the create screen and reports the outcome back to it.
 * Each method shows the loading dialog, calls the API with the current user's token on the io
 * scheduler, and handles the reply on the main thread. Both reply paths return early if the view
 * has been detached, and otherwise hide the dialog first. A null or unsuccessful reply shows the
 * server message or a no-data string, and a network error shows a generic toast. On success the
 * view's onSceneSaved is called, with false after a create and with the caller's flag after an
 * update.
 */
package com.lorrilin.flexiblescreen.ui.scene.create;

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
 * 创建or更新场景 P 层
 */
public class SceneEditlPresenter extends BasePresenter<SceneCreateActivity, BaseModel> implements SceneCreateContract.Presenter {

    @Override
    public void createScene(String title, String describe, int num, String txtData, int isTxt,int enableScreenNum) {
        // The dialog is shown before subscribing and is hidden only in the callbacks below, and
        // only if the view is still attached by then.
        mView.showLoadingDialog();
        AppManager.getDataProvider().getApi()
                .createScene(BleConnectionManager.getUserManager().getToken(), title, describe, num, txtData, isTxt,enableScreenNum)
                .doOnSubscribe(disposable -> {})
                .subscribeOn(RxSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new ConvertConsumer<BaseBean<SceneDetail>>() {
                    @Override
                    public void onResponse(BaseBean<SceneDetail> result) {
                        // Replies that arrive after the view has detached are dropped, so nothing
                        // touches mView once it is detached.
                        if (!isAttached()) {
                            return;
                        }
                        mView.hideLoadingDialog();

                        // A null body has no server message to show, so the localized no_data
                        // string is used instead.
                        if (result == null || !result.isSuccess()) {
                            mView.showToast(result != null ? result.getMsg() : mView.getString(DimenRes.string.no_data));
                            return;
                        }

                        // A new scene always passes false here, whatever the caller wants; only
                        // the update path can pass true.
                        mView.onSceneSaved(false);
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
    public void updateScene(String title, String describe, int num, String txtData, int sceneId,int isTxt, int enableScreenNum,
                            boolean finishOnSuccess) {
        mView.showLoadingDialog();
        AppManager.getDataProvider().getApi()
                .updateScene(BleConnectionManager.getUserManager().getToken(),title, describe, num, txtData, isTxt, sceneId,enableScreenNum)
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
                            mView.showToast(result != null ? result.getMsg() : mView.getString(DimenRes.string.no_data));
                            return;
                        }

                        // finishOnSuccess is passed through unchanged, so the caller decides what
                        // the view does after an update.
                        mView.onSceneSaved(finishOnSuccess);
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
