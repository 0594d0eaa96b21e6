/*
 * Reads a response whose data object holds an is_show flag and a list of DeviceTheme. Both are
 * handed to the callback as a single Pair of (flag, list).
 */
package com.cytefen.thinkride.ft.theme.consumer;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lorrilin.data.entity.mall.DeviceTheme;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.BaseConsumer;
import unnamed.RankCallback;

public class MyThemeListConsumer extends BaseConsumer<JsonObject> {

    public RankCallback<Pair<Boolean, List<DeviceTheme>>> callback;
    public MyThemeListConsumer(RankCallback<Pair<Boolean, List<DeviceTheme>>> callback) {
        this.callback = callback;
    }

    @Override
    public void acceptNext(@NonNull JsonObject json) {
        JsonObject data = json.getAsJsonObject("data");
        // Only the exact value 1 counts as shown: is_show 0 gives false, and so does 2.
        boolean isShow = data.get("is_show").getAsInt() == 1;

        JsonArray jsonArray = data.getAsJsonArray("list");

        LogWrapper.e("ThemeListConsumer", "json--->>> " + data);
        Type type = new TypeToken<List<DeviceTheme>>() {
        }.getType();
        // Gson builds the typed list from the list array using the type captured just above. When
        // callback is null, the parsed result goes nowhere.
        List<DeviceTheme> records = new Gson().fromJson(jsonArray, type);
        if (callback != null) {
            callback.onResult(new Pair<>(isShow, records));
        }
    }
}
