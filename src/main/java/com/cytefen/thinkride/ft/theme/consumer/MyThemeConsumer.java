/*
 * Turns a response's data array into a list of DeviceInfo2 with Gson and hands it to the callback.
 * If the callback is null, the parsed list is dropped.
 */
package com.cytefen.thinkride.ft.theme.consumer;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.BaseConsumer;
import unnamed.DeviceInfo2;
import unnamed.RecordListCallback;

public class MyThemeConsumer extends BaseConsumer<JsonObject> {

    public RecordListCallback<DeviceInfo2> callback;

    public MyThemeConsumer(RecordListCallback<DeviceInfo2> callback) {
        this.callback = callback;
    }

    @Override
    public void acceptNext(@NonNull JsonObject json) {
        JsonArray jsonArray = json.getAsJsonArray("data");
        // The anonymous TypeToken subclass keeps the List<DeviceInfo2> type argument, which
        // List.class alone would lose to erasure.
        Type type = new TypeToken<List<DeviceInfo2>>() {
        }.getType();
        List<DeviceInfo2> records = new Gson().fromJson(jsonArray, type);

        if (callback != null) {
            callback.onResult(records);
        }
    }
}
