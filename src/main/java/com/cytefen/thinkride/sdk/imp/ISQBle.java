/*
 * Declares the Bluetooth LE scan contract: starting and stopping a scan, receiving each
 * ScanResult, and configuring a set of service-UUID filters, a manual-filtering flag, a scan mode
 * and a tire interceptor.
 */
package com.cytefen.thinkride.sdk.imp;

import android.bluetooth.le.ScanResult;

import java.util.HashSet;

public interface ISQBle {

    void startBleScan();

    boolean stopBleScan(boolean needImm);

    void onScanResult(int callbackType, ScanResult result);

    boolean isManualFilteringScanResult();

    void seManualFilteringScanResult(boolean manualFilteringScanResult);

    HashSet<String> getScanFilterServiceUuids();

    void addScanFilterServiceUuid(String scanFilterServiceUuid);

    ISQTireInterceptor getSQTireInterceptor();

    void setSQTireInterceptor(ISQTireInterceptor mSQTireInterceptor);

    int getSQBleScanMode();

    void setSQBleScanMode(int value);
}
