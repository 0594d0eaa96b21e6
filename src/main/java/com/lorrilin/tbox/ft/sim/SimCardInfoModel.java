/*
 * Fetches SIM package lists from the TBox HTTP API and pushes each successful result to the
 * presenter. Every request sends the account token, runs on the IO scheduler and is observed on
 * the Android main thread, so presenter and view callbacks happen there. The overseas call
 * delivers renew and superposition lists plus optional smart service and SMS data in one response,
 * while the other two calls each deliver a single list. Only a 200 status code leads to a
 * callback.
 */
package com.lorrilin.tbox.ft.sim;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.tbox.component.TBoxComponent;
import com.lorrilin.tbox.ft.sim.bean.SimListOverseas;
import com.lorrilin.tbox.ft.sim.bean.SimPackage;

import java.util.List;

import unnamed.BaseModel;
import unnamed.BleConnectionManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import unnamed.ErrorHandler;
import unnamed.ResponseFilter;
import unnamed.RxSchedulers;

public class SimCardInfoModel extends BaseModel<SimCardInfoPresenter> implements SimCardInfoContract.Model{

    /**
     * The presenter goes to BaseModel, and the callbacks below reach it as mPresenter.
     */
    public SimCardInfoModel(SimCardInfoPresenter simCardInfoPresenter) {
        super(simCardInfoPresenter);
    }

    @Override
    public void requestSimListOverseas(String sim_no) {
        TBoxComponent.getIHttp().getSelfTBoxApi()
                .requestSimListOverseas(BleConnectionManager.getAccount().getToken(), sim_no)
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter n) throws Exception {
                    }
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConvertConsumer<BaseBean<SimListOverseas>>() {
                    @Override
                    public void onResponse(BaseBean<SimListOverseas> result) {
                        // A null presenter ends the callback before any of the response is read.
                        if (mPresenter == null) return;
                        // Any other status code, and a 200 with no data, produce no presenter call
                        // at all.
                        if (result.getStatusCode() == 200) {
                            if(result.getData() != null){
                                // The renew list is delivered before the superposition list;
                                // either may be null and is passed on as is.
                                mPresenter.onRenewListResponse(result.getData().getRenewData());
                                mPresenter.onSuperpositionListResponse(result.getData().getPackageData());
                                //通知智能服务
                                if (result.getData().getSmartServicePackage() != null) {
                                    mPresenter.onSmartServicePackage(result.getData().getSmartServicePackage());
                                }
                                // SMS package data, like the smart service package above, is
                                // forwarded only when the response carries it, so a missing part
                                // means no view call for it.
                                if (result.getData().getSmsPackageDataList() != null) {
                                    mPresenter.onSmsPackageData(result.getData().getSmsPackageDataList());
                                }
                            }
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errorMessage) {
                        if (mPresenter == null) return;
                    }
                });

    }

    @Override
    public void requestSuperpositionList(int cate) {
        // extras_info stays null unless the current device reports intelligent control, in which
        // case the request carries "smart_control".
        String extras_info = null;
        try {
            // The device lookup is a chain of calls; an exception anywhere in it is caught and
            // printed, leaving extras_info null so the request still goes out without the flag.
            if (DeviceFunctionManager.get(BleConnectionManager.getDeviceManager().getCurrentDbSqDevice().getKey()).isIntelligentControl()) {
                extras_info = "smart_control";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends the token, the fixed platform "android", the category and the optional extras
        // flag.
        TBoxComponent.getIHttp().getSelfTBoxApi()
                .requestSimSuperpositionList(BleConnectionManager.getAccount().getToken(), "android", cate, extras_info)
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter n) throws Exception {
                    }
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConvertConsumer<BaseBean<List<SimPackage>>>() {
                    @Override
                    public void onResponse(BaseBean<List<SimPackage>> result) {
                        // A null presenter or a status other than 200 ends the callback; otherwise
                        // the data list, even if null, is forwarded unchanged.
                        if (mPresenter == null || result.getStatusCode() != 200) return;
                        List<SimPackage> simPackages = result.getData();
                        mPresenter.onSuperpositionListResponse(simPackages);
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errorMessage) {
                        if (mPresenter == null) return;
                    }
                });
    }

    @Override
    public void requestRenewList(int cate) {

        // Same smart_control detection as requestSuperpositionList; a failed lookup again leaves
        // the flag null.
        String extras_info = null;
        try {
            if (DeviceFunctionManager.get(BleConnectionManager.getDeviceManager().getCurrentDbSqDevice().getKey()).isIntelligentControl()) {
                extras_info = "smart_control";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the endpoint and the callback differ from requestSuperpositionList: the result goes
        // to onRenewListResponse.
        TBoxComponent.getIHttp().getSelfTBoxApi()
                .requestSimRenewList(BleConnectionManager.getAccount().getToken(), "android", cate, extras_info)
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter n) throws Exception {
                    }
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConvertConsumer<BaseBean<List<SimPackage>>>() {
                    @Override
                    public void onResponse(BaseBean<List<SimPackage>> result) {
                        if (mPresenter == null || result.getStatusCode() != 200) return;
                        List<SimPackage> simPackages = result.getData();
                        mPresenter.onRenewListResponse(simPackages);
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errorMessage) {
                        if (mPresenter == null) return;
                    }
                });
    }
}
