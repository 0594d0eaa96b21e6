/*
 * Turns BLE connection-parameter updates into a call to the abstract onConnectionParamUpdated.
 * That call adds the interval in milliseconds, since each interval unit is 1.25 ms. On API 26 and
 * above, the constructor looks up the hidden onConnectionUpdated by reflection. The override calls
 * super only when that lookup succeeded, and then always forwards to the abstract hook.
 */
package com.cytefen.thinkride.ft.bluetooth.connect.connect;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.os.Build;

import com.pelnorex.thinkride.annotation.NotProguard;

import java.lang.reflect.Method;

/**
 * 优化基类 优化连接参数获取
 */
@NotProguard
public abstract class SqBluetoothGattCallback extends BluetoothGattCallback {

    /**
     * Stays null below API 26 or when the lookup throws NoSuchMethodException. While it is null,
     * the super call is skipped.
     */
    private Method mOnConnectionUpdated;

    /**
     * 统一onConnectionUpdated回调callback，获取连接参数
     */
    public abstract void onConnectionParamUpdated(BluetoothGatt gatt, int interval, float realInterval, int latency, int timeout, int status);

    /**
     * 连接状态回调
     */
    public abstract void onConnect(BluetoothGatt gatt, int status, int newState);

    @SuppressLint("SoonBlockedPrivateApi")
    public SqBluetoothGattCallback() {
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                // The parameter list (BluetoothGatt plus four ints) must match the override below
                // for the lookup to succeed.
                mOnConnectionUpdated = BluetoothGattCallback.class.getDeclaredMethod("onConnectionUpdated", BluetoothGatt.class, int.class, int.class, int.class, int.class);
                mOnConnectionUpdated.setAccessible(true);
            } catch (NoSuchMethodException ignored) { }
        }
    }

    @Override
    public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {

        try {
            if (mOnConnectionUpdated != null) {
                // Failures here are swallowed so they never block the forwarding call below.
                super.onConnectionUpdated(gatt, interval, latency, timeout, status);
            }
        } catch (Exception ignore) {}
        // realInterval is interval × 1.25, so an interval of 24 units is reported as 30.0 ms.
        onConnectionParamUpdated(gatt, interval, interval*1.25f, latency, timeout, status);
    }
}
