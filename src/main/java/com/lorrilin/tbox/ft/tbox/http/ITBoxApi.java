package com.lorrilin.tbox.ft.tbox.http;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import unnamed.ApiPath;
import unnamed.FieldMap;
import unnamed.Multipart;
import unnamed.Param;
import unnamed.Part;
import unnamed.Post;
import unnamed.Request2;

public interface ITBoxApi {
    /**
     * 查询T-Box 的基本信息
     */
    @ApiPath(TBoxUrl.TBOX_CAR_INFO)
    @Post
    Request2<JsonObject> getTBoxCarInfo(@Param("token") String token, @Param("uuid") String uuid, @Param("is_wake_up") int is_wake_up);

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
    @ApiPath(TBoxUrl.TBOX_RIDE_LIST)
    @Post
    Request2<JsonObject> getTBoxRideList(@Param("token") String token, @Param("code") String uuid, @Param("page") int page, @Param("size") int size, @Param("start_time") String start_at, @Param("end_time") String end_at, @Param("is_merge") int is_merge);

    /**
     * 请求行程详情
     * @param token 用户token
     * @param id 行程id
     */
    @ApiPath(TBoxUrl.TBOX_RIDE_DETAIL)
    @Post
    Request2<JsonObject> getTBoxRideDetail(@Param("token") String token, @Param("id") String id);

    /**
     * 请求海外行程列表
     * @param token 用户token
     * @param code 车辆code
     * @param page 页数
     * @param size 行程数量
     */
    @ApiPath("api/car/ride/lists")
    @Post
    Request2<JsonObject> rideListOverseTBox(@Param("token") String token, @Param("code") String code, @Param("page") int page, @Param("size") int size);

    /**
     * 请求报警灯配置
     * @param token 用户token
     * @param uuid 车辆code
     */
    @ApiPath(TBoxUrl.TBOX_ALARM_CONFIG_INFO)
    @Post
    Request2<JsonObject>requestTBoxAlarmSetConfig(@Param("token") String token, @Param("uuid") String uuid);

    /**
     * 保存报警灯配置
     */
    @ApiPath(TBoxUrl.TBOX_ALARM_CONFIG_SAVE)
    @Post
    Request2<JsonObject>saveTBoxAlarmSetConfig(@FieldMap Map<String, String> params);

    /**
     * 删除行程记录
     * @param token 用户token
     * @param code 车辆code
     * @param ids 行程id
     */
    @ApiPath(TBoxUrl.TBOX_RIDE_DELETE)
    @Post
    Request2<JsonObject>requestTBoxRideRecordDelete(@Param("token") String token, @Param("code") String code, @Param("ids") String ids);

    /**
     * 查询电子围栏配置
     * @param token 用户token
     * @param uuid 车辆code
     */
    @ApiPath(TBoxUrl.TBOX_ELECTRONIC_FENCE_DETAIL)
    @Post
    Request2<JsonObject>queryTBoxElectronicFenceDetail(@Param("token") String token, @Param("uuid") String uuid);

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
    @ApiPath(TBoxUrl.TBOX_ELECTRONIC_FENCE_SAVE_CONFIG)
    @Post
    Request2<JsonObject>saveConfigElectronicFence(@Param("token") String token, @Param("uuid") String code, @Param("fence_alarm") int fence_alarm, @Param("fence_alarm_type") int fence_alarm_type, @Param("fence_alarm_km") int fence_alarm_km, @Param("longitude") double longitude, @Param("latitude") double latitude);

    /**
     * 查询故障报警
     * @param token 用户token
     * @param code 车辆code
     * @param type 报警类型
     * @param page 页码
     */
    @ApiPath(TBoxUrl.TBOX_WARN_LIST)
    @Post
    Request2<JsonObject>queryTBoxWarnList(@Param("token") String token,@Param("code") String code,@Param("type") int type,@Param("page") int page);

    /**
     * 请求故障报警详情
     * @param token 用户token
     * @param code 车辆code
     * @param id 故障报警id
     */
    @ApiPath(TBoxUrl.TBOX_WARN_DETAIL)
    @Post
    Request2<JsonObject>queryTBoxWarnDetail(@Param("token") String token,@Param("code") String code,@Param("id")int id);

    /**
     * 删除海外报警
     * @param token 用户token
     * @param code 车辆code
     * @param type 报警类型
     */
    @ApiPath("api/car/alarm/delete")
    @Post
    Request2<JsonObject> deleteOverseTBoxWarn(@Param("token") String token, @Param("code") String code, @Param("type") int type);

    /**
     * 设置故障报警已读
     * @param token 用户token
     * @param code 车辆code
     * @param id 报警id
     */
    @ApiPath(TBoxUrl.TBOX_WARN_READ)
    @Post
    Request2<JsonObject>requestWarningRead(@Param("token") String token,@Param("code") String code,@Param("id") int id);

    /**
     * 请求故障报警列表
     * @param token 用户token
     * @param uuid 车辆code
     * @param page 页码
     */
    @ApiPath("api/car/alarm/faultAlarmLists")
    @Post
    Request2<JsonObject>queryTBoxFaultAlarmLists(@Param("token") String token,@Param("uuid") String uuid,@Param("page") int page);

    /**
     * 清除故障报警
     * @param token 用户token
     * @param uuid 车辆code
     */
    @ApiPath("api/car/alarm/faultAlarmDelete")
    @Post
    Request2<JsonObject>clearFaultAlarm(@Param("token") String token,@Param("uuid") String uuid);

    /**
     * 查询T-Box 中设备信息（硬件信息）
     * @param token 用户token
     * @param imei TBox卡的imei
     */
    @ApiPath(TBoxUrl.queryProductInfo)
    @Post
    Request2<JsonObject> queryProductInfo(@Param("token") String token, @Param("imei") String imei);

    /**
     * 请求T-Box 激活
     * @param token 用户token
     * @param imei TBox卡的imei
     */
    @ApiPath(TBoxUrl.noBluetoothActive)
    @Post
    Request2<JsonObject>requestNoBluetoothActive(@Param("token") String token,@Param("imei") String imei);

    /**
     * 解绑车辆
     * @param token 用户token
     * @param imei TBox卡的imei
     */
    @ApiPath("api/car/authorize/delete")
    @Post
    Request2<JsonObject> requestDeleteCar(@Param("token") String token, @Param("imei") String imei);

    /**
     * 查询T-Box是否已激活
     * @param token 用户token
     * @param imei TBox卡的imei
     */
    @ApiPath(TBoxUrl.noBluetoothIsActive)
    @Post
    Request2<JsonObject>requestNoBluetoothIsActive(@Param("token") String token,@Param("imei") String imei);

    /**
     * 支付成功
     * @param token 用户token
     * @param order_no 订单号
     * @param trade_no 交易号
     * @param app_type 平台
     */
    @ApiPath("api/pay/notify")
    @Post
    Request2<JsonObject>requestPaySuccessNotifyOverseas(@Param("token") String token, @Param("order_no") String order_no, @Param("trade_no") String trade_no, @Param("platform") String app_type);

    /**
     * 请求SIM卡信息
     */
    @ApiPath(TBoxUrl.SIM_BASE_INFO)
    @Post
    Request2<JsonObject> simBaseInfoDomestic(@Param("token") String token, @Param("iccid") String iccid,@Param("uuid") String uuid,@Param("type") int type,@Param("third") int third);

    /**
     * 请求车辆状态
     */
    @ApiPath(TBoxUrl.CENTER_CONTROL_CAR_STATE_VEHICLE_STATUS)
    @Post
    Request2<JsonObject> requestVehicleStatus(@Param("token") String token, @Param("uuid") String uuid);

    /**
     * 获取车辆状态分组列表
     * @param type 界面类型
     */
    @ApiPath(TBoxUrl.CENTER_CONTROL_CAR_STATE_PRODUCT_COLUMNS)
    @Post
    Request2<JsonObject> requestGetCarStateProductColumns(@Param("token") String token, @Param("uuid") String uuid,@Param("type") int type);

    /**
     * 获取续航动力图数据
     * @param time 时间
     */
    @ApiPath(TBoxUrl.CENTER_CONTROL_BATTERY_CHART)
    @Post
    Request2<JsonObject> requestGetBatteryChart(@Param("token") String token, @Param("uuid") String uuid,@Param("time") long time);

    /**
     * 获取续航动力图可选时间
     */
    @ApiPath(TBoxUrl.CENTER_CONTROL_BATTERY_CHART_TIME)
    @Post
    Request2<JsonObject> requestGetBatteryChartTime(@Param("token") String token, @Param("uuid") String uuid);

    /**
     * 请求数字钥匙详情
     */
    @ApiPath(TBoxUrl.CENTER_CONTROL_DIGITAL_KEY_DETAIL)
    @Post
    Request2<JsonObject> requestDigitalKeyDetail(@Param("token") String token, @Param("uuid") String uuid);

    /**
     * 开启关闭蓝牙解锁设置
     * @param token 用户token
     * @param uuid 车辆code
     * @param state 状态
     * @param range 范围
     */
    @ApiPath(TBoxUrl.CENTER_CONTROL_DIGITAL_KEY_SET)
    @Post
    Request2<JsonObject> requestDigitalKeySet(@Param("token") String token, @Param("uuid") String uuid, @Param("state") int state, @Param("range") int range);

    /**
     * 请求用户信息
     */
    @ApiPath(TBoxUrl.CENTER_CONTROL_AUTHORITY_USER_INFO)
    @Post
    Request2<JsonObject> requestAuthUserInfo(@Param("token") String token, @Param("uuid") String uuid);

    /**
     * 请求授权用户列表
     */
    @ApiPath(TBoxUrl.CENTER_CONTROL_AUTHORITY_USER_LIST)
    @Post
    Request2<JsonObject> requestAuthUserList(@Param("token") String token, @Param("uuid") String uuid);

    /**
     * 请求授权用户详细信息
     */
    @ApiPath(TBoxUrl.CENTER_CONTROL_AUTHORITY_USER_DETAIL)
    @Post
    Request2<JsonObject> requestAuthUserDetail(@Param("token") String token, @Param("id") int id);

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
    @ApiPath(TBoxUrl.CENTER_CONTROL_AUTHORITY_USER_ADD_OR_MODITY)
    @Post Request2<JsonObject> requestAuthUserAddOrModify(@Param("token") String token, @Param("id") Integer id, @Param("uuid") String uuid, @Param("name") String name, @Param("mobile") String mobile,
                                                          @Param("email") String email, @Param("type") int type, @Param("expire_time") int expire_time, @Param("rc") int rc,
                                                          @Param("dk") int dk, @Param("avl") int avl, @Param("avl_mode") Integer avl_mode, @Param("avl_lat_lon") String avl_lat_lon);

    /**
     * 删除用户
     * @param token 用户token
     * @param id 授权用户的id
     */
    @ApiPath(TBoxUrl.CENTER_CONTROL_AUTHORITY_USER_DELETE)
    @Post
    Request2<JsonObject> requestAuthUserDelete(@Param("token") String token, @Param("id") int id);

    /**
     * 请求自检车机界面状态
     * @param time 时间
     */
    @ApiPath(TBoxUrl.CENTER_CONTROL_GET_SELF_INFSPECTION_INFO)
    @Post
    Request2<JsonObject> requestGetSelfInspectionInfo(@Param("token") String token, @Param("uuid") String uuid, @Param("time") long time);

    /**
     * 请求自检
     */
    @ApiPath(TBoxUrl.CENTER_CONTROL_REQUEST_SELF_INFSPECTION)
    @Post
    Request2<JsonObject> requestSelfInspection(@Param("token") String token, @Param("uuid") String uuid, @Param("is_wake_up") int is_wake_up);

    /**
     * 查询SIM卡信息
     */
    @ApiPath("api/sim/info")
    @Post Request2<JsonObject> simBaseInfoOverseas(@Param("token") String token, @Param("iccid") String iccid, @Param("uuid") String uuid);

    /**
     * 购买续费流量包
     */
    @ApiPath("api/sim/buy")
    @Post
    Request2<JsonObject> requestSimBuyOverseas(@Param("token") String token, @Param("id") String id,@Param("iccid") String iccid,@Param("cate") Integer cate);

    /**
     * 请求可续费流量包列表
     */
    @ApiPath("api/sim/lists")
    @Post
    Request2<JsonObject> requestSimListOverseas(@Param("token") String token, @Param("iccid") String iccid);

    /**
     * 查询叠加流量包
     * @param platform 平台
     */
    @ApiPath("pay/v1/sim/package")
    @Post
    Request2<JsonObject> requestSimSuperpositionList(@Param("token") String token, @Param("platform") String platform,@Param("type") int is_wintergame,@Param("app_type") String app_type);

    /**
     * 查询可续费流量包
     * @param platform 平台
     */
    @ApiPath("pay/v1/sim/renewinfo")
    @Post
    Request2<JsonObject> requestSimRenewList(@Param("token") String token, @Param("platform") String platform,@Param("type") int is_wintergame,@Param("app_type") String app_type);

    /**
     * 请求车辆音效配置信息
     */
    @ApiPath(TBoxUrl.CENTER_CONTROL_SOUND_EFFECT_CONFIG_INFO)
    @Post
    Request2<JsonObject> requestSoundEffectConfigInfo(@Param("token") String token, @Param("uuid") String uuid);

    /**
     * 请求音效库列表
     */
    @ApiPath(TBoxUrl.CENTER_CONTROL_SOUND_EFFECT_MY_LIB)
    @Post
    Request2<JsonObject> requestSoundEffectMyLib(@Param("token") String token);

    /**
     * 配置歌曲
     * @param voice 选择音效
     * @param volume 音量
     * @param power_voice 上电游戏音效
     * @param down_voice 下电提示音
     * @param alarm_voice 报警音效
     */
    @ApiPath(TBoxUrl.CENTER_CONTROL_SOUND_EFFECT_CONFIG_SAVE)
    @Post
    Request2<JsonObject> requestSoundEffectConfigSave(@Param("token") String token, @Param("uuid") String uuid, @Param("voice") Integer voice, @Param("volume") Integer volume, @Param("power_voice") String power_voice, @Param("down_voice") String down_voice, @Param("alarm_voice") String alarm_voice);

    /**
     * 上传音效文件
     * @param name 名称
     */
    @ApiPath(TBoxUrl.CENTER_CONTROL_SOUND_EFFECT_ADD)
    @Multipart
    Request2<JsonObject> uploadSoundFile(@Part MultipartBody.Part file, @Part("token")RequestBody token, @Part("name")RequestBody name);

    /**
     * 删除音效
     */
    @ApiPath(TBoxUrl.CENTER_CONTROL_SOUND_EFFECT_DELETE)
    @Post
    Request2<JsonObject> requestSoundEffectDelete(@Param("token") String token, @Param("id") int id);

    /**
     * 获取固件升级信息
     * @param type 固件类型
     */
    @ApiPath("api/ota/device/tboxHas")
    @Post
    Request2<JsonObject> hasOtaFunction(@Param("token") String token, @Param("tuc") String tuc, @Param("type") int type);

    /**
     * 请求固件升级
     * @param token 用户token
     * @param app_version 升级包版本号
     * @param tuc 车辆tuc
     * @param mode 升级方式
     * @param type 升级包类型
     */
    @ApiPath("api/ota/device/tboxUpgrade")
    @Post
    Request2<JsonObject> otaUpgradeTask(@Param("token") String token, @Param("appversion") String app_version, @Param("tuc") String tuc, @Param("mode") int mode, @Param("type") int type);

    /**
     * 创建升级任务
     * @param token 用户token
     * @param app_version 升级包版本号
     * @param tuc 车辆tuc
     * @param type 升级包类型
     */
    @ApiPath("api/ota/upgrade/tboxTask")
    @Post
    Request2<JsonObject> otaCreateUpgradeTask(@Param("token") String token, @Param("appversion") String app_version, @Param("tuc") String tuc, @Param("type") int type);

    /**
     * 获取车辆升级状态
     * @param token 用户token
     * @param tuc 车辆tuc
     */
    @ApiPath("api/car/tbox/getTboxDeviceStatus")
    @Post
    Request2<JsonObject> otaGetUpgradeStatus(@Param("token") String token, @Param("tuc") String tuc);
}
