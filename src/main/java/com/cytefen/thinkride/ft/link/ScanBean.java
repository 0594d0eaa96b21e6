/*
 * Serializable holder for one scan hit: the Bluetooth device, whether pairing info exists, its
 * activation type and its BLE connect mode. The constructor sets all four, and every field except
 * the connect mode can be changed later through a setter.
 */
package com.cytefen.thinkride.ft.link;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;

import unnamed.ActivationTypeDef;

public class ScanBean implements Serializable {
    private boolean hasPairInfo;
    /**
     * The ActivationTypeDef annotation limits this to that definition's int values; it is a lint
     * check, not a runtime one.
     */
    @ActivationTypeDef
    private int deviceType;
    private int bleConnectMode;

    private BluetoothDevice device;

    public ScanBean(BluetoothDevice device, boolean hasPairInfo, @ActivationTypeDef int deviceType, int bleConnectMode) {
        this.device = device;
        this.hasPairInfo = hasPairInfo;
        this.deviceType = deviceType;
        this.bleConnectMode = bleConnectMode;
    }

    public int getBleConnectMode() {
        return bleConnectMode;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    @ActivationTypeDef
    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(@ActivationTypeDef int deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isHasPairInfo() {
        return hasPairInfo;
    }

    public void setHasPairInfo(boolean hasPairInfo) {
        this.hasPairInfo = hasPairInfo;
    }
}
