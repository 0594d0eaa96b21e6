/*
 * Drives the security warning list screen: for each user action it takes the current user's token,
 * builds a request either through the model or directly through the pioneer TBox API, runs it on
 * an IO thread, delivers the result on the main thread, and reports to the view through
 * `onWarning`, `onWarningRead` or `onWarningDel`. Requests are tied to the view with
 * `bindAutoDispose`, and each callback shown except the empty ones in `requestWarningRead` and
 * `setRead` checks `isAttached()` before touching `mView`. Devices for which
 * `WarningUtils.isTBoxDevice` is true are sent to the pioneer API using the pioneer id stored for
 * that device. The three model-based list queries share `requestDisposable`, so a newer list
 * request cancels an older one still in flight.
 */
package com.lorrilin.tbox.ft.security;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.oem.consumer.SecurityWarningListConsumer;
import com.lorrilin.data.oem.security.QueryWarnParam;
import com.lorrilin.data.oem.security.http.pioneer.param.WarnOperateParam;
import com.lorrilin.data.oem.security.pioneer.TBoxBaseBean;
import com.lorrilin.data.oem.security.pioneer.TBoxWarnBean;
import com.lorrilin.data.oem.security.pioneer.WarnNumBean;
import com.lorrilin.tbox.component.TBoxComponent;

import unnamed.BasePresenter;
import unnamed.BleConnectionManager;
import unnamed.CallbackConsumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ErrorHandler;
import unnamed.NumberParser;
import unnamed.WarningUtils;
import unnamed.RxSchedulers;
import unnamed.ResponseCallback;
import io.reactivex.schedulers.Schedulers;
import unnamed.SecurityWarningList;

public class SecurityWarningPresenter extends BasePresenter<SecurityWarningListActivity, SecurityWarningModel> implements SecurityWarningContract.Presenter {

    public static final String TAG = "SecurityWarningPresenter";
    /**
     * Holds the subscription of the latest list request made through the model;
     * `queryTBoxFaultAlarmLists`, `requestSelfTBoxWarning` and `requestWarning` dispose it before
     * replacing it, so a stale page cannot overwrite a newer one. The pioneer list query in
     * `queryAlarmList` is not stored here and is never cancelled this way.
     */
    public Disposable requestDisposable;


    @Override
    public SecurityWarningModel bindModel() {
        return new SecurityWarningModel();
    }

    @Override
    public void clearFaultAlarm(String faultId) {
        // The outcome is reported through `onWarningDel`: true only when the response's
        // `isSuccess()` is true, and false on any error.
        mModel.clearFaultAlarm(BleConnectionManager.getUser().getToken(),faultId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose()).subscribe(new ConvertConsumer<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                if (!isAttached()) {
                    return;
                }
                mView.onWarningDel(baseBean.isSuccess());
            }
        }, new ErrorHandler() {
            @Override
            public void handleError(String errMessage) {
                if (!isAttached()) {
                    return;
                }
                mView.onWarningDel(false);
            }
        });
    }

    @Override
    public void queryTBoxFaultAlarmLists(String token,String deviceId, int index) {
        // The token argument is not used; like every other request here, the current user's token
        // is sent.
        if (!isAttached()) {
            return;
        }
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        // Both outcomes call `onWarning` with 10000 as the first argument. On success
        // `notifyDefaultWarning` moves the page index into the second argument (index 3 gives
        // `onWarning(10000, 3, list)`); on error the second argument is 0 and the list is null.
        requestDisposable = mModel.queryTBoxFaultAlarmLists(BleConnectionManager.getUser().getToken(),deviceId,index).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose())
                .subscribe(new SecurityWarningListConsumer(warn -> notifyDefaultWarning(index, warn)), new ErrorHandler() {
                    @Override
                    public void handleError(String errMessage) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.onWarning(10000, 0, null);
                    }
                });

    }


    @Override
    public void requestSelfTBoxWarning(String token, String deviceId, int skip, int limit) {
        if (!isAttached()) {
            return;
        }

        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        // The skip and limit values travel to the view as the index/size pair. For example, skip
        // 20 and limit 10 give `onWarning(20, 10, list)`, or `onWarning(20, 10, null)` on failure.
        requestDisposable = mModel.requestTBoxWarning(BleConnectionManager.getUser().getToken(), deviceId, skip, limit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose())
                .subscribe(new SecurityWarningListConsumer(warn -> notifySelfWarning(skip, limit, warn)), new ErrorHandler() {
                    @Override
                    public void handleError(String errMessage) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.onWarning(skip, limit, null);
                    }
                });
    }

    @Override
    public void requestWarning(String deviceId, int index, int size, int type, long queryTime) {
        if (!isAttached()) {
            return;
        }
        // Pioneer devices are served by the pioneer API
        if (WarningUtils.isTBoxDevice(deviceId)) {
            queryAlarmList(BleConnectionManager.getDeviceManager().getDbSqDevice(deviceId).getPioneerId(), index, size, type);
            return;
        }

        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        LogWrapper.e(TAG, String.format("gps--->> %s %d %d %d %d", deviceId, index, size, type, queryTime));
        // On success the parsed list is passed on through `notifyWarning`; on error null is sent
        // for the same index and size, so the view gets exactly one `onWarning` call per request.
        requestDisposable = mModel.requestWarning(BleConnectionManager.getUser().getToken(), deviceId, index, size, type, queryTime).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose())
                .subscribe(new SecurityWarningListConsumer(warn -> notifyWarning(index, size, warn)), new ErrorHandler() {
                    @Override
                    public void handleError(String errMessage) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.onWarning(index, size, null);
                    }
                });

    }

    public void requestWarningRead(int warnId) {
        // This request is not bound to the view's lifecycle, and both callbacks are empty. The
        // read mark is sent, but nothing reaches the view whether it succeeds or fails.
        mModel.requestTBoxWarningRead(BleConnectionManager.getUser().getToken(), TBoxComponent.getCenterControlAction().getCurrentUUID(), warnId).subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConvertConsumer<BaseBean>() {

                    @Override
                    public void onResponse(BaseBean baseBean) {
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errMessage) {
                    }
                });
    }


    /**
     * Puts 10000 in the first argument and shifts the page index into the second, matching the
     * error path of `queryTBoxFaultAlarmLists`.
     */
    public final void notifyDefaultWarning(int index, SecurityWarningList warn) {
        if (!isAttached()) {
            return;
        }
        mView.onWarning(10000, index, warn);
    }

    public final void notifySelfWarning(int index, int size, SecurityWarningList warn) {
        if (!isAttached()) {
            return;
        }
        mView.onWarning(index, size, warn);
    }

    private void notifyWarning(int index, int size, SecurityWarningList warn) {
        if (!isAttached()) {
            return;
        }
        mView.onWarning(index, size, warn);
    }

    @Override
    public void warningRead(String deviceId, int warnId) {
        if (!isAttached()) {
            return;
        }
        // The view gets `onWarningRead(true)` only when `isSuccess()` holds; a false response or
        // any error gives false.
        mModel.warningRead(BleConnectionManager.getUser().getToken(), deviceId, warnId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean baseBean) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.onWarningRead(baseBean.isSuccess());
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errMessage) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.onWarningRead(false);
                    }
                });
    }

    @Override
    public void warningDel(String deviceId, String warnId) {
        // Pioneer devices do not go through the model: the warn id string is parsed to an int and
        // passed to `queryWarnNum` as its type argument, together with the device's pioneer id.
        if (WarningUtils.isTBoxDevice(deviceId)) {
            queryWarnNum(BleConnectionManager.getDeviceManager().getDbSqDevice(deviceId).getPioneerId(), NumberParser.parseInt(warnId));
            return;
        }
        mModel.warningDel(BleConnectionManager.getUser().getToken(), deviceId, warnId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean baseBean) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.onWarningDel(baseBean.isSuccess());
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errMessage) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.onWarningDel(false);
                    }
                });
    }

    /**
     * The int parameter is named type and is sent as a string in the param's type slot.
     */
    public final void queryWarnNum(String deviceId, int type) {
        // Builds the param with a null warn id and the operation code "2"; `setRead` uses the same
        // API with code "1" and only a warn id.
        WarnOperateParam param = new WarnOperateParam(deviceId, null, String.valueOf(type), "2");
        TBoxComponent.getIHttp().getTBoxPioneerApi().getWarnOperate(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose())
                .subscribe(new CallbackConsumer(new ResponseCallback<TBoxBaseBean<WarnNumBean>>() {
                    @Override
                    public void onResponse(TBoxBaseBean<WarnNumBean> response) {
                        if (!isAttached()) {
                            return;
                        }
                        // A delete counts as done only when the code is 200, data is present and
                        // its total is above zero. For example, code 200 with total 0 reports
                        // false, and so does any other code.
                        if (response.getCode() == 200 && response.getData() != null) {
                            mView.onWarningDel(response.getData().getTotal() > 0);
                        } else {
                            mView.onWarningDel(false);
                        }
                    }

                }), new ErrorHandler() {
                    @Override
                    public void handleError(String errMessage) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.onWarningDel(false);
                    }
                });
    }

    private void queryAlarmList(String pioneerId, int index, int size, int type) {
        // The numbers are sent as strings through concatenation: index 2, size 20 and type 1
        // become "2", "20" and "1". The third field is null.
        QueryWarnParam param = new QueryWarnParam(pioneerId, type + "", null,
                index + "", size + "");
        TBoxComponent.getIHttp().getTBoxPioneerApi().getAlarmList(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new CallbackConsumer(new ResponseCallback<TBoxBaseBean<TBoxWarnBean>>() {
                    @Override
                    public void onResponse(TBoxBaseBean<TBoxWarnBean> response) {
                        if (!isAttached()) {
                            return;
                        }
                        // A code other than 200, or missing data, is reported like a network
                        // error: `onWarning` with a null list.
                        if (response.getCode() == 200 && response.getData() != null) {
                            // The pioneer response is converted to the same SecurityWarningList that
                            // the GPS path delivers, so the view handles one format.
                            mView.onWarning(index, size, WarningUtils.toWarningList(response));
                        } else {
                            mView.onWarning(index, size, null);
                        }
                    }
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String errMessage) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.onWarning(index, size, null);
                    }
                });
    }


    public void setRead(String warnId) {
        // Marks a pioneer warning as read by its id alone, with no device id or type.
        WarnOperateParam param = new WarnOperateParam(null, warnId, null, "1");
        // Both callbacks are empty, so the view is never told whether the mark was applied.
        TBoxComponent.getIHttp().getTBoxPioneerApi().getWarnOperate(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose())
                .subscribe(new CallbackConsumer(new ResponseCallback<TBoxBaseBean>() {
                    @Override
                    public void onResponse(TBoxBaseBean response) {
                    }
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String errMessage) {
                    }
                });

    }
}
