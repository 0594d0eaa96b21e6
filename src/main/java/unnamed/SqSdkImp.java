/*
 * Implements the SDK entry points. init sets up global data and requests authorization, and
 * initBusiness starts services once and may begin auto connect. The login and start-page calls
 * each wait for a successful AuthManager.requestAuth before logging in or opening SQFrameActivity.
 * Volatile flags record setup, privacy consent and which services were started; the Wi-Fi listener
 * registered in attach calls startProjection, which drives startWifiProcess. release resets the
 * flags, stops services and frees global resources.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.business.imp.DefaultDiffBusiness;
import com.cytefen.lorrilin.auth.AuthManager;
import com.cytefen.thinkride.flavor.SqGlobal;
import com.cytefen.thinkride.ft.bluetooth.service.BleService;
import com.cytefen.thinkride.ft.frame.SQFrameActivity;
import com.cytefen.thinkride.ft.home.go.ride.Riding;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.process.service.MobileControlService;
import com.cytefen.thinkride.ft.process.service.WifiControlService;
import com.cytefen.thinkride.ft.projection.service.ProjectionService;
import com.cytefen.thinkride.manager.AsrService;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.sdk.imp.SQAuthListener;
import com.cytefen.thinkride.sdk.imp.SQFunctionOptions;
import com.cytefen.thinkride.sdk.imp.SQWifiConnectListener;
import com.cytefen.thinkride.sdk.login.SQLoginListener;
import com.cytefen.thinkride.sdk.start.SQStartPageListener;
import com.cytefen.thinkride.util.AppUtil;

public final class SqSdkImp implements ISQSdk {

    /**
     * Set by initBusiness and cleared by release; startProjection and startWifiProcess do nothing
     * while it is false.
     */
    public volatile boolean initialized = false;
    /**
     * Cached copy of the stored consent; agreePrivacy, refreshPrivacyAgreed, initBusiness and
     * startWifiProcess reload it from PreferencesManager.
     */
    public volatile boolean privacyAgreed;
    public String logTag = "SQSdkImp";
    /**
     * True once startWifiProcess has started MobileControlService; reset by the retry check that
     * stops that service and by release.
     */
    public volatile boolean mobileServiceStarted;
    /**
     * Counts startWifiProcess calls made after the mobile service start; see the retry rule there.
     */
    public volatile int wifiRetryCount;
    /**
     * Lets startProjection request ProjectionService at most once until release resets it.
     */
    public volatile boolean projectionServiceStarted;

    public SQFunctionOptions functionOptions;

    public SqSdkImp(Context context) {
        // Version names with more than three parts set the flag until a fixed point in time
        if (System.currentTimeMillis() / 1000 < 1782124351 && AppUtil.getAppVersionName(context).split("\\.").length > 3) {
            DebugFlags.enabled = true;
        }
    }


    @Override
    public void attach(Context context) {
        // The delayed sync runs only when privacy is agreed and a user is logged in; the Wi-Fi
        // listener is registered either way.
        scheduleDelayedSync();
        registerWifiListener(context);
    }

    @Override
    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }


    @Override
    public void setFunctionOptions(SQFunctionOptions sqFunctionOptions) {
        this.functionOptions = sqFunctionOptions;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }


    @Override
    public void initBusiness() {
        // Repeated calls are no-ops until release clears initialized.
        if (!initialized) {
            DeviceLog.log(logTag + " initBusiness " + toString());
            privacyAgreed = PreferencesManager.getPrivacyAgreed();
            initialized = true;
            GlobalData.getInstance().startServices();
            ((DeviceStateManager) SQSdk.getSQDataOperator()).registerEventBus();
            SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
            // Auto connect and the account push happen only for a selected device in connect mode
            // 1 with auto Wi-Fi info; otherwise it returns after the services and event bus are
            // set up.
            if (device == null
                    || device.getConnectMode() != 1
                    || AppUtil.getAutoWifiInfo(device) == null) {
                return;
            }
            DeviceSessionManager.getInstance().startAutoConnect();
            sendAccountIfWifi();
        }
    }

    /**
     * Pushes the account to the remote device only when a user is logged in and WifiControlService
     * is already running.
     */
    public final void sendAccountIfWifi() {
        boolean isLogin = AccountManager.isLoggedIn();
        if (isLogin && AppUtil.isServiceRunning(GlobalData.getAppContext(), WifiControlService.class)) {
            DeviceWrapper.INSTANCE.sendAccountToRemote();
        }
    }

    public void setProjectionStarted(boolean started) {
        this.projectionServiceStarted = started;
    }

    @Override
    public void openStartPage(final SQStartPageListener mListener) {
        // The start page opens only after authorization succeeds; a failure passes just its code
        // to the listener.
        AuthManager.requestAuth(new SQAuthListener() {
            @Override
            public void authSuccessful() {
                startPage(mListener);
            }

            @Override
            public void authFailed(int authErrorCode, String authError) {
                if (mListener != null)
                    mListener.onFailed(authErrorCode);
            }
        });
    }

    @Override
    public void login(@NonNull final String userUniqueId, final String deviceModel, final SQLoginListener mListener) {
        // Authorization failures reach the listener with code and message; success hands off to
        // loginWithUserId through authorizedLogin.
        AuthManager.requestAuth(new SQAuthListener() {
            @Override
            public void authSuccessful() {
                authorizedLogin(userUniqueId, deviceModel, mListener);
            }

            @Override
            public void authFailed(int authErrorCode, String authError) {
                if (mListener != null) {
                    mListener.onFailed(authErrorCode, authError);
                }
            }
        });
    }


    @Override
    public void loginAndOpenStartPage(@NonNull final String userUniqueId, final String deviceModel, final SQStartPageListener mListener) {
        AuthManager.requestAuth(new SQAuthListener() {
            @Override
            public void authSuccessful() {
                authorizedLoginAndStartPage(userUniqueId, deviceModel, mListener);
            }

            @Override
            public void authFailed(int authErrorCode, String authError) {
                if (mListener != null) {
                    mListener.onFailed(authErrorCode);
                }
            }
        });
    }

    @Override
    public boolean isLogin() {
        return AccountManager.isLoggedIn();
    }


    public static void startPage(SQStartPageListener listener) {
        startPageWhenLoggedIn(listener);
    }

    public static void authorizedLogin(String userUniqueId, String deviceModel, SQLoginListener mListener) {
        loginWithUserId(userUniqueId, deviceModel, mListener);
    }

    public static void authorizedLoginAndStartPage(String userUniqueId, String deviceModel, SQStartPageListener mListener) {
        loginAndStartPage(userUniqueId, deviceModel, mListener);
    }

    public static void loginWithUserId(@NonNull String userUniqueId, String deviceModel, final SQLoginListener mListener) {
        // TextUtils.isEmpty treats null and "" alike, so both fail with code 3 before
        // AccountManager is called.
        if (!isNonEmpty(userUniqueId)) {
            if (mListener != null) {
                mListener.onFailed(3, "userUniqueId is null");
            }
            return;
        }
        AccountManager.login(userUniqueId, deviceModel, mListener);

    }

    public static void loginAndStartPage(@NonNull String userUniqueId, String deviceModel, final SQStartPageListener mListener) {
        if (!isNonEmpty(userUniqueId)) {
            if (mListener != null) {
                mListener.onFailed(3);
            }
            return;
        }

        // Logs in again when nobody is logged in or the stored account has a different id; the
        // same logged-in user goes straight to the frame.
        if (!AccountManager.isLoggedIn() || !TextUtils.equals(userUniqueId, GlobalData.getAccount().getUserUniqueId())) {
            final String _userUniqueId = userUniqueId;
            final String _deviceModel = deviceModel;
            AccountManager.login(_userUniqueId, _deviceModel, new SQLoginListener() {
                @Override
                public void onFailed(int code, String message) {
                    if (mListener != null)
                        mListener.onFailed(code);
                }

                @Override
                public void onSuccess() {
                    // launchFrame rechecks login, so the activity opens only if the account is
                    // logged in at that point.
                    launchFrame();
                    if (mListener != null)
                        mListener.onSuccess();
                }
            });
        } else {
            launchFrameIfLoggedIn();
            if (mListener != null)
                mListener.onSuccess();
        }
    }

    public static void startPageWhenLoggedIn(final SQStartPageListener listener) {
        // Not being logged in yields code 4 and opens nothing.
        if (AccountManager.isLoggedIn()) {
            launchFrameIfLoggedIn();
            if (listener != null)
                listener.onSuccess();
        } else if (listener != null)
            listener.onFailed(4);
    }


    @Override
    public void init(Context context, SQAuthListener authCallback) {
        SdkEnvironment.prepare();
        if (context == null) {
            throw new NullPointerException("context can not be null");
        }
        // A key already set keeps priority; otherwise it is read through MetaDataReader under
        // SQ_APP_KET.
        if (AuthManager.getAppKey() == null) {
            AuthManager.setAppKey(MetaDataReader.getMetaDataValue(context, "SQ_APP_KET"));
        }
        if (SQSdk.isDebug()) {
            SQSdk.log(AppUtil.getCurrentProcessName() + "SQSdkImp" + "  init ");
        }
        // The caller's authCallback goes to GlobalData.init, while the auth request below uses a
        // separate DefaultAuthListener.
        GlobalData.init(context,
                new SqGlobal(),
                new DefaultDiffBusiness(),
                authCallback);
        AuthManager.requestAuth(new DefaultAuthListener());
        SQSdk.getSQDataOperator();
        // Reloads consent on the registered SDK instance, which need not be this object.
        ISQSdk isqSdk = SQSdk.getISQSdk();
        if (isqSdk instanceof SqSdkImp) {
            ((SqSdkImp) isqSdk).refreshPrivacyAgreed();
        }
    }


    @Override
    public void agreePrivacy() {
        // Reading the stored flag first means consent is saved and GlobalData notified only on the
        // first agreement.
        privacyAgreed = PreferencesManager.getPrivacyAgreed();
        if (!privacyAgreed) {
            privacyAgreed = true;
            PreferencesManager.savePrivacyAgreed(true);
            GlobalData.getInstance().onPrivacyAgreed();
        }
    }


    @Override
    public void logout() {
        AccountManager.logout();
    }


    public final void scheduleDelayedSync() {
        // Both checks read stored state, not the cached fields, so this works before initBusiness
        // has run.
        if (!PreferencesManager.getPrivacyAgreed()) {
            return;
        }
        if (!isLogin()) {
            return;
        }
        // The thread waits 1500 ms, then resumes the session only for a selected device in connect
        // mode 1; an interrupt during the wait becomes a RuntimeException on that thread.
        new Thread(() -> {
            try
            {
                Thread.sleep(1500);
            } catch (InterruptedException interrupted)
            {
                throw new RuntimeException(interrupted);
            }
            SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
            if (device == null) {
                return;
            }
            if (device.getConnectMode() != 1) {
                return;
            }
            DeviceSessionManager.getInstance().resumeConnect();
        }).start();
    }


    public static String getUserId() {
        // Returns an empty string instead of null when no account is stored.
        if (GlobalData.getAccount() == null) {
            return "";
        }
        return GlobalData.getAccount().getUserUniqueId();
    }


    public void registerWifiListener(Context activity) {
        // Only connection events trigger work; disconnects are ignored, and release sets the
        // listener back to null.
        SQSdk.getSQInterfaceOperator().setSQWifiConnectListener(new SQWifiConnectListener() {
            @Override
            public void onWifiConnected() {
                startProjection(activity);
            }

            @Override
            public void onWifiDisConnected() {

            }
        });
    }


    public void startProjection(Context activity) {
        if (activity == null) {
            SQSdk.log("Activity cannot be empty");
            return;
        }
        if (!isInitialized()) return;
        if (!SQSdk.isLogin()) {
            ((ScanEventDispatcher) SQSdk.getSQInterfaceOperator()).onNotLoggedIn();
            return;
        }
        // The service is started only if not already running, but the flag is set either way so
        // later calls skip the check.
        if (!projectionServiceStarted) {//投屏服务
            if (!AppUtil.isServiceRunning(activity, ProjectionService.class)) {
                Intent intent = new Intent(activity, ProjectionService.class);
                activity.startService(intent);
            }
            setProjectionStarted(true);
        }
        startWifiProcess(activity);
    }

    public static void launchFrame() {
        launchFrameIfLoggedIn();
    }

    public static FactoryConfig createFactory() {
        // The flavor comparison only feeds the log line; the builder settings do not depend on it.
        SQSdk.log("factory " + TextUtils.equals("XXKJ", GlobalData.getInstance().getFlavorCode()));
        FactoryConfig.Builder factoryBuilder = new FactoryConfig.Builder()
                .setCarScreenMode(false)
                .setSupportCustom(true)
                .setSupportMoreDevice(true);

        return factoryBuilder.build();
    }

    public static boolean isNonEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }


    /**
     * Built on first use by getFactory and reused afterwards.
     */
    public static FactoryConfig factory;

    public static FactoryConfig getFactory() {
        if (factory == null) {
            factory = createFactory();
        }
        return factory;
    }


    public static void openFrameActivity() {
        Intent frameIntent = new Intent(GlobalData.getAppContext(), SQFrameActivity.class);
        // NEW_TASK is required because the activity is started from the application context rather
        // than an Activity.
        frameIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalData.getAppContext().startActivity(frameIntent);
    }


    public static void launchFrameIfLoggedIn() {
        if (!AccountManager.isLoggedIn()) {
            return;
        }
        openFrameActivity();
    }


    public final void startWifiProcess(Context activity) {
        // Gates run in order: initialized, logged in, no OTA connection, privacy agreed (reloaded
        // if the cache says no), device ready for Wi-Fi, non-null context; failing any returns
        // without effect.
        if (!initialized) return;
        if (!AccountManager.isLoggedIn()) return;
        if (DeviceWrapper.INSTANCE.isOtaConnected()) {
            return;
        }
        if (!privacyAgreed) {
            privacyAgreed = PreferencesManager.getPrivacyAgreed();
            if (!privacyAgreed) {
                return;
            }
        }
        boolean valid = DeviceSessionManager.getInstance().isReadyForWifi();
        if (!valid) {
            return;
        }
        if (activity == null) {
            SQSdk.log("startWifiProcess Activity cannot be empty");
            return;
        }
        // The first call that passes the gates starts MobileControlService; later calls only count
        // retries.
        if (!mobileServiceStarted) {//wifi车机服务
            mobileServiceStarted = true;
            MobileControlService.startMobileService(activity);
        } else {
            // Example: after the start, the next six calls raise the count from 0 to 6; the call
            // after that sees 6 > 5 and resets it to 0. If MobileControlService is running but
            // WifiControlService is not, it then stops the mobile service so the following call
            // starts it afresh; otherwise the count continues at 1.
            if (this.wifiRetryCount > 5) {
                this.wifiRetryCount = 0;
                if (AppUtil.isServiceRunning(activity, MobileControlService.class)) {
                    if (!AppUtil.isServiceRunning(activity, WifiControlService.class)) {
                        mobileServiceStarted = false;
                        AppUtil.stopService(activity, MobileControlService.class);
                        return;
                    }
                }
            }
            this.wifiRetryCount++;
        }
    }


    @Override
    public void release() {
        // Clearing these lets a later initBusiness run again and lets startProjection and
        // startWifiProcess restart their services.
        initialized = false;
        mobileServiceStarted = false;
        projectionServiceStarted = false;

        SQSdk.getSQInterfaceOperator().setSQWifiConnectListener(null);
        DeviceLog.log("SQSdkImp release");
        AppUtil.stopScanThread();
        ConnectHelper.getInstance().releaseScanThread("sdk release ");
        GlobalData globalData = GlobalData.getInstance();
        // Navigation and AppEnvironment cleanup need a GlobalData instance, which is itself
        // released last, after services stop and the ProjectionCommandEvent is posted.
        if (null != globalData) {
            AppEnvironment.getNavigator().stopNavigation();
            AppEnvironment.getNavigator().destroyNavi();
            AppEnvironment.releaseContext(GlobalData.getAppContext());
            AppEnvironment.destroy();
        }
        ConnectHelper.getInstance().releaseConnections();
        Context appContext = GlobalData.getAppContext();
        // Services are stopped through the application context and skipped entirely when
        // GlobalData holds no context.
        if (appContext != null) {
            Context applicationContext = appContext.getApplicationContext();
            AppUtil.stopService(applicationContext, MobileControlService.class);
            AppUtil.stopService(applicationContext, WifiControlService.class);
            AppUtil.stopService(applicationContext, BleService.class);
            AppUtil.stopService(applicationContext, ProjectionService.class);
            AppUtil.stopService(applicationContext, AsrService.class);
            ProcessCleaner.clear();
        }
        EventBus.getDefault().post(new ProjectionCommandEvent(1));
        Riding.INSTANCE.unregisterEventBus();
        if (null != globalData) {
            globalData.releaseResources();
        }
    }

    public void refreshPrivacyAgreed() {
        privacyAgreed = PreferencesManager.getPrivacyAgreed();
    }


    /**
     * Defaults used when no options were set: each listed module flag is set to false.
     */
    public final SQFunctionOptions buildFunctionOptions() {
        return new SQFunctionOptions.Builder()
                .setModelIsShowDeviceList(false)
                .setModelIsShowTirePressure(false)
                .setModelIsShowRideStart(false)
                .setModelIsShowMap(false)
                .setModelIsShowDvr(false)
                .setModelIsShowScreenSaver(false)
                .setModelIsShowCarInfo(false)
                .setModelIsShowCarModel(false)
                .build();
    }

    @Override
    public SQFunctionOptions getFunctionOptions() {
        if (functionOptions == null) {
            functionOptions = buildFunctionOptions();
        }
        return functionOptions;
    }

}
