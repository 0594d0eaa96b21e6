/*
 * Gathers the relative endpoint paths that ITBoxApi's @POST annotations refer to, so that each of
 * those request paths is defined once as a compile-time constant. Retrofit resolves a path without
 * a leading slash against the whole base URL and keeps any path prefix the base URL has.
 * TBOX_WARN_READ begins with "/", so it resolves from the host root and drops that prefix. Some
 * ITBoxApi methods use literal paths instead of these constants.
 */
package com.lorrilin.tbox.ft.tbox.http;

public class TBoxUrl {


    //车辆基本信息
    public static final String TBOX_CAR_INFO = "api/car/tbox/info";

    //请求行程记录
    public static final String TBOX_RIDE_LIST = "v2/car/ride/lists";

    //请求行程详情
    public static final String TBOX_RIDE_DETAIL = "api/car/ride/detail";

    //报警灯设置接口
    public static final String TBOX_ALARM_CONFIG_INFO = "api/car/alarmConfigInfo";

    //保存报警灯设置接口
    public static final String TBOX_ALARM_CONFIG_SAVE = "api/car/alarmConfigSave";

    //删除行程记录
    public static final String TBOX_RIDE_DELETE = "api/car/ride/delete";

    //查询电子围栏配置
    public static final String TBOX_ELECTRONIC_FENCE_DETAIL = "api/car/fenceConfigInfo";

    //电子围栏配置保存
    public static final String TBOX_ELECTRONIC_FENCE_SAVE_CONFIG = "api/car/fenceConfigSave";

    //查询故障报警
    public static final String TBOX_WARN_LIST = "api/car/alarm/lists";

    //请求故障报警详情
    public static final String TBOX_WARN_DETAIL = "api/car/alarm/detail";

    //查询故障报警未读数量
    public static final String TBOX_ALARM_UNREAD_COUNT = "api/car/alarm/alarmUnreadCount";

    /**
     * Bound to ITBoxApi.queryProductInfo, which fetches hardware details by sending the token and
     * the card imei.
     */
    public static final String queryProductInfo = "api/car/tbox/getNoBluetoothProductInfo";


    //TBox卡激活以及状态
    public static final String noBluetoothActive = "api/car/tbox/noBluetoothActive";

    /**
     * Used by requestNoBluetoothIsActive, which sends the same token and imei fields as the
     * activation call on noBluetoothActive.
     */
    public static final String noBluetoothIsActive = "api/car/tbox/isActive";
    //设置故障报警已读
    public static final String TBOX_WARN_READ = "/api/car/alarm/isRead";

    //SIM卡信息查询
    public static final String SIM_BASE_INFO = "api/car/iccid/info";

    //获取车辆状态
    public static final String CENTER_CONTROL_CAR_STATE_VEHICLE_STATUS = "api/car/tbox/vehicleStatus";

    //获取车辆状态分组列表
    public static final String CENTER_CONTROL_CAR_STATE_PRODUCT_COLUMNS = "api/car/tbox/productColumns";

    //续航动力图
    public static final String CENTER_CONTROL_BATTERY_CHART = "api/car/tbox/batteryDynamics";

    //续航图时间
    public static final String CENTER_CONTROL_BATTERY_CHART_TIME = "api/car/select/time";

    //数字钥匙
    public static final String CENTER_CONTROL_DIGITAL_KEY_DETAIL = "api/car/bluetoothunlock/info";

    //数字钥匙设置
    public static final String CENTER_CONTROL_DIGITAL_KEY_SET = "api/car/bluetoothunlock/handle";

    //请求用户信息
    public static final String CENTER_CONTROL_AUTHORITY_USER_INFO = "api/car/authorize/info";

    //请求授权用户列表
    public static final String CENTER_CONTROL_AUTHORITY_USER_LIST = "api/car/authorize/lists";

    //请求授权用户详细信息
    public static final String CENTER_CONTROL_AUTHORITY_USER_DETAIL = "api/car/authorize/detail";

    //新增或保存用户
    public static final String CENTER_CONTROL_AUTHORITY_USER_ADD_OR_MODITY = "api/car/authorize/save";

    //删除用户
    public static final String CENTER_CONTROL_AUTHORITY_USER_DELETE = "api/car/authorize/delete";

    //请求自检车机界面状态
    public static final String CENTER_CONTROL_GET_SELF_INFSPECTION_INFO = "api/car/tbox/inspectInfo";

    //请求自检
    public static final String CENTER_CONTROL_REQUEST_SELF_INFSPECTION = "api/car/tbox/inspectHandle";

    //请求车辆音效配置信息
    public static final String CENTER_CONTROL_SOUND_EFFECT_CONFIG_INFO = "api/car/voice/configInfo";

    //请求音效库列表
    public static final String CENTER_CONTROL_SOUND_EFFECT_MY_LIB = "api/car/voice/my";

    //配置歌曲
    public static final String CENTER_CONTROL_SOUND_EFFECT_CONFIG_SAVE = "api/car/voice/configSave";

    //上传音效文件
    public static final String CENTER_CONTROL_SOUND_EFFECT_ADD = "api/car/voice/add";

    //删除音效
    public static final String CENTER_CONTROL_SOUND_EFFECT_DELETE = "api/car/voice/delete";
}
