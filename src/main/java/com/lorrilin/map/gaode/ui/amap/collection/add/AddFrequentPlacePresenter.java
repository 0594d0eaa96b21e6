package com.lorrilin.map.gaode.ui.amap.collection.add;

import android.content.Context;

import com.amap.api.services.help.Tip;
import com.lorrilin.map.gaode.ui.amap.collection.history.AddressHistoryAdapter;

import java.util.List;

import unnamed.BasePresenter;
import unnamed.GeoRecord;

/**
 * @description: 添加常去点接口的实现类
 **/
public class AddFrequentPlacePresenter extends BasePresenter<AddFrequentPlaceActivity, AddFrequentPlaceModel> implements AddFrequentPlaceContract.PresenterActions {


    /**
     * Called by the base class to create the model; the model keeps this presenter to send results
     * back.
     */
    @Override
    public AddFrequentPlaceModel bindModel() {
        return new AddFrequentPlaceModel(this);
    }

    @Override
    public void addFrequentTip(Tip tip) {
        mModel.pickTip(tip);
    }

    @Override
    public void addFrequentAddress(GeoRecord geoRecord) {
        mModel.pickFrequentAddress(geoRecord);
    }

    /**
     * `type` is passed on as the history row limit. A value of 100 marks the last page.
     */
    @Override
    public void loadHistory(int type) {
        mModel.finishWithType(type);
    }

    @Override
    public void clearHistory() {
        mModel.dismissSearch();
    }

    /**
     * Forwards the result of clearing history: 1 means cleared, 2 means failed.
     */
    @Override
    public void onCodeChanged(Integer code) {
        mView.onConfirmResult(code);
    }

    @Override
    public void searchAddress(Context context, String text) {
        mModel.searchInput(context, text);
    }

    @Override
    public void saveHistoryAddress(int type, GeoRecord geoRecord) {
        mModel.openHistoryAddress(type, geoRecord);
    }

    @Override
    public void saveTipAddress(int type, Tip geoRecord) {
        mModel.openTipAddress(type, geoRecord);
    }

    @Override
    public void renderHistory(List<GeoRecord> geoRecords, AddressHistoryAdapter.State state) {
        mView.showHistory(geoRecords, state);
    }

    /**
     * Codes: 1 means added or saved, 2 means the name is already a frequent place, 3 means
     * failure.
     */
    @Override
    public void notifyResult(String name, Integer code) {
        mView.showAddResult(name,code);
    }

    /**
     * Only the newest search reaches this point; stale replies are dropped by the model.
     */
    @Override
    public void handleOnGetInputtips(List<Tip> list, int code,String text) {
        mView.handleOnGetInputtips(list, code,text);
    }
}
