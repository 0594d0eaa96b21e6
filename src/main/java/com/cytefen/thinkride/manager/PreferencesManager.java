/*
 * Stores the app's settings and cached values as static getter and setter pairs over a key-value
 * store. Nearly every method hands one of the key constants declared here to PreferenceHelper; the
 * authorisation methods instead open their own SharedPreferences file named sq_auth. Some keys are
 * built at call time by appending a user id, device bid, Wi-Fi name, uuid, notification type or
 * page name, so a reader must build the key exactly as its writer did. A few writers also touch
 * state elsewhere: saving the token clears or re-checks tire configuration, saving user settings
 * updates the current account, and saving the last added device sets DeviceCache.changed. The
 * class holds no instance state, only static final keys.
 */
package com.cytefen.thinkride.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelnorex.thinkride.annotation.NotProguard;
import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrilin.data.entity.mall.MallCategory;
import com.lorrilin.data.entity.mall.MallMenu;
import com.lorrilin.map.common.constant.CarType;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeHelper;
import com.cytefen.thinkride.ft.home.QuickItem;
import com.cytefen.thinkride.ft.home.function.ModeEffect;
import com.cytefen.thinkride.util.AppUtil;

import java.util.Calendar;
import java.util.List;

import unnamed.AppContext;
import unnamed.DateTimeUtils;
import unnamed.DeviceCache;
import unnamed.JsonUtil;
import unnamed.PreferenceHelper;
import unnamed.SavedWifiInfo;
import unnamed.TireConfigManager;
import unnamed.TireUtil;
import unnamed.UserAccount;
import unnamed.UserSetInfo;

/**
 * 存放shared preference的信息
 */
@NotProguard
public class PreferencesManager {

    /**
     * The string values below, not the field names, are what identify stored entries. Changing a
     * value makes the getters miss whatever earlier installs saved under the old string.
     */
    private static final String KEY_APP_VERSION           = "app_version";
    //首次开启app
    private static final String KEY_FIRST_START           = "key_first_start";
    //最后选择的设备
    private static final String KEY_LAST_SELECTED_DEVICE  = "key_last_selected_device";
    private static final String IN_SETTING_FORM           = "in_setting_form";
    private static final String IN_SETTING_DEVICE         = "in_setting_device";
    private static final String KEY_RECORD_STATUS         = "key_record_status";
    private static final String KEY_MMS_NOTIFY            = "key_mms_notify";
    private static final String KEY_APP_NOTIFY_SWITCH     = "key_app_notify_switch";
    private static final String KEY_IN_CALL_NOTIFY        = "key_in_call_notify";
    private static final String CAR_TYPE                  = "car_type";
    private static final String DEVICE_TYPE               = "device_type";
    /**
     * Prefix joined with a device uuid so each uuid has its own entry. For uuid abc the key is
     * stored under k_abc.
     */
    private static final String PRE_FINALKEY_FOR_UUID     = "k_";
    /**
     * Companion prefix for the refresh time saved with the same uuid. For uuid abc this gives
     * t_abc, next to k_abc.
     */
    private static final String PRE_REFRESH_TIME_FOR_UUID = "t_";
    //BLE的相关信息
    private static final String KEY_BLE_ADDRESS           = "key_ble_address";
    private static final String KEY_BLE_NAME              = "key_ble_name";

    //车辆设备锁的状态
    private static final String KEY_LOCKSTATUS = "key_lockstatus";
    private static final String KEY_PERIOD_TIME = "key_period_time";
    private static final String KEY_TOKEN_CACHED = "key_token_cached";
    /**
     * Cached profile fields; each getter below returns null when its entry was never saved.
     */
    private static final String KEY_NICK_NAME_CACHED = "key_nick_name_cached";
    private static final String KEY_AVATAR_CACHED = "key_avatar_cached";
    private static final String KEY_MOBILE_CACHED = "key_mobile_cached";
    private static final String KEY_EMAIL_CACHED = "key_email_cached";

    /**
     * Three path and version pairs for upgrade files. Each pair is written and cleared together by
     * its own save method.
     */
    private static final String KEY_UPGRADE_APK_PATH = "key_upgrade_apk_path";
    private static final String KEY_UPGRADE_APK_VERSION = "key_upgrade_apk_version";
    private static final String KEY_UPGRADE_OTA_FILE_PATH = "key_upgrade_ota_file_path";
    private static final String KEY_UPGRADE_OTA_FILE_VERSION = "key_upgrade_ota_file_version";
    private static final String KEY_UPGRADE_SYS_FILE_PATH = "key_upgrade_sys_file_path";
    private static final String KEY_UPGRADE_SYS_FILE_VERSION = "key_upgrade_sys_file_version";

    /**
     * The stored string differs from the field name; keeping the string as it is keeps connect
     * counts already saved.
     */
    private static final String KEY_CONNECT_TIMES = "key_ble_connect_times";
    private static final String KEY_CONFIG_DATA_VERSION = "config_data_version";
    private static final String RIDING_SYNC_TIME = "riding_sync_time";
    private static final String NAVI_ICON_SAMPLE_VERSION = "navi_icon_sample_version";
    private static final String KEY_SHOW_SPLASH_AD = "show_splash_ad";
    /** 语言名称 */
    private static final String LANGUAGE_NAME = "language_name";
    private static final String KEY_LAST_CONNECT_WIFI = "key_last_connect_wifi";
    /** 单位制 **/
    private static final String KEY_UNIT_SYSTEM = "unit_system";
    /**
     * Base of a per-bid key. The quick list for bid 42 lives under key_quick_home_data_42.
     */
    private static final String KEY_QUICK_HOME_DATA = "key_quick_home_data";

    private static final String KEY_USER_UID = "key_user_uid";
    private static final String KEY_USER_BID = "key_user_bid";

    private static final String KEY_SELECTED_BID = "key_selected_bid";

    private static final String KEY_SELECTED_UUID = "key_selected_uuid";

    /**
     * Suffixed with the current user id in getUserSetInfo and saveUserSetInfo, so each user has a
     * separate settings entry.
     */
    private static final String KEY_USER_SET_INFO = "user_set_info";

    private static final String NO_HIGH_WAY = "no_high_way";
    //是否选择快速行驶
    private static final String SELECT_HIGH_SPEED = "selsect_hight_speed";
    //开始,暂停,继续时间
    private static final String START_TIME = "start_time";
    private static final String PAUSE_TIME = "pause_time";
    private static final String CONTINUE_TIME = "continue_time";

    private static final String RECOMMEND = "recommend";
    private static final String LESS_CHARGE = "less_charge";



    private static final String UNIT_NAME_INDEX = "unit_name_index";

    private static final String ROAD_PRIORITY = "road_priority";
    private static final String HIGH_SPEED_PRIORITY = "high_speed_priority";
    private static final String FASTEST = "fastest";
    private static final String AVOID_CONGESTION = "avoid_congestion";

    private static final String RID_TIME = "rid_time";
    private static final String RID_STATUS = "rid_status";

    private static final String TEMPERATURE = "temperature";

    private static final String WEATHER = "weather";

    private static final String PICTURE_PATH = "picture_path";

    private static final String KEY_NAVIGATION_MODE = "key_navigation_mode";

    private static final String DAY_NIGHT_MODE = "day_night_mode";
    //收藏路线弹框
    private static final String KEY_ROUTE_COLLECT_TIP = "key_route_collect_tip";
    //收藏分享剩余次数弹框
    private static final String KEY_ROUTE_COLLECT_SHARE_TIP = "key_route_collect_share_tip";
    //是否绑定用户
    private static final String KEY_ISBINDUSER = "key_is_bind_user";
    //连接wifi密码
    private static final String KEY_WIFI_PASSWORD = "wifi_password";
    //连接手机的MAC
    private static final String KEY_WIFI_MAC = "wifi_mac";
    public static final String KEY_ENV = "lorrilin_env";

    //是否绑定设备
    private static final String KEY_ASSOCIATED_DEVICE      = "associated_device";
    private static final String KEY_DIALOG_CHANNEL_TIP = "KEY_DIALOG_CHANNEL_TIP";
    private static final String KEY_CURRENT_MOTOR_MODEL      = "key_current_motor_model";
    private static final String KEY_ACTIVE_STATUS      = "key_active_status";
    private static final String KEY_CUSTOMER_TEL_NUMBER = "customer_tel_number";
    private static final String KEY_CUSTOMER_TEL_NUMBER_MOBILE = "after_sales_phone";
    private static final String KEY_CUSTOMER_TEL_NUMBER_PRE = "customer_tel_number_pre";
    //是否同意隐私协议
    private static final String KEY_AGREE_PRIVACY = "key_agreed_privacy";
    private static final String KEY_READ_LINK_COURSE = "key_read_link_course";
    //是否显示粒子启动
    private static final String KEY_EXOSPHERE_SHOW = "exosphere_show";
    //是否显示功能操作课程
    private static final String KEY_COURSE_HAS_LEARNED = "key_course_has_learned";
    private static final String BOARD_CAST_MODE = "board_cast_mode";
    private static final String KEY_MAP_SDK_TYPE = "map_sdk_type";
    private static final String KEY_MODE_EFFECT = "key_mode_effect";
    private static final String KEY_IS_BIND_WECHAT = "key_is_bind_wechat";
    private static final String KEY_SIMPLEMAP_DIALOG = "KEY_SIMPLEMAP_DIALOG";
    private static final String KEY_ADAS_WARN_OPEN = "adas_warn_open";
    private static final String KEY_WEATHER_WARN = "weather_warn";
    private static final String WEATHER_WARNING="weather_warning" ;//当前城市的天气预警信息
    private static final String KEY_CONNECTION_SET_HELP = "key_connection_set_help";
    public static final String KEY_BOOT_PAGE_IS_SHOW = "boot_page_is_show";


    private static final String KEY_LAST_ADD_DEVICE = "last_add_device";

    private static final String PERSON_INFO = "person_info";
    /**
     * Base of a per-type timestamp key. savePostNotificationTime(3) writes under
     * post_notification_mine_3.
     */
    public static final String KEY_POST_NOTIFICATION_MINE    = "post_notification_mine";
    public static final String KEY_POST_NOTIFICATION_NOT_REMIND    = "post_notification_not_remind";
    public static final String KEY_AVOID_RESTRICTIONS   = "avoid_restrictions";


    /**
     * 所有的mall menu数据
     */
    private static final String KEY_MALL_MENU = "KEY_MALL_MENU";
    /**
     * 所有的mall menu category
     */
    private static final String KEY_MALL_MENU_CATEGORY = "KEY_MALL_MENU_CATEGORY";
    /**
     * mall new page guide dialog show time
     * 需要拼接last mall from name
     */
    private static final String KEY_MALL_PAGE_DIALOG_SHOW_TIME = "mall_page_dialog_show_time_";

    private static final String PHONE_SIGNAL = "phone_signal";

    /**
     * Written on every saveMMSNotify call, whether the switch is being turned on or off, so it
     * holds the time of the last save of that switch.
     */
    private static final String KEY_NOTIFICATION_SWITCH_OPEN_TIME = "key_notification_switch_open_time_key";

    /**
     * Holds the long passed to saveTokenMillion; getTokenMillion reads it with a default of 0.
     */
    private static final String LOGIN_TIME="login_time";

    private static final String KEY_SALE_FREIGHT_PRICE="sale_freight_price";

    private static final String KEY_IGNORE_START_NAVI_ALERT = "key_ignore_start_navi";
    //离线地图设备端重启提示
    private static final String KEY_OFFLINE_MAP_DEVICE_RESTART_TIP = "key_offline_map_device_restart_tip";

    public static final String KEY_BASIC_FUNCTIONAL="basic_functional";

    private static final String KEY_PANEL_AP_SUPPORT = "key_panel_ap_support";

    /** app设置开关：剪切板内地址自动导入地图 */
    private static final String KEY_LAST_CLIPBOARD_TO_NAVI = "clipboard_to_navi";


    /**是否显示粒子启动特效**/
    public static boolean isShowExosphereAuto(){
        // Reads through getFlag rather than getBoolean with an explicit default. The saver below
        // can only write true, so nothing in this class turns the flag off again.
        return PreferenceHelper.getFlag(KEY_EXOSPHERE_SHOW);
    }
    public static void saveShowExosphereAuto(){
        PreferenceHelper.putBoolean(KEY_EXOSPHERE_SHOW, true);
    }

    public static boolean isOpenInCallNotify(){
        // Defaults to true, so incoming-call notifications count as on until saveInCallNotify
        // stores false.
        return PreferenceHelper.getBoolean(KEY_IN_CALL_NOTIFY, true);
    }

    public static void saveInCallNotify(boolean bNotify){
        PreferenceHelper.putBoolean(KEY_IN_CALL_NOTIFY, bNotify);
    }

    /**
     * 获取保存的短信阅读通知开关
     */
    public static boolean isOpenMMSNotify()
    {
        // Defaults to true, like the other notification switches, until a value has been saved.
        return PreferenceHelper.getBoolean(KEY_MMS_NOTIFY, true);
    }

    /**
     * 保存短信阅读开关状态
     */
    public static void saveMMSNotify(boolean bNotify)
    {
        // Stamps the current wall-clock time in milliseconds as the switch time.
        saveMMSNotify(bNotify,System.currentTimeMillis());
    }

    /**
     * 保存短信阅读开关状态及开关时间
     */
    public static void saveMMSNotify(boolean bNotify,long times)
    {
        // The switch value and its timestamp are written one after the other as a pair. The
        // two-argument form lets a caller supply the timestamp instead of the current time.
        PreferenceHelper.putBoolean(KEY_MMS_NOTIFY, bNotify);
        PreferenceHelper.putLong(KEY_NOTIFICATION_SWITCH_OPEN_TIME,times);
    }

    /**
     * 保存应用通知设置状态
     */
    public static void saveAppNotifySwitch(boolean isOpen)
    {
        PreferenceHelper.putBoolean(KEY_APP_NOTIFY_SWITCH, isOpen);
    }

    /**
     * 获取app通知开关状态
     */
    public static boolean isOpenAppNotify(){
        // Defaults to true when the app notification switch was never saved.
        return PreferenceHelper.getBoolean(KEY_APP_NOTIFY_SWITCH, true);
    }

    /**
     *获取开启当前通知开关的时间戳
     */
    public static long getNotificationSwitchOpenTime() {

        // Returns 0 until saveMMSNotify has stored a time at least once.
        return PreferenceHelper.getLong(KEY_NOTIFICATION_SWITCH_OPEN_TIME,0);
    }

    public static boolean getPrivacyAgreed() {
        return PreferenceHelper.getBoolean(KEY_AGREE_PRIVACY, false);
    }
    public static void savePrivacyAgreed(boolean bAgree){
        // The basic-functional status is reset to false before the consent is stored, so every
        // consent change, agree or decline, clears that status.
        saveBasicFunctionalStatus(false);
        PreferenceHelper.putBoolean(KEY_AGREE_PRIVACY, bAgree);
    }

    public static boolean isReadLinkCourse() {
        return PreferenceHelper.getBoolean(KEY_READ_LINK_COURSE, false);
    }
    public static void saveLinkCourseReadState(boolean isShow) {
        PreferenceHelper.putBoolean(KEY_READ_LINK_COURSE, isShow);
    }

    public static boolean isFirstStart(){
        // Defaults to true, so a fresh install reads as a first start until setFirstStart(false)
        // is saved.
        return PreferenceHelper.getBoolean(KEY_FIRST_START, true);
    }

    public static void setFirstStart(boolean isFirstStart)
    {
        PreferenceHelper.putBoolean(KEY_FIRST_START, isFirstStart);
    }



    public static void setLastSelected(String lastSelected)
    {
        PreferenceHelper.putString(KEY_LAST_SELECTED_DEVICE, lastSelected);

    }

    public static String getLastSelected(){
        // Uses readString, which takes no default; the value for a missing key is whatever
        // PreferenceHelper returns.
        return PreferenceHelper.readString(KEY_LAST_SELECTED_DEVICE);
    }

    public static int getRecordStatus()
    {
        // -1 means no record status has been saved. Statuses stored by callers must avoid -1 to
        // stay distinguishable from that state.
        return PreferenceHelper.getInt(KEY_RECORD_STATUS, -1);
    }

    public static void saveRecordStatus(int status)
    {
        PreferenceHelper.putInt(KEY_RECORD_STATUS, status);
    }

    public static void saveBleAddress(String address){
        PreferenceHelper.putString(KEY_BLE_ADDRESS,address);
    }

    public static String getBleAddress(){
        // null means no BLE address has been saved yet.
        return PreferenceHelper.getString(KEY_BLE_ADDRESS,null);
    }

    public static void saveBleName(String bleName){
        PreferenceHelper.putString(KEY_BLE_NAME,bleName);
    }

    public static String getBleName(){
        return PreferenceHelper.getString(KEY_BLE_NAME,null);
    }


    //保存设备的锁定状态，便于UI显示
    public static void saveLockStatus(int lockstatus)
    {
        PreferenceHelper.putInt(KEY_LOCKSTATUS, lockstatus);
    }

    public static int getLockStatus()
    {
        // Same -1 sentinel as getRecordStatus for a lock status that was never saved.
        return PreferenceHelper.getInt(KEY_LOCKSTATUS, -1);
    }

    public static void savePeriod(int period){
        PreferenceHelper.putInt(KEY_PERIOD_TIME,period);
    }

    public static int getPeriod(){
        // -1 when no period has been saved.
        return PreferenceHelper.getInt(KEY_PERIOD_TIME,-1);
    }


    public static int getUserUid() {
        // Returns 0 when no uid has been saved.
        return PreferenceHelper.getInt(KEY_USER_UID, 0);
    }

    public static void saveUserUid(int uid) {
        PreferenceHelper.putInt(KEY_USER_UID, uid);
    }


    public static String getUserBid() {
        return PreferenceHelper.getString(KEY_USER_BID, null);
    }

    public static void saveUserBid(String bid) {
        PreferenceHelper.putString(KEY_USER_BID, bid);
    }

    public static void clearUserBid() {
        // Deletes the entry rather than writing a value, so getUserBid falls back to its null
        // default afterwards.
        PreferenceHelper.delete(KEY_USER_BID);
    }

    public static String getSelectedBid() {
        return PreferenceHelper.getString(KEY_SELECTED_BID, null);
    }

    public static String getSelectedUuid() {
        return PreferenceHelper.getString(KEY_SELECTED_UUID, null);
    }

    public static void saveSelectedUuid(String uuid) {
        PreferenceHelper.putString(KEY_SELECTED_UUID, uuid);
    }

    public static void clearSelectedUuid() {
        // Clears by storing null under the key, not by calling delete as clearUserBid does.
        PreferenceHelper.putString(KEY_SELECTED_UUID, null);
    }

    public static void clearDeviceType() {
        // Resets the stored device type to 0 rather than removing the entry.
        PreferenceHelper.putInt(DEVICE_TYPE, 0);
    }



    public static UserSetInfo getUserSetInfo() {
        // The key is user_set_info followed by the current user id, so each account reads its own
        // entry. With user id 7 the key is user_set_info7.
        String string = PreferenceHelper.readString(KEY_USER_SET_INFO+ AppContext.getUserId());
        // An empty or absent entry returns null, so Gson is never asked to parse an empty string.
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        // A new Gson is built on each call. Malformed stored JSON reaches the caller as a Gson
        // parse exception.
        return new Gson().fromJson(string, UserSetInfo.class);
    }

    public static void saveUserSetInfo(UserSetInfo userSetInfo) {
        String userId = AppContext.getUserId();
        // A null settings object is written as null instead of passing it to Gson, which would
        // produce the text null.
        String string=(userSetInfo == null) ? null : new Gson().toJson(userSetInfo);
        PreferenceHelper.putString(KEY_USER_SET_INFO + userId, string);
       // Keeps the in-memory account in step with the stored copy. When the current account is not
       // a UserAccount, only the stored copy changes.
       if (AppContext.getAccount() instanceof UserAccount){
           ((UserAccount)AppContext.getAccount()).setUserSetInfo(userSetInfo);
       }
    }

    public static boolean getIsBindUser() {
        return PreferenceHelper.getBoolean(KEY_ISBINDUSER, false);
    }

    /**
     * 是否完善过信息
     */
    public static boolean isPersonInfo() {
        return PreferenceHelper.getBoolean(PERSON_INFO, false);
    }

    /**
     * 是否完善过信息
     */
    public static void savePersonInfo(boolean info) {
        PreferenceHelper.putBoolean(PERSON_INFO,info);
    }

    public static void saveIsBindUser() {
        PreferenceHelper.putBoolean(KEY_ISBINDUSER,true);
    }

    public static void saveIsNotBindUser() {
        PreferenceHelper.putBoolean(KEY_ISBINDUSER,false);

    }



    public static boolean getIsBindWechat() {
        return PreferenceHelper.getBoolean(KEY_IS_BIND_WECHAT, false);
    }


    public static void saveIsBindWechat(boolean isBind) {
        PreferenceHelper.putBoolean(KEY_IS_BIND_WECHAT,isBind);
    }

    /**
     * The caller supplies the whole key, so each distinct key tracks its own flag. It reads false
     * until the hide method below stores true for that key.
     */
    public static boolean hasShowWeChatUnbindPoint(String key) {
        return PreferenceHelper.getBoolean(key, false);
    }

    public static void hideWeChatUnbindPoint(String key) {
        PreferenceHelper.putBoolean(key, true);
    }

    public static void removeShowWeChatUnbindPoint(String key) {
        // Removes the entry, so the check above reads its false default again.
        PreferenceHelper.remove(key);
    }



    public static boolean getSimpleMapDialog(){
        // Defaults to true. saveSimpleMapDialog can only store false, so once it is called the
        // flag stays off.
        return PreferenceHelper.getBoolean(KEY_SIMPLEMAP_DIALOG,true);
    }

    public static void saveSimpleMapDialog(){
        PreferenceHelper.putBoolean(KEY_SIMPLEMAP_DIALOG,false);
    }

    public static int ridingSyncTime(){

        // 0 when no riding sync time has been saved.
        return  PreferenceHelper.getInt(RIDING_SYNC_TIME, 0);
    }

    public static void saveRidingSyncTime(int times){

        PreferenceHelper.putInt(RIDING_SYNC_TIME,times);
    }

    public static String getAppVersion() {
        // An empty string, not null, when no version has been recorded.
        return PreferenceHelper.getString(KEY_APP_VERSION, "");
    }

    public static void setAppVersion(String value) {

        PreferenceHelper.putString(KEY_APP_VERSION, value);
    }

    public static void cleanWifiInfo(String name) {
        // Double quotes are stripped from the network name, so a quoted name and the bare name map
        // to the same keys. For example, "Home" in quotes and Home both clear wifi_passwordHome.
        if (!TextUtils.isEmpty(name)) {
            name=name.replaceAll("\"","");
        }

        // Both entries are overwritten with null: the password and the MAC stored under the same
        // name. An empty name is not rejected here, unlike in getWifiInfo.
        PreferenceHelper.putValue(KEY_WIFI_PASSWORD+name, null);
        PreferenceHelper.putValue(KEY_WIFI_MAC+name, null);
    }

    public static SavedWifiInfo getWifiInfo(String name){
        if (!TextUtils.isEmpty(name)) {
            name=name.replaceAll("\"","");
        }
        // Checked after stripping, so a name made only of quote characters also returns null.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String code=PreferenceHelper.readString(KEY_WIFI_PASSWORD+name);
        // A network counts as saved only when a non-empty password exists. The MAC is not checked
        // and may be missing in the returned object.
        if (TextUtils.isEmpty(code)) {
            return null;
        }

        String mac=PreferenceHelper.readString(KEY_WIFI_MAC+name);

        // The returned name is the stripped one, not the argument as passed in.
        return new SavedWifiInfo(name,code,mac);
    }
    //将参数WifiInfo保存到preference
    public static void saveWifiInfo(String name,String code,String mac) {
        if (!TextUtils.isEmpty(name)) {
            name=name.replaceAll("\"","");
        }
        // The password also has quotes removed, so a stored password never contains a double quote
        // character.
        if (!TextUtils.isEmpty(code)) {
            code=code.replaceAll("\"","");
        }
        // Nothing is written unless both name and password are non-empty after stripping. This
        // matches the check getWifiInfo makes before it builds a result.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(code))
        {
            return;
        }

        PreferenceHelper.putString(KEY_WIFI_PASSWORD+name, code);
        // The MAC is stored without any check, so it may be null or empty.
        PreferenceHelper.putString(KEY_WIFI_MAC+name, mac);

    }

    public static String getCustomerTelNumber(String def) {
        // When nothing is stored, the caller's default is returned as it was passed.
        return PreferenceHelper.getString(KEY_CUSTOMER_TEL_NUMBER, def);
    }


    public static String getCustomerMobile(String def) {
        return PreferenceHelper.getString(KEY_CUSTOMER_TEL_NUMBER_MOBILE, def);
    }

    public static String getCustomerTelNumberPre(String def) {
        return PreferenceHelper.getString(KEY_CUSTOMER_TEL_NUMBER_PRE, def);
    }

    public static void saveCustomerTelNumber(String num){
        PreferenceHelper.putString(KEY_CUSTOMER_TEL_NUMBER,num);
    }
    public static void saveCustomerTelNumberPre(String num){
        PreferenceHelper.putString(KEY_CUSTOMER_TEL_NUMBER_PRE,num);
    }
    public static void saveCustomerMobile(String num){
        PreferenceHelper.putString(KEY_CUSTOMER_TEL_NUMBER_MOBILE,num);
    }
    public static void saveFinalKeyForUuid(String uuid,String finalKey,int refreshSecondTime){
        // The key and its refresh value are stored under the same uuid suffix. Both must be read
        // back with the same uuid string.
        PreferenceHelper.putString(PRE_FINALKEY_FOR_UUID+uuid, finalKey);
        PreferenceHelper.putInt(PRE_REFRESH_TIME_FOR_UUID+uuid,refreshSecondTime);

    }

    public static String getFinalkeyForUuid(String uuid){

        // An empty string, not null, when no key is stored for this uuid.
        return PreferenceHelper.getString(PRE_FINALKEY_FOR_UUID+uuid,"");
    }

    public static int getKeyRefreshTimeForUuid(String uuid){

        // 0 when no refresh time is stored for this uuid.
        return PreferenceHelper.getInt(PRE_REFRESH_TIME_FOR_UUID+uuid,0);
    }


    public static void saveToken(String token){
        // Only whether a token exists is logged. A non-empty token appears as ******.
        LogWrapper.e("登录","token："+(TextUtils.isEmpty(token) ? "" : "******"));
        // The token is stored first. An empty token then clears tire configuration, while a
        // non-empty one raises the need-check flag and runs the config check.
        PreferenceHelper.putString(KEY_TOKEN_CACHED,token);
        if (TextUtils.isEmpty(token)){ //退出登录
            TireConfigManager.clear();
        }else { //登录成功
            TireUtil.setNeedCheck(true);
            TireUtil.checkConfig();
        }
    }

    public static String getToken(){
        return PreferenceHelper.getString(KEY_TOKEN_CACHED,null);
    }

    public static void saveTokenMillion(long token){
        // The login time is logged as a plain number, unlike the masked token above.
        LogWrapper.e("登录","时间："+token);
        PreferenceHelper.putLong(LOGIN_TIME,token);
    }

    /**
     * 0 when no login time has been saved.
     */
    public static long getTokenMillion(){
        return PreferenceHelper.getLong(LOGIN_TIME,0);
    }

    public static void saveNickName(String nickName){
        PreferenceHelper.putString(KEY_NICK_NAME_CACHED,nickName);
    }

    public static String getNickName(){
        return PreferenceHelper.getString(KEY_NICK_NAME_CACHED,null);
    }

    public static void saveAvatar(String avatar){
        PreferenceHelper.putString(KEY_AVATAR_CACHED,avatar);
    }

    public static String getAvatar(){
        return PreferenceHelper.getString(KEY_AVATAR_CACHED,null);
    }

    public static void saveMobile(String mobile){
        PreferenceHelper.putString(KEY_MOBILE_CACHED,mobile);
    }

    public static String getMobile(){
        return PreferenceHelper.getString(KEY_MOBILE_CACHED,null);
    }

    public static void saveEmail(String email){
        PreferenceHelper.putString(KEY_EMAIL_CACHED,email);
    }

    public static String getEmail(){
        return PreferenceHelper.getString(KEY_EMAIL_CACHED,null);
    }

    public static void clearCachedOtaFileInfo(){
        // Clearing reuses the save method with a null path and version, so both OTA entries change
        // together.
        saveUpgradeOtaFileInfo(null,null);
    }

    public static void clearCachedApkInfo(){
        saveUpgradeApkInfo(null,null);
    }

    public static void clearCachedSysFilePath()
    {
        saveUpgradeSysFileInfo(null, null);
    }

    /**
     * Clears all three upgrade caches: APK, OTA file and system file.
     */
    public static void clearUpgradeCacheRefer(){
        clearCachedApkInfo();
        clearCachedOtaFileInfo();
        clearCachedSysFilePath();
    }

    /**
     * Same as clearUpgradeCacheRefer except that the APK path and version are kept.
     */
    public static void clearOtaAndSysCacheRefer(){
        clearCachedOtaFileInfo();
        clearCachedSysFilePath();
    }

    public static void saveUpgradeApkInfo(String path, String version) {
        // Path and version are written as a pair, but the getters read them separately. Saving
        // both through this method keeps them in step.
        PreferenceHelper.putString(KEY_UPGRADE_APK_PATH, path);
        PreferenceHelper.putString(KEY_UPGRADE_APK_VERSION, version);
    }

    public static String getUpgradeApkPath() {
        return PreferenceHelper.getString(KEY_UPGRADE_APK_PATH, null);
    }

    public static String getUpgradeApkVersion() {
        return PreferenceHelper.getString(KEY_UPGRADE_APK_VERSION, null);
    }

    public static void saveUpgradeOtaFileInfo(String path, String version) {
        PreferenceHelper.putString(KEY_UPGRADE_OTA_FILE_PATH, path);
        PreferenceHelper.putString(KEY_UPGRADE_OTA_FILE_VERSION, version);
    }

    public static String getUpgradeOtaFilePath() {
        return PreferenceHelper.getString(KEY_UPGRADE_OTA_FILE_PATH, null);
    }

    public static String getUpgradeOtaFileVersion() {
        return PreferenceHelper.getString(KEY_UPGRADE_OTA_FILE_VERSION, null);
    }

    public static void saveUpgradeSysFileInfo(String path, String version) {
        PreferenceHelper.putString(KEY_UPGRADE_SYS_FILE_PATH, path);
        PreferenceHelper.putString(KEY_UPGRADE_SYS_FILE_VERSION, version);
    }

    public static String getUpgradeSysFilePath() {
        return PreferenceHelper.getString(KEY_UPGRADE_SYS_FILE_PATH, null);
    }

    public static String getUpgradeSysFileVersion() {
        return PreferenceHelper.getString(KEY_UPGRADE_SYS_FILE_VERSION, null);
    }

    public static void setWeather(int weather) {
        PreferenceHelper.putInt(WEATHER, weather);
    }

    public static int getWeather() {
        // 0 when no weather value has been saved.
        return PreferenceHelper.getInt(WEATHER, 0);
    }

    public static int getConnectTimes() {
        // 0 until a connect count has been saved.
        return PreferenceHelper.getInt(KEY_CONNECT_TIMES, 0);
    }

    public static void saveConnectTimes(int times) {
        PreferenceHelper.putInt(KEY_CONNECT_TIMES, times);
    }

    public static int getConfigDataVersion(){
        // 0 when no config data version has been saved.
        return PreferenceHelper.getInt(KEY_CONFIG_DATA_VERSION, 0);
    }

    /** 语言名称 */
    public static String getLanguageName(){
        // Uses readString without a default; a missing name comes back as PreferenceHelper returns
        // it.
        return PreferenceHelper.readString(LANGUAGE_NAME);
    }

    public static void saveLanguageName(String languageName) {
        PreferenceHelper.putString(LANGUAGE_NAME, languageName);
    }

    public static void saveConfigDataVersion(int version){
        PreferenceHelper.putInt(KEY_CONFIG_DATA_VERSION, version);
    }

    public static int getNaviIconSampleDataVersion(){
        return PreferenceHelper.getInt(NAVI_ICON_SAMPLE_VERSION, 0);
    }

    public static void saveNaviIconSampleDataVersion(int version){
        PreferenceHelper.putInt(NAVI_ICON_SAMPLE_VERSION, version);
    }

    public static void saveLastShowSplashAd(String lastShowSplashId){
        PreferenceHelper.putString(KEY_SHOW_SPLASH_AD, lastShowSplashId);
    }

    public static String getLastShowSplashAd() {
        return PreferenceHelper.readString(KEY_SHOW_SPLASH_AD);
    }

    /** app设置开关：剪切板内地址自动导入地图 */
    public static String getLastClipboardToNavi() {
        return PreferenceHelper.getString(KEY_LAST_CLIPBOARD_TO_NAVI, "");
    }

    public static void saveLastClipboard2Navi(String lastClip) {
        PreferenceHelper.putString(KEY_LAST_CLIPBOARD_TO_NAVI, lastClip);
    }

    /**
     * 保存用户单位制
     */
    public static void saveUnitSystem(int unitSystem) {
        String userId = AppContext.getUserId();
        if (TextUtils.isEmpty(userId)) {
            // When signed out (empty user id), the bare key unit_system is used; a signed-in user
            // with id 7 uses 7unit_system. Each user keeps a separate choice, and the signed-out
            // value is not carried over when signing in.
            PreferenceHelper.putInt(PreferencesManager.KEY_UNIT_SYSTEM, unitSystem);
        } else {
            PreferenceHelper.putInt(userId + PreferencesManager.KEY_UNIT_SYSTEM, unitSystem);
        }
    }


    /**
     * 获取用户单位制
     */
    public static int getUnitSystem() {
        String userId = AppContext.getUserId();
        if (TextUtils.isEmpty(userId)) {
            // Must pick the key exactly as saveUnitSystem does. Both branches default to 1 when
            // nothing is stored.
            return PreferenceHelper.getInt(PreferencesManager.KEY_UNIT_SYSTEM, 1);
        } else {
            return PreferenceHelper.getInt(userId + PreferencesManager.KEY_UNIT_SYSTEM, 1);
        }
    }

    /**
     * 不再显示路线收藏帮助弹框
     */
    public static void saveRouteCollectTip(){
        // Only false can be written here; nothing in this class sets the tip back to true.
        PreferenceHelper.putBoolean(KEY_ROUTE_COLLECT_TIP,false);
    }

    /**
     * 是否显示路线收藏帮助弹框
     */
    public static boolean getRouteCollectTip(){
        return PreferenceHelper.getBoolean(KEY_ROUTE_COLLECT_TIP,true);
    }

    /**
     * 不再显示收藏分享剩余次数弹框
     */
    public static void saveRouteCollectShareTip(){
        // As with the route tip, only false is written, so the share tip stays hidden once saved.
        PreferenceHelper.putBoolean(KEY_ROUTE_COLLECT_SHARE_TIP,false);
    }

    /**
     * 是否显示收藏分享剩余次数弹框
     */
    public static boolean getRouteCollectShareTip(){
        return PreferenceHelper.getBoolean(KEY_ROUTE_COLLECT_SHARE_TIP,true);
    }

    public static void saveAvoidRestrictions(boolean value) {
        PreferenceHelper.putBoolean(KEY_AVOID_RESTRICTIONS, value);
    }


    /**
     * 是否避开限行
     */
    public static boolean isAvoidRestrictions() {
        // Defaults to true, so restrictions are avoided until false is saved.
        return PreferenceHelper.getBoolean(KEY_AVOID_RESTRICTIONS, true);
    }

    public static void setDayAndNightMode(int value){
        PreferenceHelper.putInt(DAY_NIGHT_MODE, value);
    }

    public static int getDayAndNightMode(){
        // 0 when no day and night mode has been saved.
        return PreferenceHelper.getInt(DAY_NIGHT_MODE, 0);
    }

    public static String getIdentificationCode(){
        // Uses a string literal as the key; the saver below must use the same literal.
        return PreferenceHelper.readString("identification_code");
    }

    public static void saveIdentificationCode(String id){
        PreferenceHelper.putString("identification_code", id);
    }

    /**
     * 是否不走高速
     */
    public static void setNoHighWay(boolean value) {
        PreferenceHelper.putBoolean(NO_HIGH_WAY, value);
    }

    /**
     * 是否不走高速
     */
    public static boolean getNoHighWay() {
        // Defaults to false until setNoHighWay stores a value.
        return PreferenceHelper.getBoolean(NO_HIGH_WAY, false);
    }

    public static void saveHightspeed(boolean value) {
        PreferenceHelper.putBoolean(SELECT_HIGH_SPEED, value);
    }

    public static boolean isHightspeed() {
        return PreferenceHelper.getBoolean(SELECT_HIGH_SPEED, false);
    }


    /**
     * 开始时间
     */
    public static long getStartTime() {
        // 0 when no start time has been saved. The pause and continue times below use the same
        // default.
        return PreferenceHelper.getLong(START_TIME, 0);
    }

    public static void saveStartTime(long value) {
        PreferenceHelper.putLong(START_TIME, value);
    }

    public static long getPauseTime() {
        return PreferenceHelper.getLong(PAUSE_TIME, 0);
    }

    public static void savePauseTime(long value) {
        PreferenceHelper.putLong(PAUSE_TIME, value);
    }


    public static long getContinueTime() {
        return PreferenceHelper.getLong(CONTINUE_TIME, 0);
    }
    public static void saveContinueTime(long value) {
        PreferenceHelper.putLong(CONTINUE_TIME, value);
    }


    /**
     * 是否推荐方案
     */
    public static void setRecommend(boolean value) {
        PreferenceHelper.putBoolean(RECOMMEND, value);
    }

    public static boolean getRecommend() {
        // This option defaults to true, while the other route options in this block default to
        // false.
        return PreferenceHelper.getBoolean(RECOMMEND, true);
    }

    public static void setLessCharge(boolean value) {
        PreferenceHelper.putBoolean(LESS_CHARGE, value);
    }

    public static boolean getLessCharge() {
        return PreferenceHelper.getBoolean(LESS_CHARGE, false);
    }



    public static int getUnitName() {
        // readInt takes no default, so the value for an unset index comes from PreferenceHelper.
        return PreferenceHelper.readInt(UNIT_NAME_INDEX);
    }

    public static void saveUnitName(int value) {
        PreferenceHelper.putInt(UNIT_NAME_INDEX, value);
    }

    public static void setRoadPriority(boolean value) {
        PreferenceHelper.putBoolean(ROAD_PRIORITY, value);
    }

    public static boolean getRoadPriority() {
        return PreferenceHelper.getBoolean(ROAD_PRIORITY, false);
    }

    /**
     * 设置高速优先
     */
    public static void setHighSpeedPriority(boolean value) {
        PreferenceHelper.putBoolean(HIGH_SPEED_PRIORITY, value);
    }

    public static boolean getHighSpeedPriority() {
        return PreferenceHelper.getBoolean(HIGH_SPEED_PRIORITY, false);
    }

    /**
     * 设置最快捷
     */
    public static void setFastest(boolean value) {
        PreferenceHelper.putBoolean(FASTEST, value);
    }

    public static boolean getFastest() {
        return PreferenceHelper.getBoolean(FASTEST, false);
    }

    /**
     * 设置避拥堵
     */
    public static void setAvoidCongestion(boolean value) {
        PreferenceHelper.putBoolean(AVOID_CONGESTION, value);
    }

    public static boolean getAvoidCongestion() {
        return PreferenceHelper.getBoolean(AVOID_CONGESTION, false);
    }

    public static void setBoardCastMode(int mode) {
        PreferenceHelper.putInt(BOARD_CAST_MODE, mode);
    }

    public static int getBoardCastMode() {
        // Defaults to 2 when no broadcast mode has been saved.
        return PreferenceHelper.getInt(BOARD_CAST_MODE, 2);
    }

    public static long getRidTime() {
        return PreferenceHelper.getLong(RID_TIME, 0);
    }

    public static void saveRidTime(long time) {
        PreferenceHelper.putLong(RID_TIME, time);
    }

    public static void saveCurrentMotorModel(String motorModel) {
        PreferenceHelper.putString(KEY_CURRENT_MOTOR_MODEL, motorModel);
    }

    public static String getCurrentMotorModel() {
        // readString without a default; an unset motor model comes back as PreferenceHelper
        // returns it.
        return PreferenceHelper.readString(KEY_CURRENT_MOTOR_MODEL);
    }

    public static void setUserCarType(int mCarType) {
        PreferenceHelper.putInt(CAR_TYPE, mCarType);
    }

    public static int getUserCarType() {
        // Defaults to the type number of CarType.Car when nothing is stored.
        return PreferenceHelper.getInt(CAR_TYPE, CarType.Car.getType());
    }

    public static CarType getCarType() {
        // Maps the stored number back to a CarType through CarType.get, which decides how an
        // unknown number maps.
        return CarType.get(getUserCarType());
    }

    public static void saveMapSdkType(int mapSdkType){
        PreferenceHelper.putInt(KEY_MAP_SDK_TYPE, mapSdkType);
    }

    public static int getMapSdkType(){
        // Defaults to 2 when no map SDK type has been saved.
        return PreferenceHelper.getInt(KEY_MAP_SDK_TYPE, 2);
    }

    public static ModeEffect getModeEffectSelectData(){
        String modeEffectData=PreferenceHelper.getString(KEY_MODE_EFFECT,null);

        // Empty or absent data falls back to a built-in ModeEffect made from zeros, the
        // model_effect_1 string and three drawable names ending in _a. The label is read from app
        // resources at call time.
        if (TextUtils.isEmpty(modeEffectData)) {
            //默认车身模样返回
            return new ModeEffect(0, 0L, AppContext.getAppContext().getString(R.string.model_effect_1), "ic_car_frame_a", "ic_car_front_wheels_a", "ic_car_rear_wheel_a");
        }
        // Stored JSON is parsed back into a ModeEffect. The saver takes a ready-made string, so
        // callers must write JSON that JsonUtil can parse into that type.
        return JsonUtil.parseObject(modeEffectData, ModeEffect.class);
    }

    public static void saveModeEffectSelectData(String modeEffect){
        PreferenceHelper.putString(KEY_MODE_EFFECT,modeEffect);
    }

    public static int getOtaUpgradeMinBattery() {
        // 40 when no minimum battery value has been saved. The key is a literal shared with the
        // saver below.
        return PreferenceHelper.getInt("ota_upgrade_min_battery", 40);
    }

    public static void saveOtaUpgradeMinBattery(int battery) {
        PreferenceHelper.putInt("ota_upgrade_min_battery", battery);
    }

    //上次添加的车辆id
    public static void saveLastAddDeviceId(long deviceId) {
        PreferenceHelper.putLong(KEY_LAST_ADD_DEVICE,deviceId);
        // DeviceCache.changed is raised on every save, whether or not the id differs from the one
        // already stored.
        DeviceCache.changed=true;
    }


    public static long getLastAddDeviceId() {
        // readLong takes no default; an unset id comes back as PreferenceHelper returns it.
        return PreferenceHelper.readLong(KEY_LAST_ADD_DEVICE);
    }


    public static void saveBasicFunctionalStatus(boolean status) {
        PreferenceHelper.putBoolean(KEY_BASIC_FUNCTIONAL,status);
    }

    public static boolean getBasicFunctionalStatus() {
        // Defaults to false. savePrivacyAgreed also resets this status to false on every consent
        // change.
        return PreferenceHelper.getBoolean(KEY_BASIC_FUNCTIONAL,false);
    }

    /** 离线地图设备端重启提示 */
    public static boolean getOfflineMapDeviceRestartTip() {
        // Read through getFlag, while the saver writes either value with putBoolean.
        return PreferenceHelper.getFlag(KEY_OFFLINE_MAP_DEVICE_RESTART_TIP);
    }

    public static void saveOfflineMapDeviceRestartTip(boolean tip) {
        PreferenceHelper.putBoolean(KEY_OFFLINE_MAP_DEVICE_RESTART_TIP, tip);
    }

    public static void removeQuickSelectData(long bid){
        // Removes the list for one bid only. For bid 42 it removes key_quick_home_data_42 and
        // leaves other bids untouched.
        PreferenceHelper.remove(KEY_QUICK_HOME_DATA+"_"+bid);
    }

    public static void saveQuickSelectData(long bid,String data){
        PreferenceHelper.putString(KEY_QUICK_HOME_DATA+"_"+bid,data);
    }

    /**
     * Returns the saved quick items for this bid, filtered by what the current device supports, or
     * a default list from HomeHelper when nothing is saved. Filtering happens on every read rather
     * than at save time, so the stored list keeps items that are hidden now.
     */
    public static List<QuickItem.QuickChildItem> getQuickSelectData(long bid,boolean hasDrivingRecorder,boolean remoteControl,String remoteControlStr) {
        String quickSelectData = PreferenceHelper.getString(KEY_QUICK_HOME_DATA + "_" + bid, null);
        if (!TextUtils.isEmpty(quickSelectData)) {
            List<QuickItem.QuickChildItem> list = JsonUtil.parseList(quickSelectData, new TypeToken<List<QuickItem.QuickChildItem>>() {
            });
            // The loop walks from the end, so removing index i never shifts an element still to be
            // visited. Walking forward would skip the item after each removal.
            for (int i=list.size()-1;i>=0;i--){

                QuickItem.QuickChildItem quickChildItem=list.get(i);
                // Items with id 6 or higher are remote-control items: they are dropped without
                // remote control, or when the item has a service id that remoteControlStr does not
                // contain. An item with a null service id is kept whenever remote control is on.
                if (quickChildItem.id>=6){
                    // The service id test is a plain substring match. With remoteControlStr 12,15,
                    // service id 15 is kept, 20 is removed, and 1 is kept because 12 contains it.
                    if (!remoteControl
                            || (quickChildItem.getServiceId()!=null
                            && !remoteControlStr.contains(quickChildItem.getServiceId())) ){

                        list.remove(i);
                    }
                }

                // Without a driving recorder, items with id 2 or 5 are removed. Those ids are
                // below 6, so no item is removed twice in one pass.
                if (!hasDrivingRecorder){
                    if (quickChildItem.id==2 || quickChildItem.id==5){
                        list.remove(i);
                    }
                }

            }

            return list;
        }
        // With no saved data, the default list is built from the same three filter inputs.
        return HomeHelper.buildQuickChildren(hasDrivingRecorder,remoteControl,remoteControlStr);
    }

    public static void savePostNotificationTime(int type){
        // Per-type key. Type 3 stores the current time under post_notification_mine_3.
        PreferenceHelper.putLong(KEY_POST_NOTIFICATION_MINE +"_"+type,System.currentTimeMillis());
    }

    public static boolean isNeedShowPostNotification(int type,long time){
        // readLong takes no default for a type that was never saved.
        long timeLong= PreferenceHelper.readLong(KEY_POST_NOTIFICATION_MINE +"_"+type);
        // True when more than time milliseconds have passed since the last save for this type.
        // Saved at 1,000,000 with time 86,400,000, it turns true only after 87,400,000.
        return (System.currentTimeMillis()-timeLong)>time;
    }

    public static void rememberNotRemind(){
        PreferenceHelper.putBoolean(KEY_POST_NOTIFICATION_NOT_REMIND,true);
    }

    public static boolean isRememberNotRemind(){
        // Only true is ever written by rememberNotRemind, and getFlag reads it back.
        return PreferenceHelper.getFlag(KEY_POST_NOTIFICATION_NOT_REMIND);
    }

    public static void saveWarnOpenStatus(boolean warnOpen) {
        PreferenceHelper.putBoolean(KEY_ADAS_WARN_OPEN, warnOpen);
    }

    public static boolean getWarnOpenStatus() {
        // Defaults to true, so the warning counts as on until false is saved.
        return PreferenceHelper.getBoolean(KEY_ADAS_WARN_OPEN, true);
    }

    public static void saveWarnCollisionStatus(boolean collisionAble) {
        // Literal key WARN_COLLISION, shared with the getter below, which defaults to true.
        PreferenceHelper.putBoolean("WARN_COLLISION", collisionAble);
    }

    public static boolean getWarnCollisionStatus() {
        return PreferenceHelper.getBoolean("WARN_COLLISION", true);
    }

    public static void setHasBuryingPoint(int hasBuryingPoint) {
        PreferenceHelper.putInt("has_burying_point", hasBuryingPoint);
    }

    public static int getHasBuryingPoint() {
        // 0 when nothing has been saved under the literal key has_burying_point.
        return PreferenceHelper.getInt("has_burying_point", 0);
    }

    public static void setWeatherWarning(String mWeatherWarning) {
        PreferenceHelper.putString(WEATHER_WARNING, mWeatherWarning);
    }

    public static String getWeatherWarning() {
        // An empty string when no warning text has been saved.
        return PreferenceHelper.getString(WEATHER_WARNING,"");
    }

    //保存当天是否弹窗，按用户区分
    public static void saveWeatherWarnDate() {
        // Stores only the day of the month, keyed by user id. A save on the 5th stores 5 under
        // weather_warn_ followed by the user id.
        PreferenceHelper.putInt("weather_warn_"+AppContext.getUserId(), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    public static int getWeatherWarnDate() {
        // 0 when unset. Day-of-month values run from 1 to 31, so 0 never equals a real day.
        return PreferenceHelper.getInt("weather_warn_"+AppContext.getUserId(), 0);
    }

    public static void setShowChannelDialog(boolean bShow){
        PreferenceHelper.putBoolean(KEY_DIALOG_CHANNEL_TIP,bShow);
    }

    public static boolean needShowChannelDialog(){
        // Defaults to true until setShowChannelDialog stores false.
        return PreferenceHelper.getBoolean(KEY_DIALOG_CHANNEL_TIP,true);
    }

    public static String getPicturePath() {
        return PreferenceHelper.readString(PICTURE_PATH);
    }

    public static void savePicturePath(String path) {
        PreferenceHelper.putString(PICTURE_PATH, path);
    }

    public static void saveSaleFreightPrice(float mFreightPrice){
        PreferenceHelper.putFloat(KEY_SALE_FREIGHT_PRICE,mFreightPrice);
    }

    public static float getSaleFreightPrice(){
        // 0.0f when no freight price has been saved.
        return PreferenceHelper.getFloat(KEY_SALE_FREIGHT_PRICE,0.0f);
    }

    public static int getSignal() {
        // 0 when no signal value has been saved.
        return PreferenceHelper.getInt(PHONE_SIGNAL, 0);
    }

    public static void saveSignal(int phoneSignal) {
        PreferenceHelper.putInt(PHONE_SIGNAL, phoneSignal);
    }

    public static boolean getConnectionSetHelp() {
        return PreferenceHelper.getBoolean(KEY_CONNECTION_SET_HELP, false);
    }

    public static void saveConnectionSetHelp() {
        // Only true can be written; the getter above defaults to false.
        PreferenceHelper.putBoolean(KEY_CONNECTION_SET_HELP, true);
    }

    public static void setTemperatures(String temperatures) {
        PreferenceHelper.putString(TEMPERATURE, temperatures);
    }

    public static String getTemperatures() {
        // An empty string when no temperature text has been saved.
        return PreferenceHelper.getString(TEMPERATURE, "");
    }

    public static int getActiveStatus() {

        return PreferenceHelper.getInt(KEY_ACTIVE_STATUS, 0);
    }

    public static void saveActiveStatus(int i) {
        PreferenceHelper.putInt(KEY_ACTIVE_STATUS, i);
    }

    public static void clearActiveStatus() {
        // Resets to 0, the same value getActiveStatus returns when nothing is stored, so a cleared
        // status and one never set read the same.
        PreferenceHelper.putInt(KEY_ACTIVE_STATUS, 0);
    }

    /**
     * 引导课程是否已经学习完成
     */
    public static boolean getCourseHasLearned() {
        return PreferenceHelper.getBoolean(KEY_COURSE_HAS_LEARNED, false);
    }

    /**
     * 引导课程是否已经学习完成
     */
    public static void saveCourseHasLearned(boolean hasLearned) {
        PreferenceHelper.putBoolean(KEY_COURSE_HAS_LEARNED, hasLearned);
    }

    public static void savePanelApSupport(boolean isSupport) {
        PreferenceHelper.putBoolean(KEY_PANEL_AP_SUPPORT, isSupport);
    }

    public static boolean isPanelApSupport() {
        // Read through getFlag, while savePanelApSupport writes either value.
        return PreferenceHelper.getFlag(KEY_PANEL_AP_SUPPORT);
    }

    public static boolean isFreeWallpaperMode() {
        // Literal key shared with setFreeWallpaperMode below.
        return PreferenceHelper.getFlag("is_free_wallpaper_mode");
    }
    public static void setFreeWallpaperMode(boolean isFreeWallpaperMode){
        PreferenceHelper.putBoolean("is_free_wallpaper_mode", isFreeWallpaperMode);
    }

    public static boolean isSupportCustomizeWallpaperEntry() {
        // Literal key shared with saveSupportCustomizeWallpaperEntry below.
        return PreferenceHelper.getFlag("sq_is_support_customize_wallpaper_entry");
    }

    public static void saveSupportCustomizeWallpaperEntry(boolean isSupport) {
        PreferenceHelper.putBoolean("sq_is_support_customize_wallpaper_entry", isSupport);
    }

    /**
     * 账户授权方式
     */
    public static long getAuthType() {
        // Authorisation values live in a separate file, sq_auth, opened directly with
        // SharedPreferences and MODE_MULTI_PROCESS instead of through PreferenceHelper. Each auth
        // getter opens that file the same way.
        SharedPreferences sharedPreferences = AppContext.getAppContext().getSharedPreferences("sq_auth", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getLong("AUTH_TYPE", 0);
    }

    /**
     * 账户厂家授权码
     */
    public static String getAuthFirmCode() {
        SharedPreferences sharedPreferences = AppContext.getAppContext().getSharedPreferences("sq_auth", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        // An empty string when no firm code is stored, the same value saveAuth writes for a null
        // code.
        return sharedPreferences.getString("AUTH_FIRM_CODE", "");
    }

    /**
     * 授权密钥
     */
    public static String getAuthKey() {
        SharedPreferences sharedPreferences = AppContext.getAppContext().getSharedPreferences("sq_auth", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        // An empty string when no authorisation key is stored.
        return sharedPreferences.getString("AUTH_KEY", "");
    }

    public static long getAuthTime() {
        SharedPreferences sharedPreferences = AppContext.getAppContext().getSharedPreferences("sq_auth", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        // 0 when no authorisation time is stored.
        return sharedPreferences.getLong("AUTH_TIME", 0);
    }

    /**
     * 保存授权相关数据
     */
    public static void saveAuth(String firmCode, long time, long type, String key) {
        if (firmCode == null) {
            // A null firm code is stored as an empty string. The key argument gets no such
            // substitution and is stored as passed.
            firmCode = "";
        }
        SharedPreferences sharedPreferences = AppContext.getAppContext().getSharedPreferences("sq_auth", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        // Each value uses its own edit and apply, so the four writes are committed separately, and
        // apply writes to disk asynchronously.
        sharedPreferences.edit().putString("AUTH_FIRM_CODE", firmCode).apply();
        sharedPreferences.edit().putLong("AUTH_TIME", time).apply();
        sharedPreferences.edit().putLong("AUTH_TYPE", type).apply();
        sharedPreferences.edit().putString("AUTH_KEY", key).apply();
    }

    /**
     * 记录当日已经进行过授权
     */
    public static void saveAuthRecord() {
        // Stores today's date as yyyy-MM-dd text; isTodayAuth compares against that text.
        PreferenceHelper.putString("sq_auth_record", DateTimeUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"));
    }


    /**
     * 当日是否已经进行过授权
     */
    public static boolean isTodayAuth() {
        // True only when the saved text equals today's date formatted the same way, so the check
        // reads false again once the day changes.
        return TextUtils.equals(PreferenceHelper.readString("sq_auth_record"),
                DateTimeUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"));
    }

    public static String getVoiceAssistantName() {
        // readString without a default, keyed by the literal shared with the saver below.
        return PreferenceHelper.readString("sq_voice_assistant_name");
    }

    public static void saveVoiceAssistantName(String voiceAssistantName) {
        PreferenceHelper.putString("sq_voice_assistant_name", voiceAssistantName);
    }

    /**
     * 需要拼接跳转过来的fromName
     */
    public static void saveLastMallPageDialogShowTime(String fromName,long time) {
        if (TextUtils.isEmpty(fromName)){
            // An empty fromName uses the bare prefix mall_page_dialog_show_time_, while fromName
            // home uses mall_page_dialog_show_time_home.
            PreferenceHelper.putLong(KEY_MALL_PAGE_DIALOG_SHOW_TIME, time);
        }else {
            PreferenceHelper.putLong(KEY_MALL_PAGE_DIALOG_SHOW_TIME+fromName, time);
        }
    }

    public static long getLastMallPageDialogShowTime(String fromName) {

        if (TextUtils.isEmpty(fromName)) {
            // Must pick the key exactly as the saver does. Returns 0 for a page that has no stored
            // time.
            return PreferenceHelper.getLong(KEY_MALL_PAGE_DIALOG_SHOW_TIME,0);
        }
        return PreferenceHelper.getLong(KEY_MALL_PAGE_DIALOG_SHOW_TIME+fromName,0);
    }

    /**
     * 保存mall menu
     */
    public static void saveMallMenu(String menuJson) {
        if (TextUtils.isEmpty(menuJson)){
            // An empty or null JSON removes the entry, so getMallMenu then returns null.
            PreferenceHelper.remove(KEY_MALL_MENU);
        }else {
            PreferenceHelper.putString(KEY_MALL_MENU, menuJson);
        }
    }

    /**
     * 获取mall menu
     */
    public static List<MallMenu> getMallMenu() {

        String string=PreferenceHelper.readString(KEY_MALL_MENU);
        // Returns null, not an empty list, when nothing is cached.
        if (TextUtils.isEmpty(string)){
            return null;
        }else {
            return JsonUtil.parseList(string,new TypeToken<List<MallMenu>>() {});
        }
    }

    /**
     * 保存mall menu category
     */
    public static void saveMallMenuCategory(String menuJson) {
        if (TextUtils.isEmpty(menuJson)){
            // As with the menu, empty input removes the category entry instead of storing an empty
            // string.
            PreferenceHelper.remove(KEY_MALL_MENU_CATEGORY);
        }else {
            PreferenceHelper.putString(KEY_MALL_MENU_CATEGORY, menuJson);
        }
    }

    /**
     * 获取mall menu category
     */
    public static List<MallCategory> getMallMenuCategory() {

        String string=PreferenceHelper.readString(KEY_MALL_MENU_CATEGORY);
        if (TextUtils.isEmpty(string)){
            // null when no categories are cached; callers must handle it before iterating.
            return null;
        }else {
            return JsonUtil.parseList(string,new TypeToken<List<MallCategory>>(){});
        }
    }

    /**
     * 保存权限说明用的gif地址并下载
     */
    public static void savePermissionGif(String gif,String gif1,String gif2,String gif3,String gif4,String gif5){
        // Each of the six URLs has its own key, and the parameter order decides the mapping: gif
        // goes to gif_background, gif1 to gif_battery, and so on to gif5 at gif_storage.
        PreferenceHelper.putString("gif_background",gif);
        PreferenceHelper.putString("gif_battery",gif1);
        PreferenceHelper.putString("gif_floatStr",gif2);
        PreferenceHelper.putString("gif_location",gif3);
        PreferenceHelper.putString("gif_microphone",gif4);
        PreferenceHelper.putString("gif_storage",gif5);
        // The download call is made only after all six URLs have been stored; its handling of each
        // URL is decided by AppUtil.downloadImage.
        AppUtil.downloadImage(gif,gif1,gif2,gif3,gif4,gif5);
    }

    public static Object getGifBackground(){
        String imgUrl=PreferenceHelper.readString("gif_background");
        // The stored URL is passed with the matching bundled drawable. The five getters below
        // follow the same pattern with their own key and drawable, and the return type is whatever
        // getLocalGifFile yields.
        return AppUtil.getLocalGifFile(imgUrl, R.drawable.background_gif);
    }

    public static Object getGifBattery(){
        String imgUrl=PreferenceHelper.readString("gif_battery");
        return AppUtil.getLocalGifFile(imgUrl, R.drawable.battery_gif);
    }

    public static Object getGifFloat(){
        String imgUrl=PreferenceHelper.readString("gif_floatStr");
        return AppUtil.getLocalGifFile(imgUrl, R.drawable.float_gif);
    }

    public static Object getGifLocation(){
        String imgUrl=PreferenceHelper.readString("gif_location");
        return AppUtil.getLocalGifFile(imgUrl, R.drawable.location_gif);
    }

    public static Object getGifMicrophone(){
        String imgUrl=PreferenceHelper.readString("gif_microphone");
        return AppUtil.getLocalGifFile(imgUrl, R.drawable.microphone_gif);
    }

    /**
     * Pairs gif_storage with storage_gif, matching gif5 in savePermissionGif.
     */
    public static Object getGifStorage(){
        String imgUrl=PreferenceHelper.readString("gif_storage");
        return AppUtil.getLocalGifFile(imgUrl, R.drawable.storage_gif);
    }
}
