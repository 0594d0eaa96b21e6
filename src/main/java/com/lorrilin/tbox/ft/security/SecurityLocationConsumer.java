/*
 * Parses a JSON response into a BaseBean wrapping a SecurityLocation and passes the result to a
 * RankCallback. The callback gets the location data when parsing yields a bean that reports
 * success, and null otherwise.
 */
package com.lorrilin.tbox.ft.security;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lorrilin.data.oem.security.bean.SecurityLocation;

import java.lang.reflect.Type;

import unnamed.BaseConsumer;
import unnamed.RankCallback;

public class SecurityLocationConsumer extends BaseConsumer<JsonObject> {
    public static final String TAG = "SecurityLocationConsumer";
    public RankCallback<SecurityLocation> callback;

    public SecurityLocationConsumer(RankCallback<SecurityLocation> c) {
        callback = c;
    }

    @Override
    public void acceptNext(JsonObject bean) throws Exception {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds the data
        // field as a SecurityLocation rather than an untyped map.
        Type type = new TypeToken<BaseBean<SecurityLocation>>() {}.getType();
        BaseBean<SecurityLocation> b = gson.fromJson(bean, type);
        if (b == null || !b.isSuccess()) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        SecurityLocation data = b.getData();
        if (callback != null) {
            callback.onResult(data);
        }
    }
}
