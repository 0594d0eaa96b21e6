/*
 * Parses a JSON response into ApiResponse to read its status, and on 200 turns data.list into a
 * list of RacingRecord objects with Gson for listCallback. Any other status hands the callback a
 * new empty list instead of null, so callers can treat an error as no records.
 */
package com.cytefen.thinkride.ft.racing;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResponse;
import unnamed.BaseConsumer;
import unnamed.RecordListCallback;

public class RacingRecordListConsumer extends BaseConsumer<JsonObject> {

    public RecordListCallback<RacingRecord> listCallback;

    public RacingRecordListConsumer(RecordListCallback<RacingRecord> listCallback) {
        this.listCallback = listCallback;
    }

    @Override
    public void acceptNext(JsonObject jsonObject) {
        Gson gson = new Gson();
        ApiResponse response = gson.fromJson(jsonObject, ApiResponse.class);
        List<RacingRecord> records = null;
        switch (response.getStatusCode()) {
            case 200:
                // Here data must be an object holding a "list" array, unlike RacingRecordConsumer,
                // where data is itself the array.
                JsonObject jo = jsonObject.getAsJsonObject("data");
                JsonArray jsonArray = jo.getAsJsonArray("list");
                records = gson.fromJson(jsonArray, new TypeToken<List<RacingRecord>>(){}.getType());
                if (listCallback != null) {
                    listCallback.onResult(records);
                }
                break;
            default:
                if (listCallback != null) {
                    records = new ArrayList<>();
                    listCallback.onResult(records);
                }
                break;
        }
    }
}
