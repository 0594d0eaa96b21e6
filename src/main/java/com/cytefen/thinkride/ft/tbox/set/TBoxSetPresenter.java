/*
 * Runs a vehicle-settings screen's server calls for one car: reading the account's relation to it,
 * binding it, and unbinding it with local cleanup. Each request runs on the io scheduler, delivers
 * on the Android main thread, and is tied to the view through bindAutoDispose. Every callback
 * rechecks isAttached before touching mView. Outcomes reach the view as numbers: onCarRelation
 * gets a relation type or -1, and onCarBind gets 1, 0 or -1. A successful unbind runs
 * clearCarBinding, which wipes local records for the device and finishes the screen.
 */
package com.cytefen.thinkride.ft.tbox.set;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeHelper;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.util.BleUtil;

import unnamed.AddressStatusUtil;
import unnamed.ApiResponse;
import unnamed.AppContext;
import unnamed.BasePresenter;
import unnamed.SqDevice;
import unnamed.ConnectHelper;
import unnamed.ErrorHandler;
import unnamed.ResponseConsumer;
import unnamed.RxSchedulers;
import unnamed.TBoxSetModel;

public class TBoxSetPresenter extends BasePresenter<TBoxSetActivity, TBoxSetModel> {
    @Override
    public TBoxSetModel bindModel() {
        return new TBoxSetModel(this);
    }

    /**
     * Asks the server for the relation between the account behind AppContext.getToken3 and carId.
     * The view always hears back through onCarRelation, either with the server's relation type or
     * with -1.
     */
    public void queryCarRelation(final String carId) {
        if (!isAttached()) return;

        mModel.fetchCarRelation(AppContext.getToken3(), carId)
                .subscribeOn(RxSchedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new ResponseConsumer<ApiResponse>(t -> {
                    TBoxSetPresenter.this.onRelationResult(carId, t);
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        if (!isAttached()) return;
                        LogWrapper.e("HomeFraPresenter", "handleError ---->>>> " + msg);
                        // A request error reports -1, the same value a non-200 response gets, so
                        // the view cannot tell the two apart.
                        mView.onCarRelation(carId, -1);
                    }
                });
    }

    /**
     * Drops the local records for the device with this imei: its connection-list entry, its
     * address status (set to -1), and the preference and home data keyed by imei or device id. It
     * then closes the screen. The device is fetched first so its address and id can still be read
     * after it leaves the list. Unlike the other methods, it does not check isAttached.
     */
    public void clearCarBinding(String imei) {
        // Forget the bonded device both in the connection list and in the system Bluetooth bonds
        SqDevice device = ConnectHelper.getInstance().getBondedDevice(imei);
        ConnectHelper.getInstance().removeBondedDevice(device.getAddress(), imei);
        BleUtil.removeBondDevice(device.getAddress());
        AddressStatusUtil.setStatus(imei, -1);

        PreferencesManager.removeShowWeChatUnbindPoint(imei);
        HomeHelper.removeVehicleInfo(imei);
        PreferencesManager.removeQuickSelectData(device.getIdBoxed());

        mView.finish();
    }

    /**
     * Sends a bind request using the AppContext.getToken3 token. bind and removeDevice are not
     * sent; they are handed back to the view unchanged along with the outcome.
     */
    public void bindCar(final String carId, final int type, final boolean bind, final boolean removeDevice) {
        if (!isAttached()) return;
        mModel.requestBind(AppContext.getToken3(), carId, type)
                .subscribeOn(RxSchedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new ResponseConsumer<ApiResponse>(t -> {
                    TBoxSetPresenter.this.onBindResult(carId, bind, removeDevice, t);
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        if (!isAttached()) return;
                        // -1 marks a request error, kept apart from the 0 that a non-200 response
                        // gives.
                        mView.onCarBind(carId, -1, bind, removeDevice);
                    }
                });
    }

    /**
     * Sends the same request as bindCar but authenticates with PreferencesManager.getToken. Here a
     * non-200 code and a request error both show the unbind dialog instead of reporting a status.
     */
    public void bindCarWithToken(final String carId, final int type, final boolean bind, final boolean removeDevice) {
        if (!isAttached()) return;
        mModel.requestBind(PreferencesManager.getToken(), carId, type)
                .subscribeOn(RxSchedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new ResponseConsumer<ApiResponse>(t -> {
                    onTokenBindResult(carId, bind, removeDevice, t);
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        if (!isAttached()) return;
                        mView.showUnbindDialog();
                    }
                });
    }

    private void onTokenBindResult(final String carId, final boolean bind, final boolean removeDevice, final ApiResponse apiResponse) {
        if (!isAttached()) return;
        if (apiResponse.getCode() == 200) { //绑定成功
            int status = 1;
            mView.onCarBind(carId, status, bind, removeDevice);
        } else {
            mView.showUnbindDialog();
        }
    }

    /**
     * Maps the response code to the status passed to onCarBind: code 200 gives 1, and any other
     * code, for example 401, gives 0.
     */
    private void onBindResult(final String carId, final boolean bind, final boolean removeDevice, final ApiResponse apiResponse) {
        if (!isAttached()) return;

        if (apiResponse.getCode() == 200) { //绑定成功
            int status = 1;
            mView.onCarBind(carId, status, bind, removeDevice);
        } else {
            int status = 0;
            mView.onCarBind(carId, status, bind, removeDevice);
        }
    }

    private void onRelationResult(final String carId, final ApiResponse apiResponse) {
        if (!isAttached()) return;

        final int relationType;
        // Data is read only from a 200 response; any other code, for example 500, yields -1
        // without calling getData.
        if (apiResponse.getCode() == 200) {
            relationType = apiResponse.getData().getRelationType();
            LogWrapper.e("HomeFraPresenter", "onCarRelation--->>> " + carId + " - " + relationType);
        } else {
            relationType = -1;
        }

        mView.onCarRelation(carId, relationType);
    }

    /**
     * Unbinds on the server behind a loading dialog, which is hidden on success, refusal and error
     * alike. A refusal shows the server's message and leaves local state as it was. Only success
     * runs clearCarBinding, which also finishes the screen.
     */
    public void unbindCar(String carId, final String imei) {
        mView.showLoadingDialog();
        mModel.requestUnbind(carId)
                .subscribeOn(RxSchedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean bean) {
                        if (!isAttached()) return;
                        mView.hideLoadingDialog();
                        if (!bean.isSuccess()) {
                            mView.showToast(bean.getMsg());
                            return;
                        }
                        clearCarBinding(imei);
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        if (!isAttached()) return;
                        mView.showToast(R.string.network_error);
                        mView.hideLoadingDialog();
                    }
                });
    }
}
