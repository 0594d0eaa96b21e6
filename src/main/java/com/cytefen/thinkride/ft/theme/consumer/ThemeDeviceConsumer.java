/*
 * Parses a response's data array into ThemeDevice records with Gson, logging the raw array first.
 * The list is handed to the callback when one is set.
 */
package com.cytefen.thinkride.ft.theme.consumer;

import androidx.annotation.NonNull;

import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.BaseConsumer;
import unnamed.RecordListCallback;
import unnamed.ThemeDevice;

public class ThemeDeviceConsumer extends BaseConsumer<JsonObject> {

    public RecordListCallback<ThemeDevice> callback;

    public ThemeDeviceConsumer(RecordListCallback<ThemeDevice> callback) {
        this.callback = callback;
    }

    @Override
    public void acceptNext(@NonNull JsonObject json) {
        // The array is held as a plain JsonElement, which is all Gson.fromJson needs here. In the
        // log line, its toString prints the JSON text.
        JsonElement jsonArray = json.getAsJsonArray("data");
        LogWrapper.e("ThemeDeviceConsumer", "json--->>> " + jsonArray.toString());
        // The anonymous subclass captures List<ThemeDevice>, so Gson builds ThemeDevice elements
        // instead of generic maps.
        Type type = new TypeToken<List<ThemeDevice>>() {
        }.getType();
        List<ThemeDevice> records = new Gson().fromJson(jsonArray, type);

        if (callback != null) {
            callback.onResult(records);
        }
    }
}
