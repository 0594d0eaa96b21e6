/*
 * Runs the Wi-Fi-side process service, the counterpart that MobileControlService starts with its
 * own pid. onStartCommand keeps the first pid it receives and passes it to ConfigSource.
 * initComponents builds the Connection binder, and initWork binds back to MobileControlService.
 * Once that binder arrives, createMsgCenter joins both binders in a WifiMsgCenter, registers it
 * with StatisticsManager and starts it. onCleanup releases everything, stops both services and
 * kills its own process.
 */
package com.cytefen.thinkride.ft.process.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.ft.process.base.SqProcessService;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.util.AppUtil;

import unnamed.Analytics;
import unnamed.Config;
import unnamed.ConfigSource;
import unnamed.Connection;
import unnamed.DvrMessageHandler2;
import unnamed.StatisticsManager;
import unnamed.WifiMsgCenter;

public class WifiControlService extends SqProcessService {
    public Config mobileService;

    /**
     * -1 means no pid has been taken yet. onStartCommand replaces it only while it is still -1, so
     * later start intents cannot overwrite the first value.
     */
    public int mainProcessPid = -1;
    public WifiMsgCenter msgCenter;
    public Connection binder;

    public static void startWifiService(Context context, int mainProcessPid) {
        if (AppUtil.isServiceRunning(context, WifiControlService.class)) {
            return;
        }
        SQSdk.log("准备开启wifi服务====>>>");
        Analytics.getInstance().record("wifi", "开始启动WIFI服务");
        try {
            Intent intent = new Intent(context, WifiControlService.class);
            intent.putExtra("mainProcessPid", mainProcessPid);
            intent.setClassName(context.getPackageName(), WifiControlService.class.getName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            SQSdk.log("wifi服务启动失败 " + e.toString());
        }
    }

    @Override
    public void cleanup() {
        // onCleanup calls this only after checking that msgCenter is non-null, since release is
        // invoked on it directly.
        mainProcessPid = 0;
        msgCenter.release();
    }

    @Override
    public void initComponents() {
    	ConfigSource.init(this);
        binder = new Connection();
    }

    @Override
    public Class<?> getRemoteServiceClass() {
        return MobileControlService.class;
    }

    @Override
    public void initWork() {
        Analytics.getInstance().record("mobile", "WIFI服务已启动，开始绑定移动服务");
    	LogWrapper.e("WifiControlService", "WIFI服务已启动，开始绑定移动服务 ==============>>>");
        bindRemoteService();
    }

    @Override
    public void onRemoteDisconnected() {
        mobileService = null;
    }

    @Override
    public void onCleanup() {
        binder.release();
        mobileService = null;
        binder = null;
        if (msgCenter != null) {
            cleanup();
        }
        AppUtil.stopService(getApplicationContext(), WifiControlService.class);
        AppUtil.stopService(getApplicationContext(), MobileControlService.class);
        // Kills this service's own process after stopping both services, so all state held in this
        // process is lost.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public IBinder createBinder() {
        return binder;
    }

    public void createMsgCenter() {
        // Must follow the bind, since the remote mobileService binder is passed in. start() runs
        // last, after StatisticsManager has the center and its handler.
        msgCenter = new WifiMsgCenter(binder, mobileService);
        binder.setMsgCenter(msgCenter);
        LogWrapper.e("WifiControlService", "创建wifi消息中心::" + msgCenter );
        StatisticsManager.getInstance().setMsgCenter(msgCenter);
        StatisticsManager.getInstance().setMessageHandler(new DvrMessageHandler2());
        msgCenter.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && mainProcessPid == -1) {
            // The first intent sets the value, for example 1234, and a later intent carrying 5678
            // is ignored. An intent without the extra stores 0, which also ends further updates
            // because the value is no longer -1.
            mainProcessPid = intent.getIntExtra("mainProcessPid", 0);
        }
		// Runs on every start, including one with a null intent, so ConfigSource receives -1 if no
		// intent has supplied a pid yet.
		ConfigSource.setMainProcessPid(mainProcessPid);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onBinderConnected(IBinder service) {
        Analytics.getInstance().record("wifi", "WIFI绑定移动服务已完成");
        mobileService = Config.Stub.asInterface(service);
        createMsgCenter();
        try {
            // The remote reply is only logged. A RemoteException is printed and leaves the message
            // center in place.
            String result = mobileService.getServiceInfo();
            LogWrapper.e(this.getClass().getSimpleName(), result);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
