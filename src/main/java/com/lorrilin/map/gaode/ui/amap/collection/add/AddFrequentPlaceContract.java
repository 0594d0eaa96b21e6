/*
 * Declares the two call sets of the add-a-place screen. PresenterActions takes the screen's
 * requests (adding a tip or a history record, loading or clearing history, searching, saving with
 * a type) and the answers that come back: rendered history, result codes and input tips. Navigator
 * repeats the data-side operations under matching names. Only signatures are declared here, so the
 * order of calls and what each result means rest with the implementing classes.
 */
package com.lorrilin.map.gaode.ui.amap.collection.add;

import android.content.Context;

import com.amap.api.services.help.Tip;
import com.lorrilin.map.gaode.ui.amap.collection.history.AddressHistoryAdapter;

import java.util.List;

import unnamed.GeoRecord;

/**
 * The add-a-place screen (home, company or school, or a frequent place): what its presenter and
 * its model do.
 */
public class AddFrequentPlaceContract {

    public interface PresenterActions {

        void addFrequentTip(Tip tip);

        void addFrequentAddress(GeoRecord geoRecord);

        void loadHistory(int limit);

        void clearHistory();

        void onHistoryCleared(Integer code);

        void searchAddress(Context context, String text);

        void saveHistoryAddress(int type, GeoRecord geoRecord);

        void saveTipAddress(int type, Tip tip);

        void renderHistory(List<GeoRecord> geoRecords, AddressHistoryAdapter.State state);

        void notifyResult(String name, Integer code);

        void handleOnGetInputtips(List<Tip> list, int code, String text);
    }

    public interface Navigator {

        void addFrequentAddress(GeoRecord geoRecord);

        void addFrequentTip(Tip tip);

        void loadHistory(int limit);

        void searchAddress(Context context, String text);

        void saveHistoryAddress(int type, GeoRecord geoRecord);

        void saveTipAddress(int type, Tip tip);

        void clearHistory();
    }
}
