package com.cytefen.thinkride.ft.process.service;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.process.mobile.dvr.DvrWrapper;

import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.util.function.BooleanSupplier;

import com.cytefen.thinkride.ft.home.HomeTestHost;

import standin.wifidevice.DashCam;
import standin.wifidevice.WifiUnit;
import unnamed.DeviceSessionManager;
import unnamed.GlobalData;
import unnamed.LoginManager;
import unnamed.OtaChannel;
import unnamed.StatisticsManager;

/**
 * Runs the app's Wi-Fi control process the way its callers start it (MobileControlService.startMobileService
 * on a phone that is on the unit's Wi-Fi, with a signed-in account), its device ports bound on this
 * machine's loopback, the dash-cam stand-in linked to the dash-cam port and serving its folder, and
 * the unit's stand-in linked to the device, OTA and projection ports.
 */
public class WifiTestHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final DashCam dashCam;
    public final WifiUnit unit = new WifiUnit();
    /** Whether start signed a rider in (stop then signs them out). */
    private boolean signedIn;
    /**
     * The callbacks are empty because the binding only keeps the service created through
     * BIND_AUTO_CREATE; tests reach the process through DvrWrapper and DeviceWrapper, not through
     * this binder.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public WifiTestHost(File root) {
        dashCam = new DashCam(root);
    }

    public WifiTestHost start() throws Exception {
        HomeTestHost.freeMainPoster();
        // GlobalData may still hold an earlier test's app, under whose folder the files sent to the unit would be read
        if (GlobalData.getAppContext() != app) {
            GlobalData.init(app, GlobalData.getApiService(), GlobalData.getDiffBusiness(), GlobalData.getAuthListener());
        }
        // the phone's Wi-Fi (its SSID names the unit) is read through the WifiManager of the app that first asked: maybe an earlier test's
        DeviceSessionManager.releaseConnectThread();
        // Dropping the singleton makes the next use build a new one, which reads the WifiManager
        // of this test's app.
        DeviceSessionManager.sInstance = null;
        // The properties are set before MobileControlService starts, so they are in place from its
        // first use; stop clears all three.
        System.setProperty("thinkride.wifi.bind", "127.0.0.1");
        System.setProperty("thinkride.dvr.url", dashCam.startFileServer());
        // Android creates a bound service and hands out its binder; Robolectric does it with this.
        System.setProperty("robolectric.bindRealServices", "true");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_NETWORK_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(7);
        // The SSID carries double quotes because Android reports the SSID of a UTF-8 network
        // wrapped in quotes.
        shadowOf(info).setSSID("\"SQ-DVR\"");
        shadowOf(wifi).setConnectionInfo(info);
        // Only a signed-out account is signed in here, and signedIn records that, so stop resets
        // the account only when start created the sign-in.
        if (!GlobalData.getAccount().isLoggedIn()) {
            GlobalData.getAccount().login("u-dvr", "13800000031", "token-dvr");
            signedIn = true;
        }

        MobileControlService.startMobileService(app);
        app.bindService(new Intent(app, MobileControlService.class), connection, Context.BIND_AUTO_CREATE);
        dashCam.connect(OtaChannel.PORT_DVR);
        unit.connect();
        BooleanSupplier linked = () -> DvrWrapper.getInstance().isServiceReady() && DeviceWrapper.INSTANCE.isActivate()
                && unit.mac.equals(DeviceWrapper.INSTANCE.getDeviceMac());
        // the ports link in their own threads' time: up to 30 s on a busy machine
        for (int i = 0; i < 3 && !linked.getAsBoolean(); i++) {
            await(linked);
        }
        if (!DvrWrapper.getInstance().isServiceReady()) {
            throw new IllegalStateException("the dash-cam port did not link");
        }
        if (!unit.mac.equals(DeviceWrapper.INSTANCE.getDeviceMac())) {
            throw new IllegalStateException("the unit's device port did not link");
        }
        return this;
    }

    public void stop() {
        dashCam.stop();
        unit.stop();
        // msgCenter is null when the statistics side never set one up, so it is released only if
        // present.
        if (StatisticsManager.getInstance().msgCenter != null) {
            StatisticsManager.getInstance().msgCenter.release();
        }
        System.clearProperty("robolectric.bindRealServices");
        System.clearProperty("thinkride.dvr.url");
        System.clearProperty("thinkride.wifi.bind");
        // Detaches the message centre from the DvrWrapper singleton, so it keeps no link into this
        // test's process.
        DvrWrapper.getInstance().setMobileMsgCenter(null);
        if (signedIn) {
            GlobalData.getAccount().reset();
        }
        // the Wi-Fi process ends with its services: its copy of the account and the unit goes with it
        LoginManager wifiSide = LoginManager.getInstance();
        // The chained assignment nulls all five fields in one statement.
        wifiSide.mobile = wifiSide.token = wifiSide.tuc = wifiSide.mac = wifiSide.version = null;
        // lets EventBus deliver main-thread events the closing sockets post, or its poster stays busy for later tests
        for (int i = 0; i < 10; i++) {
            java.util.concurrent.locks.LockSupport.parkNanos(50_000_000L);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the main looper run until done holds (at most 10 s). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Runs 500 rounds of an idle plus a 20 ms sleep, so about 10 s plus idle time; it returns
        // quietly on timeout and leaves the check to the caller.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs whatever the work that made done true posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
