/*
 * Parses an order-list response. On status_code 200 it first reports the offset between the device
 * clock and server time, then decodes data.count and data.list into OrderEntity objects and hands
 * both to the callback as a pair. Any other code gives the callback a null result, and every step
 * is skipped when no callback was given.
 */
package com.cytefen.thinkride.ft.order;

import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import unnamed.BaseConsumer;
import unnamed.RankCallback;

public class OrderConsumer extends BaseConsumer<JsonObject> {

    private RankCallback<Pair<Integer, List<OrderEntity>>> callback;

    public OrderConsumer(RankCallback<Pair<Integer, List<OrderEntity>>> callback) {
        this.callback = callback;
    }

    @Override
    public void acceptNext(JsonObject jsonObject) {
        int statusCode = jsonObject.get("status_code").getAsInt();
        if (statusCode == 200) {
            long serverTime;
            if (jsonObject.has("server_time")) {
                // server_time is in seconds and is scaled to ms; without it the local time is
                // used, so the offset comes out near 0.
                serverTime = jsonObject.get("server_time").getAsLong() * 1000;
            } else {
                serverTime = System.currentTimeMillis();
            }
            // Positive when the device clock is ahead, e.g. device 1000500 ms against server
            // 1000000 ms gives 500.
            long timeDelta = System.currentTimeMillis() - serverTime;

            if (callback != null) callback.onTimeOffset(timeDelta);

            JsonObject dataObject = jsonObject.getAsJsonObject("data");
            int count = dataObject.get("count").getAsInt();

            JsonArray array = dataObject.getAsJsonArray("list");
            Gson gson = new Gson();

            // The anonymous TypeToken keeps the generic List<OrderEntity> type for Gson at
            // runtime.
            List<OrderEntity> result = gson.fromJson(array, new TypeToken<List<OrderEntity>>() {
            }.getType());

            if (callback != null) {
                callback.onResult(Pair.create(count, result));
            }
        } else {
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }
}
