/*
 * Relays between the SIM card model and the screen. Request calls go straight to the model, and
 * each model callback is passed unchanged to the view method for the same data. It adds no state
 * or checks of its own, so a null list from the model reaches the view as null.
 */
package com.lorrilin.tbox.ft.sim;

import com.lorrilin.tbox.ft.sim.bean.SimPackage;
import com.lorrilin.tbox.ft.sim.bean.smartservice.SmartServicePackage;
import com.lorrilin.tbox.ft.sim.bean.smartservice.SmsPackageData;

import java.util.List;

import unnamed.BasePresenter;

public class SimCardInfoPresenter extends BasePresenter<SimCardInfoActivity, SimCardInfoModel>
        implements SimCardInfoContract.Presenter{
    @Override
    public SimCardInfoModel bindModel() {
        // Each binding creates a fresh model that holds this presenter for its callbacks.
        return new SimCardInfoModel(this);
    }

    @Override
    public void requestSimListOverseas(String sim_no) {
        mModel.requestSimListOverseas(sim_no);
    }

    @Override
    public void requestSuperpositionList(int cate) {
        mModel.requestSuperpositionList(cate);
    }

    @Override
    public void onSuperpositionListResponse(List<SimPackage> superpositionList) {
        mView.showSuperpositionList(superpositionList);
    }

    @Override
    public void requestRenewList(int cate) {
        mModel.requestRenewList(cate);
    }

    @Override
    public void onRenewListResponse(List<SimPackage> renewList) {
        mView.showRenewList(renewList);
    }

    @Override
    public void onSmartServicePackage(SmartServicePackage smartServicePackage) {
        mView.onSmartServicePackage(smartServicePackage);
    }

    @Override
    public void onSmsPackageData(List<SmsPackageData> data) {
        mView.onSmsPackageData(data);
    }
}
