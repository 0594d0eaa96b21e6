/*
 * Presenter that passes each view request to AddFrequentPlaceModel unchanged and relays the
 * model's results to AddFrequentPlaceActivity. It keeps no state of its own: mModel and mView come
 * from BasePresenter. The model's callbacks arrive on the main thread, so they go straight to the
 * view.
 */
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


    @Override
    public AddFrequentPlaceModel bindModel() {
        // Creating the model with this presenter is what routes its asynchronous results back to
        // the callbacks below.
        return new AddFrequentPlaceModel(this);
    }

    @Override
    public void addFrequentTip(Tip tip) {
        mModel.addFrequentTip(tip);
    }

    @Override
    public void addFrequentAddress(GeoRecord geoRecord) {
        mModel.addFrequentAddress(geoRecord);
    }

    /**
     * limit is passed on as the history row limit. A value of 100 marks the last page.
     */
    @Override
    public void loadHistory(int limit) {
        mModel.loadHistory(limit);
    }

    @Override
    public void clearHistory() {
        mModel.clearHistory();
    }

    @Override
    public void onHistoryCleared(Integer code) {
        mView.showHistoryClearResult(code);
    }

    @Override
    public void searchAddress(Context context, String text) {
        mModel.searchAddress(context, text);
    }

    @Override
    public void saveHistoryAddress(int type, GeoRecord geoRecord) {
        mModel.saveHistoryAddress(type, geoRecord);
    }

    @Override
    public void saveTipAddress(int type, Tip tip) {
        mModel.saveTipAddress(type, tip);
    }

    @Override
    public void renderHistory(List<GeoRecord> geoRecords, AddressHistoryAdapter.State state) {
        // State Normal means more history may be loaded, and End means the list is complete.
        mView.showHistory(geoRecords, state);
    }

    @Override
    public void notifyResult(String name, Integer code) {
        // The code is 1 for success, 2 for a duplicate name, or 3 for a failure.
        mView.showAddResult(name,code);
    }

    @Override
    public void handleOnGetInputtips(List<Tip> list, int code,String text) {
        // Only results from the newest search arrive here, because the model drops stale ones.
        mView.handleOnGetInputtips(list, code,text);
    }
}
