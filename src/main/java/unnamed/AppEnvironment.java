/*
 * Holds the process-wide map and navigation state. It is a lazily created singleton that carries
 * the application context and per-session flags, with one static navigation provider created by
 * reflection from NAVIGATION_CLASS on first use. Most instance methods only forward to
 * getNavigator(), PresentationMap, DeviceModel, PreferencesManager or a private SharedPreferences
 * file, so screens and services deal with one object instead of each backend. initialize must run
 * before anything that reads the context, such as the route options or getNotification;
 * releaseContext and destroy undo it. Navigation callbacks flip volatile flags, and
 * startRoadNavi/stopRoadNavi own the single RoadNaviHelper.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.os.Build;

import com.business.BusinessUtil;
import com.cytefen.thinkride.ft.roadnavi.RoadNaviHelper;
import com.lorrilin.data.DeviceFunction;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.bean.Weather;
import com.lorrilin.map.common.constant.CarType;
import com.lorrilin.map.common.info.LatLng;

import org.json.JSONObject;

import java.util.List;

/**
 * The map and navigation environment: the application context the map layer works in and the one
 * navigation (a NaviProvider, AMap's AMapNavigation) that the app's screens and the SDK drive. It
 * is set up after privacy consent, when AMapNavigation.init has given the map SDK the consent and
 * calls {@link #initialize(Context)}. The navigation is loaded by its class name (it is kept from
 * obfuscation for that), so the map-neutral code does not depend on the AMap module.
 */
public final class AppEnvironment {

    /** The navigation of the AMap module. */
    public static final String NAVIGATION_CLASS = "com.lorrilin.map.gaode.navigation.AMapNavigation";

    /** Something that sends its state (to the device) when navigation has been set up. */
    public interface Reporter {
        void report();
    }

    /**
     * Created lazily by getInstance and cleared by destroy. A later getInstance builds a fresh one
     * whose context stays null until initialize runs again.
     */
    private static AppEnvironment instance;

    /**
     * Static and shared by every instance, so only destroy resets it. The lint suppression is
     * there because the provider is held in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    private static NaviProvider navigation;

    /**
     * One config object reused for the whole process. getNaviConfig refreshes it in place on every
     * call instead of replacing it, so a caller holding it sees later refreshes.
     */
    private static final NaviConfig naviConfig = new NaviConfig();

    private static Reporter configReporter;

    private static Reporter lightReporter;

    /**
     * Only ever assigned an application context (see initialize) or null, so the static singleton
     * does not keep an activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context;

    /**
     * The last position pushed through setLocation or onLocationUpdate. getCurrentLatLng prefers
     * it over asking the navigator.
     */
    private LatLng location;

    private AppEnvironment() {
    }

    /**
     * Synchronized on the class, like destroy, so two threads on first access cannot create two
     * environments.
     */
    public static synchronized AppEnvironment getInstance() {
        if (instance == null) {
            instance = new AppEnvironment();
        }
        return instance;
    }

    /**
     * get and current are plain aliases of getInstance.
     */
    public static AppEnvironment get() {
        return getInstance();
    }

    public static AppEnvironment current() {
        return getInstance();
    }

    /** Called by AMapNavigation.init once the map SDK has the user's consent. */
    public static void initialize(Context context) {
        // Stores getApplicationContext() rather than the argument, so passing an activity does not
        // retain it. It also creates the instance if none exists yet.
        getInstance().context = context.getApplicationContext();
    }

    /** The one navigation; null when the AMap module is not there. */
    public static synchronized NaviProvider getNavigator() {
        // Loads the class by name and calls its no-argument constructor. On any reflective failure
        // it logs and leaves navigation null, so the next call tries again.
        if (navigation == null) {
            try {
                navigation = (NaviProvider) Class.forName(NAVIGATION_CLASS).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                LogWrapper.e("AppEnvironment", "no navigation: " + e);
            }
        }
        return navigation;
    }

    /**
     * getNavigation, getMap, getMapService, getNaviManager, getNaviProvider and getMapUtils all
     * return the same lazily created provider.
     */
    public static NaviProvider getNavigation() {
        return getNavigator();
    }

    public static NaviProvider getMap() {
        return getNavigator();
    }

    public static NaviProvider getMapService() {
        return getNavigator();
    }

    public static NaviProvider getNaviManager() {
        return getNavigator();
    }

    public static NaviProvider getNaviProvider() {
        return getNavigator();
    }

    /**
     * The navigation settings (vehicle, route preferences, as the settings screens store them, and
     * the motorcycle navigation licence) and state.
     */
    public static NaviConfig getNaviConfig() {
        // Re-reads the car type and the six route-preference flags from PreferencesManager on
        // every call, so the shared config holds the latest stored values.
        naviConfig.setRoutePreferences(PreferencesManager.getCarType(), PreferencesManager.getRecommend(),
                PreferencesManager.getHighSpeedPriority(), PreferencesManager.getNoHighWay(),
                PreferencesManager.getLessCharge(), PreferencesManager.getFastest(),
                PreferencesManager.getAvoidCongestion());
        // The account's signed-in state is recomputed each time from whether the licence manager
        // reports authorization.
        naviConfig.getAccount().setSignedIn(AmapLicenseManager.getInstance().isAuthorized());
        return naviConfig;
    }

    /** The environment as the navigation screens ask it for their settings and session. */
    public static AppEnvironment getSettings() {
        return getInstance();
    }

    public static AppEnvironment getSession() {
        return getInstance();
    }

    /** Reads the stored vehicle and route preferences into the navigation config again. */
    public void syncCarType() {
        // The returned config is ignored; the call matters only for refreshing the shared
        // naviConfig.
        getNaviConfig();
    }

    public static Reporter getConfigReporter() {
        return configReporter;
    }

    public static Reporter getLightReporter() {
        return lightReporter;
    }

    /** Drops the context when the SDK is released with it. */
    public static void releaseContext(Context context) {
        // Clears the context only when the caller's application context is the very object stored
        // (an identity check). A release from any other context leaves the environment set up.
        if (instance != null && instance.context != null && context != null
                && instance.context == context.getApplicationContext()) {
            instance.context = null;
        }
    }

    /** Forgets the environment and its navigation (SDK release). */
    public static synchronized void destroy() {
        // Both are nulled under the class lock shared with getInstance and getNavigator. After
        // this, hasMap is false until a new initialize.
        instance = null;
        navigation = null;
    }

    public Context getContext() {
        return context;
    }

    /** Whether the map environment is set up (after consent), so map pieces can be made. */
    public static boolean hasMap() {
        // True only after initialize on a live instance. destroy or releaseContext makes it false
        // again.
        return instance != null && instance.context != null;
    }

    public static boolean isMapEnabled() {
        return hasMap();
    }

    public MapFragment2 makeMapFragment() {
        // Precondition for this and the other forwarders: getNavigator() must return a provider,
        // because its result is dereferenced with no null check.
        return getNavigator().makeMapFragment();
    }

    public MapFragment2 makeFindCarMapFragment() {
        return getNavigator().makeFindCarMapFragment();
    }

    public void setScreenAlwaysBright(boolean alwaysBright) {
        getNavigator().setScreenAlwaysBright(alwaysBright);
    }

    public int getNaviParam() {
        return getNavigator().getNaviParam();
    }

    public boolean hasMapNavi() {
        return getNavigator().hasMapNavi();
    }

    public void startNavigation(String routeId, boolean isEmulator) {
        getNavigator().startNavigation(routeId, isEmulator);
    }

    public void stopNavigation() {
        getNavigator().stopNavigation();
    }

    public void calculateDriveRouteForProjection(double startLat, double startLng, double endLat, double endLng,
                                                 CalculateDriveListener listener) {
        getNavigator().calculateDriveRouteForProjection(startLat, startLng, endLat, endLng, listener);
    }

    public void removeCalculateDriveListener() {
        getNavigator().removeCalculateDriveListener();
    }

    /** Sends the weather to the connected device. */
    public void setWeather(com.lorrilin.data.bean.Weather weather) {
        // Does not use the navigator. It hands the weather to RideTimingConfig with false as the
        // second argument.
        RideTimingConfig.getInstance().sendWeather(weather, false);
    }

    public LocationInfo getLocation() {
        return getNavigator().getLocation();
    }

    public double calculateLineDistance(com.lorrilin.map.common.info.LatLng start, com.lorrilin.map.common.info.LatLng end) {
        return getNavigator().calculateLineDistance(start, end);
    }

    public void playVoice(String content, VoiceCallback callback) {
        getNavigator().playVoice(content, callback);
    }

    public void queryWeather(Context context, String city, boolean isSendVoice) {
        getNavigator().queryWeather(context, city, isSendVoice);
    }

    public void toAddressInput(Context context, int requestOrigin, java.util.ArrayList<com.lorrilin.map.common.info.AddressInput> addrs) {
        getNavigator().toAddressInput(context, requestOrigin, addrs);
    }

    public void toCollect(Context context) {
        getNavigator().toCollect(context);
    }

    /** The address of the phone's last location. */
    public com.lorrilin.map.common.bean.SqAddress getAddress() {
        return getNavigator().getAddress();
    }

    public String getNaviDeviceId(Context context) {
        return getNavigator().getNaviDeviceId(context);
    }

    // ---- what the map fragments ask of the screen that hosts them ----

    /** The track playback and record detail maps: all gestures, no location tracking. */
    public boolean isMapLocked(Activity activity) {
        return isHostedBy(activity, "TrackPlayActivity", "SportDataDetailsActivity");
    }

    /** The riding map: it draws the ride itself and asks for one location only. */
    public boolean isTrackingDisabled(Activity activity) {
        return isHostedBy(activity, "GoActivity");
    }

    /** A navigation screen: its map follows the navigation, not the location updates. */
    public boolean isNavigating(Activity activity) {
        return isHostedBy(activity, "NaviNaviActivity");
    }

    /** The home frame hides the marker's info window and centres the map itself. */
    public boolean isInfoWindowHidden(Activity activity) {
        return isHostedBy(activity, "SQFrameActivity");
    }

    /**
     * Always true whatever the host is; isInfoWindowHidden is the per-screen check.
     */
    public boolean isInfoWindowEnabled() {
        return true;
    }

    /** Whether the navigation is replaying mock ride locations. */
    public boolean isSimulating() {
        return getNavigator().isMocking();
    }

    /**
     * Matches on the simple class name only. An activity named GoActivity in any package therefore
     * counts, and a null activity never matches.
     */
    private static boolean isHostedBy(Activity activity, String... simpleNames) {
        if (activity == null) {
            return false;
        }
        String name = activity.getClass().getSimpleName();
        for (String simpleName : simpleNames) {
            if (simpleName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public boolean isActivityFinishing(Activity activity) {
        // A null activity counts as finishing, so callers skip UI work for a missing screen as
        // well as a closing one. isActivityDestroyed treats null the same way.
        return activity == null || activity.isFinishing();
    }

    public boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isDestroyed();
    }

    /** Whether a screen of that class is open (the application's activity stack). */
    public boolean isActivityExist(Class<? extends Activity> activityClass) {
        // Walks the whole activity stack. Subclasses match because of isInstance, and a finishing
        // activity is ignored so a screen on its way out does not count.
        for (Activity activity : ActivityStackManager.getInstance().activityStack) {
            if (activityClass.isInstance(activity) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /** The location the map layer was last told of; the navigation's location until then. */
    public void setLocation(LatLng location) {
        this.location = location;
    }

    public LatLng getCurrentLatLng() {
        // After setLocation(p) this returns p even if the navigator has moved on. Before any
        // setLocation it builds a LatLng from the navigator's LocationInfo, or returns null when
        // that is null.
        if (location != null) {
            return location;
        }
        LocationInfo info = getNavigator().getLocation();
        return info == null ? null : new LatLng(info.getLatitude(), info.getLongitude());
    }

    public double getLatitude() {
        LatLng latLng = getCurrentLatLng();
        // Returns 0 when no position is known at all; getLongitude does the same.
        return latLng == null ? 0 : latLng.getLatitude();
    }

    public double getLongitude() {
        LatLng latLng = getCurrentLatLng();
        return latLng == null ? 0 : latLng.getLongitude();
    }

    // ---- screens the route search opens ----

    /** The navigation settings screen (route preference, voice, day and night). */
    public void openNaviSetting(Activity activity) {
        // setClassName with the activity as context resolves the full class name inside this app's
        // package at run time, with no compile-time reference to the screen.
        activity.startActivity(new Intent().setClassName(activity, "com.cytefen.thinkride.ft.bean.amap.setting.NaviSettingActivity"));
    }

    /**
     * The vehicle's information screen (number plate, brand, model), with the saved information
     * loaded; finishOnSave closes it once the rider has saved.
     */
    public void openCarInfo(Activity activity, boolean finishOnSave) {
        // load_saved is always true; only finish_on_save carries the caller's flag.
        activity.startActivity(new Intent().setClassName(activity, "com.cytefen.thinkride.ft.motornavi.MotorInfoActivity")
                .putExtra("load_saved", true)
                .putExtra("finish_on_save", finishOnSave));
    }

    /** The motorcycle navigation package screen, where motorcycle navigation is opened. */
    public void openMotorNav(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, "com.cytefen.thinkride.ft.motornavi.MotorNavGoodActivity"));
    }

    /** The motorcycle navigation account (closed without the navigation licence). */
    public NaviConfig.Account getAccount() {
        // Goes through getNaviConfig so the account's signed-in flag is refreshed before it is
        // returned.
        return getNaviConfig().getAccount();
    }

    /** The signed-in user's vehicle (number plate, brand, model); null when none is set. */
    public CarInfo getCarInfo() {
        return GlobalData.getCarInfo();
    }

    // ---- the route planning screen's options and weather ----

    private SharedPreferences routeOptions() {
        // Needs initialize to have run, because context is null before that. Every route-option
        // getter and setter below relies on this.
        return context.getSharedPreferences("map_route_options", Context.MODE_PRIVATE);
    }

    private boolean getRouteOption(String key) {
        // A key that was never written reads as false.
        return routeOptions().getBoolean(key, false);
    }

    private void setRouteOption(String key, boolean value) {
        // apply() writes to disk in the background, but a read made right after already sees the
        // new value from the in-memory preferences.
        routeOptions().edit().putBoolean(key, value).apply();
    }

    public boolean isTrafficEnabled() {
        return getRouteOption("traffic");
    }

    public void setTrafficEnabled(boolean enabled) {
        setRouteOption("traffic", enabled);
    }

    public boolean isAvoidTolls() {
        return getRouteOption("avoid_tolls");
    }

    public void setAvoidTolls(boolean avoid) {
        setRouteOption("avoid_tolls", avoid);
    }

    public boolean isCongestionAvoid() {
        return getRouteOption("avoid_congestion");
    }

    public void setCongestionAvoid(boolean avoid) {
        setRouteOption("avoid_congestion", avoid);
    }

    public boolean isRouteMode() {
        return getRouteOption("route_mode");
    }

    public void setRouteMode(boolean enabled) {
        setRouteOption("route_mode", enabled);
    }

    public boolean isNaviPreference() {
        return getRouteOption("navi_preference");
    }

    public void setNaviPreference(boolean enabled) {
        setRouteOption("navi_preference", enabled);
    }

    public boolean isAvoidTollMode() {
        return getRouteOption("avoid_toll_mode");
    }

    public void setAvoidTollMode(boolean enabled) {
        setRouteOption("avoid_toll_mode", enabled);
    }

    public boolean isAvoidHighway() {
        // Returns the inverse of the navi_enabled key, which defaults to true. So it is false
        // until setNaviEnabled(false) is called, and setNaviEnabled(true) makes it false again.
        return !routeOptions().getBoolean("navi_enabled", true);
    }

    public void setNaviEnabled(boolean enabled) {
        routeOptions().edit().putBoolean("navi_enabled", enabled).apply();
    }

    /** The vehicle the routes are planned for (the user's setting). */
    public CarType getCarType() {
        return PreferencesManager.getCarType();
    }

    public void setCarType(int carType) {
        // Written through PreferencesManager, not the route options file.
        PreferencesManager.setUserCarType(carType);
    }

    /** The navigation type picked on the route screen (-1 when none). */
    public int getNaviType() {
        // -1 is the default when the key was never written.
        return routeOptions().getInt("navi_type", -1);
    }

    public void setNaviType(int naviType) {
        routeOptions().edit().putInt("navi_type", naviType).apply();
    }

    /** Whether the tip about where favourite routes are kept is still to be shown (once). */
    public boolean shouldShowCollectTip() {
        // True until setCollectTipShown stores collect_tip_shown as true; after that it stays
        // false for this preferences file.
        return !getRouteOption("collect_tip_shown");
    }

    public void setCollectTipShown() {
        setRouteOption("collect_tip_shown", true);
    }

    /** The weather code of the last weather query (0 when there is none). */
    public int getWeather() {
        // These three weather getters each ask the navigator for its last Weather. With none they
        // return 0 or an empty string.
        Weather weather = getNavigator().getWeather();
        return weather == null ? 0 : weather.getWeather();
    }

    public String getWeatherTemp() {
        Weather weather = getNavigator().getWeather();
        return weather == null ? "" : weather.getTemperature();
    }

    public String getWeatherDesc() {
        Weather weather = getNavigator().getWeather();
        return weather == null ? "" : weather.getWeatherText();
    }

    // ---- what the navigation service and the navigation screens report to the app ----

    /** The id of the foreground notification that background location runs under. */
    public static final int NOTIFICATION_ID = 2001;

    public static final String NOTIFICATION_CHANNEL = "navigation";

    /**
     * These flags are volatile so a write is seen at once by any thread that reads them. Each is a
     * single flag with no compound update.
     */
    private volatile boolean inNavigation;
    private volatile boolean naviInfoSynced;
    private volatile boolean riding;
    private volatile boolean backgroundLocationRequired;
    /**
     * Plain session fields; their setters replace them whole.
     */
    private String lastLatLng;
    private String weatherCity;
    private Bitmap crossBitmap;
    private List<LocationInfo> route;
    private NaviConfig routeOptions;
    /**
     * Non-null exactly while road navigation runs; isInRoadNavi tests this.
     */
    private RoadNaviHelper roadNavi;

    /**
     * A single static slot. A second setInitCallback replaces the first, and onNavigationReady
     * does not clear it, so one callback can be fired on every ready event.
     */
    private static InitCallback initCallback;

    /** A screen waiting for the navigation engine (NaviNaviActivity.startWhenReady). */
    public static void setInitCallback(InitCallback callback) {
        initCallback = callback;
    }

    /** The navigation engine is ready: a waiting screen goes on. */
    public static void onNavigationReady() {
        // Copied to a local so the null check and the call use the same reference even if
        // setInitCallback runs in between.
        InitCallback callback = initCallback;
        if (callback != null) {
            callback.onReady();
        }
    }

    /** The navigation of the map layer, for its distance calculations. */
    public static NaviProvider getMapUtils() {
        return getNavigator();
    }

    public boolean isInNavigation() {
        return inNavigation;
    }

    public void setInNavigation(boolean inNavigation) {
        this.inNavigation = inNavigation;
    }

    /** Whether the device has confirmed the navigation info sent at the start. */
    public boolean isNaviInfoSynced() {
        return naviInfoSynced;
    }

    public void setNaviInfoSynced(boolean naviInfoSynced) {
        this.naviInfoSynced = naviInfoSynced;
    }

    public boolean isRiding() {
        return riding;
    }

    public void setRiding(boolean riding) {
        this.riding = riding;
    }

    public boolean isBackgroundLocationRequired() {
        return backgroundLocationRequired;
    }

    public void setBackgroundLocationRequired(boolean required) {
        this.backgroundLocationRequired = required;
    }

    public int getNotificationId() {
        return NOTIFICATION_ID;
    }

    /** The foreground notification of background location; null before initialize. */
    public Notification getNotification() {
        // Before initialize there is no context to build from, so it returns null.
        if (context == null) {
            return null;
        }
        Notification.Builder builder;
        // From Android O a notification needs a channel. Creating a channel with the same id again
        // is allowed, so repeated calls to this method work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL,
                    NOTIFICATION_CHANNEL, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, NOTIFICATION_CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // Uses the app's own icon and label. setOngoing keeps the user from swiping the
        // notification away while background location runs.
        return builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setOngoing(true)
                .build();
    }

    /** The functions of the selected device. */
    public DeviceFunction getDeviceFunction() {
        return ConnectHelper.getSelectedFunction();
    }

    public SqDevice getCurrentDevice() {
        return ConnectHelper.getInstance().getSelectedDevice();
    }

    /** The navigation voice mode of the settings (3: silent). */
    public int getBroadcastMode() {
        return PreferencesManager.getBoardCastMode();
    }

    /** Applies the stored navigation settings to the navigator when a navigation starts. */
    public void checkNaviSettings() {
        // Only the voice mode is pushed to NaviCarHelper here.
        NaviCarHelper.setVoiceStatus(getBroadcastMode());
    }

    /** "lat,lng" of the last navigation fix. */
    public void setLastLatLng(String lastLatLng) {
        this.lastLatLng = lastLatLng;
    }

    public String getLastLatLng() {
        return lastLatLng;
    }

    public void setWeatherCity(String weatherCity) {
        this.weatherCity = weatherCity;
    }

    public String getWeatherCity() {
        return weatherCity;
    }

    public void onLocationUpdate(LocationInfo2 location) {
        // A null location is ignored and keeps the previous position.
        if (location != null) {
            setLocation(location.getLatLng());
        }
    }

    /** A navigation fix: it is the position, and the road navigation draws it. */
    public void onNaviLocationUpdate(LocationInfo2 location) {
        onLocationUpdate(location);
        // Copied to a local so a stopRoadNavi clearing the field between the check and the call
        // cannot cause a null dereference.
        RoadNaviHelper helper = roadNavi;
        if (helper != null && location != null) {
            helper.onNaviPoint(location);
        }
    }

    /** When the navigation session started, and how long its screen was paused (ms). */
    public static long startTime;
    public static long pausedTotal;

    /** A navigation started (isGps: on the road, not simulated). */
    public void onNaviStarted(int type, boolean isGps) {
        setInNavigation(true);
        // A new session has to be confirmed by the device again. The start time and the paused
        // total restart together, so durations count from this start.
        naviInfoSynced = false;
        startTime = System.currentTimeMillis();
        pausedTotal = 0;
    }

    /** Day and night of the navigation map as set by the user: 0 automatic, 1 day, 2 night. */
    public int getNightMode() {
        return PreferencesManager.getDayAndNightMode();
    }

    /** Starts the navigation engine; a screen waiting in setInitCallback hears when it is ready. */
    public void toLocationService(Context context) {
        // Readiness comes later through onNavigationReady, which runs whatever setInitCallback
        // registered.
        getNavigator().initNavigation(context);
    }

    public void openSettings(Activity activity) {
        openNaviSetting(activity);
    }

    /** The junction image the navigation screen generated. */
    public void cacheCrossImage(Bitmap cross) {
        showCross(cross);
    }

    public void onNaviCancel() {
        setInNavigation(false);
    }

    public void onRouteCalculated(List<LocationInfo> route, LatLng start) {
        this.route = route;
    }

    public void onRouteCalculateFailed() {
        this.route = null;
    }

    public List<LocationInfo> getRoute() {
        return route;
    }

    public void restoreRoute(List<LocationInfo> route, boolean calculated) {
        this.route = route;
    }

    public void restoreRouteOptions(NaviConfig routeOptions) {
        this.routeOptions = routeOptions;
    }

    /** The route changed: the device gets the navigation info again. */
    public void onReroute() {
        // onReroute, resendNavigation and refreshNavigation all do only this: they mark the
        // device's navigation info as unconfirmed.
        naviInfoSynced = false;
    }

    public void resendNavigation() {
        naviInfoSynced = false;
    }

    /** Called every 110 s while navigating, so the device's navigation info is sent again. */
    public void refreshNavigation(Context service) {
        resendNavigation();
    }

    public void showCross(Bitmap cross) {
        crossBitmap = cross;
    }

    public void hideCross() {
        crossBitmap = null;
    }

    public Bitmap getCross() {
        return crossBitmap;
    }

    /** Sends the lane guidance to the device (null: nothing new to send). */
    public void sendLaneInfo(JSONObject laneInfo) {
        // A null laneInfo sends nothing.
        if (laneInfo != null) {
            ConnectHelper.sendToSelected(laneInfo);
        }
    }

    public boolean isInRoadNavi() {
        return roadNavi != null;
    }

    /**
     * Starts road navigation (map images sent to the device over BLE) along the planned path,
     * when the selected device supports it.
     */
    public void startRoadNavi(Context context, LatLng location) {
        DeviceFunction function = getDeviceFunction();
        SqDevice device = getCurrentDevice();
        // Returns without effect when the selected device does not support road navigation or is
        // missing, or when road navigation already runs. A second call never replaces a live
        // helper.
        if (function == null || !function.isRoadNavi() || device == null || roadNavi != null) {
            return;
        }
        // The helper gets the navigator's planned path, the start location, the device model and
        // RoadNaviHelper's static view and crop sizes.
        roadNavi = new RoadNaviHelper(context, getNavigator().getNaviPath(), location, device.getModel(),
                RoadNaviHelper.viewSize, RoadNaviHelper.cropSize);
    }

    public void stopRoadNavi() {
        RoadNaviHelper helper = roadNavi;
        // The field is cleared before release, so isInRoadNavi turns false and
        // onNaviLocationUpdate stops feeding points even while release runs. A second call finds
        // null and does nothing.
        roadNavi = null;
        if (helper != null) {
            helper.release();
        }
    }

    public DaoSession getDaoSession() {
        return GlobalData.getDaoSession();
    }

    /** The signed-in user's token (for the map screens' server calls). */
    public String getToken() {
        return GlobalData.getToken();
    }

    /** Whether the business allows motorcycle navigation (and so its licence request). */
    public boolean motorNavEnabled() {
        return BusinessUtil.motorNavEnabled();
    }
    /** Road navigation's off-screen map (PresentationMap): set up on its presentation. */
    public void initPresentation(Context context, android.os.Bundle savedInstanceState, android.app.Presentation presentation,
                                 List<LocationInfo> pois, com.lorrilin.map.common.info.LatLng origin, float zoom) {
        // This and the presentation methods below forward to the single PresentationMap instance.
        PresentationMap.getInstance().initPresentation(context, savedInstanceState, presentation, pois, origin, zoom);
    }

    public void onShow() {
        PresentationMap.getInstance().onShow();
    }

    public void onDismiss() {
        PresentationMap.getInstance().onDismiss();
    }

    public void moveCamera(double latitude, double longitude, float zoom, int bearing, ResultCallback<Integer> callback) {
        PresentationMap.getInstance().moveCamera(latitude, longitude, zoom, bearing, callback);
    }

    public void takeSnapshot(ResultCallback<MapSnapshot> callback) {
        PresentationMap.getInstance().takeSnapshot(callback);
    }

    public float getScale() {
        return PresentationMap.getInstance().getScale();
    }

    public boolean isSimpleMode() {
        return PresentationMap.getInstance().isSimpleMode();
    }

    public void refreshTheme() {
        PresentationMap.getInstance().refreshTheme();
    }
    /** Projection screen kinds of the selected device (DeviceModel). */
    public boolean isCircleScreen() {
        // The DeviceModel checks have different names from these methods, so go by the call:
        // isCircleScreen is DeviceModel.isSeedScreen, isPingPongScreen is isCompactScreen, and so
        // on.
        return DeviceModel.isSeedScreen();
    }

    public boolean isPingPongScreen() {
        return DeviceModel.isCompactScreen();
    }

    public boolean isVerticalScreen() {
        return DeviceModel.isBarScreen();
    }

    public boolean isVerticalBigScreen() {
        return DeviceModel.isTabletScreen();
    }

    public boolean isVendorVerticalBigScreen() {
        return DeviceModel.isPhoneScreen();
    }

    public boolean isVendorHorizontalBigScreen() {
        return DeviceModel.isPadScreen();
    }

    public boolean isVendor480pScreen() {
        return DeviceModel.isDesktopScreen();
    }

    /** The wide screen whose panels switch colours between day and night like the big one. */
    public boolean isNightPanelScreen() {
        // The same check as isVendor480pScreen.
        return DeviceModel.isDesktopScreen();
    }

    /** The projection style chosen for this screen kind (5 the simplest). */
    public int getShowType() {
        // Looks up the config for the current DeviceModel.screenMode() on every call, so a change
        // of device takes effect at once.
        return com.lorrilin.map.common.constant.ScreenNaviConfig.findConfig(DeviceModel.screenMode()).getMapStyle();
    }

    /** The projection map zoom: 17 moved by the offset chosen for this screen kind (-3..3). */
    public float getZoomLevel() {
        // For example, a map level of -2 gives zoom 15 and a level of 3 gives 20.
        return 17 + com.lorrilin.map.common.constant.ScreenNaviConfig.findConfig(DeviceModel.screenMode()).getMapLevel();
    }

    /** Whether navigation drives the vehicle's turn signals (NavSignalManager); no setting switches it on yet. */
    public boolean isNavSignalEnabled() {
        return false;
    }

    /** The distance in metres to the next turn within which NavSignalManager sends its signal. */
    public int getSignalTriggerDistance() {
        // A fixed 50 m; nothing in this class changes it.
        return 50;
    }
}
