/*
 * Reads the status_code of a JSON response and, on 200, turns the data array into RacingRecord
 * objects with Gson, taking the type 1 record as the speed record and the type 2 record as the
 * distance record. Both are wrapped in a RacingRecordRank and handed to rankCallback; any other
 * status gives the callback null. With no callback set, nothing is reported.
 */
package com.cytefen.thinkride.ft.racing;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import unnamed.BaseConsumer;
import unnamed.RankCallback;

/**
 * 获取排名的回调函数
 */
public class RacingRecordConsumer extends BaseConsumer<JsonObject> {

    public RankCallback<RacingRecordRank> rankCallback;

    public RacingRecordConsumer(RankCallback<RacingRecordRank> rankCallback) {
        this.rankCallback = rankCallback;
    }

    @Override
    public void acceptNext(JsonObject jsonObject) {
        // The key must be present, because JsonObject.get returns null for a missing key and
        // getAsInt would then fail.
        int statusCode = jsonObject.get("status_code").getAsInt();
        RacingRecordRank rank = null;
        switch (statusCode) {
            case 200:
                //  成功处理
                JsonArray dataArray = jsonObject.getAsJsonArray("data");
                Gson gson = new Gson();
                List<RacingRecord> records = gson.fromJson(dataArray, new TypeToken<List<RacingRecord>>() {
                }.getType());
                // 从回调中提取竞速记录
                RacingRecord speedRecord = null;
                RacingRecord distanceRecord = null;
                // A later record of the same type replaces an earlier one, other types are
                // skipped, and either record stays null if its type is absent.
                for (RacingRecord record : records) {
                    switch (record.getType()) {
                        case 1:
                            speedRecord = record;
                            break;
                        case 2:
                            distanceRecord = record;
                            break;
                    }
                }
                // The rank object is only built when a callback exists to receive it.
                if (rankCallback != null) {
                    rank = new RacingRecordRank(speedRecord, distanceRecord);
                    rankCallback.onResult(rank);
                }
                break;
            default:
                if (rankCallback != null) {
                    rankCallback.onResult(null);
                }
                break;
        }
    }
}
