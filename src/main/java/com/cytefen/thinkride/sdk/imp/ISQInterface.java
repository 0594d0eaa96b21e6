/*
 * Declares listener registration. Scan callbacks and device-info listeners are added and removed
 * in pairs. Wi-Fi, function-option and token-invalidity listeners are set through setters, and
 * only the Wi-Fi one can be read back.
 */
package com.cytefen.thinkride.sdk.imp;

public interface ISQInterface {

    void addSQBleScanCallback(SQBleScanCallback callback);

    void removeSQBleScanCallback(SQBleScanCallback callback);

    void addSQDeviceInfoListener(SQDeviceInfoListener listener);

    void removeSQDeviceInfoListener(SQDeviceInfoListener listener);

    SQWifiConnectListener getSQWifiConnectListener();

    void setSQWifiConnectListener(SQWifiConnectListener sqWifiConnectListener);

    void setSQFunctionOptionChangeListener(SQFunctionOptionChangeListener listener);

    void setSQUserTokenInvalidityListener(SQUserTokenInvalidityListener listener);
}
