package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import com.business.BusinessUtil;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.pelnorex.thinkride.util.LogWrapper;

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

    private static AppEnvironment instance;

    @SuppressLint("StaticFieldLeak")
    private static NaviProvider navigation;

    private static final NaviConfig naviConfig = new NaviConfig();

    private static Reporter configReporter;

    private static Reporter lightReporter;

    @SuppressLint("StaticFieldLeak")
    private Context context;

    private AppEnvironment() {
    }

    public static synchronized AppEnvironment getInstance() {
        if (instance == null) {
            instance = new AppEnvironment();
        }
        return instance;
    }

    public static AppEnvironment get() {
        return getInstance();
    }

    public static AppEnvironment current() {
        return getInstance();
    }

    /** Called by AMapNavigation.init once the map SDK has the user's consent. */
    public static void initialize(Context context) {
        getInstance().context = context.getApplicationContext();
    }

    /** The one navigation; null when the AMap module is not there. */
    public static synchronized NaviProvider getNavigator() {
        if (navigation == null) {
            try {
                navigation = (NaviProvider) Class.forName(NAVIGATION_CLASS).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                LogWrapper.e("AppEnvironment", "no navigation: " + e);
            }
        }
        return navigation;
    }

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
        naviConfig.setRoutePreferences(PreferencesManager.getCarType(), PreferencesManager.getRecommend(),
                PreferencesManager.getHighSpeedPriority(), PreferencesManager.getNoHighWay(),
                PreferencesManager.getLessCharge(), PreferencesManager.getFastest(),
                PreferencesManager.getAvoidCongestion());
        naviConfig.getAccount().setSignedIn(AmapLicenseManager.getInstance().isAuthorized());
        return naviConfig;
    }

    public static Reporter getConfigReporter() {
        return configReporter;
    }

    public static Reporter getLightReporter() {
        return lightReporter;
    }

    /** Drops the context when the SDK is released with it. */
    public static void releaseContext(Context context) {
        if (instance != null && instance.context != null && context != null
                && instance.context == context.getApplicationContext()) {
            instance.context = null;
        }
    }

    /** Forgets the environment and its navigation (SDK release). */
    public static synchronized void destroy() {
        instance = null;
        navigation = null;
    }

    public Context getContext() {
        return context;
    }

    /** Whether the map environment is set up (after consent), so map pieces can be made. */
    public static boolean hasMap() {
        return instance != null && instance.context != null;
    }

    public static boolean isMapEnabled() {
        return hasMap();
    }

    public MapFragment2 makeMapFragment() {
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

    /** Sends the weather to the connected device. */
    public void setWeather(com.lorrilin.data.bean.Weather weather) {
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

    public String getNaviDeviceId(Context context) {
        return getNavigator().getNaviDeviceId(context);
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
}
