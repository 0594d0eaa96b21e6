/*
 * Describes which features a connected riding device supports, filled from JSON through Gson's
 * @SerializedName keys or built by defaultFunction() as a fallback profile. Most capability fields
 * are ints where 1 (FUNC_OK) means supported, and the matching boolean getters turn them into
 * yes/no answers, while a few fields hold a mode, type or size that callers read raw. Several
 * answers combine fields: getWifi() and bluetooth() also require a non-empty productCode,
 * getDrivingRecorder() merges the photo and video flags, and getComboStatus() packs four flags
 * into a bit mask. String-valued capabilities such as the remote-control list are tested by
 * substring, and the upgrade-condition getters substitute a shared default object when the JSON
 * left them out.
 */
package com.lorrilin.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorrilin.data.bean.Guide;

/**
 * The class has only the implicit no-argument constructor, so Gson can build it that way; the
 * field initializers (bluetooth = 1, adasMode = 0, tboxStatus = -1) then stay in effect for any
 * key the JSON does not carry.
 */
public class DeviceFunction {

    /**
     * Encoding of the int flags: 0 (FUNC_NONE) unsupported, 1 (FUNC_OK) supported, 2
     * (FUNC_CONDITION) decided per call from a runtime value. Only getLocation(double) and
     * getWeather(double) treat 2 specially; most other boolean getters compare with FUNC_OK alone
     * and so read 2 as unsupported.
     */
    private static final int FUNC_CONDITION = 2;
    private static final int FUNC_NONE = 0;
    private static final int FUNC_OK = 1;
    /**
     * Matched against projectType by is8762DWCombo(); the comparison is exact and case-sensitive.
     */
    private static final String PROJECT_TYPE_COMBO = "combination_screen";
    /**
     * Values for motorcycleType; defaultFunction() picks MOTORCYCLE_TYPE_ELEC_MOTOR (2), not
     * MOTORCYCLE_TYPE_DEF.
     */
    public static final int MOTORCYCLE_TYPE_DEF = 0;//默认
    public static final int MOTORCYCLE_TYPE_OIL = 1;//油车
    public static final int MOTORCYCLE_TYPE_ELEC_MOTOR = 2;//电动摩托
    public static final int MOTORCYCLE_TYPE_ELEC_VEHICLE = 3;//电动车
    public static final int MOTORCYCLE_TYPE_BATTERY = 4;//电动自行车
    /**
     * Values for homeTop; speedPanelEnabled() is true only for HOME_TOP_PANEL (3), and
     * defaultFunction() starts at HOME_TOP_SPORT (1).
     */
    public static final int HOME_TOP_UNKNOWN = 0;
    public static final int HOME_TOP_SPORT = 1;
    public static final int HOME_TOP_RIDING = 2;
    public static final int HOME_TOP_PANEL = 3;

    public static final int HOME_TOP_SA = 4;

    public static final int HOME_TOP_T7 = 5;

    public static final int HOME_TOP_TBOX = 6;

    /**
     * Values for screenShape. isWallpaperVertical() counts 1, 4, 5 and 6 as vertical, so the
     * horizontal shapes (0, 7, 8), the circle (2) and the ping-pong screen (3) all give false.
     */
    public final static int SCREEN_HORIZONTAL = 0;//横屏
    public final static int SCREEN_VERTICAL = 1;//竖屏
    public final static int SCREEN_CIRCLE = 2;//圆屏
    public final static int SCREEN_PINGPONG = 3;//乒乓屏

    public final static int SCREEN_VERTICAL_BIG = 4;//竖屏大图
    public final static int SCREEN_VERTICAL_8762 = 5;//8762方屏
    public final static int SCREEN_VERTICAL_BIG_TAI_LIN = 6;//竖屏大图

    public final static int SCREEN_HORIZONTAL_BIG_TAI_LIN = 7;// 横屏大图
    public final static int SCREEN_HORIZONTAL_480P_TAI_LIN = 8;// 横屏大图(480P)

    /**
     * Values for rideDatasource. DATASOURCE_SERVER_TBOX (2) is also reused as the threshold on
     * tBoxType in isOnlySelfTBox() and isSelfTBox().
     */
    public final static int DATASOURCE_LOCAL = 0;//本地数据源
    public final static int DATASOURCE_SERVER = 1;//服务器数据源
    public final static int DATASOURCE_SERVER_TBOX = 2;//服务器TBOX数据源

    /**
     * Default for crossSize, which the JSON carries under the key enlarged_image.
     */
    public static final int CROSS_SIZE_COMMON = 500;       //路口放大图默认大小


    public static final int CYCLING_SPORT = 0x01;
    public static final int CYCLING_DATA = 0x02;
    public static final int CYCLING_RECORD = 0x03;

    /**
     * Builds a fallback profile by assigning fields one by one. productCode is set to the empty
     * string, which makes isUnknown() true and therefore forces getWifi() and bluetooth() to false
     * even though wifi and bluetooth are set to 1 below. Fields not assigned here, such as
     * temperature, productOnlyCode, chipType and projectType, keep Java defaults (0 or null), so
     * is8773() and is8762DWCombo() return false for this profile.
     */
    public static DeviceFunction defaultFunction() {
        DeviceFunction deviceFunction = new DeviceFunction();

        deviceFunction.form = 0;
        deviceFunction.productCode = "";

        // location (and weather below) is 1, so getLocation(double) and getWeather(double) return
        // true for this profile whatever argument is passed.
        deviceFunction.altitude = 0;
        deviceFunction.location = 1;
        deviceFunction.speed = 0;
        deviceFunction.avgSpeed = 0;
        deviceFunction.maxSpeed = 0;
        deviceFunction.totalMileage = 0;
        deviceFunction.subMileage = 0;
        deviceFunction.calorie = 0;
        deviceFunction.weatherWarning = 0;
        deviceFunction.mobileSignal = 0;
        deviceFunction.direction = 0;
        deviceFunction.weather = 1;
        deviceFunction.rideReport = 0;
        deviceFunction.locationGrid = 0;
        deviceFunction.battery = 0;
        deviceFunction.rideTiming = 0;
        // An empty Guide rather than null, so getGuide() on this profile does not return null.
        deviceFunction.guide = new Guide();

        deviceFunction.storageSetting = 0;
        deviceFunction.languageSetting = 0;
        deviceFunction.unitSetting = 0;
        deviceFunction.screenSetting = 0;
        deviceFunction.rideClear = 0;
        deviceFunction.takePicture = 0;
        deviceFunction.videoRecord = 0;
        deviceFunction.intelligentControl = 0;
        deviceFunction.goRide = 1;
        // The home screen starts in the sport layout, so speedPanelEnabled() is false here.
        deviceFunction.homeTop = HOME_TOP_SPORT;
        deviceFunction.homeShowRideRecord = 1;
        deviceFunction.homeShowLocation = 1;
        deviceFunction.vehicleSearch = 0;
        deviceFunction.showBindDevice = 0;
        deviceFunction.showOfflineMap = 0;
        deviceFunction.showBurglarAlarm = 0;

        deviceFunction.safetyWarning = 0;
        deviceFunction.straightRace = 0;
        deviceFunction.sim = 0;
        deviceFunction.carNavigation = 0;
        deviceFunction.adas = 0;
        deviceFunction.wifi = 1;
        deviceFunction.rideDataSync = 0;


        deviceFunction.panelType = 0;
        deviceFunction.monthAnalysis = 0;
        deviceFunction.crossSize = CROSS_SIZE_COMMON;           //默认
        deviceFunction.screenShape = SCREEN_HORIZONTAL;//默认横屏
        deviceFunction.navDestination = 0;
        // With isTirePressure 1 and adasMode 1 below, getComboStatus() on this profile gives 4 | 8
        // = 12, since isBluetoothFullScreenNav and isScreensaver stay 0.
        deviceFunction.isTirePressure = 1;
        deviceFunction.outageWarning = 0;
        deviceFunction.rideDatasource = DATASOURCE_LOCAL;//默认本地
        deviceFunction.oilMass = 0;
        deviceFunction.videoLock = 0;

        // adasMode is set to 1 here although its declaration initializes it to 0, so
        // getAdasAssociated() is true for this profile.
        deviceFunction.motorcycleType = MOTORCYCLE_TYPE_ELEC_MOTOR;
        deviceFunction.bluetooth = 1;
        deviceFunction.tireRecord = 1;
        deviceFunction.adasMode = 1;

        deviceFunction.hideRideAltitude = 0;
        deviceFunction.isBluetoothFullScreenNav = 0;
        deviceFunction.isScreensaver = 0;
        // 240 by 320 is what getCatWidth() and getCatHeight() return for this profile.
        deviceFunction.catWidth = 240;
        deviceFunction.catHeight = 320;
        // FUNC_NONE makes isSupportWallpaper() false for this profile.
        deviceFunction.isSupportWallpaper = FUNC_NONE;

        return deviceFunction;
    }

    private int form;
    private String productCode;
    @Expose
    @SerializedName("product_only_code")
    private String productOnlyCode;

    @Expose
    @SerializedName("altitude")
    private int altitude;//海拔
    /**
     * May hold 2 (FUNC_CONDITION), in which case getLocation(double) decides from its argument on
     * each call.
     */
    @Expose
    @SerializedName("location")
    private int location;//经纬度
    @Expose
    @SerializedName("speed")
    private int speed;//速度
    @Expose
    @SerializedName("avg_speed")
    private int avgSpeed;//平均速度
    @Expose
    @SerializedName("max_speed")
    private int maxSpeed;//最大速度
    @Expose
    @SerializedName("total_mile")
    private int totalMileage;//总里程
    @Expose
    @SerializedName("subtotal_mile")
    private int subMileage;//小计里程
    @Expose
    @SerializedName("calorie")
    private int calorie;//卡路里
    @Expose
    @SerializedName("weather_warning")
    private int weatherWarning;//气象预警
    @Expose
    @SerializedName("mobile_signal")
    private int mobileSignal;//移动信号
    @Expose
    @SerializedName("direction")
    private int direction;//方向
    @Expose
    @SerializedName("weather")
    private int weather;//实时天气
    /**
     * Not assigned in defaultFunction(), so it stays 0 there and getTemperature() is false.
     */
    @Expose
    @SerializedName("temperature")
    private int temperature;//温度
    @Expose
    @SerializedName("ride_report")
    private int rideReport; //骑行报告
    @Expose
    @SerializedName("location_grid")
    private int locationGrid;//网格坐标
    @Expose
    @SerializedName("battery")
    private int battery;//电池
    @Expose
    @SerializedName("ride_timing")
    private int rideTiming;//骑行计时


    @Expose
    @SerializedName("guide")
    private Guide guide;//路径规划
    @Expose
    @SerializedName("storage_setting")
    private int storageSetting;//存储设置
    @Expose
    @SerializedName("language_setting")
    private int languageSetting;//语言设置
    @Expose
    @SerializedName("unit_setting")
    private int unitSetting;//单位设置
    @Expose
    @SerializedName("screen_setting")
    private int screenSetting;//屏幕设置
    @Expose
    @SerializedName("ride_clear")
    private int rideClear;//骑行清除
    @Expose
    @SerializedName("take_picture")
    private int takePicture;//拍照
    @Expose
    @SerializedName("video_record")
    private int videoRecord;//视频录制

    @Expose
    @SerializedName("intelligent_control")
    private int intelligentControl;//智能控制

    @Expose
    @SerializedName("go_ride")
    private int goRide;//出发骑行
    /**
     * The constants above define further values 4, 5 and 6 beyond the four listed here; the field
     * itself is returned raw by getHomeTop().
     */
    @Expose
    @SerializedName("home_top")
    private int homeTop; //0-未知 1-运动态 2-骑行态 3-仪表盘
    /**
     * Read with > 0 by hasRidingDataEntrance(), so any positive value, including 2, shows the
     * entrance.
     */
    @Expose
    @SerializedName("home_show_ride_record")
    private int homeShowRideRecord; // 主页是否展示骑行记录
    @Expose
    @SerializedName("home_show_location")
    private int homeShowLocation; // 主页是否展示骑行定位 1-展示 0-不展示
    @Expose
    @SerializedName("vehicle_search")
    private int vehicleSearch;//寻车
    @Expose
    @SerializedName("show_bind_device")
    private int showBindDevice;//设备绑定
    @Expose
    @SerializedName("show_offline_map")
    private int showOfflineMap;//离线地图
    /**
     * Returned raw by getShowBurglarAlarm(); getSecurityWarning(boolean) turns it into a yes/no
     * only when it is exactly 1.
     */
    @Expose
    @SerializedName("show_burglar_alarm")
    private int showBurglarAlarm;//防盗报警

    @Expose
    @SerializedName("safety_warning")
    private int safetyWarning; // 安全预警：隔弯预警
    @Expose
    @SerializedName("straight_race")
    private int straightRace; //直线竞速
    @Expose
    @SerializedName("sim")
    private int sim;//SIM 卡
    @Expose
    @SerializedName("send_navigation")
    private int carNavigation;//呼叫车机导航(用于摩托车，给车机发目的地)
    @Expose
    @SerializedName("adas")
    private int adas;//adas
    @Expose
    @SerializedName("wifi")
    private int wifi;//wifi
    @Expose
    @SerializedName("ride_data_sync")
    private int rideDataSync;//同步骑行数据

    @Expose
    @SerializedName("panel_type")
    private int panelType; // 仪表盘类型
    @Expose
    @SerializedName("month_analysis")
    private int monthAnalysis; //本月数据分析
    /**
     * The JSON key is enlarged_image, not a name based on cross or size.
     */
    @Expose
    @SerializedName("enlarged_image")
    private int crossSize;        //路口放大图大小
    @Expose
    @SerializedName("screen_shape")
    private int screenShape; //屏幕形状
    @Expose
    @SerializedName("navigate_destination")
    private int navDestination;// 车机发目的地是否支持目的地
    @Expose
    @SerializedName("outage_warning")
    private int outageWarning; // 断电预警是否支持
    /**
     * isLocalData() is true only for 0 and isServerData() for any value above 0; a negative value
     * satisfies neither.
     */
    @Expose
    @SerializedName("ride_data_source")
    private int rideDatasource;//骑行数据来源
    @Expose
    @SerializedName("oil_mass")
    private int oilMass; //剩余油量
    @Expose
    @SerializedName("video_lock")
    private int videoLock;//紧急视频锁定

    @Expose
    @SerializedName("tp_config_type")
    private int tpConfigType;//是否支持多协议胎压配置
    @Expose
    @SerializedName("is_tire_pressure")
    private int isTirePressure;//是否支持胎压
    @Expose
    @SerializedName("is_buildin_tire_pressure")
    private int isBuildinTirePressure;//是否显示内置胎压
    @Expose
    @SerializedName("is_external_tire_pressure")
    private int isExternalTirePressure;//是否显示外置胎压
    /**
     * Compared in isOnlySelfTBox() (== 2), isSelfTBox() (>= 2) and isIntelligentControl() (== 3).
     */
    @Expose
    @SerializedName("t_box_source_type")
    private int tBoxType;//0 不支持，1 tbox代替设备客户支持,2 自身支持tbox,3智能direct模块
    @Expose
    @SerializedName("motorcycle_type")
    private int motorcycleType;//车辆类型
    /**
     * Initialized to 1 so that a JSON without the key still reports Bluetooth support; bluetooth()
     * additionally needs a non-empty productCode.
     */
    @Expose
    @SerializedName("bluetooth")
    private int bluetooth = 1;// 蓝牙 0-不支持 1-支持
    @Expose
    @SerializedName("is_tire_bindDevice")
    private int isTireBindDevice; // 是否支持胎压绑定设备和模块 1支持0 不支持

    @Expose
    @SerializedName("model")
    private int model;//车机型号

    /**
     * The initializer 0 applies to deserialized objects missing the key; defaultFunction()
     * overwrites it with 1.
     */
    @Expose
    @SerializedName("car_adas_connect")
    private int adasMode = 0;//adas 连接模式

    @Expose
    @SerializedName("bluetooth_unlock")
    private int bluetoothUnlock;//蓝牙开锁

    @Expose
    @SerializedName("vehicle_status")
    private int vehicleStatus;//车辆状态

    /**
     * Starts at -1 and has no JSON annotation; in this class it changes only through
     * setTboxStatus().
     */
    private int tboxStatus = -1; //车机状态

    /**
     * Tested by substring in isSupportRemoteControl() and isSupportControlLock(); getrControlStr()
     * returns it prefixed with "".
     */
    @Expose
    @SerializedName("r_control")
    private String rControlStr;//远程控制

    /**
     * Returned by gettAlramStr() through string concatenation, so a null value comes back as the
     * text "null".
     */
    @Expose
    @SerializedName("t_alram")
    private String tAlramStr;//tbox设防撤防


    @Expose
    @SerializedName("overspeed")
    private int overSpeed;//超速

    @Expose
    @SerializedName("inspect")
    private int inspect;//智能检测

    @Expose
    @SerializedName("a_rat")
    private int aRat;//防盗

    /**
     * Returned by getAlarmSwitchStr() through string concatenation, so a null value comes back as
     * the text "null".
     */
    @Expose
    @SerializedName("alarm_switch")
    private String alarmSwitchStr;//报警开关

    /**
     * OTA升级条件
     */
    @SerializedName("otaUpgradeCondition")
    private OtaUpgradeCondition otaUpgradeCondition;

    /**
     * 语音功能，0-不支持；1-支持
     */
    @Expose
    @SerializedName("tbox_voice")
    private int tboxVoice;

    /**
     * Read by isSupportBoxVoiceCust(), true only for exactly 1.
     */
    @Expose
    @SerializedName("tbox_voice_cust")
    private int tboxVoiceCust;

    @SerializedName("tbox_ride")
    @Expose
    private int tboxRide;//tbox骑行报告

    @Expose
    @SerializedName("pressure_pair_forbid")
    private int pressurePairForbid;//胎压禁止配对

    /**
     * Read by isSupportLoseMode(), true only for exactly 1.
     */
    @Expose
    @SerializedName("set_lose_mode")
    private int showLoseMode;//是否支持丢失模式 0 不支持 1支持

    /**
     * 是否在骑行记录中隐藏海拔
     */
    @SerializedName("is_hide_ride_statictis")
    private int hideRideAltitude;


    /**
     * 主题升级条件
     */
    @SerializedName("themeUpgradeCondition")
    private OtaUpgradeCondition themeUpgradeCondition;

    @SerializedName("is_screensaver")
    private int isScreensaver;     //是否支持屏保功能

    @SerializedName("bluetooth_full_screen_nav")
    private int isBluetoothFullScreenNav;       //是否支持路口导航功能

    /**
     * Inverted in use: isSupportBrakeForce() returns true unless this is exactly 1.
     */
    @Expose
    @SerializedName("is_hide_brake_force")
    private int is_hide_brake_force;//是否隐藏小计制动里程

    @Expose
    @SerializedName("pressure_unusual_log")
    private int tireRecord;//胎压异常记录 1支持 0 不支持

    @SerializedName("cat_width")
    private int catWidth;
    @SerializedName("cat_height")
    private int catHeight;
    @SerializedName("chip_type")
    private String chipType;

    public String getChipType() {
        return chipType;
    }

    /**
     * Returns the raw int; the yes/no answer with the conditional case comes from
     * getWeather(double) further down.
     */
    public int getWeather() {
        return weather;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }

    public int getChipSize() {
        return chipSize;
    }

    @SerializedName("chip_size")
    private int chipSize;

    @SerializedName("project_type")
    private String projectType;

    /**
     * The JSON key is cover_image_size; the value is returned unchanged by getFirstImgSize().
     */
    @SerializedName("cover_image_size")
    private int firstImgSize;

    @SerializedName("is_support_wallpaper")
    private int isSupportWallpaper;

    /**
     * TextUtils.equals accepts null, so a missing chipType gives false rather than an exception.
     */
    public boolean is8773(){
        return TextUtils.equals(this.chipType, "8773");
    }

    /**
     * 是否为组合屏项目
     **/
    public boolean is8762DWCombo() {
        // The constant is on the left so a null projectType yields false instead of throwing.
        return PROJECT_TYPE_COMBO.equals(projectType);
    }

    /**
     * 是否为未知设备
     */
    public boolean isUnknown() {
        // True only for exactly the empty string; a null productCode counts as a known device.
        return "".equals(productCode);
    }

    public int getForm() {
        return form;
    }

    public void setForm(int form) {
        this.form = form;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductOnlyCode() {
        return productOnlyCode;
    }

    public void setProductOnlyCode(String productOnlyCode) {
        this.productOnlyCode = productOnlyCode;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    /**
     * Like most boolean getters here, true only for exactly 1; 0, 2 or any other stored value
     * gives false.
     */
    public boolean getAltitude() {
        return altitude == FUNC_OK;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    /**
     * Tri-state check: stored 0 gives false, 1 gives true, and 2 or any other value falls to the
     * default branch and returns location < 0. With stored 2, an argument of -1.0 returns true and
     * 3.5 returns false.
     */
    public boolean getLocation(double location) {
        switch (this.location) {
            case FUNC_NONE:
                return false;
            case FUNC_OK:
                return true;

            case FUNC_CONDITION:
            default:
                return location < 0;
        }
    }

    /**
     * Raw stored value, without applying the conditional rule of getLocation(double).
     */
    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public boolean getSpeed() {
        return speed == FUNC_OK;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public boolean getAvgSpeed() {
        return avgSpeed == FUNC_OK;
    }

    public void setAvgSpeed(int avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public boolean getMaxSpeed() {
        return maxSpeed == FUNC_OK;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public boolean getTotalMileage() {
        return totalMileage == FUNC_OK;
    }

    public void setTotalMileage(int totalMileage) {
        this.totalMileage = totalMileage;
    }

    public boolean getSubMileage() {
        return subMileage == FUNC_OK;
    }

    public void setSubMileage(int subMileage) {
        this.subMileage = subMileage;
    }

    public boolean getCalorie() {
        return calorie == FUNC_OK;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public boolean getWeatherWarning() {
        return weatherWarning == FUNC_OK;
    }

    public void setWeatherWarning(int weatherWarning) {
        this.weatherWarning = weatherWarning;
    }

    public boolean getMobileSignal() {
        return mobileSignal == FUNC_OK;
    }

    public void setMobileSignal(int mobileSignal) {
        this.mobileSignal = mobileSignal;
    }

    public boolean getDirection() {
        return direction == FUNC_OK;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Same tri-state rule as getLocation(double): stored 0 false, 1 true, otherwise true only when
     * the argument is negative, e.g. -2.0 gives true and 0.0 gives false.
     */
    public boolean getWeather(double weather) {
        switch (this.weather) {
            case FUNC_NONE:
                return false;
            case FUNC_OK:
                return true;
            case FUNC_CONDITION:
            default:
                return weather < 0;
        }
    }

    public boolean getTemperature() {
        return temperature == FUNC_OK;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public boolean getRideReport() {
        return rideReport == FUNC_OK;
    }

    public void setRideReport(int rideReport) {
        this.rideReport = rideReport;
    }

    public boolean getLocationGrid() {
        return locationGrid == FUNC_OK;
    }

    public void setLocationGrid(int locationGrid) {
        this.locationGrid = locationGrid;
    }

    public boolean getBattery() {
        return battery == FUNC_OK;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public boolean getRideTiming() {
        return rideTiming == FUNC_OK;
    }

    public void setRideTiming(int rideTiming) {
        this.rideTiming = rideTiming;
    }

    /**
     * Null for an object deserialized from JSON without a guide key, since the field has no
     * initializer; defaultFunction() supplies an empty Guide.
     */
    public Guide getGuide() {
        return guide;
    }

    public boolean getStorageSetting() {
        return storageSetting == FUNC_OK;
    }

    public void setStorageSetting(int storageSetting) {
        this.storageSetting = storageSetting;
    }

    public boolean getLanguageSetting() {
        return languageSetting == FUNC_OK;
    }

    public void setLanguageSetting(int languageSetting) {
        this.languageSetting = languageSetting;
    }

    public boolean getUnitSetting() {
        return unitSetting == FUNC_OK;
    }

    public void setUnitSetting(int unitSetting) {
        this.unitSetting = unitSetting;
    }

    public boolean getScreenSetting() {
        return screenSetting == FUNC_OK;
    }

    public void setScreenSetting(int screenSetting) {
        this.screenSetting = screenSetting;
    }

    public boolean getRideClear() {
        return rideClear == FUNC_OK;
    }

    public void setRideClear(int rideClear) {
        this.rideClear = rideClear;
    }

    public boolean getTakePicture() {
        return takePicture == FUNC_OK;
    }

    public void setTakePicture(int takePicture) {
        this.takePicture = takePicture;
    }

    public boolean getVideoRecord() {
        return videoRecord == FUNC_OK;
    }

    public void setVideoRecord(int videoRecord) {
        this.videoRecord = videoRecord;
    }

    /**
     * 获取行车记录类型
     *
     * @return -1 不支持, 0 支持拍照, 1 只支持录像
     */
    public int getDrivingRecorder() {
        // Photo support wins over video: takePicture 1 returns 0 whatever videoRecord is;
        // takePicture not 1 with videoRecord 1 returns 1; neither returns -1.
        if (!getTakePicture() && !getVideoRecord()) {
            return -1;
        } else {
            return !getTakePicture() ? 1 : 0;
        }
    }

    public boolean isDrivingRecorderEnabled() {
        // Same condition as getDrivingRecorder() != -1, without computing the type.
        return takePicture == FUNC_OK || videoRecord == FUNC_OK;
    }

    public boolean getIntelligentControl() {
        return intelligentControl == FUNC_OK;
    }

    public void setIntelligentControl(int intelligentControl) {
        this.intelligentControl = intelligentControl;
    }

    public boolean getGoRide() {
        return goRide == FUNC_OK;
    }

    public int getHomeTop() {
        return homeTop;
    }

    /**
     * True only for HOME_TOP_PANEL (3); getHomeTop() gives the raw value for the other layouts.
     */
    public boolean  speedPanelEnabled(){
        return homeTop == HOME_TOP_PANEL;
    }

    public void setHomeTop(int homeTop) {
        this.homeTop = homeTop;
    }

    public int getHomeShowRideRecord() {
        return homeShowRideRecord;
    }

    public boolean hasRidingDataEntrance() {
        // Uses > 0 rather than == FUNC_OK, so a stored 2 also counts as having the entrance.
        return homeShowRideRecord > 0;
    }

    public void setHomeShowRideRecord(int homeShowRideRecord) {
        this.homeShowRideRecord = homeShowRideRecord;
    }

    public boolean getHomeShowLocation() {
        return homeShowLocation == FUNC_OK;
    }

    public void setHomeShowLocation(int homeShowLocation) {
        this.homeShowLocation = homeShowLocation;
    }

    public void setGoRide(int goRide) {
        this.goRide = goRide;
    }

    public boolean getVehicleSearch() {
        return vehicleSearch == FUNC_OK;
    }

    public void setVehicleSearch(int vehicleSearch) {
        this.vehicleSearch = vehicleSearch;
    }

    public boolean getShowBindDevice() {
        return showBindDevice == FUNC_OK;
    }

    public void setShowBindDevice(int showBindDevice) {
        this.showBindDevice = showBindDevice;
    }

    public boolean getShowOfflineMap() {
        return showOfflineMap == FUNC_OK;
    }

    public void setShowOfflineMap(int showOfflineMap) {
        this.showOfflineMap = showOfflineMap;
    }

    /**
     * Raw value; getSecurityWarning(boolean) combines it with a runtime availability flag.
     */
    public int getShowBurglarAlarm() {
        return showBurglarAlarm;
    }

    public void setShowBurglarAlarm(int showBurglarAlarm) {
        this.showBurglarAlarm = showBurglarAlarm;
    }

    public void setSafetyWarning(int safetyWarning) {
        this.safetyWarning = safetyWarning;
    }

    public boolean getSafetyWarning() {
        return safetyWarning == FUNC_OK;
    }

    public boolean getStraightRace() {
        return straightRace == FUNC_OK;
    }

    public void setStraightRace(int straightRace) {
        this.straightRace = straightRace;
    }

    public boolean getSim() {
        return sim == FUNC_OK;
    }

    public void setSim(int sim) {
        this.sim = sim;
    }

    public boolean getCarNavigation() {
        return carNavigation == FUNC_OK;
    }

    public void setCarNavigation(int carNavigation) {
        this.carNavigation = carNavigation;
    }

    public boolean getAdas() {
        return adas == FUNC_OK;
    }

    public void setAdas(int adas) {
        this.adas = adas;
    }

    public boolean getWifi() {
        // An unknown device (empty productCode) reports no Wi-Fi even when wifi is 1, which is the
        // case for defaultFunction().
        return !isUnknown() && wifi == FUNC_OK;
    }

    public void setWifi(int wifi) {
        this.wifi = wifi;
    }

    public boolean getRideDataSync() {
        return rideDataSync == FUNC_OK;
    }

    public void setRideDataSync(int rideDataSync) {
        this.rideDataSync = rideDataSync;
    }

    public void setPanelType(int panelType) {
        this.panelType = panelType;
    }

    public int getPanelType() {
        return panelType;
    }

    public boolean getMonthAnalysis() {
        return monthAnalysis == FUNC_OK;
    }

    public void setMonthAnalysis(int monthAnalysis) {
        this.monthAnalysis = monthAnalysis;
    }


    public int getCrossSize() {
        return crossSize;
    }

    public void setCrossSize(int crossSize) {
        this.crossSize = crossSize;
    }

    /**
     * 是否全屏导航
     */
    public boolean isRoadNavi() {
        return isBluetoothFullScreenNav == FUNC_OK;
    }

    /**
     * 是否支持屏保
     */
    public boolean isScreenSaver() {
        return isScreensaver == FUNC_OK;
    }

    public int getScreenShape() {
        return screenShape;
    }

    public void setScreenShape(int screenShape) {
        this.screenShape = screenShape;
    }

    public boolean getNavDestination() {
        return navDestination == FUNC_OK;
    }

    public void setNavDestination(int navDestination) {
        this.navDestination = navDestination;
    }

    public boolean isTirePressure() {
        return isTirePressure == FUNC_OK;
    }

    public int getIsTirePressure() {
        return isTirePressure;
    }

    public boolean isDisableTirePair() {
        return pressurePairForbid == FUNC_OK;
    }

    /**
     * 是否支持胎压异常记录
     */
    public boolean getTireRecord() {
        return tireRecord == FUNC_OK;
    }

    public void setIsBuildinTirePressure(int isBuildinTirePressure) {
        this.isBuildinTirePressure = isBuildinTirePressure;
    }

    public void setIsExternalTirePressure(int isExternalTirePressure) {
        this.isExternalTirePressure = isExternalTirePressure;
    }

    public void setIsTirePressure(int isTirePressure) {
        this.isTirePressure = isTirePressure;
    }

    public boolean getOutageWarning() {
        return outageWarning == FUNC_OK;
    }

    public void setOutageWarning(int outageWarning) {
        this.outageWarning = outageWarning;
    }

    public boolean isLocalData() {
        // rideDatasource exactly 0; the server check below uses > 0, so 1 and 2 both count as
        // server data.
        return rideDatasource == DATASOURCE_LOCAL;
    }

    public boolean isServerData() {
        return rideDatasource > DATASOURCE_LOCAL;
    }

    public boolean isOnlySelfTBox() {
        // Exactly 2 only; isSelfTBox() also accepts 3 and above. For tBoxType 3 this returns false
        // while isSelfTBox() and isIntelligentControl() return true.
        return tBoxType == DATASOURCE_SERVER_TBOX;
    }

    public boolean isIntelligentControl() {
        // Reads tBoxType, not the intelligentControl field that getIntelligentControl() reads; the
        // two can disagree.
        return tBoxType == 3;
    }

    public boolean isSelfTBox() {
        // Any tBoxType of 2 or more, so it covers both isOnlySelfTBox() and
        // isIntelligentControl().
        return tBoxType >= DATASOURCE_SERVER_TBOX;
    }

    public boolean getOilMass() {
        return oilMass == FUNC_OK;
    }

    public void setOilMass(int oilMass) {
        this.oilMass = oilMass;
    }

    public boolean getVideoLock() {
        return videoLock == FUNC_OK;
    }

    public void setVideoLock(int videoLock) {
        this.videoLock = videoLock;
    }

    public int getTpConfigType() {
        return tpConfigType;
    }

    public void setTpConfigType(int tpConfigType) {
        this.tpConfigType = tpConfigType;
    }

    public void setRideDatasource(int rideDatasource) {
        this.rideDatasource = rideDatasource;
    }

    public int getRideDatasource() {
        return rideDatasource;
    }

    public int getMotorcycleType() {
        return motorcycleType;
    }

    public void setMotorcycleType(int motorcycleType) {
        this.motorcycleType = motorcycleType;
    }

    public boolean getSecurityWarning(boolean available) {
        // Both conditions are needed: showBurglarAlarm must be exactly 1 and the caller's
        // available flag true.
        if (showBurglarAlarm == FUNC_OK && available) {
            return true;
        }

        return false;
    }

    public int getIsBuildinTirePressure() {
        return isBuildinTirePressure;
    }

    public int getIsExternalTirePressure() {
        return isExternalTirePressure;
    }

    public int getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(int bluetooth) {
        this.bluetooth = bluetooth;
    }

    public boolean bluetooth() {
        // Same unknown-device guard as getWifi(); getBluetooth() returns the raw int without it.
        return !isUnknown() && bluetooth == FUNC_OK;
    }


    public int getTboxStatus() {
        return tboxStatus;
    }

    public void setTboxStatus(int tboxStatus) {
        this.tboxStatus = tboxStatus;
    }


    public void setModel(int model) {
        this.model = model;
    }

    public int getModel() {
        return model;
    }


    /**
     * 组合屏功能位：1-路口导航 2-屏保 4-胎压 8-adas连接
     */

    public int getComboStatus() {
        // Builds a mask from four independent flags: road navigation 1, screensaver 2, tire
        // pressure 4, ADAS connection 8. The maximum 15 fits in the byte, and the compound |=
        // narrows back to byte implicitly. Example: road navigation and tire pressure supported
        // gives 1 | 4 = 5.
        byte status = 0;
        if (isRoadNavi()) status |= 1;
        if (isScreenSaver()) status |= 2;
        if (isTirePressure()) status |= 4;
        if (getAdasAssociated()) status |= 8;
        return status;
    }

    /**
     * 高配
     */
    public boolean isHighConfiguration() {
        // configuration 1 is high and 0 is low; any other value makes both this and
        // isLowConfiguration() false.
        return configuration == FUNC_OK;
    }

    /**
     * 低配
     */
    public boolean isLowConfiguration() {
        return configuration == FUNC_NONE;
    }

    /**
     * adas连接模式
     */
    public int getAdasMode() {
        return adasMode;
    }

    /**
     * adas连接
     */
    public boolean getAdasAssociated() {
        // True only when adasMode is exactly 1; getAdasMode() returns the raw mode for other
        // values.
        return adasMode == FUNC_OK;
    }

    public boolean getBluetoothUnlock() {
        return bluetoothUnlock == FUNC_OK;
    }

    public boolean getVehicleStatus() {
        return vehicleStatus == FUNC_OK;
    }

    public void setVehicleStatus(int vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    public void setAdasMode(int adasMode) {
        this.adasMode = adasMode;
    }

    public String getrControlStr() {
        // Concatenating with "" means a null field comes back as the text "null", never as null.
        return "" + rControlStr;
    }

    public void setBluetoothUnlock(int bluetoothUnlock) {
        this.bluetoothUnlock = bluetoothUnlock;
    }

    public String gettAlramStr() {
        return "" + tAlramStr;
    }

    public int getOverSpeed() {
        return overSpeed;
    }

    public boolean isSupportInspect() {
        return inspect == FUNC_OK;
    }

    public int getaRat() {
        return aRat;
    }

    public int getTboxVoice() {
        return tboxVoice;
    }

    public boolean isSupportTireBind() {
        return isTireBindDevice == FUNC_OK;
    }

    public boolean isSupportLoseMode() {
        return showLoseMode == FUNC_OK;
    }

    public String getAlarmSwitchStr() {
        return "" + alarmSwitchStr;
    }

    public int getConfiguration() {
        return configuration;
    }

    public void setConfiguration(int configuration) {
        this.configuration = configuration;
    }

    public OtaUpgradeCondition getOtaUpgradeCondition() {
        // Returns the shared OtaUpgradeCondition.INSTANCE when the JSON had no condition, so
        // callers need no null check; the setter can still store null, which falls back the same
        // way.
        return otaUpgradeCondition == null ? OtaUpgradeCondition.INSTANCE : otaUpgradeCondition;
    }

    public void setOtaUpgradeCondition(OtaUpgradeCondition otaUpgradeCondition) {
        this.otaUpgradeCondition = otaUpgradeCondition;
    }

    public OtaUpgradeCondition getThemeUpgradeCondition() {
        // Same fallback as getOtaUpgradeCondition(), using the same shared INSTANCE for theme
        // upgrades.
        return themeUpgradeCondition == null ? OtaUpgradeCondition.INSTANCE : themeUpgradeCondition;
    }

    public void setThemeUpgradeCondition(OtaUpgradeCondition themeUpgradeCondition) {
        this.themeUpgradeCondition = themeUpgradeCondition;
    }

    public void setSmallSystem(boolean smallSystem) {
        isSmallSystem = smallSystem;
    }

    public int gettBoxType() {
        return tBoxType;
    }

    public void settBoxType(int tBoxType) {
        this.tBoxType = tBoxType;
    }

    public void setTireRecord(int tireRecord) {
        this.tireRecord = tireRecord;
    }

    public boolean isSmallSystem() {
        return isSmallSystem;
    }

    //配置状态，判断高配(1)还是低配(0)
    @Expose
    @SerializedName("configuration")
    private int configuration;

    @SerializedName("is_small_system")
    private boolean isSmallSystem;

    public int getCatWidth() {
        return catWidth;
    }

    public int getCatHeight() {
        return catHeight;
    }

    public int getFirstImgSize() {
        return firstImgSize;
    }

    public void setFirstImgSize(int firstImgSize) {
        this.firstImgSize = firstImgSize;
    }

    public boolean isSupportWallpaper() {
        return this.isSupportWallpaper == FUNC_OK;
    }

    public boolean isSupportRemoteControl() {
        // Substring test: true when rControlStr contains any of the characters 1 to 5, e.g. "2,4"
        // gives true while "0" or "" gives false; null is checked first to avoid an exception.
        return this.rControlStr != null && (rControlStr.contains("1") || rControlStr.contains("2") || rControlStr.contains("3") || rControlStr.contains("4") || rControlStr.contains("5"));
    }

    public boolean isSupportControlLock() {
        // True when the string contains "1" anywhere; null gives false.
        return this.rControlStr != null && rControlStr.contains("1");
    }


    public boolean isSupportBoxVoiceCust() {
        return tboxVoiceCust == FUNC_OK;
    }

    public boolean isSupportBoxRide() {
        return tboxRide == FUNC_OK;
    }

    public boolean isSupportBrakeForce() {
        // Inverted flag: true unless is_hide_brake_force is exactly 1, so 0, 2 or a missing key
        // (0) all report support.
        return is_hide_brake_force != FUNC_OK;
    }

    public boolean isShowAltitude() {
        // True only when hideRideAltitude is 0; any nonzero value hides the altitude, not just 1.
        return hideRideAltitude == 0;
    }

    public boolean isWallpaperVertical() {
        // Lists the vertical shape constants explicitly; adding a new vertical shape needs a
        // matching clause here.
        return this.screenShape == SCREEN_VERTICAL || this.screenShape == SCREEN_VERTICAL_BIG || this.screenShape == SCREEN_VERTICAL_8762 || this.screenShape == SCREEN_VERTICAL_BIG_TAI_LIN;
    }

    public void setIsSupportWallpaper(int isSupportWallpaper) {
        this.isSupportWallpaper = isSupportWallpaper;
    }

    public void setChipType(String chipType) {
        this.chipType = chipType;
    }

    public void setChipSize(int chipSize) {
        this.chipSize = chipSize;
    }

    /**
     * Returns model when it is neither null nor empty; otherwise joins the two names with "_".
     * Example: model null, bleName "A", scanName "B" gives "A_B"; a null name is concatenated as
     * the text "null".
     */
    public static String getDeviceFunctionKey(String model, String bleName, String scanName) {
        if (!TextUtils.isEmpty(model)) {
            return model;
        }

        return bleName + "_" + scanName;
    }

    public void setHideRideAltitude(int hideRideAltitude) {
        this.hideRideAltitude = hideRideAltitude;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so null shows as 'null'. chipType, chipSize,
        // firstImgSize, isSupportWallpaper and isSmallSystem are not included.
        return "DeviceFunction{" +
                "form=" + form +
                ", productCode='" + productCode + '\'' +
                ", productOnlyCode='" + productOnlyCode + '\'' +
                ", altitude=" + altitude +
                ", location=" + location +
                ", speed=" + speed +
                ", avgSpeed=" + avgSpeed +
                ", maxSpeed=" + maxSpeed +
                ", totalMileage=" + totalMileage +
                ", subMileage=" + subMileage +
                ", calorie=" + calorie +
                ", weatherWarning=" + weatherWarning +
                ", mobileSignal=" + mobileSignal +
                ", direction=" + direction +
                ", weather=" + weather +
                ", temperature=" + temperature +
                ", rideReport=" + rideReport +
                ", locationGrid=" + locationGrid +
                ", battery=" + battery +
                ", rideTiming=" + rideTiming +
                ", guide=" + guide +
                ", storageSetting=" + storageSetting +
                ", languageSetting=" + languageSetting +
                ", unitSetting=" + unitSetting +
                ", screenSetting=" + screenSetting +
                ", rideClear=" + rideClear +
                ", takePicture=" + takePicture +
                ", videoRecord=" + videoRecord +
                ", intelligentControl=" + intelligentControl +
                ", goRide=" + goRide +
                ", homeTop=" + homeTop +
                ", homeShowRideRecord=" + homeShowRideRecord +
                ", homeShowLocation=" + homeShowLocation +
                ", vehicleSearch=" + vehicleSearch +
                ", showBindDevice=" + showBindDevice +
                ", showOfflineMap=" + showOfflineMap +
                ", showBurglarAlarm=" + showBurglarAlarm +
                ", safetyWarning=" + safetyWarning +
                ", straightRace=" + straightRace +
                ", sim=" + sim +
                ", carNavigation=" + carNavigation +
                ", adas=" + adas +
                ", wifi=" + wifi +
                ", rideDataSync=" + rideDataSync +
                ", panelType=" + panelType +
                ", monthAnalysis=" + monthAnalysis +
                ", crossSize=" + crossSize +
                ", screenShape=" + screenShape +
                ", navDestination=" + navDestination +
                ", outageWarning=" + outageWarning +
                ", rideDatasource=" + rideDatasource +
                ", oilMass=" + oilMass +
                ", videoLock=" + videoLock +
                ", tpConfigType=" + tpConfigType +
                ", isTirePressure=" + isTirePressure +
                ", isBuildinTirePressure=" + isBuildinTirePressure +
                ", isExternalTirePressure=" + isExternalTirePressure +
                ", tBoxType=" + tBoxType +
                ", motorcycleType=" + motorcycleType +
                ", bluetooth=" + bluetooth +
                ", tireRecord=" + tireRecord +
                ", configuration=" + configuration +
                ", model=" + model +
                ", adasMode=" + adasMode +
                ", bluetoothUnlock=" + bluetoothUnlock +
                ", vehicleStatus=" + vehicleStatus +
                ", rControlStr='" + rControlStr + '\'' +
                ", tAlramStr='" + tAlramStr + '\'' +
                ", overSpeed=" + overSpeed +
                ", inspect=" + inspect +
                ", aRat=" + aRat +
                ", alarmSwitchStr='" + alarmSwitchStr + '\'' +
                ", tboxVoice=" + tboxVoice +
                ", tboxVoiceCust=" + tboxVoiceCust +
                ", tboxRide=" + tboxRide +
                ", pressurePairForbid=" + pressurePairForbid +
                ", isTireBindDevice=" + isTireBindDevice +
                ", showLoseMode=" + showLoseMode +
                ", is_hide_brake_force=" + is_hide_brake_force +
                ", tboxStatus=" + tboxStatus +
                ", hideRideAltitude=" + hideRideAltitude +
                ", isScreensaver=" + isScreensaver +
                ", isBluetoothFullScreenNav=" + isBluetoothFullScreenNav +
                ", catWidth=" + catWidth +
                ", catHeight=" + catHeight +
                ", projectType='" + projectType + '\'' +
                ", otaUpgradeCondition=" + otaUpgradeCondition +
                ", themeUpgradeCondition=" + themeUpgradeCondition +
                '}';
    }
}
