/*
 * Relays between the address-input view and AddressInputModel without changing any value. Each
 * request method calls the model method of the same name, and each on... callback passes its
 * arguments to the matching view method. mView and mModel come from BasePresenter, and bindModel
 * creates the model.
 */
package com.lorrilin.map.gaode.ui.amap.input;

import android.content.Context;

import com.amap.api.services.help.Tip;
import com.lorrilin.map.common.info.AddressInput;
import com.lorrilin.map.gaode.ui.amap.collection.history.AddressHistoryAdapter;

import java.util.List;

import unnamed.BasePresenter;
import unnamed.GeoRecord;

public class AddressInputPresenter extends BasePresenter<AddressInputActivity, AddressInputModel> implements AddressInputContract.PresenterContract {
    @Override
    public void onInputTips(List<Tip> tipList, int rCode, String newText, int historySize, long requestTime) {
        mView.showTips(tipList, rCode, newText, historySize, requestTime);
    }

    @Override
    public void searchPoi(Context context, String keyword, int pageSize, int page) {
        mModel.searchPoi(context, keyword, pageSize, page);
    }

    @Override
    public AddressInputModel bindModel() {
        return new AddressInputModel(this);
    }

    @Override
    public void onRouteCheck(int checkType, List<AddressInput> addressInputList) {
        // checkType 1, 2 or 3 from checkRoute goes to the view unchanged.
        mView.showRouteResult(checkType, addressInputList);
    }

    @Override
    public void loadHistory(int pageSize) {
        mModel.loadHistory(pageSize);
    }

    @Override
    public void onHistoryCleared(Integer integer) {
        // The clear status, 1 on success or 2 on failure, is shown as a message.
        mView.showMessage(integer);
    }

    @Override
    public void clearHistory() {
        mModel.clearHistory();
    }

    @Override
    public void checkRoute(List<AddressInput> addressInputList) {
        mModel.checkRoute(addressInputList);
    }

    @Override
    public void searchTips(Context context, String newText, int historySize, long requestTime) {
        mModel.searchTips(context, newText, historySize, requestTime);
    }

    @Override
    public void onHistoryLoaded(List<GeoRecord> geoRecordList, AddressHistoryAdapter.State state) {
        mView.showHistory(geoRecordList, state);
    }
}
