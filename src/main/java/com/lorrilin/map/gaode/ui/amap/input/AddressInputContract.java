/*
 * Declares the presenter, model and view interfaces of an address-input screen. Requests flow from
 * presenter to model (tips, POI search, loading and clearing history, route check), and the model
 * answers through the presenter's on... methods, which pass results to the view's show... methods.
 * Values such as keyword, historySize and requestTime go unchanged from request to callback, so
 * each result arrives with the values of the request that produced it.
 */
package com.lorrilin.map.gaode.ui.amap.input;

import android.content.Context;

import com.amap.api.services.help.Tip;
import com.lorrilin.map.common.info.AddressInput;
import com.lorrilin.map.gaode.ui.amap.collection.history.AddressHistoryAdapter;

import java.util.List;

import unnamed.GeoRecord;

public class AddressInputContract {

    public interface PresenterContract {

        void onInputTips(List<Tip> tipList, int rCode, String newText, int historySize, long requestTime);

        void searchPoi(Context context, String keyword, int pageSize, int page);

        /**
         * checkType as the model sets it: 3 when an endpoint lacks coordinates and no current
         * position is known, 2 when the endpoints are under 100 m apart, 1 otherwise.
         */
        void onRouteCheck(int checkType, List<AddressInput> addressInputList);

        void loadHistory(int pageSize);

        void onHistoryCleared(Integer integer);

        void clearHistory();

        void checkRoute(List<AddressInput> addressInputList);

        void searchTips(Context context, String newText, int historySize, long requestTime);

        void onHistoryLoaded(List<GeoRecord> geoRecordList, AddressHistoryAdapter.State state);
    }

    public interface ModelContract {

        void searchPoi(Context context, String query, int pageSize, int page);

        void loadHistory(int pageSize);

        void clearHistory();

        void checkRoute(List<AddressInput> addressInputList);

        void searchTips(Context context, String newText, int historySize, long requestTime);
    }

    public interface ViewContract {

        void showTips(List<Tip> tipList, int rCode, String newText, int historySize, long requestTime);

        void showEmptyState();

        void showHistory(List<GeoRecord> geoRecordList, AddressHistoryAdapter.State state);

        void refreshView();

        void hideLoading2();

        void showNoResult();

        void hideNoResult();

        void showRouteHint();

        void hideRouteHint();

        void showNetworkError();

        void hideNetworkError();

        void showClearDialog();

        void hideClearDialog();

        void showRouteResult(int checkType, List<AddressInput> addressInputList);

        void showMessage(int resultCode);
    }

}
