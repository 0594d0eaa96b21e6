/*
 * Listens for system Bluetooth broadcasts and drives the app's connection layer through the
 * ConnectHelper singleton and EventBus. When the adapter turns on, the receiver starts the BLE
 * service, and when it turns off, it tears down connections and scan threads. A connection-state
 * change starts or stops the service depending on whether BleScanState reports an active scan.
 * Bond-state changes report pairing progress and results back to the connect wrapper waiting for
 * that address. Pairing requests are only logged.
 */
package com.cytefen.thinkride.ft.receiver;

import org.greenrobot.eventbus.EventBus;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.ft.bluetooth.connect.connect.BleConnectWrapper;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.util.AppUtil;

import java.util.List;

import unnamed.AppContext;
import unnamed.BleConnectEvent;
import unnamed.BleConnectEvent2;
import unnamed.BleConnectionManager;
import unnamed.BleScanState;
import unnamed.BluetoothStateEvent;
import unnamed.ConnectHelper;
import unnamed.DebugLogger;
import unnamed.DeviceInfo;
import unnamed.DeviceRecorder;
import unnamed.DeviceTypeChecker;
import unnamed.LabelHolder;
import unnamed.NavigationHelper;

/**
 * 广播接收器，接收蓝牙状态变化的广播
 */
public class BleBroadcastReceiver extends BroadcastReceiver {
    /**
     * 记录蓝牙打开的时间
     */
    public static long lastOnTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // 蓝牙状态
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            // -1 is not a valid adapter state, so a missing extra matches neither branch below and
            // only the BluetoothStateEvent is posted.
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            LogWrapper.e("BleBroadcastReceiver", "蓝牙状态变化:" + blueState);
            if (blueState == BluetoothAdapter.STATE_ON) {
                // lastOnTime holds the wall-clock milliseconds of the latest STATE_ON this process
                // received; it stays 0 until the first one.
                lastOnTime = System.currentTimeMillis(); // 记录最后一次打开蓝牙的时间

                DeviceRecorder.onBluetoothEnabled();

                // The service starts only when BleScanState reports no active scan; the true
                // argument here differs from the false passed after a device disconnect.
                if (!BleScanState.isActive()) {
                    // 开始蓝牙服务线程
                    ConnectHelper.getInstance().startBleServiceDefault(true, null);
                }
            } else if (blueState == BluetoothAdapter.STATE_OFF) {
                // Order on power-off: drop live connections first, then stop both scan threads,
                // then post a BleConnectEvent with both fields null and a NavigationHelper event.
                ConnectHelper.getInstance().releaseConnections();

                // 释放工作线程
                AppUtil.stopScanThread();
                ConnectHelper.getInstance().releaseScanThread("receiver off");

                // 发送消息更新显示界面
                EventBus.getDefault().post(new BleConnectEvent(null, null));

                EventBus.getDefault().post(new NavigationHelper());
            }

            // Posted for every adapter state, including intermediate ones such as turning on or
            // off, so subscribers see each transition.
            EventBus.getDefault().post(new BluetoothStateEvent(blueState));
        } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(intent.getAction())) {  // 接收系统蓝牙配对请求
            LogWrapper.e("BleBroadcastReceiver", "收到蓝牙配对请求");
        } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
            LogWrapper.e("BleBroadcastReceiver", "收到蓝牙连接状态变化");
            try {
                // A missing extra defaults to 0, which equals BluetoothAdapter.STATE_DISCONNECTED,
                // so it is handled as a disconnect.
                int connectionState = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, 0);
                intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_CONNECTION_STATE, 0);
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (null != device) {
                    String address = device.getAddress();
                    // Only connected and disconnected are acted on; connecting and disconnecting
                    // states fall through with no effect. On disconnect the service restarts with
                    // false unless a scan is already active.
                    if (connectionState == BluetoothAdapter.STATE_CONNECTED) {
                        //连接成功
                        List<DeviceInfo> deviceList = BleConnectionManager.getInstance().getDeviceList();
                        // Every entry with a matching MAC is checked, so duplicate entries for one
                        // remote-control address call reconnectIfConnected once per entry; other
                        // device types are ignored here.
                        for (DeviceInfo info : deviceList) {
                            if (info.getMac().equals(address)) { //MAC地址相同
                                if (DeviceTypeChecker.isRemoteControlType(info.getType())) {
                                    //遥控器类型
                                    ConnectHelper.getInstance().reconnectIfConnected(AppContext.getAppContext(), address);
                                }
                            }
                        }

                        // While a scan is active, a new connection stops the BLE service, but only
                        // if a controller exists.
                        if (BleScanState.isActive()) {
                            // 更新
                            if (null != ConnectHelper.getInstance().getBleController()) {
                                ConnectHelper.getInstance().stopService();
                            }

                        }
                    } else if (connectionState == BluetoothAdapter.STATE_DISCONNECTED) {
                        // 连接断开
                        if (!BleScanState.isActive()) {
                            // 更新
                            ConnectHelper.getInstance().startBleServiceDefault(false, null);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while reading extras or calling the connection layer is printed and
                // ends handling of this broadcast.
                e.printStackTrace();
                return;
            }
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
            // Defaults to BOND_NONE, so a bond broadcast without the extra is handled like a
            // failed pairing.
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
            LogWrapper.e("BleBroadcastReceiver", "收到蓝牙配对结果：" + bondState);

            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            DebugLogger.log("蓝牙--系统配对广播结果："
                    + device.getName() + " "
                    + (bondState == BluetoothDevice.BOND_BONDING ? "配对中" :
                    (bondState == BluetoothDevice.BOND_BONDED ? "配对成功" : "配对失败"))
            );

            // BONDING only announces the address through LabelHolder; the final result arrives in
            // a later broadcast as BONDED or NONE.
            if (bondState == BluetoothDevice.BOND_BONDING) {
                // 配对中的操作
                EventBus.getDefault().post(new LabelHolder(device.getAddress()));
            } else if (bondState == BluetoothDevice.BOND_NONE) {
                // 配对失败
                String address = device.getAddress(); // 连接的设备MAC地址

                // 转换成配对状态不是我们需要的设备的，舍弃掉
                ConnectHelper.getInstance().removeConnectingDevice(address);

                // 配对状态变成失败，也返回结果
                EventBus.getDefault().post(new BleConnectEvent2(address,
                        0, BluetoothDevice.BOND_NONE).setResultCode(0));

                // By this point a failed bond has removed the address from the connecting set and
                // posted BleConnectEvent2 with result code 0; the address is also added through
                // addOtaAddress only when DeviceWrapper reports an OTA connection.
                if (DeviceWrapper.INSTANCE.isOtaConnected()) {
                    ConnectHelper.getInstance().addOtaAddress(address);
                }
            } else if (bondState == BluetoothDevice.BOND_BONDED) {
                // 配对成功
                String address = device.getAddress();

                // 配对连接
                BleConnectWrapper data = ConnectHelper.getInstance().getConnectingWrapper(address);
                // A pending connect wrapper takes priority. The normal data wrapper is consulted
                // only when none is pending, and then only a remote control gets
                // handleBondResult(1, true), so other bonded devices without a pending wrapper are
                // ignored.
                if (null != data) {
                    data.handleBondResult(1, true);
                } else {
                    // 如果连接等待层里头没有，则从正常的数据层里面获取
                    data = ConnectHelper.getInstance().getDataWrapper(address);
                    if (data != null && data.isRemoteControl()) {
                        // 遥控器设备再次处理配对成功
                        data.handleBondResult(1, true);
                    }
                }
            }
        }

    }
}
