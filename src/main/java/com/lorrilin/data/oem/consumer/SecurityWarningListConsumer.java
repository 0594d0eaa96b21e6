/*
 * Parses a JSON response into a SecurityWarningList for a RankCallback. The envelope is decoded as
 * BaseBean<SecurityWarningList> and judged by its status code. On success, its payload gets the
 * envelope's server time before it is delivered.
 */
package com.lorrilin.data.oem.consumer;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import unnamed.BaseConsumer;
import unnamed.RankCallback;
import unnamed.SecurityWarningList;

@SuppressWarnings("all")
public class SecurityWarningListConsumer extends BaseConsumer<JsonObject> {
    public RankCallback<SecurityWarningList> callback;

    public SecurityWarningListConsumer(RankCallback<SecurityWarningList> callback) {
        this.callback = callback;
    }

    @Override
    public void acceptNext(JsonObject json) throws Exception {
        Gson gson = new Gson();
        Type t_warn_list = new TypeToken<BaseBean<SecurityWarningList>>() {}.getType();
        BaseBean<SecurityWarningList> warningListBaseBean = gson.fromJson(json, t_warn_list);
        // Only status code 200 counts as success. Any other code delivers null, and a missing
        // callback is skipped.
        if (warningListBaseBean.getStatusCode() != 200) {
            if (callback != null) {
                callback.onResult(null);
            }
        } else {
            SecurityWarningList warningList = warningListBaseBean.getData();
            // The server time lives on the envelope, so it is copied onto the list to travel with
            // it.
            warningList.setServerTime(warningListBaseBean.getServerTime());
            if (callback != null) {
                callback.onResult(warningList);
            }
        }
    }
}
