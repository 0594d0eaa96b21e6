/*
 * Connects the fence screen to two services: the app's map service, which reverse-geocodes a point
 * into a label, and the model, which saves the fence. Both results come back to the activity on
 * the main thread. A rejected save response and a transport error are both shown as toasts, using
 * the server message or the error text. The save subscription is bound to the view's lifecycle,
 * and each save callback checks isAttached before touching the view.
 */
package com.lorrilin.map.gaode.ui.tbox;

import android.text.TextUtils;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.lorrilin.data.oem.security.bean.ElectronicFenceBean;
import com.lorrilin.map.common.bean.SqRegeocodeAddress;
import com.lorrilin.map.common.info.LatLng;

import unnamed.AppEnvironment;
import unnamed.BasePresenter;
import unnamed.BleConnectionManager;
import unnamed.ErrorHandler;
import unnamed.ResultCallback;
import io.reactivex.schedulers.Schedulers;
import unnamed.ToastUtil;

/**
 * desc: 调整围栏模块 Presenter
 */
public class FenceSetPresenter extends BasePresenter<FenceSetMapActivity, FenceSetModel>
    implements FenceSetContract.Presenter
{
    @Override
    public FenceSetModel bindModel()
    {
        return new FenceSetModel(this);
    }

    @Override
    public void fetchFenceAddress(double latitude, double longitude)
    {
        // The coordinates are wrapped in the common map LatLng type, not the map library's type,
        // before the service call.
        AppEnvironment.getMapService().reGeocode(mView.getContext(), new LatLng(latitude, longitude),
                new ResultCallback<SqRegeocodeAddress>()
                {
                    @Override
                    public void result(SqRegeocodeAddress address)
                    {
                        // Prefers the street name and falls back to the formatted address when the
                        // street is null or empty.
                        String addressName = TextUtils.isEmpty(address.getStreet()) ?
                                address.getFormatAddress() : address.getStreet();

                        mView.showAddress(addressName);
                    }
                });
    }

    @Override
    public void saveSet(String tboxCode,
                        int opened,
                        int alarmType,
                        int fenceAlarmKm,
                        double longitude,
                        double latitude)
    {
        // The token is read from the account manager at call time, which is why the Api method
        // takes it as its first argument.
        mModel.saveSet(BleConnectionManager.getAccountManager().getToken(), tboxCode, opened, alarmType,
                fenceAlarmKm,
                longitude,
                latitude)
                .subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<ElectronicFenceBean>>()
                {
                    @Override
                    public void onResponse(BaseBean<ElectronicFenceBean> response)
                    {
                        if (!isAttached()) {
                            return;
                        }

                        // A non-success response shows the server message as a toast and leaves
                        // the activity open.
                        if (!response.isSuccess()) {
                            ToastUtil.show(mView.getContext(), response.getMsg());
                            return;
                        }

                        mView.onResponse(response.getData());
                    }
                }, new ErrorHandler()
                {
                    @Override
                    public void handleError(String errorText)
                    {
                        if (!isAttached()) {
                            return;
                        }

                        ToastUtil.show(mView.getContext(), errorText);
                    }
                });
    }
}
