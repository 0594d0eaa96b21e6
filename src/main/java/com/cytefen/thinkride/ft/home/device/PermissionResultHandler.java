/*
 * Forwards the location permission result to the activity: any grant, even a partial one,
 * continues to enableBluetoothAndScan, and a denial calls notScan.
 */
package com.cytefen.thinkride.ft.home.device;

import java.util.List;

import unnamed.PermissionCallback2;

public class PermissionResultHandler implements PermissionCallback2 {

    private final DeviceBaseSetActivity activity;

    public PermissionResultHandler(DeviceBaseSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(List<String> goodList, boolean allGranted) {
        // allGranted is not checked here.
        activity.enableBluetoothAndScan();
    }

    @Override
    public void onDenied(List<String> badList, boolean allDenied) {
        activity.notScan();
    }
}
