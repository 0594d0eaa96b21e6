/*
 * Started service that creates the scanner in onCreate, registers itself with ConnectHelper and
 * then only forwards scan-listener registrations to that scanner. It cannot be bound, so other
 * code reaches it through ConnectHelper's reference. onDestroy withdraws that reference after
 * shutting the scanner down.
 */
package com.cytefen.thinkride.ft.bluetooth.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import unnamed.BleScanWrapper;
import unnamed.ConnectHelper;
import unnamed.LeScanListener;

/**
 * Keeps the BLE scanner (BleScanWrapper) alive for the app and hands itself to ConnectHelper,
 * which runs the task that was waiting for the service.
 */
public class BleService extends Service {

    public BleScanWrapper bleController;

    public static void launch(Context context) {
        // startService creates the service once; later calls only reach onStartCommand.
        context.startService(new Intent(context, BleService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bleController = new BleScanWrapper(this);
        ConnectHelper.getInstance().setBleService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. That runs
        // onCreate again, which builds a new scanner and registers the service again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (bleController != null) {
            bleController.shutdownScanner();
        }
        // The reference is cleared only when ConnectHelper still points at this instance, so a
        // newer service that registered meanwhile keeps its place.
        if (ConnectHelper.getInstance().getBleService() == this) {
            ConnectHelper.getInstance().setBleService(null);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public BleScanWrapper getBleController() {
        return bleController;
    }

    public void addDeviceScanCallBack(LeScanListener listener) {
        // These forwarders rely on onCreate having run, since bleController is set there.
        bleController.addScanCallback(listener);
    }

    public void removeDeviceScanCallBack(LeScanListener listener) {
        bleController.removeScanCallback(listener);
    }

    public void addScanListener(LeScanListener listener) {
        bleController.addNamedDeviceCallback(listener);
    }

    public void removeScanListener(LeScanListener listener) {
        bleController.removeNamedDeviceCallback(listener);
    }
}
