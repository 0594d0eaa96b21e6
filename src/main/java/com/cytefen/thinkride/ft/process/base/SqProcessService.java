/*
 * Base for a foreground service that hands out a subclass-made binder and can itself bind to
 * another service. onCreate posts the foreground notification first, then runs the subclass hooks
 * initComponents and initWork in that order. onStartCommand posts the notification again. The
 * shared serviceConnection forwards bind results to onBinderConnected and losses to
 * onRemoteDisconnected. On the way down, onDestroy cancels the notification and runs cleanup,
 * while stopService unbinds, calls releaseConnection and then stops, swallowing failures at each
 * step.
 */
package com.cytefen.thinkride.ft.process.base;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.util.AppUtil;

import unnamed.AppContext;

public abstract class SqProcessService extends Service {

    /**
     * Built from the runtime class, so log lines carry the concrete subclass name rather than this
     * base name.
     */
    public final String tag = this.getClass().getSimpleName();

    /**
     * One connection object serves both bindRemoteService and the unbind in stopService, so
     * unbinding releases exactly the binding made there.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogWrapper.e(tag, "onServiceConnected 包名：" + name.getPackageName());
            LogWrapper.e(tag, "onServiceConnected 类名：" + name.getClassName());
            onBinderConnected(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            onRemoteDisconnected();
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Whatever the subclass returns is handed to clients as is; a null return means no client
        // can bind.
        return createBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SQSdk.log("srvcice onCreate " + tag);
        LogWrapper.e(tag, "启动服务::进程");
        // The notification is posted before any subclass hook runs, so the service is already in
        // the foreground if initComponents or initWork is slow or throws.
        startForegroundNotification();
        initComponents();
        initWork();
    }

    /**
     * On API 30 and above the three-argument form declares the connected-device service type;
     * below that the type-less form is used. Any exception is only logged, so onCreate still goes
     * on to the init hooks.
     */
    public final void startForegroundNotification(){
       try {
           if (Build.VERSION.SDK_INT <  Build.VERSION_CODES.R) {
               startForeground(AppContext.notificationId, AppContext.getInstance().createNotification());
           } else {
               startForeground(AppContext.notificationId, AppContext.getInstance().createNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
           }

       } catch (Exception e) {
           SQSdk.log("srvcice onCreate  err" + e.toString());
       }
    }

    @Override
    public void onDestroy() {
        // The notification is cancelled with the same shared id that startForegroundNotification
        // posted under.
        AppUtil.cancelNotification(getApplicationContext(), AppContext.notificationId);
        super.onDestroy();
        LogWrapper.e("服务关闭：" + this.getClass().getSimpleName());
        // Exceptions from the subclass cleanup are printed and dropped, so destruction always
        // completes.
        try {
            cleanup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onCleanup();

    /**
     * Overridable wrapper; by default it only delegates to onCleanup.
     */
    public void cleanup() {
        onCleanup();
    }

    public abstract void initComponents();

    public abstract void initWork();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start request re-posts the notification, and the default start mode of Service is
        // returned unchanged.
        startForegroundNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean stopService(Intent name) {
        try {
            if (serviceConnection != null) {
                // Unbinding when nothing was bound throws; that is caught here so the
                // connection is still released and the service still stopped.
                try {
                    unbindService(serviceConnection);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs after the unbind attempt, whether or not that unbind threw.
            releaseConnection();
            return super.stopService(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if releaseConnection or super.stopService threw; the caller then gets true
        // even though stopping may not have happened.
        return true;
    }

    /**
     * No-op hook that subclasses can override to drop their remote references during stopService.
     */
    public void releaseConnection() {
    }


    public abstract IBinder createBinder();

    public abstract void onRemoteDisconnected();

    /**
     * Binds to the subclass-chosen class with an explicit intent; BIND_AUTO_CREATE starts the
     * target if needed, and the binder arrives later through onBinderConnected. The result of
     * bindService is not checked.
     */
    public void bindRemoteService() {
        LogWrapper.e(tag, "===========+>>> bindRemoteService");
        Intent intent = new Intent(SqProcessService.this, getRemoteServiceClass());
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public abstract Class<?> getRemoteServiceClass();

    public abstract void onBinderConnected(IBinder service);
}
