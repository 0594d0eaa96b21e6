/*
 * Runs the mobile-side process service that pairs with WifiControlService. startMobileService
 * launches it only when both Wi-Fi and location permissions are granted. initComponents builds the
 * MobileController binder, and initWork starts the Wi-Fi service and binds to it. When the Wi-Fi
 * binder arrives in onBinderConnected, createMsgCenter wraps both binders in one OtaChannel and
 * hands it to the device, DVR, config, OTA and analytics instances, and then the static
 * bindCallback runs. onCleanup drops the binder references and stops both services.
 */
package com.cytefen.thinkride.ft.process.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.process.base.SqProcessService;
import com.cytefen.thinkride.ft.process.mobile.dvr.DvrWrapper;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.util.AppUtil;
import com.cytefen.thinkride.util.log.LogRequest;

import unnamed.Analytics;
import unnamed.ConfigManager;
import unnamed.MobileController;
import unnamed.OtaChannel;
import unnamed.OtaManager;
import unnamed.PermissionChecker;
import unnamed.PermissionManager;
import unnamed.WifiControlInterface;

public class MobileControlService extends SqProcessService {
    public MobileController mobileBinder;
    public OtaChannel msgCenter;
    public WifiControlInterface wifiService;

    /**
     * Static, so it is shared by every instance and outlives a single service. It runs after each
     * Wi-Fi bind, once the message center exists.
     */
    public static Runnable bindCallback;

    public static void setBindCallback(Runnable bindCallback) {
        MobileControlService.bindCallback = bindCallback;
    }

    public static Runnable getBindCallback() {
        return bindCallback;
    }

    @Override
    public void initComponents() {
        SQSdk.log("srvcice createLocalInterface  new MobileController MobileControlService");
        Analytics.getInstance().record("mobile", "创建移动服务AIDL对象");
        mobileBinder = new MobileController(this);
    }

    @Override
    public Class<?> getRemoteServiceClass() {
        Analytics.getInstance().record("mobile", "移动服务已启动，开始绑定WIFI服务");
        return WifiControlService.class;
    }

    @Override
    public void initWork() {
        SQSdk.log("onServiceStartComplete " + this.getClass().getSimpleName() + "  " + AppUtil.getCurrentProcessName());
        try {
            // Passes this process's pid so the Wi-Fi service can record it. A failure here is only
            // logged and uploaded, and binding is still attempted.
            WifiControlService.startWifiService(this, android.os.Process.myPid());
        } catch (Exception e) {
            SQSdk.log("onServiceStartComplete err " + this.getClass().getSimpleName() + "  " + e.toString());
            LogRequest.uploadLogMessage(e.toString());
        }
        // The Wi-Fi service's binder comes back in onBinderConnected.
        bindRemoteService();
    }

    @Override
    public void onRemoteDisconnected() {
        // msgCenter is not rebuilt here; a new one is created on the next onBinderConnected.
        wifiService = null;
    }

    @Override
    public void onCleanup() {
        wifiService = null;
        mobileBinder = null;
        AppUtil.stopService(this.getApplicationContext(), WifiControlService.class);
        AppUtil.stopService(this.getApplicationContext(), MobileControlService.class);
    }

    @Override
    public IBinder createBinder() {
        Analytics.getInstance().record("mobile", "发送移动服务AIDL对象给远程");
        return mobileBinder;
    }

    /**
     * Must run after wifiService and mobileBinder are set, because both go into the OtaChannel.
     * DeviceWrapper is initialised before it receives the channel.
     */
    public void createMsgCenter() {
        SQSdk.log("createMsgCenter MobileControlService");
        msgCenter = new OtaChannel(mobileBinder, wifiService);
        mobileBinder.setMsgCenter(msgCenter);
        DeviceWrapper.INSTANCE.init();
        DeviceWrapper.INSTANCE.setMobileMsgCenter(msgCenter);
        DvrWrapper.getInstance().setMobileMsgCenter(msgCenter);
        ConfigManager.getInstance().setMsgCenter(msgCenter);
        OtaManager.getInstance().setChannel(msgCenter);
        Analytics.getInstance().setMsgCenter(msgCenter);
    }

    public static void startMobileService(Context context) {
        if (context == null) {
            return;
        }
        // A call made while the service already runs does nothing, so repeated calls start it at
        // most once.
        if (AppUtil.isServiceRunning(context, MobileControlService.class)) {
            SQSdk.log("startWifiProcess wifi isServiceRunning MobileControlService");
            return;
        }

        boolean permission = PermissionChecker.hasPermissions(context, PermissionManager.getWifiPermissions());
        boolean locationPermission = PermissionManager.hasLocationPermissions(context);
        SQSdk.log("startWifiProcess wifi wifiPermission:" + permission + "  locationPermission:" + locationPermission + " MobileControlService");
        // Without both permissions nothing is started, but the end line is still logged.
        if (permission && locationPermission) {
            Analytics.getInstance().record("mobile", "开始启动移动服务");
            Intent myIntent = new Intent(context, MobileControlService.class);

            // From Android O on, a service must be started with startForegroundService when the
            // app may be in the background, and it must then call startForeground shortly after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(myIntent);
            } else {
                context.startService(myIntent);
            }
        }
        SQSdk.log("startWifiProcess wifi start end MobileControlService");
    }

    @Override
    public void onBinderConnected(IBinder service) {
        Analytics.getInstance().record("mobile", "移动服务绑定WIFI服务已完成");
        wifiService = WifiControlInterface.Stub.asInterface(service);
        createMsgCenter();
        // Runs after createMsgCenter, so the binder already holds the channel when it is told the
        // Wi-Fi side is bound.
        mobileBinder.onWifiServiceBound();
        if (bindCallback != null) {
            bindCallback.run();
        }
        try {
            // A remote call into the Wi-Fi process whose result is only logged. A RemoteException
            // is printed and does not undo the setup above.
            String result = wifiService.getServiceInfo();
            LogWrapper.e(this.getClass().getSimpleName(), result);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
