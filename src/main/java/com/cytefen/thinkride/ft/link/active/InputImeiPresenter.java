/*
 * Queries the server for IMEI details with the BLE connection token and reports back to
 * InputImeiActivity. A successful response with data passes that data to onImeiInfoReceived. An
 * unsuccessful response or an error shows a toast and passes null instead, so the view can still
 * hide its loading dialog.
 */
package com.cytefen.thinkride.ft.link.active;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.lorrilin.tbox.ft.tbox.bean.ImeiInfo;

import unnamed.BasePresenter;
import unnamed.BleConnectionManager;
import unnamed.ErrorHandler;
import unnamed.ImeiModel;
import unnamed.SchedulerProvider;
import unnamed.ToastUtil;

public class InputImeiPresenter extends BasePresenter<InputImeiActivity, ImeiModel> {

    @Override
    public ImeiModel bindModel() {
        return new ImeiModel(this);
    }

    public void requestImeiInfo(String imei) {
        // The query runs on the IO scheduler and is tied to the activity's lifecycle through
        // bindAutoDispose.
        mModel.queryImeiInfo(BleConnectionManager.getInstance().getToken(), imei)
                .subscribeOn(SchedulerProvider.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<ImeiInfo>>() {
                    @Override
                    public void onResponse(BaseBean<ImeiInfo> response) {
                        // Results that arrive after the view has detached are dropped.
                        if (!isAttached()) {
                            return;
                        }

                        if (response.isSuccess() && response.getData() != null) {
                            mView.onImeiInfoReceived(response.getData());
                        } else {
                            ToastUtil.showMessage(mView.getContext(), response.getMsg());

                            mView.onImeiInfoReceived(null);
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errorMsg) {
                        if (!isAttached()) {
                            return;
                        }

                        ToastUtil.showMessage(mView.getContext(), errorMsg);

                        mView.onImeiInfoReceived(null);
                    }
                });
    }
}
