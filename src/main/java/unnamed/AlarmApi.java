/*
 * Declares the Retrofit POST endpoints of the alarm and device service. They cover listing alarms,
 * counting unread ones, reading and changing alarm settings, acting on an alarm, and fetching a
 * device's IMEI and a vehicle's location. All but getApiSecret send their parameter object as the
 * request body. Each returns a Request2 typed to the raw JsonObject reply, which leaves field
 * parsing to the caller.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.lorrilin.data.oem.security.QueryWarnParam;
import com.lorrilin.data.oem.security.http.pioneer.param.DeviceParam;
import com.lorrilin.data.oem.security.http.pioneer.param.QueryParam;
import com.lorrilin.data.oem.security.http.pioneer.param.SetWarnParam;
import com.lorrilin.data.oem.security.http.pioneer.param.WarnOperateParam;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AlarmApi {
    /**
     * 获取告警列表
     */
    @POST("alarm/list")
    Request2<JsonObject> getAlarmList(@Body QueryWarnParam queryParam);


    /**
     * 获取未读告警总数
     */
    @POST("alarm/unread")
    Request2<JsonObject> getAlarmUnreadTotal(@Body QueryParam queryParam);

    /**
     * 获取告警配置
     */
    @POST("alarm/config")
    Request2<JsonObject> getWarnStatus(@Body QueryParam queryParam);


    /**
     * 更改告警配置
     */
    @POST("alarm/configset")
    Request2<JsonObject> getWarnSet(@Body SetWarnParam setWarnParam);


    /**
     * 告警操作
     */
    @POST("alarm/operate")
    Request2<JsonObject> getWarnOperate(@Body WarnOperateParam warnOperateParam);

    /**
     * 获取设备IMEI
     */
    @POST("device/deviceImei")
    Request2<JsonObject> getDeviceImei(@Body DeviceParam deviceParam);

    /**
     * Unlike the others, this call sends no body: mobile is appended to the URL as a query
     * parameter.
     */
    @POST("alarm/list")
    Request2<JsonObject> getApiSecret(@Query("mobile") String mobile);


    /**
     * 获取车辆位置
     */
    @POST("device/location")
    Request2<JsonObject> getCarLocation(@Body QueryParam queryParam);
}
