package com.lorrilin.tbox.ft.tbox.http;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import unnamed.Request2;

public interface ITBoxApi {
    /**
     * 查询T-Box 的基本信息
     */
    @POST(TBoxUrl.TBOX_CAR_INFO)
    @FormUrlEncoded
    Request2<JsonObject> getTBoxCarInfo(@Field("token") String token, @Field("uuid") String uuid, @Field("is_wake_up") int is_wake_up);

    /**
     * 请求行程列表
     * @param token 用户token
     * @param uuid 车辆code
     * @param page 页数
     * @param size 行程数量
     * @param start_at 开始时间
     * @param end_at 结束时间
     * @param is_merge 是否合并行程
     */
    @POST(TBoxUrl.TBOX_RIDE_LIST)
    @FormUrlEncoded
    Request2<JsonObject> getTBoxRideList(@Field("token") String token, @Field("code") String uuid, @Field("page") int page, @Field("size") int size, @Field("start_time") String start_at, @Field("end_time") String end_at, @Field("is_merge") int is_merge);

    /**
     * 请求行程详情
     * @param token 用户token
     * @param id 行程id
     */
    @POST(TBoxUrl.TBOX_RIDE_DETAIL)
    @FormUrlEncoded
    Request2<JsonObject> getTBoxRideDetail(@Field("token") String token, @Field("id") String id);

    /**
     * 请求海外行程列表
     * @param token 用户token
     * @param code 车辆code
     * @param page 页数
     * @param size 行程数量
     */
    @POST("api/car/ride/lists")
    @FormUrlEncoded
    Request2<JsonObject> rideListOverseTBox(@Field("token") String token, @Field("code") String code, @Field("page") int page, @Field("size") int size);

    /**
     * 请求报警灯配置
     * @param token 用户token
     * @param uuid 车辆code
     */
    @POST(TBoxUrl.TBOX_ALARM_CONFIG_INFO)
    @FormUrlEncoded
    Request2<JsonObject>requestTBoxAlarmSetConfig(@Field("token") String token, @Field("uuid") String uuid);

    /**
     * 保存报警灯配置
     */
    @POST(TBoxUrl.TBOX_ALARM_CONFIG_SAVE)
    @FormUrlEncoded
    Request2<JsonObject>saveTBoxAlarmSetConfig(@FieldMap Map<String, String> params);

    /**
     * 删除行程记录
     * @param token 用户token
     * @param code 车辆code
     * @param ids 行程id
     */
    @POST(TBoxUrl.TBOX_RIDE_DELETE)
    @FormUrlEncoded
    Request2<JsonObject>requestTBoxRideRecordDelete(@Field("token") String token, @Field("code") String code, @Field("ids") String ids);

    /**
     * 查询电子围栏配置
     * @param token 用户token
     * @param uuid 车辆code
     */
    @POST(TBoxUrl.TBOX_ELECTRONIC_FENCE_DETAIL)
    @FormUrlEncoded
    Request2<JsonObject>queryTBoxElectronicFenceDetail(@Field("token") String token, @Field("uuid") String uuid);

    /**
     * 保存电子围栏配置
     * @param token 用户token
     * @param code 车辆code
     * @param fence_alarm 报警开关
     * @param fence_alarm_type 围栏类型
     * @param fence_alarm_km 围栏半径
     * @param longitude 经度
     * @param latitude 纬度
     */
    @POST(TBoxUrl.TBOX_ELECTRONIC_FENCE_SAVE_CONFIG)
    @FormUrlEncoded
    Request2<JsonObject>saveConfigElectronicFence(@Field("token") String token, @Field("uuid") String code, @Field("fence_alarm") int fence_alarm, @Field("fence_alarm_type") int fence_alarm_type, @Field("fence_alarm_km") int fence_alarm_km, @Field("longitude") double longitude, @Field("latitude") double latitude);

    /**
     * 查询故障报警
     * @param token 用户token
     * @param code 车辆code
     * @param type 报警类型
     * @param page 页码
     */
    @POST(TBoxUrl.TBOX_WARN_LIST)
    @FormUrlEncoded
    Request2<JsonObject>queryTBoxWarnList(@Field("token") String token,@Field("code") String code,@Field("type") int type,@Field("page") int page);

    /**
     * 请求故障报警详情
     * @param token 用户token
     * @param code 车辆code
     * @param id 故障报警id
     */
    @POST(TBoxUrl.TBOX_WARN_DETAIL)
    @FormUrlEncoded
    Request2<JsonObject>queryTBoxWarnDetail(@Field("token") String token,@Field("code") String code,@Field("id")int id);

    /**
     * 删除海外报警
     * @param token 用户token
     * @param code 车辆code
     * @param type 报警类型
     */
    @POST("api/car/alarm/delete")
    @FormUrlEncoded
    Request2<JsonObject> deleteOverseTBoxWarn(@Field("token") String token, @Field("code") String code, @Field("type") int type);

    /**
     * 设置故障报警已读
     * @param token 用户token
     * @param code 车辆code
     * @param id 报警id
     */
    @POST(TBoxUrl.TBOX_WARN_READ)
    @FormUrlEncoded
    Request2<JsonObject>requestWarningRead(@Field("token") String token,@Field("code") String code,@Field("id") int id);

    /**
     * 请求故障报警列表
     * @param token 用户token
     * @param uuid 车辆code
     * @param page 页码
     */
    @POST("api/car/alarm/faultAlarmLists")
    @FormUrlEncoded
    Request2<JsonObject>queryTBoxFaultAlarmLists(@Field("token") String token,@Field("uuid") String uuid,@Field("page") int page);

    /**
     * 清除故障报警
     * @param token 用户token
     * @param uuid 车辆code
     */
    @POST("api/car/alarm/faultAlarmDelete")
    @FormUrlEncoded
    Request2<JsonObject>clearFaultAlarm(@Field("token") String token,@Field("uuid") String uuid);

    /**
     * 查询T-Box 中设备信息（硬件信息）
     * @param token 用户token
     * @param imei TBox卡的imei
     */
    @POST(TBoxUrl.queryProductInfo)
    @FormUrlEncoded
    Request2<JsonObject> queryProductInfo(@Field("token") String token, @Field("imei") String imei);

    /**
     * 请求T-Box 激活
     * @param token 用户token
     * @param imei TBox卡的imei
     */
    @POST(TBoxUrl.noBluetoothActive)
    @FormUrlEncoded
    Request2<JsonObject>requestNoBluetoothActive(@Field("token") String token,@Field("imei") String imei);

    /**
     * 解绑车辆
     * @param token 用户token
     * @param imei TBox卡的imei
     */
    @POST("api/car/authorize/delete")
    @FormUrlEncoded
    Request2<JsonObject> requestDeleteCar(@Field("token") String token, @Field("imei") String imei);

    /**
     * 查询T-Box是否已激活
     * @param token 用户token
     * @param imei TBox卡的imei
     */
    @POST(TBoxUrl.noBluetoothIsActive)
    @FormUrlEncoded
    Request2<JsonObject>requestNoBluetoothIsActive(@Field("token") String token,@Field("imei") String imei);

    /**
     * 支付成功
     * @param token 用户token
     * @param order_no 订单号
     * @param trade_no 交易号
     * @param app_type 平台
     */
    @POST("api/pay/notify")
    @FormUrlEncoded
    Request2<JsonObject>requestPaySuccessNotifyOverseas(@Field("token") String token, @Field("order_no") String order_no, @Field("trade_no") String trade_no, @Field("platform") String app_type);

    /**
     * 请求SIM卡信息
     */
    @POST(TBoxUrl.SIM_BASE_INFO)
    @FormUrlEncoded
    Request2<JsonObject> simBaseInfoDomestic(@Field("token") String token, @Field("iccid") String iccid,@Field("uuid") String uuid,@Field("type") int type,@Field("third") int third);

    /**
     * 请求车辆状态
     */
    @POST(TBoxUrl.CENTER_CONTROL_CAR_STATE_VEHICLE_STATUS)
    @FormUrlEncoded
    Request2<JsonObject> requestVehicleStatus(@Field("token") String token, @Field("uuid") String uuid);

    /**
     * 获取车辆状态分组列表
     * @param type 界面类型
     */
    @POST(TBoxUrl.CENTER_CONTROL_CAR_STATE_PRODUCT_COLUMNS)
    @FormUrlEncoded
    Request2<JsonObject> requestGetCarStateProductColumns(@Field("token") String token, @Field("uuid") String uuid,@Field("type") int type);

    /**
     * 获取续航动力图数据
     * @param time 时间
     */
    @POST(TBoxUrl.CENTER_CONTROL_BATTERY_CHART)
    @FormUrlEncoded
    Request2<JsonObject> requestGetBatteryChart(@Field("token") String token, @Field("uuid") String uuid,@Field("time") long time);

    /**
     * 获取续航动力图可选时间
     */
    @POST(TBoxUrl.CENTER_CONTROL_BATTERY_CHART_TIME)
    @FormUrlEncoded
    Request2<JsonObject> requestGetBatteryChartTime(@Field("token") String token, @Field("uuid") String uuid);

    /**
     * 请求数字钥匙详情
     */
    @POST(TBoxUrl.CENTER_CONTROL_DIGITAL_KEY_DETAIL)
    @FormUrlEncoded
    Request2<JsonObject> requestDigitalKeyDetail(@Field("token") String token, @Field("uuid") String uuid);

    /**
     * 开启关闭蓝牙解锁设置
     * @param token 用户token
     * @param uuid 车辆code
     * @param state 状态
     * @param range 范围
     */
    @POST(TBoxUrl.CENTER_CONTROL_DIGITAL_KEY_SET)
    @FormUrlEncoded
    Request2<JsonObject> requestDigitalKeySet(@Field("token") String token, @Field("uuid") String uuid, @Field("state") int state, @Field("range") int range);

    /**
     * 请求用户信息
     */
    @POST(TBoxUrl.CENTER_CONTROL_AUTHORITY_USER_INFO)
    @FormUrlEncoded
    Request2<JsonObject> requestAuthUserInfo(@Field("token") String token, @Field("uuid") String uuid);

    /**
     * 请求授权用户列表
     */
    @POST(TBoxUrl.CENTER_CONTROL_AUTHORITY_USER_LIST)
    @FormUrlEncoded
    Request2<JsonObject> requestAuthUserList(@Field("token") String token, @Field("uuid") String uuid);

    /**
     * 请求授权用户详细信息
     */
    @POST(TBoxUrl.CENTER_CONTROL_AUTHORITY_USER_DETAIL)
    @FormUrlEncoded
    Request2<JsonObject> requestAuthUserDetail(@Field("token") String token, @Field("id") int id);

    /**
     * 新增或保存用户
     * @param token 用户token
     * @param id 授权id  如果id有值则为保存修改用户 否则为新增用户
     * @param uuid 车辆uuid
     * @param name 用户名
     * @param mobile 手机号码
     * @param email 邮箱
     * @param expire_time 过期时间
     * @param rc 通过界面
     * @param dk 蓝牙解锁
     * @param avl 定位追踪
     * @param avl_mode 定位追踪时间类型
     * @param avl_lat_lon 定位信息
     */
    @POST(TBoxUrl.CENTER_CONTROL_AUTHORITY_USER_ADD_OR_MODITY)
    @FormUrlEncoded Request2<JsonObject> requestAuthUserAddOrModify(@Field("token") String token, @Field("id") Integer id, @Field("uuid") String uuid, @Field("name") String name, @Field("mobile") String mobile,
                                                          @Field("email") String email, @Field("type") int type, @Field("expire_time") int expire_time, @Field("rc") int rc,
                                                          @Field("dk") int dk, @Field("avl") int avl, @Field("avl_mode") Integer avl_mode, @Field("avl_lat_lon") String avl_lat_lon);

    /**
     * 删除用户
     * @param token 用户token
     * @param id 授权用户的id
     */
    @POST(TBoxUrl.CENTER_CONTROL_AUTHORITY_USER_DELETE)
    @FormUrlEncoded
    Request2<JsonObject> requestAuthUserDelete(@Field("token") String token, @Field("id") int id);

    /**
     * 请求自检车机界面状态
     * @param time 时间
     */
    @POST(TBoxUrl.CENTER_CONTROL_GET_SELF_INFSPECTION_INFO)
    @FormUrlEncoded
    Request2<JsonObject> requestGetSelfInspectionInfo(@Field("token") String token, @Field("uuid") String uuid, @Field("time") long time);

    /**
     * 请求自检
     */
    @POST(TBoxUrl.CENTER_CONTROL_REQUEST_SELF_INFSPECTION)
    @FormUrlEncoded
    Request2<JsonObject> requestSelfInspection(@Field("token") String token, @Field("uuid") String uuid, @Field("is_wake_up") int is_wake_up);

    /**
     * 查询SIM卡信息
     */
    @POST("api/sim/info")
    @FormUrlEncoded Request2<JsonObject> simBaseInfoOverseas(@Field("token") String token, @Field("iccid") String iccid, @Field("uuid") String uuid);

    /**
     * 购买续费流量包
     */
    @POST("api/sim/buy")
    @FormUrlEncoded
    Request2<JsonObject> requestSimBuyOverseas(@Field("token") String token, @Field("id") String id,@Field("iccid") String iccid,@Field("cate") Integer cate);

    /**
     * 请求可续费流量包列表
     */
    @POST("api/sim/lists")
    @FormUrlEncoded
    Request2<JsonObject> requestSimListOverseas(@Field("token") String token, @Field("iccid") String iccid);

    /**
     * 查询叠加流量包
     * @param platform 平台
     */
    @POST("pay/v1/sim/package")
    @FormUrlEncoded
    Request2<JsonObject> requestSimSuperpositionList(@Field("token") String token, @Field("platform") String platform,@Field("type") int is_wintergame,@Field("app_type") String app_type);

    /**
     * 查询可续费流量包
     * @param platform 平台
     */
    @POST("pay/v1/sim/renewinfo")
    @FormUrlEncoded
    Request2<JsonObject> requestSimRenewList(@Field("token") String token, @Field("platform") String platform,@Field("type") int is_wintergame,@Field("app_type") String app_type);

    /**
     * 请求车辆音效配置信息
     */
    @POST(TBoxUrl.CENTER_CONTROL_SOUND_EFFECT_CONFIG_INFO)
    @FormUrlEncoded
    Request2<JsonObject> requestSoundEffectConfigInfo(@Field("token") String token, @Field("uuid") String uuid);

    /**
     * 请求音效库列表
     */
    @POST(TBoxUrl.CENTER_CONTROL_SOUND_EFFECT_MY_LIB)
    @FormUrlEncoded
    Request2<JsonObject> requestSoundEffectMyLib(@Field("token") String token);

    /**
     * 配置歌曲
     * @param voice 选择音效
     * @param volume 音量
     * @param power_voice 上电游戏音效
     * @param down_voice 下电提示音
     * @param alarm_voice 报警音效
     */
    @POST(TBoxUrl.CENTER_CONTROL_SOUND_EFFECT_CONFIG_SAVE)
    @FormUrlEncoded
    Request2<JsonObject> requestSoundEffectConfigSave(@Field("token") String token, @Field("uuid") String uuid, @Field("voice") Integer voice, @Field("volume") Integer volume, @Field("power_voice") String power_voice, @Field("down_voice") String down_voice, @Field("alarm_voice") String alarm_voice);

    /**
     * 上传音效文件
     * @param name 名称
     */
    @POST(TBoxUrl.CENTER_CONTROL_SOUND_EFFECT_ADD)
    @Multipart
    Request2<JsonObject> uploadSoundFile(@Part MultipartBody.Part file, @Part("token")RequestBody token, @Part("name")RequestBody name);

    /**
     * 删除音效
     */
    @POST(TBoxUrl.CENTER_CONTROL_SOUND_EFFECT_DELETE)
    @FormUrlEncoded
    Request2<JsonObject> requestSoundEffectDelete(@Field("token") String token, @Field("id") int id);

    /**
     * 获取固件升级信息
     * @param type 固件类型
     */
    @POST("api/ota/device/tboxHas")
    @FormUrlEncoded
    Request2<JsonObject> hasOtaFunction(@Field("token") String token, @Field("tuc") String tuc, @Field("type") int type);

    /**
     * 请求固件升级
     * @param token 用户token
     * @param app_version 升级包版本号
     * @param tuc 车辆tuc
     * @param mode 升级方式
     * @param type 升级包类型
     */
    @POST("api/ota/device/tboxUpgrade")
    @FormUrlEncoded
    Request2<JsonObject> otaUpgradeTask(@Field("token") String token, @Field("appversion") String app_version, @Field("tuc") String tuc, @Field("mode") int mode, @Field("type") int type);

    /**
     * 创建升级任务
     * @param token 用户token
     * @param app_version 升级包版本号
     * @param tuc 车辆tuc
     * @param type 升级包类型
     */
    @POST("api/ota/upgrade/tboxTask")
    @FormUrlEncoded
    Request2<JsonObject> otaCreateUpgradeTask(@Field("token") String token, @Field("appversion") String app_version, @Field("tuc") String tuc, @Field("type") int type);

    /**
     * 获取车辆升级状态
     * @param token 用户token
     * @param tuc 车辆tuc
     */
    @POST("api/car/tbox/getTboxDeviceStatus")
    @FormUrlEncoded
    Request2<JsonObject> otaGetUpgradeStatus(@Field("token") String token, @Field("tuc") String tuc);
}
