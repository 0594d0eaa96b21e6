/*
 * Parses one JSON response into a SecurityWarning and passes it to a RankCallback. acceptNext
 * decodes the whole envelope as BaseBean<SecurityWarning>. When the envelope is null or not
 * successful, the callback gets null; otherwise it gets the unwrapped payload.
 */
package com.lorrilin.data.oem.consumer;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lorrilin.data.oem.security.SecurityWarning;

import java.lang.reflect.Type;

import unnamed.BaseConsumer;
import unnamed.RankCallback;

@SuppressWarnings("all")
public class SecurityWarningConsumer extends BaseConsumer<JsonObject> {
    public static final String TAG = "SecurityWarningConsumer";
    public RankCallback<SecurityWarning> callback;

    public SecurityWarningConsumer(RankCallback<SecurityWarning> callback) {
        this.callback = callback;
    }

    @Override
    public void acceptNext(JsonObject json) throws Exception {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson builds a
        // SecurityWarning for the data field instead of a map.
        Type type = new TypeToken<BaseBean<SecurityWarning>>() {}.getType();
        BaseBean warningBaseBean = gson.fromJson(json, type);
        if (warningBaseBean == null || !warningBaseBean.isSuccess()) {
            callback.onResult(null);
        } else {
            SecurityWarning warningList = (SecurityWarning) warningBaseBean.getData();
            if (callback != null) {
                callback.onResult(warningList);
            }
        }
    }
}
