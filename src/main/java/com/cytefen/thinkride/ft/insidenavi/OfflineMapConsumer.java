/*
 * Turns a JSON response into city groups for a callback. A status_code other than 200 yields null.
 * Otherwise Gson converts the "data" array into a list of CityGroup. When no callback is set, the
 * result is dropped.
 */
package com.cytefen.thinkride.ft.insidenavi;

import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.BaseConsumer;
import unnamed.CityGroup;
import unnamed.RecordListCallback;

/**
 * <pre>
 * desc     ：离线地图中专用的JsonObject请求消费者
 * </pre>
 */
public class OfflineMapConsumer extends BaseConsumer<JsonObject> {
    public RecordListCallback<CityGroup> callback;  // 请求结果回调

    public OfflineMapConsumer(RecordListCallback<CityGroup> callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void acceptNext(JsonObject jsonObject) {
        // The code reads status_code as an int, so the response must contain it as a number.
        int statusCode = jsonObject.get("status_code").getAsInt();
        if(statusCode != 200){
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }

        LogWrapper.e("THINKER_RIDE_HTTP", jsonObject.toString());
        JsonArray jsonArray = jsonObject.getAsJsonArray("data");
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds CityGroup objects.
        Type listType = new TypeToken<List<CityGroup>>(){}.getType();
        List<CityGroup> list = new Gson().fromJson(jsonArray, listType);
        if (callback != null) {
            callback.onResult(list);
        }
    }
}
