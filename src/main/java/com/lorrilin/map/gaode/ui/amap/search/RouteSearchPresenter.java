/*
 * Passes calls between RouteSearchActivity and RouteSearchModel without logic of its own: view
 * requests go to the model, and model results go to the matching view show methods. The only
 * values it adds are the special-address types, 1 for home and 2 for company. refreshCarType never
 * reaches the model.
 */
package com.lorrilin.map.gaode.ui.amap.search;

import com.lorrilin.map.gaode.ui.amap.collection.history.AddressHistoryAdapter;

import java.util.List;

import unnamed.BasePresenter;
import unnamed.GeoRecord;
import unnamed.SpecialAddress;

public class RouteSearchPresenter extends BasePresenter<RouteSearchActivity, RouteSearchModel>
        implements SearchContract.PresenterContract {


    @Override
    public RouteSearchModel bindModel() {
        return new RouteSearchModel(this);
    }

    @Override
    public void checkAddress(GeoRecord address) {
        mModel.checkAddress(address);
    }

    @Override
    public void checkFrequentAddress(SpecialAddress specialAddress) {
        mModel.checkFrequentAddress(specialAddress);
    }

    @Override
    public void notifyAddressCheck(int state, GeoRecord address) {
        mView.showAddressCheckResult(state, address);
    }

    @Override
    public void changeCarType(int carType) {
        mModel.changeCarType(carType);
    }

    @Override
    public void loadHistory(int limit) {
        mModel.loadHistory(limit);
    }

    /**
     * Only redraws the tabs from the view's own carType field; it does not read the stored type.
     */
    @Override
    public void refreshCarType() {
        mView.showCarType();
    }

    @Override
    public void notifyHistoryCleared(Integer stateCode) {
        mView.showHistoryClearResult(stateCode);
    }

    @Override
    public void clearHistory() {
        mModel.clearHistory();
    }

    @Override
    public void loadHomeAddress() {
        // Type 1 selects the saved home row.
        mModel.loadSpecialAddress(1);
    }

    @Override
    public void notifyFrequentCheck(int state, SpecialAddress specialAddress) {
        mView.showCheckDistanceResult(state, specialAddress);
    }

    @Override
    public void loadCompanyAddress() {
        // Type 2 selects the saved company or school row.
        mModel.loadSpecialAddress(2);
    }

    @Override
    public void notifyFrequentPlace(int type, SpecialAddress address) {
        mView.onFrequentPlaceSelected(type, address);
    }

    @Override
    public void notifyHistory(List<GeoRecord> items, AddressHistoryAdapter.State state) {
        mView.showHistory(items, state);
    }
}
