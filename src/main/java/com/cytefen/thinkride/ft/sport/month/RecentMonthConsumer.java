/*
 * Turns a JSON response carrying month strings into a callback result: a status_code other than
 * 200 yields an empty list, otherwise the "data" array is parsed by Gson into a list of strings
 * and passed on. With a null callback the result is dropped.
 */
package com.cytefen.thinkride.ft.sport.month;

import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseConsumer;
import unnamed.RecordListCallback;

public class RecentMonthConsumer extends BaseConsumer<JsonObject> {

    private static final String TAG = "RideRecordConsumer";

    public RecordListCallback<String> callback;

    public RecentMonthConsumer(RecordListCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void acceptNext(JsonObject jsonObject) {
        int status = jsonObject.get("status_code").getAsInt();
        if (status != 200) {
            if (callback != null) {
                callback.onResult(new ArrayList<>());
            }
            return;
        }

        JsonArray data = jsonObject.getAsJsonArray("data");
        // The TypeToken keeps the String element type, so Gson builds a List<String> rather than a
        // raw list.
        List<String> recordList = new Gson().fromJson(data, new TypeToken<List<String>>(){}.getType());
        LogWrapper.e(TAG, "data --->>> " + recordList);
        if (callback != null) {
            callback.onResult(recordList);
        }
    }

}
