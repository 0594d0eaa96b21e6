package unnamed;

import com.google.gson.JsonObject;
import com.lorrilin.data.oem.security.QueryWarnParam;
import com.lorrilin.data.oem.security.http.pioneer.param.DeviceParam;
import com.lorrilin.data.oem.security.http.pioneer.param.QueryParam;
import com.lorrilin.data.oem.security.http.pioneer.param.SetWarnParam;
import com.lorrilin.data.oem.security.http.pioneer.param.WarnOperateParam;

public interface AlarmApi {
    /**
     * 获取告警列表
     */
    @Endpoint("alarm/list")
    Request2<JsonObject> getAlarmList(@BodyParam QueryWarnParam queryParam);


    /**
     * 获取未读告警总数
     */
    @Endpoint("alarm/unread")
    Request2<JsonObject> getAlarmUnreadTotal(@BodyParam QueryParam queryParam);

    /**
     * 获取告警配置
     */
    @Endpoint("alarm/config")
    Request2<JsonObject> getWarnStatus(@BodyParam QueryParam queryParam);


    /**
     * 更改告警配置
     */
    @Endpoint("alarm/configset")
    Request2<JsonObject> getWarnSet(@BodyParam SetWarnParam setWarnParam);


    /**
     * 告警操作
     */
    @Endpoint("alarm/operate")
    Request2<JsonObject> getWarnOperate(@BodyParam WarnOperateParam warnOperateParam);

    /**
     * 获取设备IMEI
     */
    @Endpoint("device/deviceImei")
    Request2<JsonObject> getDeviceImei(@BodyParam DeviceParam deviceParam);

    /**
     * Unlike the others, this takes a single named mobile field rather than a body object.
     */
    @Endpoint("alarm/list")
    Request2<JsonObject> getApiSecret(@NamedParam("mobile") String mobile);


    /**
     * 获取车辆位置
     */
    @Endpoint("device/location")
    Request2<JsonObject> getCarLocation(@BodyParam QueryParam queryParam);
}
