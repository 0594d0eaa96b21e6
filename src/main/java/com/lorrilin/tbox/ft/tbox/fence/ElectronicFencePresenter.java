/*
 * Presenter for the fence screen, running the model's requests and passing results to
 * ElectronicFenceSetActivity. Each call shows a loading dialog, reads the current token from
 * BleConnectionManager, runs the request on the io scheduler and delivers the result on the
 * Android main thread. The chain is bound to the view's auto-dispose scope. Both handlers return
 * early when the view has detached, because they touch the dialog, context and view. A failed
 * reply or an error shows a toast. A successful reply hands the fence bean to the view's
 * onResponse.
 */
package com.lorrilin.tbox.ft.tbox.fence;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.lorrilin.data.oem.security.bean.ElectronicFenceBean;

import unnamed.BasePresenter;
import unnamed.BleConnectionManager;
import unnamed.ErrorHandler;
import unnamed.ToastUtil;
import unnamed.RxSchedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ElectronicFencePresenter extends BasePresenter<ElectronicFenceSetActivity, ElectronicFenceModel> implements ElectronicFenceContract.Presenter {

    @Override
    public ElectronicFenceModel bindModel() {
        return new ElectronicFenceModel(this);
    }

    @Override
    public void requestDetail(String tuc) {
        // The dialog is hidden in both the success and error handlers, but only while the view is
        // still attached.
        mView.showLoadingDialog();
        mModel.requestDetail(BleConnectionManager.getInstance().getToken(), tuc)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<ElectronicFenceBean>>() {
                    @Override
                    public void onResponse(BaseBean<ElectronicFenceBean> baseBean) {
                        // After detaching, mView may no longer be usable, so no dialog, toast or
                        // callback is touched.
                        if (!isAttached()) {
                            return;
                        }
                        mView.hideLoadingDialog();
                        // A reply the server marks as failed still arrives here rather than in
                        // handleError, so its message is shown and the view keeps its current
                        // state.
                        if (!baseBean.isSuccess()) {
                            ToastUtil.showToast(mView.getContext(), baseBean.getMsg());
                            return;
                        }
                        mView.onResponse(baseBean.getData());
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String message) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.hideLoadingDialog();
                        ToastUtil.showToast(mView.getContext(), message);
                    }
                });
    }

    @Override
    public void saveSet(String tuc, int fenceAlarm, int fenceAlarmType, int radius, double lng, double lat) {
        mView.showLoadingDialog();
        // The save reply is parsed as an ElectronicFenceBean, the same type as the detail query.
        // On success it goes through the same view callback, so the screen redraws switch, tab and
        // radius from what the server returned after saving.
        mModel.saveSet(BleConnectionManager.getInstance().getToken(), tuc, fenceAlarm, fenceAlarmType, radius, lng, lat)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<ElectronicFenceBean>>() {
                    @Override
                    public void onResponse(BaseBean<ElectronicFenceBean> baseBean) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.hideLoadingDialog();
                        if (!baseBean.isSuccess()) {
                            ToastUtil.showToast(mView.getContext(), baseBean.getMsg());
                            return;
                        }
                        mView.onResponse(baseBean.getData());
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String message) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.hideLoadingDialog();
                        ToastUtil.showToast(mView.getContext(), message);
                    }
                });
    }
}
