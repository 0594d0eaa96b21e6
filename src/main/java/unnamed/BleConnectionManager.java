/*
 * Process-wide static registry for the BLE connection SDK. init stores flags and the host's user,
 * device and API adapters, and the many getters read them back, falling back to a logged-out user
 * or a NullDeviceManager where an adapter is missing. Device status listeners are kept in a lazily
 * created list, and dispatchDeviceStatus notifies them only on the main looper. The INSTANCE
 * singleton exposes the same adapters through instance methods. Most other static methods are
 * aliases over a few fields.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class BleConnectionManager {

    /**
     * Set by init's first argument and read alike by isConnected, skipCallLog and isLinked.
     */
    public static boolean connected;

    public static boolean enabled;

    /**
     * getActivityLauncher creates and caches a no-op launcher here when none is set;
     * setActivityLauncher or setNavigator replaces it.
     */
    public static ActivityLauncher activityLauncher;

    public static EcologyDeviceService deviceBridge;
    public static ServiceApiProvider config;
    public static UserInfo userInfo;
    public static boolean foregroundFlag;
    public static Logger logger;
    public static boolean debugFlag;

    public static ActivityLauncher getActivityLauncher() {
        if (activityLauncher == null) {
            activityLauncher = new ActivityLauncher() {
                @Override
                public void toBleConnectActivity(final Context context) {

                }
            };
        }
        return activityLauncher;
    }

    public static EcologyDeviceService getLoginProvider() {
        // Without a bridge, a new NullDeviceManager is built on every call, so state held by one
        // returned object is not seen by the next.
        return deviceBridge == null ? new NullDeviceManager() : deviceBridge;
    }

    public static ServiceApiProvider getConfig() {
        // Null until init runs; getApi and getGpsApi dereference it, so they need init first.
        return config;
    }

    public static UserInfo getUserInfo() {
        // Falls back to a fresh logged-out user with a null account and token, built anew on each
        // call.
        return userInfo == null ? new UserInfo() {
            @Override
            public boolean isLogin() {
                return false;
            }

            @Override
            public String getLoginAccount() {
                return null;
            }

            @Override
            public String getToken() {
                return null;
            }

            @Override
            public boolean isBindWeChat() {
                return false;
            }
        } : userInfo;
    }

    /**
     * Sets only these six fields; the debug, SDK-running, e-mail, demo and oversea flags and both
     * loggers are not touched here and default to false or null.
     */
    public static void init(boolean connected, boolean enabled, UserInfo userInfo, EcologyDeviceService deviceBridge
            , ServiceApiProvider config, boolean foreground) {
        BleConnectionManager.connected = connected;
        BleConnectionManager.enabled = enabled;
        BleConnectionManager.userInfo = userInfo;
        BleConnectionManager.deviceBridge = deviceBridge;
        BleConnectionManager.config = config;
        BleConnectionManager.foregroundFlag = foreground;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isConnected() {
        return connected;
    }

    /** The call log permission is left out of the phone permissions in the global build (init's first flag). */
    public static boolean skipCallLog() {
        // Reads the same connected flag as isConnected and isLinked.
        return connected;
    }

    public static boolean isForeground() {
        return foregroundFlag;
    }

    /**
     * Null until the first addDeviceStatusListener; a plain ArrayList with no synchronization.
     */
    public static List<DeviceStatusListener> deviceStatusListeners;

    public static boolean isDebugFlag() {
        return debugFlag;
    }

    public static void addDeviceStatusListener(DeviceStatusListener listener) {
        log(listener == null ? " addDeviceStatusListener null" : "addDeviceStatusListener " + listener.toString());
        if (BleConnectionManager.deviceStatusListeners == null) {
            BleConnectionManager.deviceStatusListeners = new ArrayList<>();
        }
        // contains compares with equals, so registering the same listener twice keeps one entry.
        if (!BleConnectionManager.deviceStatusListeners.contains(listener)) {
            BleConnectionManager.deviceStatusListeners.add(listener);
        }
    }

    /**
     * Requires a non-null list, which dispatchDeviceStatus checks. A listener that adds or removes
     * listeners inside onDeviceStatus makes the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    public static void notifyDeviceStatus(final String deviceId, final int status, @ActivationTypeDef final int code) {

        log(" onDeviceStatus " + (deviceStatusListeners == null ? 0 : deviceStatusListeners.size()));
        for (DeviceStatusListener listener : deviceStatusListeners) {
            if (listener != null)
                listener.onDeviceStatus(deviceId, status, code);
        }
    }

    /**
     * Notifies the listeners on the main thread; calls from other threads are posted again.
     */
    public static void dispatchDeviceStatus(final String deviceId, final int status, @ActivationTypeDef final int code) {
        // With a missing or empty list it only logs and returns, so nothing is posted.
        if (deviceStatusListeners == null || deviceStatusListeners.isEmpty()) {
            log(" onDeviceStatusListener empty");
            return;
        }
        // On the main looper the listeners run synchronously. Otherwise the call is posted again
        // after 1 ms through BackgroundRunner and repeats both checks when it runs, so if that
        // runner is off the main looper the call keeps reposting.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyDeviceStatus(deviceId, status, code);
            return;
        }
        BackgroundRunner.postDelayed(() -> dispatchDeviceStatus(deviceId, status, code), 1L);
    }

    public static void setActivityLauncher(ActivityLauncher activityLauncher) {
        BleConnectionManager.activityLauncher = activityLauncher;
    }

    /** The acceleration text of the navigation screen, kept for the connection's debug view. */
    public static String acceleration;

    public static void setAcceleration(String text) {
        acceleration = text;
    }

    public static void setDebugFlag(boolean flag) {
        debugFlag = flag;
    }

    public static void setLogger(Logger logger) {
        BleConnectionManager.logger = logger;
    }

    /**
     * Does nothing when no logger is set or msg is null.
     */
    public static void log(String msg) {
        if (logger != null && msg != null)
            logger.log(msg);
    }

    /**
     * Unlike add, which uses equals, this removes every entry identical by reference and drops
     * null entries along the way. iterator.remove keeps the loop valid while the list shrinks.
     */
    public static void removeDeviceStatusListener(DeviceStatusListener listener) {
        log(listener == null ? " removeDeviceStatusListener null" : "removeDeviceStatusListener " + listener.toString());
        if (BleConnectionManager.deviceStatusListeners != null) {
            Iterator<DeviceStatusListener> it = BleConnectionManager.deviceStatusListeners.iterator();
            while (it.hasNext()) {
                DeviceStatusListener next = it.next();
                if (next == null || next == listener)
                    it.remove();
            }
        }
    }

    public static boolean sdkRunning;

    public static boolean isSdkRunning() {
        return sdkRunning;
    }

    public static boolean isLinked() {
        return connected;
    }

    /**
     * English texts unless the default locale is Simplified Chinese (zh-CN), the rule of
     * LocaleUtils.isSimplisiedChinese.
     */
    public static boolean isEnglish() {
        return !com.pelnorex.thinkride.util.LocaleUtils.isSimplisiedChinese(Locale.getDefault());
    }

    public static void setSdkRunning(boolean running) {
        sdkRunning = running;
    }

    /**
     * Whether the app account is an e-mail address rather than a phone number; off unless set.
     */
    public static boolean emailAccount;

    public static boolean useEmailAccount() {
        return emailAccount;
    }

    public static void setEmailAccount(boolean email) {
        emailAccount = email;
    }

    /**
     * Whether the app runs as a demo without a real vehicle; off unless set.
     */
    public static boolean demoVersion;

    public static boolean isDemoVersion() {
        return demoVersion;
    }

    public static LogSink logSink;

    /**
     * Eagerly created singleton with no state of its own; its instance methods read the static
     * adapters.
     */
    public static final BleConnectionManager INSTANCE = new BleConnectionManager();

    /**
     * The instance view of the adapters installed by init: account, device and API calls are
     * handed on to them on each call.
     */
    public static BleConnectionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Alias of dispatchDeviceStatus, with the same main-looper rule.
     */
    public static void notifyConnectState(String deviceId, int status, @ActivationTypeDef int code) {
        dispatchDeviceStatus(deviceId, status, code);
    }

    public static void setNavigator(ActivityNavigator navigator) {
        setActivityLauncher(navigator);
    }

    public static void setLogSink(LogSink sink) {
        logSink = sink;
    }

    /**
     * Sends the message to both the logger and the LogSink, skipping whichever is unset.
     */
    public static void logMessage(String msg) {
        log(msg);
        if (logSink != null && msg != null)
            logSink.log(msg);
    }

    /**
     * getUser, getUserService, getUserManager, getAccountManager, getAccount and session all
     * return getUserInfo(), fallback included.
     */
    public static UserInfo getUser() {
        return getUserInfo();
    }

    public static UserInfo getUserService() {
        return getUserInfo();
    }

    public static UserInfo getUserManager() {
        return getUserInfo();
    }

    public static UserInfo getAccountManager() {
        return getUserInfo();
    }

    public static UserInfo getAccount() {
        return getUserInfo();
    }

    public static UserInfo session() {
        return getUserInfo();
    }

    /** Whether this is the overseas build; the domestic build leaves it false. */
    public static boolean oversea;

    /**
     * isOverseas, isOversea and isOverseaVersion read the same public field, which no method of
     * this class assigns and which defaults to false.
     */
    public static boolean isOverseas() {
        return oversea;
    }

    public static boolean isOversea() {
        return oversea;
    }

    public static boolean isOverseaVersion() {
        return oversea;
    }

    /**
     * These device getters alias getLoginProvider, so they share its NullDeviceManager fallback.
     */
    public static EcologyDeviceService getDeviceManager() {
        return getLoginProvider();
    }

    public static EcologyDeviceService getDeviceService() {
        return getLoginProvider();
    }

    public static EcologyDeviceService getDeviceBridge() {
        return getLoginProvider();
    }

    public static ServiceApiProvider getApiManager() {
        return getConfig();
    }

    /**
     * The instance methods call getUserInfo, getLoginProvider, getActivityLauncher or getConfig
     * each time, so adapters replaced by a later init take effect at once.
     */
    public String getToken() {
        return getUserInfo().getToken();
    }

    public boolean isLogin() {
        return getUserInfo().isLogin();
    }

    public DeviceInfo getCurrentDbSqDevice() {
        return getLoginProvider().getCurrentDbSqDevice();
    }

    public DeviceInfo getDbSqDevice(String bleAddress) {
        return getLoginProvider().getDbSqDevice(bleAddress);
    }

    public List<DeviceInfo> getDeviceList() {
        return getLoginProvider().getDeviceList();
    }

    public boolean isDeviceBleConnected(String deviceId) {
        return getLoginProvider().isDeviceBleConnected(deviceId);
    }

    public int getCurrDeviceEcologyType() {
        return getLoginProvider().getCurrDeviceEcologyType();
    }

    public void updateTBoxOtaTask(String deviceInfoId, String otaTaskId) {
        getLoginProvider().updateTBoxOtaTask(deviceInfoId, otaTaskId);
    }

    public void toBleConnectActivity(Context context) {
        getActivityLauncher().toBleConnectActivity(context);
    }

    /**
     * Throws NullPointerException while config is null.
     */
    public <Api> Api getApi(Class<Api> clazz) {
        return getConfig().getApi(clazz);
    }

    public <Api> Api getGpsApi(Class<Api> clazz) {
        return getConfig().getGpsApi(clazz);
    }

    /** The overseas build: international account rules (e-mail, no WeChat). */
    public static boolean isInternational() {
        // isInternational, isWeChatDisabled and isAlternateApi all read oversea, so one flag
        // switches all three.
        return oversea;
    }

    /** The overseas build has no WeChat binding. */
    public static boolean isWeChatDisabled() {
        return oversea;
    }

    /** The overseas build uses the GPS platform's paged warning API. */
    public static boolean isAlternateApi() {
        return oversea;
    }

    /**
     * Alias of useEmailAccount.
     */
    public static boolean isEmailMode() {
        return useEmailAccount();
    }

    public static EcologyDeviceService getDeviceDb() {
        return getLoginProvider();
    }

    public static EcologyDeviceService deviceRepository() {
        return getLoginProvider();
    }

    public static ServiceApiProvider apiClient() {
        return getConfig();
    }

    /** A note for the developer using the SDK (e.g. a hook not set yet): goes to the SDK's logger. */
    public static void showDebugMessage(String msg) {
        // Only logs; this method shows nothing on screen.
        log(msg);
    }

    /** Same as showDebugMessage. */
    public static void showTip(String msg) {
        log(msg);
    }
}
