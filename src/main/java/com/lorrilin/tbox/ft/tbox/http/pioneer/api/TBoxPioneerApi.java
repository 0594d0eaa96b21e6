/*
 * Retrofit service interface for the pioneer backend. Each method POSTs to a relative path and
 * returns a Request2 wrapping the raw JsonObject reply, so parsing is left to the caller.
 * Parameter objects are sent as the JSON request body.
 */
package com.lorrilin.tbox.ft.tbox.http.pioneer.api;

import com.google.gson.JsonObject;
import com.lorrilin.data.oem.security.QueryWarnParam;
import com.lorrilin.data.oem.security.http.pioneer.param.DeviceParam;
import com.lorrilin.data.oem.security.http.pioneer.param.QueryParam;
import com.lorrilin.data.oem.security.http.pioneer.param.SetWarnParam;
import com.lorrilin.data.oem.security.http.pioneer.param.WarnOperateParam;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import unnamed.Request2;

public interface TBoxPioneerApi {
    @POST("alarm/list")
    Request2<JsonObject> getApiSecret(@Query("mobile") String mobile);
    @POST("device/location")
    Request2<JsonObject> getCarLocation(@Body QueryParam param);
    @POST("device/deviceImei")
    Request2<JsonObject> getDeviceImei(@Body DeviceParam param);
    @POST("alarm/unread")
    Request2<JsonObject> getAlarmUnreadTotal(@Body QueryParam param);
    @POST("alarm/list")
    Request2<JsonObject> getAlarmList(@Body QueryWarnParam param);
    @POST("alarm/config")
    Request2<JsonObject> getWarnStatus(@Body QueryParam param);

    /**
     * 车联网提醒设置
     */
    @POST("alarm/configset")
    Request2<JsonObject> getWarnSet(@Body SetWarnParam param);

    @POST("alarm/operate")
    Request2<JsonObject> getWarnOperate(@Body WarnOperateParam param);
}
