package com.lorrilin.tbox.ft.tbox.http.pioneer.api;

import com.google.gson.JsonObject;
import com.lorrilin.data.oem.security.QueryWarnParam;
import com.lorrilin.data.oem.security.http.pioneer.param.DeviceParam;
import com.lorrilin.data.oem.security.http.pioneer.param.QueryParam;
import com.lorrilin.data.oem.security.http.pioneer.param.SetWarnParam;
import com.lorrilin.data.oem.security.http.pioneer.param.WarnOperateParam;

import unnamed.BodyParam;
import unnamed.Endpoint;
import unnamed.QueryField;
import unnamed.Request2;

/**
 * Each method maps to one endpoint path and returns a Request2 typed as a raw JsonObject, so
 * callers parse the result fields themselves.
 */
public interface TBoxPioneerApi {
    /**
     * Same "alarm/list" path as getAlarmList, but sent with a mobile query field instead of a
     * body; the method name does not match the path.
     */
    @Endpoint("alarm/list")
    Request2<JsonObject> getApiSecret(@QueryField("mobile") String mobile);
    @Endpoint("device/location")
    Request2<JsonObject> getCarLocation(@BodyParam QueryParam param);
    @Endpoint("device/deviceImei")
    Request2<JsonObject> getDeviceImei(@BodyParam DeviceParam param);
    @Endpoint("alarm/unread")
    Request2<JsonObject> getAlarmUnreadTotal(@BodyParam QueryParam param);
    /**
     * Shares its path with getApiSecret; this variant sends a QueryWarnParam body.
     */
    @Endpoint("alarm/list")
    Request2<JsonObject> getAlarmList(@BodyParam QueryWarnParam param);
    @Endpoint("alarm/config")
    Request2<JsonObject> getWarnStatus(@BodyParam QueryParam param);

    /**
     * 车联网提醒设置
     */
    @Endpoint("alarm/configset")
    Request2<JsonObject> getWarnSet(@BodyParam SetWarnParam param);

    @Endpoint("alarm/operate")
    Request2<JsonObject> getWarnOperate(@BodyParam WarnOperateParam param);
}
