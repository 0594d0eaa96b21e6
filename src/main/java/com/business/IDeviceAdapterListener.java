package com.business;

import java.util.List;

import unnamed.BondedDevice;

/**
 * Callbacks from device adapters to the home page for per-device actions and list changes.
 */
public interface IDeviceAdapterListener {
    void settingDevice(BondedDevice bondedDevice);
    void switchDevice(BondedDevice bondedDevice);
    /**
     * Receives the current bonded-device list after it changes.
     */
    void changeNotify(List<BondedDevice> listDeviceBond);
}
