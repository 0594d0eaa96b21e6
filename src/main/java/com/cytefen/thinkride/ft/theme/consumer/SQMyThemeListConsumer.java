/*
 * Reads a theme-list response and hands the callback a Pair made of the data object's count and
 * its DeviceTheme list, which Gson parses.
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

public class SQMyThemeListConsumer extends BaseConsumer<JsonObject> {

    public RankCallback<Pair<Integer, List<DeviceTheme>>> callback;
    public SQMyThemeListConsumer(RankCallback<Pair<Integer, List<DeviceTheme>>> callback) {
        this.callback = callback;
    }

    @Override
    public void acceptNext(@NonNull JsonObject json) {
        JsonObject data = json.getAsJsonObject("data");
        boolean isShow = data.get("is_show").getAsInt() == 1;
        // count is read separately from the list and becomes the Pair's first element. For
        // example, count 12 with three themes in the list gives (12, list of 3), since nothing
        // compares the two.
        int count = data.get("count").getAsInt();

        JsonArray jsonArray = data.getAsJsonArray("list");

        LogWrapper.e("ThemeListConsumer", "json--->>> " + data);
        Type type = new TypeToken<List<DeviceTheme>>() {
        }.getType();
        List<DeviceTheme> records = new Gson().fromJson(jsonArray, type);
        // With no callback set, the parsed count and list are discarded.
        if (callback != null) {
            callback.onResult(new Pair<>(count, records));
        }
    }
}
