/*
 * Receives BLE scan results; handling failures is optional, because onScanFailed defaults to doing
 * nothing.
 */
package com.cytefen.thinkride.sdk.imp;

import android.bluetooth.le.ScanResult;

public interface SQBleScanCallback {

    void onLeScan(int callbackType, ScanResult result);

    default void onScanFailed(int errorCode) {
    }

}
