/*
 * Callback set handed to device adapters through makeDeviceAdapter: per-device setting and
 * switching, plus a bonded-device list change notice.
 */
package com.business;

import java.util.List;

import unnamed.SqDevice;

public interface IDeviceAdapterListener {
    void settingDevice(SqDevice bondedDevice);
    void switchDevice(SqDevice bondedDevice);
    void changeNotify(List<SqDevice> listDeviceBond);
}
