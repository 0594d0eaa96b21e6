/*
 * Defines the calls between the three parts of the route-search screen: the view asks the
 * presenter, the presenter asks the model, and the model answers through the presenter's notify
 * methods. The state values are plain integers whose meanings RouteSearchModel sets: 1 for
 * success, with 2 and 3 for the other outcomes.
 */
package com.lorrilin.map.gaode.ui.amap.search;

import com.lorrilin.map.gaode.ui.amap.collection.history.AddressHistoryAdapter;

import java.util.List;

import unnamed.GeoRecord;
import unnamed.SpecialAddress;

public class SearchContract {
    public interface ModelContract {
        void checkAddress(GeoRecord address);
        void checkFrequentAddress(SpecialAddress address);
        void loadSpecialAddress(int type);
        void changeCarType(int carType);
        void loadHistory(int limit);
        void clearHistory();
    }

    public interface PresenterContract {
        void checkAddress(GeoRecord address);
        void checkFrequentAddress(SpecialAddress address);
        void notifyAddressCheck(int state, GeoRecord address);
        void changeCarType(int carType);
        void loadHistory(int limit);
        void refreshCarType();
        void notifyHistoryCleared(Integer stateCode);
        void clearHistory();

        void loadHomeAddress();


        void notifyFrequentCheck(int state, SpecialAddress specialAddress);

        void loadCompanyAddress();

        void notifyFrequentPlace(int type, SpecialAddress address);

        void notifyHistory(List<GeoRecord> items, AddressHistoryAdapter.State state);
    }

    public interface ViewContract {
        void showCarType();
        void showAddressCheckResult(int state, GeoRecord address);
        void showHistory(List<GeoRecord> items, AddressHistoryAdapter.State state);
        void showHistoryClearResult(int stateCode);
        void clearHistory();
        void onFrequentPlaceSelected(int type, SpecialAddress specialAddress);

        void showCheckDistanceResult(int stateCode, SpecialAddress specialAddress);
    }
}
