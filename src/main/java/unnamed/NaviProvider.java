package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.lorrilin.data.bean.MyCollectRoadDetail;
import com.lorrilin.data.bean.Weather;
import com.lorrilin.data.entity.tbox.LocationSearchResultEntity;
import com.lorrilin.data.oem.security.SecurityWarning;
import com.lorrilin.data.oem.security.bean.SecurityLocation;
import com.lorrilin.map.common.bean.SqAddress;
import com.lorrilin.map.common.bean.SqRegeocodeAddress;
import com.lorrilin.map.common.info.AddressInput;
import com.lorrilin.map.common.info.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件接口：定义导航地图需要提供的业务接口功能。
 */
public interface NaviProvider {

    /**
     * releaseNavi, destroyNavi and releaseNavigation(Context) are three separate entry points. The
     * interface fixes no order between them, so each caller must choose which to call.
     */
    void releaseNavi();
    void destroyNavi();
    /**
     * Reads back the flag set through setMockLocation(boolean). Both use the same boolean meaning.
     */
    boolean isMocking();
    /**
     * A single boolean toggles the setting both ways, so every true needs a matching false.
     */
    void setScreenAlwaysBright(boolean alwaysBright);
    void setMockLocation(boolean mock);
    /**
     * The colour goes in and comes back out of getAlarmColor as a plain String. The interface
     * imposes no format on it.
     */
    void setAlarmColor(String color);
    /**
     * There are two location getters, this one and getNaviLocation. Callers should pick the one
     * that matches whether navigation is running.
     */
    LocationInfo getLocation();
    LocationInfo getNaviLocation();
    SqAddress getAddress();
    String getCityName();
    String getAlarmColor();
    /**
     * Pairs with stopNaviGps. Every start should have a matching stop.
     */
    void startNaviGps();
    void stopNaviGps();
    /**
     * The key and secretKey are plain Strings with no type of their own, so keep the argument
     * order exactly key then secretKey.
     */
    void setupLicense(Context context, String key, String secretKey);




    /**
     * 是否有可用的地图组件.
     */
    boolean hasMapNavi();

    /**
     * 导航地图的初始化
     *
     * @param context 上下文
     */
    void init(@NonNull Context context);
    /**
     * This is separate from init(Context). Both require a non-null Context.
     */
    void initNavigation(@NonNull Context context);

    /**
     * 释放导航
     *
     * @param context 上下文
     */
    void releaseNavigation(Context context);

    /**
     * 停止定位
     */
    void stopLocation();

    /**
     * 开始定位
     */
    void startLocation();

    /**
     * 请求定位一次
     */
    void requestOnceLocation();

    /**
     * 添加定位监听
     *
     * @param locationCallback 监听
     */
    void addLocationListener(LocationCallback locationCallback);

    /**
     * 移除定位监听
     *
     * @param locationCallback 监听
     */
    void removeLocationListener(LocationCallback locationCallback);

    /**
     * 添加GPS信号监听器
     *
     * @param gpsSignalListener 监听器
     */
    void addSignalListener(GpsSignalListener gpsSignalListener);

    /**
     * 移除GPS信号监听器
     *
     * @param gpsSignalListener 监听器
     */
    void removeSignalListener(GpsSignalListener gpsSignalListener);

    /**
     * 添加行程监听器
     *
     * @param tripSessionStateListener 监听器
     */
    void addTripSessionStateListener(TripSessionStateListener tripSessionStateListener);

    /**
     * 移除行程监听器
     *
     * @param tripSessionStateListener 监听器
     */
    void removeTripSessionStateListener(TripSessionStateListener tripSessionStateListener);

    /**
     * 隐私声明已同意
     *
     * @param applicationContext 上下文
     */
    void privacyAgreed(Context applicationContext);

    /**
     * 跳转到规划路径页面
     *
     * @param context 上下文
     */
    void enterToPathPlanningPage(Context context);

    /**
     * 跳转到导航页面
     *
     * @param context 上下文
     */
    void enterToNavigationPage(Context context);

    /**
     * 进入导航
     *
     * @param context 上下文
     */
    void toNavigation(Context context);

    /**
     * 计算路线
     *
     * @param start 起点
     * @param end   终点
     */
    void startCalculateRoute(LatLng start, LatLng end, String startName, String endName);

    /**
     * 开始导航
     */
    void startNavigation(String routeId, boolean isEmulator);
    /**
     * This overload takes no routeId. Use the other overload when a specific calculated route must
     * be started.
     */
    void startNavigation(boolean isEmulator);

    /**
     * 停止导航
     */
    void stopNavigation();

    /**
     * 收藏夹
     *
     * @param context 上下文
     */
    void toCollect(Context context);

    /**
     * 开始提示消息
     *
     * @param content 将要播放的文字
     */
    void startSpeak(String content);

    /**
     * 停止提示消息
     */
    void stopSpeak();

    /**
     * @return 导航路径
     */
    List<LocationInfo> getNaviPath();

    /**
     * @return 距离
     */
    int getAllLength();

    /**
     * 判断语音是否播放
     */
    boolean isTtsPlaying();

    /**
     * 导航语音播放
     *
     * @param text      播放的文字
     * @param queueMode 播放模式
     */
    boolean playTTS(String text, boolean queueMode);

    /**
     * 语音播放
     *
     * @param text     播放的文字
     * @param listener 播放监听
     */
    void playVoice(String text, StartStopListener listener);

    /**
     * Takes the same text and queueMode as playTTS but returns nothing, so the caller cannot tell
     * whether the text was accepted.
     */
    void playVoiceInControl(String text, boolean queueMode);

    /**
     * 设置播报模式
     *
     * @param mode 模式
     */
    void setBroadcastMode(int mode);

    /**
     * 取消语音播放
     */
    void cancelTts(String text);

    /**
     * @return 导航参数
     */
    int getNaviParam();

    /**
     * 关键词搜索
     *
     * @param text          搜索关键词
     * @param resultHandler 回调
     */
    void searchByKeyWord(Context context, String text, ResultCallback<Pair<List<LocationSearchResultEntity>, Integer>> resultHandler);

    /**
     * 搜索附近
     *
     * @param latLng     中心点
     * @param keyword    搜索关键词
     * @param radius     搜索半径
     * @param morePage   是否需要更多页
     * @param resultHandler 回调
     */
    void searchAddressByKey(Context context, LatLng latLng, String keyword, long radius, boolean morePage, ResultCallback<SearchResultInfo> resultHandler);
    /**
     * Same as the overload above, with a cityCode String added between keyword and radius. The
     * radius stays a long in both.
     */
    void searchAddressByKey(Context context, LatLng latLng, String keyword, String cityCode, long radius, boolean morePage, ResultCallback<SearchResultInfo> resultHandler);


    /**
     * 计算距离
     *
     * @param start 开始
     * @param end   结束
     */
    double calculateLineDistance(LatLng start, LatLng end);

    /**
     * 跳转到路线页面
     *
     * @param context   上下文
     * @param simpleCar 车辆
     */
    void toMapRoute(Context context, SqDevice device);

    /**
     * 获取导航上传的设备号
     *
     * @param context 上下文
     * @return 设备号
     */
    String getNaviDeviceId(Context context);

    /**
     * 查询天气
     */
    void queryWeather(Context context, String city, boolean isSendVoice);

    /**
     * 发送天气
     */
    void sendWeather();

        /**
         * 获取天气服务的数据
         */
        Weather getWeather();

        /**
         * 逆地理编码
         */
        void reGeocode(Context context, LatLng latLng, ResultCallback<SqRegeocodeAddress> listener);

    /**
     * 设置TTS语音合成参数
     */
    void setParamTts(String name, String value);

    /**
     * 设置导航本地播放的提示音状态
     */
    void setNaviPlayerVoiceStatus(int status);

    /**
     * 电子围栏选点页面
     *
     * @param activity    页面
     * @param deviceId    设备号
     * @param opened      1 when the fence is switched on, else 0
     * @param alarmType   围栏报警类型
     * @param latitude    纬度
     * @param longitude   经度
     * @param radius      半径
     */
    void toFenceSetPage(Activity activity, String deviceId, int opened, int alarmType, double latitude, double longitude, int radius);

    /**
     * 安全预警，地图
     */
    Intent makeSecurityWarningMapIntent(Context context);

    /**
     * 安全预警地图页面
     *
     * @param tuc         设备号
     * @param title       标题 (the device name)
     * @param warnings    预警列表
     * @param selectIndex 选中的预警
     * @param warningType 预警类型
     * @param currentPage 当前页
     * @param totalCount  预警总数
     * @param queryTime   查询时间
     */
    void toSecurityWarningMapPage(Context context, String tuc,
                                  String title, List<SecurityWarning> warnings
            , int selectIndex, int warningType, int currentPage, int totalCount, long queryTime, boolean isSelfTbox);

    /**
     * 车辆定位页面
     *
     * @param deviceId       设备号
     * @param location       汽车的位置信息
     * @param currentLatLng  当前用户的位置
     * @param context        上下文
     */
    void toVechiveLocationPage(Context context, String deviceId, SecurityLocation location, double currentLatLng[]);

    /**
     * 收藏夹跳转
     * @param context 上下文
     * @param type 类型
     */
    void enterToAddFrequentPage(Context context, int type);

    /**
     * 跳转到路线页面
     *
     * @param context   上下文
     * @param device           车辆
     * @param takeCarRouteType 类型
     * @param start            起点
     * @param end              终点
     */
    void toMapRoute(Context context, SqDevice device, int takeCarRouteType, AddressInput start, AddressInput end);

    /**
     * 跳转到路线页面
     *
     */
    void toMapRoute(Context context, SqDevice device, LatLng latLng, String address, String endType, int isLoop, int endAddressType, boolean isNewTake, String naviEndPointId);

    /**
     * 跳转到路线页面
     *
     */
    void toMapRoute(Context context, SqDevice device, boolean isSelf, int takeCarRouteType);

    /**
     * 跳转到路线页面
     *
     * @param context   上下文
     * @param start   起点
     * @param end     终点
     */
    void toMapRoute(Context context, AddressInput start, AddressInput end, int routeStartType, int simulateSpeed, long startTime, boolean allowMotorway);

    /**
     * 跳转到路径规划页面
     *
     * @param context   上下文
     * @param device  车辆
     */
    void toMapRoute(Context context, SqDevice device, int fragmentPosition, boolean isNeedRefresh);

    /**
     * 根据收藏路线跳转页面
     *
     * @param context             上下文
     * @param routeDetail 收藏路线
     * @param userName    分享者名称
     */
    void toMapRoute(Context context, MyCollectRoadDetail routeDetail, String userName);

    /**
     * 获取离线地图城市列表更新
     *
     * @param context 上下文
     */
    List<CityInfo> getOfflineMapCityListUpdate(Context context);

    /**
     * 地图界面
     */
    MapFragment2 makeMapFragment();
    /**
     * 寻车地图界面
     */
    MapFragment2 makeFindCarMapFragment();

    /**
     * 投屏视图
     *
     * @param context        上下文
     * @param layoutInflater 布局加载器
     */
    ProjectionCallback makeProjectionViewWrapper(Context context, LayoutInflater layoutInflater);

    /**
     * The coordinates are four bare doubles in the order origin latitude, origin longitude,
     * destination latitude, destination longitude. Swapping latitude and longitude still compiles.
     */
    void calculateDriveRouteForProjection(double originLa, double originLon, double destinationLa, double destinationLon, CalculateDriveListener routeCalculateResultListener);
    /**
     * Takes no argument, so it cannot single out one CalculateDriveListener. It pairs with
     * calculateDriveRouteForProjection.
     */
    void removeCalculateDriveListener();

    /**
     * 进入地址输入界面
     *
     * @param context 上下文
     * @param requestCode 请求码
     * @param arrayList 地址列表
     */
    void toAddressInput(Context context, int requestCode, ArrayList<AddressInput> arrayList);


}
