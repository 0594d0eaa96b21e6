/*
 * Drives the warning map screen by issuing network requests and reporting results to its view.
 * Each request runs on the io scheduler and is disposed with the view through bindAutoDispose.
 * Every result and error path checks isAttached before touching the view. Warning lists come from
 * two back ends: devices that WarningUtils recognizes as TBox go through the pioneer alarm API,
 * and the rest through SecurityWarningService. Detail and status lookups both report through
 * onWarningDetail, passing the fetched warning (or null on failure) with the warning the list
 * supplied.
 */
package com.lorrilin.data.oem.security;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.lorrilin.data.oem.consumer.SecurityWarningConsumer;
import com.lorrilin.data.oem.consumer.SecurityWarningListConsumer;
import com.lorrilin.data.oem.security.pioneer.TBoxBaseBean;
import com.lorrilin.data.oem.security.pioneer.TBoxWarnBean;

import unnamed.RxSchedulers;
import unnamed.BasePresenter;
import unnamed.BleConnectionManager;
import unnamed.ErrorHandler;
import unnamed.ResponseCallback;
import unnamed.SecurityWarningList;
import com.lorrilin.tbox.ft.tbox.http.pioneer.api.TBoxPioneerApi;
import unnamed.TBoxResponseConsumer;
import unnamed.WarningUtils;

public class SecurityWarningMapPresenter extends BasePresenter<BaseSecurityWarningMapActivity, SecurityWarningService> implements SecurityWarningContract.Presenter {
    @Override
    public SecurityWarningService bindModel() {
        return new SecurityWarningService();
    }


    @Override
    public void warningRead(String sn, int alarmId) {
        // Returning when detached also keeps the code from reaching mView, which the subscription
        // below needs for bindAutoDispose.
        if (!isAttached()) {
            return;
        }
        String token = BleConnectionManager.session().getToken();
        mModel.warningRead(token, sn, alarmId)
                .subscribeOn(RxSchedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean baseBean) {
                        if (!isAttached()) {
                            return;
                        }
                        // The view receives only the envelope's success flag; the body is not
                        // inspected.
                        mView.onWarningRead(baseBean.isSuccess());
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String ret) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.onWarningRead(false);
                    }
                });
    }

    @Override
    public void requestWarning(String sn, int type, int pageNum, int pageSize, long queryTime) {
        if (!isAttached()) {
            return;
        }

        // TBox devices are queried by the pioneer id stored for this serial number; queryTime is
        // not used on that path.
        if (WarningUtils.isTBoxDevice(sn)) {
            String pioneerId = BleConnectionManager.deviceRepository().getDbSqDevice(sn).getPioneerId();
            requestAlarmList(pioneerId, type, pageNum, pageSize);
            return;
        }

        String token = BleConnectionManager.session().getToken();
        this.mModel.requestWarning(token, sn, type, pageNum, pageSize, queryTime)
                .subscribeOn(RxSchedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new SecurityWarningListConsumer(list -> {
                    // The consumer passes null here when the reply's status code is not 200.
                    notifyWarningList(type, pageNum, list);
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String ret) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.onWarning(type, pageNum, null);
                    }
                });
    }

    /**
     * Final step for list results. It re-checks attachment because the reply can arrive after the
     * view has gone.
     */
    public final void notifyWarningList(int type, int page, SecurityWarningList warningList) {
        if (!isAttached()) {
            return;
        }
        mView.onWarning(type, page, warningList);
    }


    public final void requestAlarmList(String pioneerId, int type, int pageNum, int pageSize) {
        // The pioneer API takes strings, e.g. type 2, page 1 and size 20 become "2", "1" and "20";
        // read stays null.
        QueryWarnParam param = new QueryWarnParam(pioneerId, "" + type, null, "" + pageNum, "" + pageSize);
        BleConnectionManager.apiClient().getApi(TBoxPioneerApi.class)
                .getAlarmList(param)
                .subscribeOn(RxSchedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new TBoxResponseConsumer(new ResponseCallback<TBoxBaseBean<TBoxWarnBean>>() {
                    @Override
                    public void onResponse(TBoxBaseBean<TBoxWarnBean> warnListBean) {
                        if (!isAttached()) {
                            return;
                        }
                        // A code other than 200, or a missing payload, is reported the same way as
                        // a network error: as a null list.
                        if (warnListBean.getCode() != 200 || warnListBean.getData() == null) {
                            mView.onWarning(type, pageNum, null);
                            return;
                        }
                        // WarningUtils converts the pioneer reply into the same
                        // SecurityWarningList type that the service path delivers.
                        mView.onWarning(type, pageNum, WarningUtils.toWarningList(warnListBean));
                    }
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String errorText) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.onWarning(type, pageNum, null);
                    }
                });
    }


    @Override
    public void fetchWarningDetail(int warningType, String sn, SecurityWarning warning) {
        if (!isAttached()) {
            return;
        }

        String token = BleConnectionManager.session().getToken();
        // The detail is looked up by the list item's id.
        this.mModel.warningDetail(token, sn, warning.getId())
                .subscribeOn(RxSchedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new SecurityWarningConsumer(securityWarning -> {
                    notifyDetailFetched(warningType, warning, securityWarning);
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String ret) {
                        if (!isAttached()) {
                            return;
                        }
                        // Failure still returns the original list item, so the view knows which
                        // warning the empty result belongs to.
                        mView.onWarningDetail(warningType, null, warning);
                    }
                });
    }

    /**
     * Reorders to View2's argument order: fetched detail first, then the item from the list.
     * detailArg is null when the reply was unsuccessful.
     */
    public final void notifyDetailFetched(int warningType, SecurityWarning original, SecurityWarning detailArg) {
        if (!isAttached()) {
            return;
        }
        this.mView.onWarningDetail(warningType, detailArg, original);
    }

    @Override
    public void fetchWarningStatus(int warningType, String sn, SecurityWarning warning) {
        String token = BleConnectionManager.session().getToken();
        this.mModel.queryWarningStatus(token, sn, warning.getId())
                .subscribeOn(RxSchedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new SecurityWarningConsumer(statusWarning -> {
                    // Status replies are parsed with the same consumer as details, since both
                    // decode to a SecurityWarning.
                    notifyStatusFetched(warningType, warning, statusWarning);
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String ret) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.onWarningDetail(warningType, null, warning);
                    }
                });
    }

    /**
     * Same reordering as notifyDetailFetched, so the view cannot tell a status reply from a detail
     * reply by the callback alone.
     */
    public final void notifyStatusFetched(int warningType, SecurityWarning original, SecurityWarning statusArg) {
        if (!isAttached()) {
            return;
        }
        this.mView.onWarningDetail(warningType, statusArg, original);
    }

}
