/*
 * Wraps the AMap navigation engine and location client in an Android bound service and relays
 * their events to the app-wide AppEnvironment and BaseNavigation. Clients bind through
 * bindNavigationService and reach the service through LocalBinder. onCreate and onStartCommand
 * lazily create the AMapNavi engine, register this service as its listener, and start a Timer that
 * restarts short location runs. Fixes from the location client and from the engine are folded into
 * the shared currentLocation and lastLocation objects, and they trigger a throttled live-weather
 * query. Engine events update AppEnvironment state, a NaviInfoThread and a Handler that replays
 * NaviInfo every 2 seconds early in a session, while Bluetooth device status restarts or stops
 * road navigation.
 */
package com.lorrilin.map.gaode.navigation;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.idst.nui.NativeNui;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.TTSPlayListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.bean.Weather;
import com.lorrilin.map.common.constant.NavigationTripSession;
import com.lorrilin.map.common.info.LatLng;
import com.lorrilin.map.common.navigation.SQNavigationService;
import com.lorrilin.map.gaode.AppResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import unnamed.AppEnvironment;
import unnamed.BaseNavigation;
import unnamed.BleConnectionManager;
import unnamed.DeviceInfo;
import unnamed.DeviceStatusListener;
import unnamed.LocationInfo;
import unnamed.LocationInfo2;
import unnamed.LocationOptionHelper;
import unnamed.NaviInfoThread;
import unnamed.NaviConfig;
import unnamed.NaviLaneJson;
import unnamed.PermissionChecker;
import unnamed.RouteCalcListener;
import unnamed.ServiceBoundListener;
import unnamed.SqDevice;
import unnamed.ToastUtil;
import unnamed.WeatherTypeMapper;

public class AMapNavigationService extends SQNavigationService<LocationInfo2>
        implements AMapLocationListener, AMapNaviListener, WeatherSearch.OnWeatherSearchListener, DeviceStatusListener {

    /**
     * Starting value of locationIntervalMs: 60000 ms, which is one minute.
     */
    public static final    int              DEFAULT_INTERVAL_MS   = 60000;
    public static final    int              MIN_UPDATE_MS         = 1000;
    public static final    int              LOCATION_ENABLED      = 1;
    public final           String           TAG                   = AMapNavigationService.class.getSimpleName();
    public                 AMapNavi         aMapNavi;
    /**
     * onBind returns this LocalBinder, so bound clients in the same process get this instance
     * through getService.
     */
    public                 Binder           binder                = new LocalBinder();
    public                 int              locationIntervalMs    = DEFAULT_INTERVAL_MS;
    public                 AMapLocationClient locationClient;
    /**
     * Counts fixes since the last startLocation. onLocationChanged stops the client when the count
     * reaches 2, so each start delivers two fixes before the client stops.
     */
    public                 int              locationCount         = 0;
    /**
     * Owned by scheduleLocationCheck and cleared by cancelTimers; at most one timer is live
     * because scheduling always cancels the old one first.
     */
    public                 TimerTask        timerTask;
    public                 Timer            timer;
    /**
     * onStopNavigation cancels notificationId only while this field is non-null.
     */
    public                 Notification     notification          = null;
    public                 int              notificationId        = 2001;
    /**
     * Last fix from the navigation engine; stays null until the first onLocationChange. The route
     * start in onCalculateRouteSuccess and the road-navi restart in onDeviceStatus read it.
     */
    public                 AMapNaviLocation naviLocation;
    /**
     * Last fix from the location client; null until the first one. The periodic check and
     * searchLiveWeather read its time and city.
     */
    public                 AMapLocation     location;
    /**
     * Limits searchLiveWeather calls from onLocationChange to one per 1000 ms. Starting at 0 lets
     * the first fix through.
     */
    public                 long             lastLocationTime      = 0;
    /**
     * Limits AppEnvironment.refreshNavigation to one call per 110 s. Starting at 0 makes the first
     * NaviInfo refresh at once.
     */
    public                 long             lastUpdateTime        = 0;
    /**
     * Volatile because the TTS listener callbacks write these fields while playTtsText reads them.
     * pendingTts holds only the newest waiting text.
     */
    public volatile        boolean          ttsPlaying            = false;
    public volatile        String           pendingTts            = "";
    /**
     * Ad code or city last queried for weather. It is reset to null when a query fails, so the
     * same city no longer counts as already fetched.
     */
    public                 String             weatherCity;
    /**
     * Set in onStartNavi. onNaviInfoUpdate replays NaviInfo only within 10000 ms of this time.
     */
    public                 long               naviStartTime;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the service. Each message replays the stored naviInfo and posts another message 2000
     * ms later, for as long as navigation is active and naviInfo is set.
     */
    public                 Handler            naviInfoHandler       = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (AppEnvironment.getInstance().isInNavigation() && null != naviInfo) {
                // onNaviInfoUpdate decides whether to keep this info or to clear naviInfo, which
                // ends the loop at the next message.
                onNaviInfoUpdate(naviInfo);
                if (null != naviInfoHandler) {
                    naviInfoHandler.sendEmptyMessageDelayed(0, 2000);
                }
            }
        }
    };
    public                 NaviInfo           naviInfo;
    /**
     * Road-navi status recorded when the current device disconnects during navigation. It decides
     * on reconnect between restarting road navi and resending the navigation.
     */
    public                 boolean            isInRoadNavi          = true;
    /**
     * Last state handled for the current device, 2 or 0. A disconnect records isInRoadNavi only if
     * this was 2.
     */
    public                 int                deviceState           = 0;
    /**
     * Option last built by startLocation. setLocationInterval compares its interval against the
     * requested one.
     */
    public                 AMapLocationClientOption option;
    /**
     * Created lazily on the first navigating reconnect in onDeviceStatus; onDestroy clears its
     * messages.
     */
    public                 Handler                  delayHandler;
    /**
     * One-shot receiver of the next route result. Both result callbacks call it and then set it to
     * null.
     */
    public                 RouteCalcListener   callback;
    /**
     * Created by onStartNavi only when null and ended by stopNaviThread. It receives NaviInfo
     * updates that carry a turn icon.
     */
    public                 NaviInfoThread           naviThread;
    /** A route and its options to restore when the service comes back (restoreNavigation). */
    public                 List<LocationInfo>       savedRoute;
    /**
     * Restored together with savedRoute in restoreNavigation.
     */
    public                 NaviConfig               savedRouteOptions;
    /** The colour of the alarm shown while navigating (AMapNavigation.setAlarmColor). */
    public                 String                   alarmColor            = "";

    /**
     * Binds with BIND_AUTO_CREATE, so the service is created if it is not running. The listener
     * receives the instance on connection, and the returned connection is what the caller needs to
     * unbind. The cast to LocalBinder only holds for binding within this process. Disconnection is
     * ignored.
     */
    public static ServiceConnection bindNavigationService(Context context, ServiceBoundListener listener) {
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                LocalBinder binder = (LocalBinder) service;
                if (listener != null) {
                    listener.onServiceBound(binder.getService());
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        Intent i = new Intent(context, AMapNavigationService.class);
        context.bindService(i, conn, BIND_AUTO_CREATE);
        return conn;
    }

    /**
     * Stores the interval and restarts location when no option has been built yet or the current
     * option's interval differs. For example, 60000 with an option already at 60000 does nothing.
     */
    public void setLocationInterval(int intervalMs) {
        locationIntervalMs = intervalMs;
        if (null == option || option.getInterval() != locationIntervalMs) {
            restartLocation();
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so both fields are nulled and scheduleLocationCheck
     * builds fresh ones. purge drops the cancelled tasks from the queue.
     */
    private void cancelTimers() {
        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }

        if (null != timer) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Returns early when the engine already exists, so calling it from both onCreate and
     * onStartCommand is harmless. Without the SYSTEM_ALERT_WINDOW grant, neither the engine nor
     * the location timer is set up.
     */
    public void initNavi() {
        if (null != aMapNavi) {
            return;
        }
        if(!PermissionChecker.isGranted(this, Manifest.permission.SYSTEM_ALERT_WINDOW)) return;
        // createAMapNavi returns an engine only while this field is still null, so this assignment
        // must come before addNaviListener and setAMapNavi.
        aMapNavi = createAMapNavi();
        addNaviListener(this);
        setAMapNavi(aMapNavi);
        if (null != aMapNavi) {
            // AMapNavi.getInstance hands back a shared engine, so any session left running in it
            // is stopped here.
            aMapNavi.stopNavi();
        }

        scheduleLocationCheck();


    }

    // Periodically re-checks the location, with address lookup when it is stale or the device asks for it
    public final void scheduleLocationCheck() {
        // Cancels first so that repeated calls do not stack several timers.
        cancelTimers();
        // The Timer runs its task on its own background thread, so these startLocation calls
        // happen off the main thread.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // With no fix yet, a quick run starts without address lookup.
                if (location == null) {
                    startLocation(false);
                    return;
                }
                DeviceFunction function = getDeviceFunction();
                // && binds tighter than ||. The check is therefore: the device function has a
                // product code and its location flag is 1, or the last fix is older than 7200000
                // ms (two hours). Either case starts a run with address lookup.
                if (function != null && !TextUtils.isEmpty(function.getProductOnlyCode()) && function.getLocation() == 1
                        || System.currentTimeMillis() - location.getTime() > 7200000L) {
                    startLocation(true);
                }
            }
        };
        // The first run is 5 s after scheduling, then one every 300000 ms (five minutes).
        timer.schedule(timerTask, 5000L, 300000L);
    }

    /**
     * onStopNavigation stops the client and cancels the notification, then onReroute starts a new
     * run without address lookup.
     */
    public final void restartLocation() {
        onStopNavigation();
        onReroute();
    }

    @Override
    public void updateNavigation() {
        startLocation(true);
    }

    /**
     * createRouteData creates the engine if needed, so these getters work even before initNavi has
     * run.
     */
    public List<AMapTrafficStatus> getTrafficStatuses() {
        return createRouteData().getTrafficStatuses(0, 0);
    }

    public HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return createRouteData().getNaviPaths();
    }

    public AMapNaviPath getNaviPath() {
        return createRouteData().getNaviPath();
    }

    /**
     * Returns false when no client has been created yet.
     */
    public boolean isLocationStarted() {
        return null == locationClient ? false : locationClient.isStarted();
    }

    public void selectRouteId(int routeId) {
        createRouteData().selectRouteId(routeId);
    }

    /**
     * Detaches this listener and drops the reference but leaves the shared engine alive.
     * destroyNavigation also calls AMapNavi.destroy.
     */
    @Override
    public void releaseNavigation() {
        if (aMapNavi != null) {
            aMapNavi.removeAMapNaviListener(this);
            aMapNavi = null;
        }
    }

    @Override
    public void destroyNavigation() {
        if (aMapNavi == null) {
            return;
        }
        // After this, aMapNavi is null, so isNavigating reports false and every wrapper below does
        // nothing.
        releaseNavigation();
        AMapNavi.destroy();
    }

    /**
     * Like the other engine wrappers, this does nothing while aMapNavi is null.
     */
    public void removeNaviListener(AMapNaviListener listener) {
        if (aMapNavi == null) {
            return;
        }

        aMapNavi.removeAMapNaviListener(listener);
    }

    public void addNaviListener(AMapNaviListener listener) {
        if (aMapNavi == null) {
            return;
        }
        aMapNavi.addAMapNaviListener(listener);
    }

    public void removeParallelRoadListener(ParallelRoadListener listener) {
        if (aMapNavi == null) {
            return;
        }
        aMapNavi.removeParallelRoadListener(listener);
    }

    public void addParallelRoadListener(ParallelRoadListener listener) {
        if (aMapNavi == null) {
            return;
        }
        aMapNavi.addParallelRoadListener(listener);
    }

    /**
     * The callback is stored before the engine check. A true return only means the request
     * started; the result arrives later through onCalculateRouteSuccess or
     * onCalculateRouteFailure.
     */
    public boolean calculateRideRoute(NaviLatLng naviLatLng, NaviLatLng naviLatLngEnd, RouteCalcListener callback) {
        this.callback = callback;
        if (aMapNavi == null) {
            return false;
        }
        return aMapNavi.calculateRideRoute(naviLatLng, naviLatLngEnd);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
                                       int strategyFlag, RouteCalcListener callback) {
        this.callback = callback;
        if (aMapNavi == null) {
            return false;
        }
        return aMapNavi.calculateDriveRoute(from, to, wayPoints, strategyFlag);
    }

    /**
     * Returns 0 with no engine. Otherwise it returns the AMap strategy code to pass as
     * strategyFlag to calculateDriveRoute.
     */
    public int convertStrategy(boolean avoidPayment, boolean avoidHighway, boolean fastestFirst, boolean anyoneFastest,
                               boolean avoidCongestion) {
        if (aMapNavi == null) {
            return 0;
        }
        return aMapNavi.strategyConvert(avoidPayment, avoidHighway, fastestFirst, anyoneFastest, avoidCongestion);
    }

    public void setScreenAlwaysBright(boolean alwaysBright) {
        if (aMapNavi == null) {
            return;
        }
        aMapNavi.getNaviSetting().setScreenAlwaysBright(alwaysBright);
    }

    public void setUseInnerVoice(boolean use, boolean prompt) {
        if (aMapNavi == null) {
            return;
        }
        aMapNavi.setUseInnerVoice(use, prompt);
    }

    /**
     * Fixes the emulator speed at 120 before starting. onVoiceBroadcast passes 1 when doTTS is
     * true and 2 when it is false.
     */
    public void startEmulatorNavi(int method) {
        if (aMapNavi == null) {
            return;
        }
        aMapNavi.setEmulatorNaviSpeed(120);
        aMapNavi.startNavi(method);
    }

    public void setAlarmColor(String alarmColor) {
        this.alarmColor = alarmColor;
    }

    public int getLocationIntervalMs() {
        return locationIntervalMs;
    }

    /**
     * Returns false with no engine. Otherwise the text goes straight to the engine with the force
     * flag set, bypassing the queue in playTtsText.
     */
    public boolean playTts(String tts) {
        if (aMapNavi == null) {
            return false;
        }
        return aMapNavi.playTTS(tts, true);
    }

    /**
     * Returns silently unless the fine or the coarse location permission is granted.
     */
    public final void startLocation(boolean getAddress) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Stops any running client first so that the new option takes effect on this start.
        stopLocation();

        if (locationClient == null) {
            // The client is created once, with a default option built from option and
            // locationIntervalMs. If the helper returns null, nothing starts.
            locationClient = LocationOptionHelper.createClient(this.getApplicationContext(),
                    LocationOptionHelper.buildDefaultOption(option, locationIntervalMs), this);
            if(null == locationClient){
                return;
            }
        }

        // Riding, navigating or an explicit need keeps location running in the background under
        // the app notification from AppEnvironment; otherwise background location is turned off.
        boolean isBgLoc = AppEnvironment.getInstance().isRiding() || AppEnvironment.getInstance().isInNavigation()
                || AppEnvironment.getInstance().isBackgroundLocationRequired();
        LogWrapper.e(TAG, "Location 开启定位::" + isBgLoc);
        // Rebuilt on every start from getAddress alone and stored, which is the option
        // setLocationInterval later compares against.
        option = LocationOptionHelper.buildOption(getAddress);
        locationClient.setLocationOption(option);
        locationClient.startLocation();
        // Resets the counter so onLocationChanged stops this run after two fixes.
        locationCount = 0;
        if (isBgLoc) {
            locationClient.enableBackgroundLocation(AppEnvironment.getInstance().getNotificationId(),
                    AppEnvironment.getInstance().getNotification());
        } else {
            locationClient.disableBackgroundLocation(true);
        }
    }

    /**
     * Keeps the client for reuse and always turns background location off, even when the client
     * was not started.
     */
    public final void stopLocation() {
        if (locationClient != null) {
            LogWrapper.e(TAG, "Location 停止定位::" + locationClient.isStarted());
            if (locationClient.isStarted()) {
                locationClient.stopLocation();
            }
            locationClient.disableBackgroundLocation(true);
        }
    }

    /**
     * Unregisters and destroys the client, then nulls it so the next startLocation creates a new
     * one.
     */
    public void destroyLocation() {
        if (locationClient == null) {
            return;
        }
        LogWrapper.e(TAG, "destroyLocation");
        locationClient.unRegisterLocationListener(this);
        locationClient.disableBackgroundLocation(true);
        locationClient.onDestroy();
        locationClient = null;
    }

    /**
     * Creates the engine and subscribes to Bluetooth device status. onStartCommand repeats both
     * steps for started-service launches.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LogWrapper.e(TAG, "onCreate");
        initNavi();
        BleConnectionManager.addDeviceStatusListener(this);
    }

    /**
     * 在Service调用startService()方法后调用
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogWrapper.e(TAG, "onStartCommand");
        initNavi();
        BleConnectionManager.addDeviceStatusListener(this);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Timers are cancelled first so no task restarts location during teardown. Handler messages
     * are cleared so no delayed replay reaches the destroyed service. The engine listener is
     * released, but the engine itself is not destroyed.
     */
    @Override
    public void onDestroy() {
        cancelTimers();
        LogWrapper.e(TAG, "onDestroy");
        BleConnectionManager.log("AMapNavigationService onDestroy!!!");
        stopNaviSession();
        BleConnectionManager.removeDeviceStatusListener(this);
        if (null != naviInfoHandler) naviInfoHandler.removeCallbacksAndMessages(null);
        if (null != delayHandler) delayHandler.removeCallbacksAndMessages(null);
        onStopNavigation();
        destroyLocation();
        releaseNavigation();
        super.onDestroy();
    }

    /**
     * Ends road navigation through AppEnvironment. Shutdown, resume, emulator end and arrival all
     * use it.
     */
    public final void stopNaviSession() {
        AppEnvironment.getInstance().stopRoadNavi();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onHandleMessage(Message message) {
    }

    /**
     * Reads the battery level as a percentage through BATTERY_PROPERTY_CAPACITY.
     */
    public final int getBatteryLevel() {
        BatteryManager batteryManager = (BatteryManager) getSystemService(BATTERY_SERVICE);
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public final void reportBatteryLevel(int level) {
    }

    public final DeviceFunction getDeviceFunction() {
        return AppEnvironment.getInstance().getDeviceFunction();
    }

    /**
     * Only resumes engine speech; route and location are left as they are.
     */
    @Override
    public void onStartNavigation() {
        if (aMapNavi == null) {
            return;
        }
        aMapNavi.startSpeak();
    }

    /**
     * restartLocation also uses this, so besides stopping location it cancels the notification.
     */
    @Override
    public void onStopNavigation() {
        stopLocation();
        if (null != notification) {
            // 获得通知管理器实例
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // 取消通知
            manager.cancel(notificationId);
        }
    }

    /**
     * Stops only the engine GPS; onSpeedUpdate starts it again.
     */
    @Override
    public void onPauseNavigation() {
        if (null != aMapNavi) {
            LogWrapper.e(TAG, "Location navi gps:关闭");
            aMapNavi.stopGPS();
        }
    }

    /**
     * Ends the session: stops road navi, the info thread and the engine. It reports STOPPED only
     * when the navigation flag was still set, so a repeated call reports nothing.
     */
    @Override
    public void onResumeNavigation() {
        stopNaviSession();
        stopNaviThread();
        if (null != aMapNavi) aMapNavi.stopNavi();
        BleConnectionManager.log("navigation stop------------>>>" + AppEnvironment.getInstance().isInNavigation());
        if (AppEnvironment.getInstance().isInNavigation()) {
            AppEnvironment.getInstance().setInNavigation(false);
            BleConnectionManager.log("navigation stop2------------>>>");
            BaseNavigation.getNavigation().onTripSessionState(NavigationTripSession.STOPPED);
        }
    }

    /**
     * Stops engine speech, and in non-debuggable builds also cancels NUI speech. setAMapNavi calls
     * this in place of starting speech when the broadcast mode is 3.
     */
    @Override
    public void onArrival() {
        if (aMapNavi != null) {
            aMapNavi.stopSpeak();
            // Release builds also cancel the NUI speech output
            if (!isDebuggable(getApplicationContext())) {
                NativeNui.GetInstance().cancelTts(null);
            }
        }
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit; any exception counts as not debuggable.
     */
    public final boolean isDebuggable(Context context) {
        try {
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onSpeedUpdate() {
        if (null != aMapNavi) {
            LogWrapper.e(TAG, "Location navi gps:开启");
            aMapNavi.startGPS();
        }
    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
    }

    /**
     * Null gives false, and a fix with a street always gives true. With an empty street, it
     * returns false only when both the new and the cached points are valid and closer than 1000.
     * For example, 400 keeps the old address and 1500 overwrites it. A missing cache or an invalid
     * point also gives true.
     */
    public final boolean shouldUpdateAddress(AMapLocation location) {
        if (location == null) return false;
        if (TextUtils.isEmpty(location.getStreet())) {
            LatLng sqLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            LocationInfo2 cache = getCurrentLocation();
            if (sqLatLng.isValid() && cache != null) {
                LatLng cacheLatLng = cache.getLatLng();
                if (cacheLatLng != null && cacheLatLng.isValid()) {
                    double distance = AppEnvironment.getMapUtils().calculateLineDistance(cacheLatLng, sqLatLng);
                    LogWrapper.e(TAG, "更新位置判断:----->>> "
                            + distance + " - " + cacheLatLng + " - " + sqLatLng);

                    if (distance < 1000) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Updates the shared currentLocation in place and returns that same object. The fix must be
     * non-null, since the fields after the address block are read unconditionally.
     */
    public final LocationInfo2 convertLocation(AMapLocation location) {
        if (currentLocation == null) {
            currentLocation = new LocationInfo2();
        }
        if (shouldUpdateAddress(location)) {
            currentLocation.setAddress(location.getAddress());
            currentLocation.setCity(location.getCity());
            currentLocation.setStreet(location.getStreet());
            currentLocation.setProvince(location.getProvince());
        }
        // The name field receives the ad code, not a place name.
        currentLocation.setName(location.getAdCode());
        currentLocation.setLatitude(location.getLatitude());
        currentLocation.setLongitude(location.getLongitude());
        currentLocation.setSpeed(location.getSpeed());
        // Stamped with the phone clock rather than the fix time.
        currentLocation.setTime(System.currentTimeMillis());
        currentLocation.setAltitude((int) location.getAltitude());
        currentLocation.setBearing(location.getBearing());
        currentLocation.setAccuracy(location.getAccuracy());
        return currentLocation;
    }

    /**
     * Updates the shared currentLocation in place without touching address fields. Altitude
     * changes only when its integer part differs and is non-zero. For example, with 35 stored, 0.4
     * keeps 35 and 36.7 stores 36.
     */
    public final LocationInfo2 convertNaviLocation(AMapNaviLocation location) {
        if (currentLocation == null) {
            currentLocation = new LocationInfo2();
        }
        currentLocation.setLatitude(location.getCoord().getLatitude());
        currentLocation.setLongitude(location.getCoord().getLongitude());
        currentLocation.setSpeed(location.getSpeed());
        currentLocation.setTime(System.currentTimeMillis());
        if ((int) currentLocation.getAltitude() != (int) location.getAltitude() && (int) location.getAltitude() != 0) {
            currentLocation.setAltitude((int) location.getAltitude());
        }
        currentLocation.setBearing(location.getBearing());
        currentLocation.setAccuracy(location.getAccuracy());
        return currentLocation;
    }

    /**
     * Same conversion as convertNaviLocation, but into lastLocation, so the two objects stay
     * separate.
     */
    public final LocationInfo2 convertNaviLocationSecondary(AMapNaviLocation location) {
        if (null == lastLocation) lastLocation = new LocationInfo2();
        lastLocation.setLatitude(location.getCoord().getLatitude());
        lastLocation.setLongitude(location.getCoord().getLongitude());
        lastLocation.setSpeed(location.getSpeed());
        lastLocation.setTime(System.currentTimeMillis());
        if ((int) lastLocation.getAltitude() != (int) location.getAltitude() && (int) location.getAltitude() != 0) {
            lastLocation.setAltitude((int) location.getAltitude());
        }
        lastLocation.setBearing(location.getBearing());
        lastLocation.setAccuracy(location.getAccuracy());
        return lastLocation;
    }

    /**
     * Every engine fix updates both shared locations and notifies BaseNavigation and
     * AppEnvironment. Only the weather lookup is throttled.
     */
    @Override
    public void onLocationChange(AMapNaviLocation location) {
        naviLocation = location;
        logNaviLocation(location);
        // Stored as a "latitude,longitude" string.
        AppEnvironment.getInstance().setLastLatLng(location.getCoord().getLatitude() + ","
                + location.getCoord().getLongitude());
        setCurrentLocation(convertNaviLocation(location));
        setLastLocation(convertNaviLocationSecondary(location));
        BaseNavigation.getNavigation().onLocationChange(getCurrentLocation());
        AppEnvironment.getInstance().onNaviLocationUpdate(getCurrentLocation());

        // For fixes at 0, 400 and 1200 ms after a search, only the 1200 ms fix reaches the weather
        // lookup.
        boolean timeLimit = System.currentTimeMillis() - lastLocationTime < 1000;
        if (timeLimit) {
            LogWrapper.d(TAG, "time limit");
            return;
        }
        lastLocationTime = System.currentTimeMillis();
        // searchLiveWeather applies its own city and two-hour limits on top of this one.
        searchLiveWeather();
    }

    @Override
    public void onArrivedWayPoint(int wayId) {
    }

    /**
     * Replays NaviInfo only while navigating, not yet synced and within 10000 ms of onStartNavi. A
     * new info object first clears pending messages so that only the newest is replayed. Outside
     * that window, messages are cleared and naviInfo is dropped, which ends the replay loop.
     */
    @Override
    public void onNaviInfoUpdate(NaviInfo info) {
        long loadTime = System.currentTimeMillis() - naviStartTime;
        LogWrapper.e(TAG, "onNaviInfoUpdate::" +
                AppEnvironment.getInstance().isInNavigation() + " - " +
                AppEnvironment.getInstance().isNaviInfoSynced() +
                " - " + loadTime);
        if (AppEnvironment.getInstance().isInNavigation() && !AppEnvironment.getInstance().isNaviInfoSynced()
                && loadTime < 10000) {
            if (null != naviInfo && naviInfo != info) {
                if (null != naviInfoHandler) {
                    naviInfoHandler.removeCallbacksAndMessages(null);
                }
            }
            this.naviInfo = info;
            sendDelayedNaviInfo();
        } else {
            if (null != naviInfoHandler) {
                naviInfoHandler.removeCallbacksAndMessages(null);
            }
            this.naviInfo = null;
        }
        logNaviInfo(info);

        if (System.currentTimeMillis() - lastUpdateTime > 1000 * 110) {
            AppEnvironment.getInstance().refreshNavigation(this);
            lastUpdateTime = System.currentTimeMillis();
        }
        // naviThread is null before onStartNavi. Updates with neither an icon bitmap nor an icon
        // type are not queued.
        if (naviThread != null) {
            if (info.getIconBitmap() != null || info.getIconType() != 0) {
                naviThread.offer(info, System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onGetNavigationText(int which, String text) {
    }

    @Override
    public void onGetNavigationText(String text) {

    }

    /**
     * Same shutdown as onResumeNavigation. Road navi stops before the thread and the engine, and
     * STOPPED is reported once, only while the navigation flag is still set.
     */
    @Override
    public void onEndEmulatorNavi() {
        stopNaviSession();
        stopNaviThread();
        if (null != aMapNavi) aMapNavi.stopNavi();
        BleConnectionManager.log("navigation end------------>>>" + AppEnvironment.getInstance().isInNavigation());
        if (AppEnvironment.getInstance().isInNavigation()) {
            AppEnvironment.getInstance().setInNavigation(false);
            BleConnectionManager.log("navigation end2------------>>>");
            BaseNavigation.getNavigation().onTripSessionState(NavigationTripSession.STOPPED);
        }
    }

    /**
     * Same shutdown as onEndEmulatorNavi, but it reports ARRIVAL to BaseNavigation.
     */
    @Override
    public void onArriveDestination() {
        stopNaviSession();
        stopNaviThread();
        if (null != aMapNavi) aMapNavi.stopNavi();
        BleConnectionManager.log("navigation arrive------------>>>" + AppEnvironment.getInstance().isInNavigation());
        if (AppEnvironment.getInstance().isInNavigation()) {
            AppEnvironment.getInstance().setInNavigation(false);
            BleConnectionManager.log("navigation arrive2------------>>>");
            BaseNavigation.getNavigation().onTripSessionState(NavigationTripSession.ARRIVAL);
        }
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
    }

    /**
     * Passes the failure to the one-shot callback, clears it, then tells AppEnvironment.
     */
    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
        if (null != callback) callback.onCalculateRouteFailure(aMapCalcRouteResult);
        callback = null;

        AppEnvironment.getInstance().onRouteCalculateFailed();
    }

    /**
     * The callback is cleared before the engine check, so it never sees a second result.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        if (null != callback) callback.onCalculateRouteSuccess(aMapCalcRouteResult);
        callback = null;

        if (null == aMapNavi) return;
        List<LocationInfo> lls = new ArrayList<>();
        // Converts every path coordinate into a LocationInfo2 for
        // AppEnvironment.onRouteCalculated.
        for (NaviLatLng mNaviLatLng : aMapNavi.getNaviPath().getCoordList()) {
            lls.add(new LocationInfo2(mNaviLatLng.getLatitude(), mNaviLatLng.getLongitude()));
        }
        // Before the first navigation fix (onLocationChange), the path's start stands for it.
        NaviLatLng start = naviLocation == null ? aMapNavi.getNaviPath().getCoordList().get(0) : naviLocation.getCoord();
        AppEnvironment.getInstance().onRouteCalculated(lls, new LatLng(start.getLatitude(), start.getLongitude()));
    }

    @Override
    public void notifyParallelRoad(int parallelRoadType) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo startCameraInfo, AMapNaviCameraInfo endCameraInfo, int censoredSpeed) {
    }

    /**
     * Requires BaseNavigation.getNavigation() to be an AMapNavigation, because of the cast.
     */
    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreas) {
        ((AMapNavigation) BaseNavigation.getNavigation()).onServiceAreaUpdate(amapServiceAreas);
    }

    /**
     * The cross image is shown only while navigating; both hide callbacks always hide it.
     */
    @Override
    public void showCross(AMapNaviCross cross) {
        if (!AppEnvironment.getInstance().isInNavigation()) return;
        AppEnvironment.getInstance().showCross(cross.getBitmap());
    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideCross() {
        AppEnvironment.getInstance().hideCross();
    }

    @Override
    public void hideModeCross() {
        // The model cross is hidden through the same AppEnvironment call as the ordinary cross.
        AppEnvironment.getInstance().hideCross();
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    /**
     * A connected device that reports a CV version gets the lane-list JSON; no device, or one
     * without a CV version, gets the buildLaneSend format.
     */
    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
        SqDevice sqDevice = AppEnvironment.getInstance().getCurrentDevice();
        JSONObject json;
        if (null != sqDevice && !TextUtils.isEmpty(sqDevice.getCvVersion())) {
            json = NaviLaneJson.buildLaneList(aMapLaneInfo);
        } else {
            json = NaviLaneJson.buildLaneSend(aMapLaneInfo);
        }
        AppEnvironment.getInstance().sendLaneInfo(json);

        LogWrapper.e("showLaneInfo", "----------------------------------------------------");
    }

    /**
     * Uses the same device test as showLaneInfo: buildLaneInfo(true) when there is no device or CV
     * version, false otherwise.
     */
    @Override
    public void hideLaneInfo() {
        SqDevice sqDevice = AppEnvironment.getInstance().getCurrentDevice();
        JSONObject json;
        if (null == sqDevice || TextUtils.isEmpty(sqDevice.getCvVersion())) {
            json = NaviLaneJson.buildLaneInfo(true);
        } else {
            json = NaviLaneJson.buildLaneInfo(false);
        }
        AppEnvironment.getInstance().sendLaneInfo(json);
    }

    // Briefly wakes the screen
    public final void wakeScreen(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "on:Screen");
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire. The 3000 ms timeout bounds the
        // lock, which is released straight away.
        wakeLock.acquire(3000);
        wakeLock.release();
    }

    /**
     * In-process binder; bindNavigationService casts to it to reach this instance.
     */
    public class LocalBinder extends Binder {
        public SQNavigationService getService() {
            return AMapNavigationService.this;
        }
    }

    @Override
    public void onPlayRing(int type) {
    }

    /**
     * Off-route recalculation is handed to AppEnvironment.onReroute, not to this class's
     * onReroute.
     */
    @Override
    public void onReCalculateRouteForYaw() {
        AppEnvironment.getInstance().onReroute();
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    /**
     * Requires BaseNavigation.getNavigation() to be an AMapNavigation, because of the cast.
     */
    @Override
    public void onGpsSignalWeak(boolean status) {
        ((AMapNavigation) BaseNavigation.getNavigation()).onGpsSignalWeak(status);
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    /**
     * A null fix still notifies BaseNavigation with the previous location and tries the weather
     * lookup, but it changes neither location nor the counter.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (null != amapLocation) {
            setCurrentLocation(convertLocation(amapLocation));
        }
        BaseNavigation.getNavigation().onLocationChange(getCurrentLocation());
        // This runs before location is reassigned below, so the weather check sees the previous
        // fix.
        searchLiveWeather();

        if (null == amapLocation) return;
        location = amapLocation;
        LogWrapper.v(TAG, "location定位::" + "" + amapLocation.getStreet() + " - "
                + amapLocation.getAltitude() + " - " + amapLocation.getLatitude() + " - "
                + amapLocation.getLongitude() + " -adCode: " + location.getAdCode()
                + "  -cityCode:" + location.getCityCode() + " time:" + location.getTime());

        locationCount ++;
        LogWrapper.d(TAG, "onLocationChanged:: locationCount = " + locationCount);

        // The first fix raises the count to 1 and keeps running; the second raises it to 2, stops
        // the client and resets the count. The timer later starts another run.
        if (locationCount > 1) {
            stopLocation();
            LogWrapper.d(TAG, "onLocationChanged:: stopLocation()");
            locationCount = 0;
        }
        AppEnvironment.getInstance().onLocationUpdate(getCurrentLocation());
    }

    /**
     * Nothing happens without a fix. The query key is the ad code, falling back to the city name.
     */
    public final void searchLiveWeather() {
        if(null != location){
            String city = TextUtils.isEmpty(location.getAdCode()) ? location.getCity() : location.getAdCode();
            // Once weather is held, a query needs both a new city and a fix older than 7200000 ms.
            // For example, the same city skips, a new city with a 10-minute-old fix skips, and a
            // new city with a 3-hour-old fix queries.
            if(null != getWeather() && (TextUtils.equals(weatherCity, city) ||
                    System.currentTimeMillis() - location.getTime() < 1000 * 60 * 60 * 2)){
                LogWrapper.d(TAG, "searchLiveWeather time limit");
                return;
            }
            // Recorded before the request, so calls made while it is in flight see the same city
            // and skip.
            weatherCity = city;
            AppEnvironment.getInstance().setWeatherCity(weatherCity);
            WeatherSearchQuery weatherQuery = new WeatherSearchQuery(weatherCity, 1);
            WeatherSearch weatherSearch = null;
            // If the WeatherSearch constructor throws, the lookup is abandoned.
            try {
                weatherSearch = new WeatherSearch(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (weatherSearch == null) {
                return;
            }
            weatherSearch.setOnWeatherSearchListener(this);
            weatherSearch.setQuery(weatherQuery);
            // With an empty city, the query is built but never sent.
            if (!TextUtils.isEmpty(weatherCity)) {
                weatherSearch.searchWeatherAsyn(); //异步搜索
                LogWrapper.d(TAG, "searchLiveWeather request  request");
            }
        }
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode) {
      LogWrapper.d(TAG,"WeatherLiveSearched:: " + result + " - " + rCode);
        // 1000 is the AMap services success code. Any other code, or a success with no live
        // result, resets weatherCity so that the city no longer blocks a retry.
        if(rCode == 1000){
            if(null != result && null != result.getLiveResult()){
                LocalWeatherLive live = result.getLiveResult();
                LogWrapper.d(TAG, "onWeatherLiveSearched: " + "天气 = " + live.getCity()+" - "+live.getWeather() + ", 温度 = " + live.getTemperature());
                int weatherRes = WeatherTypeMapper.getWeatherType(this, live.getWeather());
                Weather weather = new Weather(live.getCity(),
                        weatherRes,live.getWeather(),live.getTemperature(), live.getWindPower());
                setWeather(weather);
                AppEnvironment.getInstance().setWeather(weather);
            } else {
                weatherCity = null;
                ToastUtil.showToast(this, AppResources.AppStrings.result_not_found);
            }
        } else {
            weatherCity = null;
            BleConnectionManager.log("onWeatherLiveSearched rCode:" + rCode);
        }

    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

    }

    /**
     * Records the start time for the 10-second replay window and reports STARTED. It then starts
     * road navi from the route's first point, since no position is given.
     */
    @Override
    public void onStartNavi(int type) {
        naviStartTime = System.currentTimeMillis();
        AppEnvironment.getInstance().onNaviStarted(type, type == 1);
        BleConnectionManager.log("navigation start------------>>>");
        BaseNavigation.getNavigation().onTripSessionState(NavigationTripSession.STARTED);

        initRoadNavi(null);

        // The thread and the navigation settings check are created only once per session;
        // stopNaviThread makes the next start create a new one.
        if (null == naviThread) {
            // 启动导航检查导航设置
            AppEnvironment.getInstance().checkNaviSettings();
            naviThread = new NaviInfoThread();
            naviThread.start();
        }
    }

    /**
     * A reroute triggers a fresh location run without address lookup.
     */
    @Override
    public void onReroute() {
        startLocation(false);
    }

    @Override
    public void onVoiceBroadcast(String category, boolean doTTS) {
        startEmulatorNavi(doTTS ? 1 : 2);
    }

    /**
     * A saved route is restored together with its options; with none, location is refreshed with
     * address lookup.
     */
    @Override
    public void restoreNavigation() {
        if (savedRoute != null) {
            AppEnvironment.getInstance().restoreRoute(savedRoute, true);
            AppEnvironment.getInstance().restoreRouteOptions(savedRouteOptions);
            return;
        }
        updateNavigation();
    }

    // 设备重新连接的时候，发送对应终点经纬度给手机

    @Override
    public void onDeviceStatus(String mac, int state, int rssi) {
        // Only events whose MAC matches the current stored device are acted on.
        DeviceInfo deviceInfo = BleConnectionManager.getInstance().getCurrentDbSqDevice();
        BleConnectionManager.log("--AAA--onDeviceStatus state=" + state);
        // The log labels state 2 as connected. If the device was in road navi, it restarts from
        // the last engine position. A null naviLocation throws inside the try and is only logged.
        // Otherwise the navigation is resent.
        if (state == 2) {
            BleConnectionManager.log("Road_Navi---roadNaviInit,STATE_CONNECTED isInRoadNavi:" + isInRoadNavi);
            if (deviceInfo != null && TextUtils.equals(mac, deviceInfo.getMac())) {
                if (AppEnvironment.getInstance().isInNavigation()) {
                    if (null == delayHandler) delayHandler = new Handler();
                    if (isInRoadNavi) {
                        LatLng latLng = null;
                        try {
                            latLng = new LatLng(naviLocation.getCoord().getLatitude(),
                                    naviLocation.getCoord().getLongitude());
                            initRoadNavi(latLng);
                        }catch (Exception e){
                            BleConnectionManager.log("Road_Navi---onDeviceStatus "+ e.toString());
                        }
                    } else {
                        AppEnvironment.getInstance().resendNavigation();
                    }
                } else {
                    BleConnectionManager.log("Road_Navi---roadNaviInit,!isInNaving");
                }
                // Marked connected even when not navigating, so a later disconnect can record
                // road-navi status.
                deviceState = 2;
            } else {
                BleConnectionManager.log("Road_Navi---roadNaviInit,mac error:" + "bleAddress" + mac
                        + ",devicemac=" + (deviceInfo == null ? "device null" : deviceInfo.getMac()));
            }
        } else if (state == 0) {
            if (deviceInfo != null && TextUtils.equals(mac, deviceInfo.getMac())) {
                if (deviceState == 2 && AppEnvironment.getInstance().isInNavigation()) {
                    isInRoadNavi = AppEnvironment.getInstance().isInRoadNavi();
                }
                AppEnvironment.getInstance().stopRoadNavi();
                deviceState = 0;
            }
        }
    }

    /**
     * Requires the engine and a current path. When location is null, the path must have at least
     * one point, because its first point becomes the start.
     */
    public final void initRoadNavi(LatLng location) {
        if (null == aMapNavi) {
            BleConnectionManager.log("Road_Navi---roadNaviInit,mAMapNavi==null");
            return;
        }
        List<LocationInfo> lls = new ArrayList<>();
        for (NaviLatLng mNaviLatLng : aMapNavi.getNaviPath().getCoordList()) {
            lls.add(new LocationInfo2(mNaviLatLng.getLatitude(), mNaviLatLng.getLongitude()));
        }
        if(null == location){
            location = new LatLng(lls.get(0).getLatitude(), lls.get(0).getLongitude());
        }
        AppEnvironment.getInstance().startRoadNavi(this, location);
    }

    /**
     * Reports AMapNavi.isTtsPlaying(); playTtsText only logs this value.
     */
    @Override
    public boolean isRouteReady() {
        return AMapNavi.isTtsPlaying();
    }

    /**
     * 开始播报
     *
     * @param tts
     */
    public boolean playTtsText(String tts, boolean immediate) {
        if (null == aMapNavi) return false;
        LogWrapper.e(TAG, "语音播报----->>>" + tts + " - " + immediate + " - " + isRouteReady() + " - " + ttsPlaying);
        //立即播放
        if (immediate) {
            return aMapNavi.playTTS(tts, immediate);
        }
        if (ttsPlaying) {
            pendingTts = tts;
            return false;
        }
        pendingTts = "";
        // A new listener is added per call and removes itself at the first end it sees. It
        // receives the engine's start and end events for any text, not just this one.
        aMapNavi.addTTSPlayListener(new TTSPlayListener() {

            @Override
            public void onPlayEnd(String ttsText) {
                LogWrapper.e(TAG, "播报结束------>>> " + ttsText + " - " + pendingTts);
                ttsPlaying = false;
                aMapNavi.removeTTSPlayListener(this);
                if (!TextUtils.isEmpty(pendingTts)) {
                    // Replays the waiting text through the queued path, so it too waits if
                    // playback has restarted.
                    playTtsText(pendingTts, false);
                }
            }

            @Override
            public void onPlayStart(String ttsText) {
                LogWrapper.e(TAG, "播报开始---->>> " + ttsText);
                ttsPlaying = true;
            }
        });

        return aMapNavi.playTTS(tts, true);
    }

    /**
     * Lazily creates the engine, registers this listener and applies the speech settings through
     * setAMapNavi.
     */
    @Override
    public AMapNavi createRouteData() {
        if (null == aMapNavi) {
            aMapNavi = createAMapNavi();
            addNaviListener(this);
            setAMapNavi(aMapNavi);
        }
        return aMapNavi;
    }

    /**
     * Returns an engine only while the field is null; otherwise it returns null, so callers use it
     * only before assigning. A failure from getInstance is logged and yields null.
     */
    public final AMapNavi createAMapNavi() {
        if (null == aMapNavi) {
            try {
                return AMapNavi.getInstance(getApplicationContext());
            } catch (AMapException e) {
                e.printStackTrace();
                BleConnectionManager.log("AMapNavi error " + e.toString());
                return null;
            }
        }
        return null;
    }

    /**
     * Null only clears the field. Broadcast mode 3 silences speech through onArrival and keeps the
     * engine's current broadcast mode. Any other mode starts speech and is then applied.
     */
    public void setAMapNavi(AMapNavi aMapNavi) {
        this.aMapNavi = aMapNavi;
        if (null == aMapNavi) return;
        aMapNavi.setUseInnerVoice(true, false);
        int mode = AppEnvironment.getInstance().getBroadcastMode();
        if (mode == 3) {
            onArrival();
            return;
        }
        onRouteUpdate("");
        this.aMapNavi.setBroadcastMode(mode);
    }

    /**
     * Always resumes engine speech; a non-empty address is also spoken immediately.
     */
    @Override
    public void onRouteUpdate(String address) {
        if (aMapNavi != null) {
            aMapNavi.startSpeak();
            if (!TextUtils.isEmpty(address)) playTtsText(address, true);
        }
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    /**
     * Quits the thread and nulls the field, so the next onStartNavi creates a new thread.
     */
    public final void stopNaviThread() {
        if (null == naviThread) return;
        synchronized (naviThread) {
            if (naviThread == null) return;
            naviThread.quit();
            naviThread = null;
        }
    }

    /**
     * Posts one message 2000 ms ahead; naviInfoHandler replays naviInfo when it arrives.
     */
    public final void sendDelayedNaviInfo(){
        naviInfoHandler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * Builds a debug dump with metres after the distances and seconds after the step time.
     */
    public final void logNaviInfo(NaviInfo naviInfo) {
        StringBuilder sb = new StringBuilder();
        String currentSpeed = "当前速度： " + naviInfo.getCurrentSpeed();
        String curStepRetainDistance = "当前路段剩余距离： " + naviInfo.getCurStepRetainDistance();
        String curStepRetainTime = "当前路段剩余时间： " + naviInfo.getCurStepRetainTime();
        String currentRoadName = "当前路线名称： " + naviInfo.getCurrentRoadName();
        String nextRoadName = "下条路名： " + naviInfo.getNextRoadName();
        String pathRetainDistance = "路线剩余距离： " + naviInfo.getPathRetainDistance();
        String iconType = "导航转向图标： " + naviInfo.getIconType();
        sb.append(currentSpeed).append("\n").append(curStepRetainDistance).append("m").append("\n").append(curStepRetainTime).append("s").append("\n")
                .append(currentRoadName).append("\n").append(nextRoadName).append("\n")
                .append(pathRetainDistance).append("m").append("\n")
                .append(iconType).append("\n");

        LogWrapper.d(TAG, "onNaviInfoUpdate ---------------------------------\n" + sb.toString());
    }

    public final void logNaviLocation(AMapNaviLocation aMapNaviLocation){
        LogWrapper.v(TAG, "aMapNaviLocation.speed = " + aMapNaviLocation.getSpeed() +
                " - accuracy = " + aMapNaviLocation.getAccuracy() +
                " - locationType = " + aMapNaviLocation.getLocationType() +
                " - altitude = " + aMapNaviLocation.getAltitude() +
                " - coord = " + aMapNaviLocation.getCoord());
    }

    /**
     * True whenever an engine exists, whether or not a route is active.
     */
    @Override
    public boolean isNavigating() {
        return null != aMapNavi;
    }


}
