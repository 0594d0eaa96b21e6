package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;


import com.business.imp.DefaultDiffBusiness;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.bluetooth.service.BleService;
import com.cytefen.thinkride.manager.AsrService;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.sdk.imp.SQAuthListener;
import com.lorrilin.data.entity.userguide.UseGuide;
import com.lorrilin.map.common.info.LatLng;
import com.lorrilin.map.gaode.ui.amap.search.RouteSearchActivity;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;

/**
 * The app's central holder, set up by SqSdkImp.init: the application context, the flavor service
 * (SqGlobal), the diff business, the account, the activities on screen and the steps that run once
 * privacy consent is given. AppContext is a second name for it.
 */
public class GlobalData {

    /** The id of the foreground services' notification. */
    public static int notificationId = 1001;

    /**
     * Set once the SDK has set up the holder; the activity tracker clears it when it drops a
     * second login page opened over the first.
     */
    public static boolean sdkInitialized;

    private static GlobalData instance;

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    private static ApiService.Global apiService;
    private static DefaultDiffBusiness diffBusiness;
    private static SQAuthListener authListener;
    private static long serverTimeOffset;
    private static DaoSession daoSession;

    /** The app's database file. */
    public static final String DB_NAME = "thinkride.db";

    /** Newest first; the activity tracker's own list (see {@link #setActivityList(List)}). */
    private List<Activity> activityList = new ArrayList<>();
    private Activity currentActivity;
    private final Set<Class<?>> ignoredActivities = new HashSet<>();
    private boolean privacyInitDone;

    protected GlobalData() {
    }

    public static void init(Context context, ApiService.Global service, DefaultDiffBusiness business,
                            SQAuthListener listener) {
        appContext = context.getApplicationContext();
        apiService = service;
        diffBusiness = business;
        authListener = listener;
        if (instance == null) {
            instance = new GlobalData();
        }
        ServerUrls.setHost(service.initServerHost(!DebugFlags.debug));
        if (daoSession == null) {
            daoSession = new DaoMaster(new DaoMaster.ReleaseOpenHelper(appContext, DB_NAME).getWritableDb()).newSession();
        }
        ConnectHelper.getInstance().setDeviceDao(daoSession.getSqDeviceDao());
        ConnectHelper.getInstance().initDeviceList();
        service.init(appContext);
        sdkInitialized = true;
    }

    public static GlobalData getInstance() {
        return instance;
    }

    public static GlobalData getAppInstance() {
        return instance;
    }

    public static GlobalData getApp() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    public static ApiService.Global getApiService() {
        return apiService;
    }

    /** The host's listener for the SDK's app-key check, given to SQSdk.init. */
    public static SQAuthListener getAuthListener() {
        return authListener;
    }

    public static DefaultDiffBusiness getDiffBusiness() {
        return diffBusiness;
    }

    public static DefaultDiffBusiness getFeatureConfig() {
        return diffBusiness;
    }

    public static DefaultDiffBusiness getAppConfig() {
        return diffBusiness;
    }

    /** Whether the app talks to the release server (not the test server). */
    public static boolean isProduction() {
        return !(ServerUrls.getHost() instanceof DebugServerHost);
    }

    // ---- database

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static DaoSession getDbHelper() {
        return daoSession;
    }

    public static DaoSession getDbManager() {
        return daoSession;
    }

    // ---- account

    public static AccountImpl getAccount() {
        return apiService == null ? null : (AccountImpl) apiService.getAccount();
    }

    public static String getToken() {
        AccountImpl account = getAccount();
        return account == null ? null : account.getToken();
    }

    public static String getToken3() {
        return getToken();
    }

    public static String getAuthToken() {
        return getToken();
    }

    /** The rider's mobile number: the account's current number and its per-rider key. */
    public static String getUserId() {
        AccountImpl account = getAccount();
        return account == null ? "" : account.getMobile();
    }

    /**
     * The server's information on a product: by vendor code and model when they are known, else by
     * its product code; the tag (the asking screen) goes as the source type.
     */
    public static Call<ApiResponse> fetchProductInfo(String productCode, String vendorCode, String model, String tag) {
        ApiService api = ApiClientHolder.getInstance().getApi();
        return TextUtils.isEmpty(vendorCode) && TextUtils.isEmpty(model)
                ? api.getProductInfoByCode(getToken3(), productCode, tag)
                : api.getProductInfo(getToken3(), vendorCode, model, tag);
    }

    public static CarInfo getCarInfo() {
        return apiService.getCarInfo();
    }

    public static String getMobile() {
        AccountImpl account = getAccount();
        return account == null ? null : account.getMobile();
    }

    // ---- server time

    /** Takes the server's clock so that {@link #getTimeSinceServerSync()} follows it. */
    public static void setServerTimeOffset(long serverTimeMillis) {
        serverTimeOffset = serverTimeMillis - System.currentTimeMillis();
    }

    /** The server's time now, in milliseconds. */
    public static long getTimeSinceServerSync() {
        return System.currentTimeMillis() + serverTimeOffset;
    }

    // ---- pages of the flavor service

    public static Class<? extends Activity> getBootPageClass() {
        return apiService.getBootPageClass();
    }

    public static void openHome(Context context, int from, String mode, Integer mallCode) {
        apiService.toHome(context, from, mode, mallCode);
    }

    public static void toHome(Context context, int from, String mode, Integer mallCode) {
        openHome(context, from, mode, mallCode);
    }

    public static void openLogin(Context context) {
        apiService.toLogin(context);
    }

    public static void toLogin(Context context) {
        openLogin(context);
    }

    /** Opens an agreement or help page; with type -1 the text is the page's address. */
    public static void openProtocol(Context context, int type, String text, boolean backHome, UseGuide useGuide) {
        apiService.toProtocol(context, type, text, backHome, useGuide);
    }

    public static void openPage(Context context, int type, String text, boolean backHome, UseGuide useGuide) {
        openProtocol(context, type, text, backHome, useGuide);
    }

    public static void showPermissionGuide(Context context, int type, String text, boolean backHome, UseGuide useGuide) {
        openProtocol(context, type, text, backHome, useGuide);
    }

    public static String getPrivacyUrl(Context context) {
        return apiService.getPrivacyPolicyUrl(context);
    }

    public static String getUserProtocolUrl(Context context) {
        return apiService.getUserProtocol(context);
    }

    public static String getAdasPolicyUrl(Context context) {
        return apiService.getAdasPolicyUrl(context);
    }

    /** The weather the navigation's weather search last got (null before the first answer). */
    public static com.lorrilin.data.bean.Weather getCurrentWeather() {
        return AppEnvironment.getNavigator().getWeather();
    }

    public static void openRideRecords(Context context) {
        apiService.toRideRecord(context);
    }

    public static void openRideRecord(Context context) {
        openRideRecords(context);
    }

    public static void openSettings(Context context) {
        apiService.toSetting(context);
    }

    public static void openOrderList(Context context) {
        apiService.toOrderList(context);
    }

    /** The flavor service's business actions (SIM payment), for the T-Box pages. */
    public static ApiService.Global getBusinessAction() {
        return apiService;
    }

    public static Request2<JsonObject> checkAppUpgrade(String token, String platform, String versionCode) {
        return apiService.appUpgrade(token, platform, versionCode);
    }

    // ---- riding

    public static void startRiding() {
        apiService.startRiding();
    }

    public static void endRiding() {
        apiService.endRiding();
    }

    public static void stopRiding() {
        apiService.endRiding();
    }

    public static boolean isRiding() {
        return apiService.inRiding();
    }

    /** Whether a location fix goes into the ride being recorded. */
    public static boolean checkRidingUpdate(LocationInfo locationInfo, float distance) {
        return apiService.checkUpdateRiding(locationInfo, distance);
    }

    // ---- app

    /** The app's name, as share texts and feedback carry it. */
    public static String getAppName() {
        return appContext.getString(R.string.app_name);
    }

    /** The album folder's name under the public Pictures folder: the app's name. */
    public String getAlbumDirName() {
        return getAppName();
    }

    /** Where saved pictures and videos go. */
    public static String getAlbumPath() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getAppName()).getAbsolutePath();
    }

    /** Closes every screen and ends the process (after a crash report is written). */
    public static void exitApp() {
        if (instance != null) {
            for (Activity activity : new ArrayList<>(instance.activityList)) {
                activity.finish();
            }
        }
        Process.killProcess(Process.myPid());
    }

    public static String getFlavorCode() {
        return apiService.getFlavorUniCode(appContext);
    }

    /**
     * Sends the queued analytics events to the server, then calls the listener. Nothing is sent
     * unless the user allowed it (PreferencesManager.getHasBuryingPoint).
     */
    public static void uploadAppEvents(Analytics2.CompletionListener listener) {
        if (PreferencesManager.getHasBuryingPoint() != 1) {
            return;
        }
        EventTracker.uploadLog(appContext, ServerUrls.getBaseUrl() + "api/v2/appPointSave", "web", "3.7.0",
                String.valueOf(PreferencesManager.getUserUid()), getFlavorCode(), listener);
    }

    /** Called by the activity tracker on every resume. */
    public static void initApplication(Activity activity) {
        if (appContext == null) {
            appContext = activity.getApplicationContext();
        }
        if (instance != null) {
            instance.currentActivity = activity;
        }
    }

    /** Hands in the activity tracker's list of created activities, newest first. */
    public void setActivityList(List<Activity> activities) {
        activityList = activities;
    }

    public List<Activity> getActivityList() {
        return activityList;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** The newest activity that is not finishing and not ignored. */
    public Activity getTopActivity() {
        for (Activity activity : activityList) {
            if (activity != null && !activity.isFinishing() && !ignoredActivities.contains(activity.getClass())) {
                return activity;
            }
        }
        return null;
    }

    public boolean isTopActivity(Class<? extends Activity> clazz) {
        Activity top = getTopActivity();
        return top != null && top.getClass() == clazz;
    }

    public boolean hasActivity(Class<? extends Activity> clazz) {
        for (Activity activity : activityList) {
            if (activity != null && activity.getClass() == clazz && !ignoredActivities.contains(clazz)) {
                return true;
            }
        }
        return false;
    }

    /** Leaves the class out of {@link #getTopActivity()} and {@link #hasActivity(Class)}. */
    public void ignoreActivity(Class<? extends Activity> clazz) {
        ignoredActivities.add(clazz);
    }

    /** The activation pages' name for {@link #ignoreActivity(Class)}. */
    public static void addActivityClass(Class<? extends Activity> clazz) {
        getInstance().ignoreActivity(clazz);
    }

    /** The navigation state the navigation service keeps in AppEnvironment (set when the engine starts guiding). */
    public boolean isNavigating() {
        return AppEnvironment.getInstance().isInNavigation();
    }

    public void setNavigating(boolean navigating) {
        AppEnvironment.getInstance().setInNavigation(navigating);
    }

    /** Starts the app's background services: the BLE service (SqSdkImp.initBusiness). */
    public void startServices() {
        BleService.launch(appContext);
    }

    /** Starts the voice assistant's service once recording is allowed. */
    public void startAsrService() {
        appContext.startService(new Intent(appContext, AsrService.class));
    }

    /**
     * Switches the voice assistant's mode; with carNavi it serves a navigation running on the
     * vehicle unit.
     */
    public void startAsrMode(boolean carNavi) {
        AsrService.sendIntent(appContext, 2, carNavi ? null : "0");
    }

    public void onRecordAudioGranted() {
        startAsrService();
    }

    public void onAudioPermissionGranted() {
        startAsrService();
    }

    public void onPermissionGranted() {
        startAsrService();
    }

    /**
     * The notification the foreground services show while they run (posted under notificationId);
     * an embedding app's SDK notification title and content replace the app's own.
     */
    public Notification createNotification() {
        return NotificationHelper.buildNotification(notificationId, appContext.getString(R.string.app_name),
                appContext.getString(R.string.service_running));
    }

    /** The last position the map's location service has, or null before the first fix. */
    public LatLng getLocation() {
        LocationInfo location = privacyInitDone ? AppEnvironment.getNavigator().getLocation() : null;
        return location == null ? null : location.getLatLng();
    }

    /** The map's location service is started again (after consent was given). */
    public static void restartLocationService() {
        if (instance != null && instance.privacyInitDone) {
            AppEnvironment.getNavigator().stopLocation();
            AppEnvironment.getNavigator().startLocation();
        }
    }

    /** Location was allowed: once consent is given, the map's location service starts. */
    public static void onLocationGranted() {
        if (instance != null && instance.privacyInitDone) {
            AppEnvironment.getNavigator().startLocation();
        }
    }

    // ---- consent

    /** The user agreed to the privacy terms (SqSdkImp.agreePrivacy). */
    public void onPrivacyAgreed() {
        initAfterPrivacy();
    }

    /**
     * What needs consent: runs once per process, at start when consent was given before, else
     * when it is given or a device is first saved.
     */
    public void initAfterPrivacy() {
        if (privacyInitDone || !PreferencesManager.getPrivacyAgreed()) {
            return;
        }
        privacyInitDone = true;
        AppEnvironment.getNavigator().init(appContext);
        AppEnvironment.getNavigator().addLocationListener(LOCATION_FEED);
        SQSdk.initBusiness();
        SQSdk.getSQPagesOperator().startLocationService(appContext);
    }

    public void releaseResources() {
        activityList = new ArrayList<>();
        currentActivity = null;
        ignoredActivities.clear();
        privacyInitDone = false;
    }

    /** The map's last location, under the name the home page reads it by. */
    public LatLng getCurrentLatLng() {
        return getLocation();
    }

    /** The motorcycle's info from the server, kept by the flavour's service beside getCarInfo. */
    public static void setMotorInfo(CarInfo info) {
        apiService.setCarInfo(info);
    }

    /**
     * The route search (where to, frequent places, history) over the vehicle's route page: the
     * home page's destination entry. The place picked there is posted to the page beneath.
     */
    public static void openDestination(Context context, SqDevice device) {
        AppEnvironment.getNavigation().toMapRoute(context, device);
        RouteSearchActivity.start(context);
    }

    /** The route planning page of the given vehicle. */
    public static void openRoutePlan(Context context, SqDevice device, int comeFrom, boolean isHomeLocation) {
        AppEnvironment.getNavigation().toMapRoute(context, device, comeFrom, isHomeLocation);
    }

    /** The route page opened from the home page's search box. */
    public static void openRouteSearch(Context context, SqDevice device, boolean isHomeLocation, int type) {
        AppEnvironment.getNavigation().toMapRoute(context, device, isHomeLocation, type);
    }

    private static final NaviLicense naviLicense = new NaviLicense();

    /** The navigation licence last received for the current device. */
    public static NaviLicense getNaviLicense() {
        return naviLicense;
    }

    /** Navigation is already running: a new destination is refused with this tip. */
    public static void showNavigatingTip(Activity activity) {
        ToastUtil.showToast(activity, R.string.navigating_tip);
    }

    /** Plays a sound once: the given one, or with none the default sound of ringtone type type (2: notification). */
    public static void playSound(int type, android.net.Uri sound) {
        android.net.Uri uri = sound != null ? sound : android.media.RingtoneManager.getDefaultUri(type);
        android.media.Ringtone ringtone = uri == null ? null : android.media.RingtoneManager.getRingtone(getAppContext(), uri);
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /** Speaks the text through the app's speech output. */
    public static void speak(String text) {
        SpeechEngine.speak(text);
    }

    /** The projection is cast over the device's Wi-Fi link. */
    public boolean isWifiMode() {
        return com.cytefen.thinkride.ft.ota.DeviceWrapper.INSTANCE.isWiFiConnected();
    }

    /** The content of the projection screen: the navigation view drawn on the device. */
    public static ProjectionCallback createProjectionView(Context context, android.view.LayoutInflater inflater) {
        return AppEnvironment.getNavigator().makeProjectionViewWrapper(context, inflater);
    }

    /** Back pressed on the projection screen goes to the phone's top screen. */
    public void pressBack() {
        Activity top = getTopActivity();
        if (top != null) {
            top.onBackPressed();
        }
    }

    /** Road navigation is running (the device asked for it and it has not ended). */
    public boolean isRoadNaviActive() {
        return com.cytefen.thinkride.ft.roadnavi.RoadNaviHelper.naviRunning;
    }

    /** The wallpaper transfer screen is not in front (it needs the device's file link itself). */
    public boolean isNotWallpaperActivity() {
        Activity top = getTopActivity();
        return top == null || !"com.cytefen.thinkride.ft.wallpaper.WallpaperTransferActivity".equals(top.getClass().getName());
    }

    /** The radar alert players: blind-spot warning (primary) and rear-end warning (secondary); null until a radar sets them. */
    public AdasAlertPlayer primaryManager;
    public AdasAlertPlayer secondaryManager;

    public AdasAlertPlayer getPrimaryManager() {
        return primaryManager;
    }

    public AdasAlertPlayer getSecondaryManager() {
        return secondaryManager;
    }

    /**
     * A radar link came up (home page): an alert still sounding from the earlier link stops, and
     * enabled players start over with a fresh sound pool.
     */
    public void resetConnection() {
        for (AdasAlertPlayer player : new AdasAlertPlayer[]{primaryManager, secondaryManager}) {
            if (player != null && player.enabled) {
                player.setEnabled(false);
                player.setEnabled(true);
            }
        }
    }

    /**
     * Each fix of the map's location: the ride keeps it as its current place and records it, and
     * the home and ride screens get it on the event bus.
     */
    private static final LocationCallback LOCATION_FEED = (errorCode, location) -> {
        if (location == null) {
            return;
        }
        com.cytefen.thinkride.ft.home.go.ride.Riding.INSTANCE.setLocationCurr(location.getLatitude() + "," + location.getLongitude());
        com.cytefen.thinkride.ft.home.go.ride.Riding.INSTANCE.updateRiding(location);
        org.greenrobot.eventbus.EventBus.getDefault().post(location);
    };
}
