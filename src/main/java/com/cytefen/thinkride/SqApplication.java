/*
 * Runs once per process at start-up. It reads the debuggable flag, then sets up debug flags,
 * logging, locale and crash handling before the SDK. The order matters: GlobalData exists only
 * after SQSdk.init, and every step after the null check reads or writes it.
 */
package com.cytefen.thinkride;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.cytefen.thinkride.constants.ComponentManager;
import com.cytefen.thinkride.ft.bluetooth.ecology.EcologyConnectManager;
import com.cytefen.thinkride.ft.home.go.ride.Riding;
import com.cytefen.thinkride.ft.theme.ui.ThemeEventManager;
import com.cytefen.thinkride.ft.wallpaper.WallpaperEventManager;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.sdk.imp.SQFunctionOptions;
import com.pelnorex.thinkride.util.LocaleUtils;
import com.pelnorex.thinkride.util.LogWrapper;

import unnamed.ActivityLifecycleTracker;
import unnamed.ActivityStackManager;
import unnamed.CrashHandler;
import unnamed.DebugFlags;
import unnamed.GlobalData;
import unnamed.PrivacyStartupHelper;
import unnamed.StringResUtil;

/**
 * The app's process start. It initialises the SDK (SQSdk.init, which sets up GlobalData with the
 * flavor service), then, in the main process only, the home's modules (SQFunctionOptions), the
 * activity tracking, the components and the event-bus subscribers, and runs what needs privacy
 * consent when that was given before.
 */
public class SqApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // FLAG_DEBUGGABLE follows the manifest's debuggable attribute, so the same flag switches
        // on SDK debug mode and debug logging.
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        DebugFlags.init(this);
        SQSdk.setDebug(debug);
        LogWrapper.init(debug);
        LocaleUtils.init(this);
        CrashHandler.init(this);

        SQSdk.init(this, null);
        // Everything below depends on GlobalData, so none of it may run where GlobalData is null.
        if (GlobalData.getInstance() == null) {
            // Not the main process: SQSdk.init left the SDK unset.
            return;
        }
        SQSdk.setSQFunctionOptions(new SQFunctionOptions.Builder()
                .setModelIsShowDeviceList(true)
                .setModelIsShowTirePressure(true)
                .setModelIsShowRideStart(true)
                .setModelIsShowMap(true)
                .setModelIsShowDvr(true)
                .setModelIsShowScreenSaver(true)
                .setModelIsShowWallpaperChange(true)
                .build());

        // Application.onCreate runs before any activity is created, so the tracker is registered
        // in time to see the first activity.
        ActivityLifecycleTracker tracker = new ActivityLifecycleTracker(this);
        registerActivityLifecycleCallbacks(tracker);
        GlobalData.getInstance().setActivityList(tracker.getActivities());
        ActivityStackManager.init(this);
        // The helper is built for its side effects, and the instance is not kept here.
        new PrivacyStartupHelper(this);
        StringResUtil.init(this, true, 0);

        ComponentManager.initComponents();
        EcologyConnectManager.init();
        ThemeEventManager.initialize();
        WallpaperEventManager.initialize();
        Riding.INSTANCE.registerEventBus();

        // Runs last, once the components and event-bus subscribers above are in place.
        GlobalData.getInstance().initAfterPrivacy();
    }
}
