/*
 * Handles one BLE GATT connection. On connect it registers the device with the connection
 * managers, posts a connect event and starts service discovery. Discovery then finds the
 * configured service, a write characteristic and a notify characteristic, and enables
 * notifications through the 0x2902 descriptor. Once that descriptor write succeeds, it sends an
 * init command. Incoming notifications go to the listener along with the device address. Any
 * non-connected state, or an explicit disconnect(), removes the device from the manager sets,
 * drops the listener, closes the GATT and restarts the BLE service or scanning.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.ft.bluetooth.ecology.EcologyConnectManager;
import com.cytefen.thinkride.util.AppUtil;

import java.util.Arrays;
import java.util.UUID;

public class EcologyGattCallback extends BluetoothGattCallback {
    public final String TAG = "EcologyGattCallback";

    /**
     * Must be a valid UUID string, because onServicesDiscovered parses it with UUID.fromString,
     * which throws IllegalArgumentException otherwise.
     */
    public String serviceUuid;
    public String deviceKey;
    public String deviceType;

    /**
     * Set only by onConnectionStateChange, so getAddress, writes and isConnected treat the link as
     * absent until the first state callback arrives.
     */
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic writeCharacteristic;
    public EcologyGattListener callback;
    /**
     * Tracks the last reported link state; writeSynchronously checks it before writing and on
     * every retry.
     */
    public boolean connected = false;

    public EcologyGattCallback(String serviceUuid, String deviceKey, String deviceType, EcologyGattListener callback) {
        this.serviceUuid = serviceUuid;
        this.deviceKey = deviceKey;
        this.deviceType = deviceType;
        this.callback = callback;
    }

    public void disconnect() {
        LogWrapper.i(TAG, "disconnect：");

        // The manager sets are cleaned even when no gatt was ever assigned.
        EcologyConnectManager.removeConnectedDataSet(getAddress());
        EcologyConnectManager.removeConnectingDevice(getAddress());
        if (gatt != null) {
            // 断开后清除回调
            callback = null;
            gatt.disconnect();
            // close() releases the GATT client; the field is not cleared, so getAddress keeps
            // returning this device's address afterwards.
            gatt.close();
        }

        // With the link gone, this starts the BLE service with defaults when no controller exists;
        // otherwise it resumes scanning unless scanning is suspended or already running.
        if (ConnectHelper.getInstance().getBleController() == null) {
            ConnectHelper.getInstance().startBleServiceDefault(false, null);
        } else {
            if (!BleScanState.isScanSuspended()) {
                if (!AppUtil.isBleScanning()) {
                    AppUtil.startScanThread();
                }
            }
        }
    }

    public final void writeDirect(byte[] data) {
        writeSynchronously(data);
    }

    public String getAddress() {
        if (gatt == null) {
            return "";
        }
        return gatt.getDevice().getAddress();
    }

    public void writeAsync(byte[] data) {
        // Runs the blocking write on BackgroundRunner so the caller never waits through the
        // one-second retry sleeps.
        BackgroundRunner.execute(() -> writeDirect(data));
    }

    public final void writeSynchronously(byte[] data) {
        // Does nothing when no characteristic was discovered or the link is down; the fields are
        // checked again under the lock before use.
        if (writeCharacteristic != null && connected) {
            // Locking on the characteristic keeps one payload's setValue and write together, so
            // concurrent writers cannot replace the value before it is sent.
            synchronized (writeCharacteristic) {
                // 先给它定个要发送的数据
                LogWrapper.i(TAG, "环节：开始");
                if (writeCharacteristic == null) {
                    LogWrapper.i(TAG, "mWriteCharacteristic为空");
                    return;
                }
                if (gatt == null) {
                    LogWrapper.i(TAG, "mGatt为空");
                    return;
                }
                while (!writeCharacteristic.setValue(data)) {
                    if (writeCharacteristic == null) {
                        LogWrapper.i(TAG, "mWriteCharacteristic为空");
                        return;
                    }
                }

                // 发送写的命令出去
                while (!(gatt.writeCharacteristic(writeCharacteristic) || !connected)) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (writeCharacteristic == null) {
                        LogWrapper.i(TAG, "mWriteCharacteristic为空");
                        return;
                    }
                    if (gatt == null) {
                        LogWrapper.i(TAG, "mGatt为空");
                        return;
                    }
                }
                LogWrapper.i(TAG, "环节：结束，等待");
            }
        }
    }

    public boolean isConnected() {
        return gatt != null && connected;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);

        // Notification bytes go to the listener with this device's address; after disconnect() the
        // listener is null and the data is only logged.
        byte[] value = characteristic.getValue();
        LogWrapper.i(TAG + "_ADAS", toString() + "  " + Arrays.toString(value));
        if (callback != null) {
            callback.onDataReceived(getAddress(), value);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);

        byte[] value = characteristic.getValue();

        // Only logs the outcome; write success or failure is not reported to the listener.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            LogWrapper.i(TAG, "发送成功:" + (value == null ? "null" : Arrays.toString(value)));
        } else {
            LogWrapper.i(TAG, "发送失败:" + (value == null ? "null" : Arrays.toString(value)));
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);

        // The gatt delivered by the stack is stored here, which is the first place the field gets
        // set.
        this.gatt = gatt;

        // Any state report ends the connecting phase, whether the connection succeeded or not.
        EcologyConnectManager.removeConnectingDevice(gatt.getDevice().getAddress());

        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED: {
                GlobalData.getInstance().initAfterPrivacy();
                connected = true;
                EcologyConnectManager.addConnectedDevice(gatt.getDevice().getAddress(), this, gatt.getDevice().getName());
                // The literal 2 equals BluetoothProfile.STATE_CONNECTED, mirroring the
                // disconnected branch, which passes STATE_DISCONNECTED (0).
                BleConnectionManager.notifyConnectState(gatt.getDevice().getAddress(), 2, 1);
                EventBus.getDefault().post(new BleConnectEvent2(gatt.getDevice().getAddress(), 2).setConnectType(1));
                LogWrapper.i(TAG, "设备连接成功：" + toString() + "   " + gatt.getDevice().getAddress());
                // Discovery results arrive in onServicesDiscovered, which sets
                // writeCharacteristic; until then, writes are skipped.
                gatt.discoverServices();
                if (null != callback)
                    callback.onConnectionStateChanged(gatt, status, newState);
            }
            break;
            // Every state other than connected, including connecting and disconnecting, is handled
            // as a disconnect.
            default: {
                connected = false;
                //连接实现层面的断开
                BleConnectionManager.notifyConnectState(gatt.getDevice().getAddress(), BluetoothProfile.STATE_DISCONNECTED, 1);
                EventBus.getDefault().post(new BleConnectEvent2(gatt.getDevice().getAddress(), 0).setConnectType(1));
                LogWrapper.i(TAG, "设备断开：" + gatt.getDevice().getAddress() + " status:" + status + "  newState:" + newState);
                EcologyConnectManager.removeConnectedDataSet(gatt.getDevice().getAddress());
                // The listener hears the state before disconnect() clears it; swapping these calls
                // would drop this notification.
                if (null != callback)
                    callback.onConnectionStateChanged(gatt, status, newState);
                disconnect();
            }
            break;
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);

        if (status != BluetoothGatt.GATT_SUCCESS) {
            LogWrapper.i(TAG, "BluetoothGattDescriptor设置失败");
        } else {
            LogWrapper.i(TAG, "BluetoothGattDescriptor设置成功");

            // Enabling notifications is the last setup step, so the init command goes out only
            // after it succeeds. It runs on the thread delivering this callback, including any
            // retry sleeps.
            writeSynchronously(EcologyCommands.INIT_COMMAND);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);

        // Each setup failure below calls gatt.disconnect() and returns, so the link is not left
        // half configured.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            LogWrapper.i(TAG, "发现服务失败");
            gatt.disconnect();
            return;
        }

        BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));

        if (service == null) {
            LogWrapper.i(TAG, "获取服务失败");
            gatt.disconnect();
            return;
        }

        LogWrapper.i(TAG, "发现服务");

        writeCharacteristic = service.getCharacteristic(UUID.fromString("0000b002-0000-1000-8000-00805f9b34fb"));
        if (writeCharacteristic == null) {
            LogWrapper.i(TAG, "发现特征失败");
            gatt.disconnect();
            return;
        }
        // No-response writes do not wait for an acknowledgement from the peripheral.
        writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

        LogWrapper.i(TAG, "发现特征");

        // 2.开启通知
        BluetoothGattCharacteristic notifyCharacteristic = service.getCharacteristic(UUID.fromString("0000b003-0000-1000-8000-00805f9b34fb"));
        if (notifyCharacteristic == null) {
            LogWrapper.i(TAG, "未找到 notifyCharacteristic");
            gatt.disconnect();
            return;
        }
        // This only enables local delivery; the peripheral starts sending notifications only after
        // the 0x2902 client configuration descriptor is written below.
        boolean notificationSet = gatt.setCharacteristicNotification(notifyCharacteristic, true);
        if (!notificationSet) {
            LogWrapper.i(TAG, "设置 setCharacteristicNotification失败 ");
            gatt.disconnect();
            return;
        }

        // 第三步
        BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        if (descriptor == null) {
            LogWrapper.i(TAG, "未发现Descriptor ");
            gatt.disconnect();
            return;
        }
        boolean valueSet = descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!valueSet) {
            LogWrapper.i(TAG, "设置Descriptor enable 失败");
            gatt.disconnect();
            return;
        }
        // 第四步
        boolean descriptorWritten = gatt.writeDescriptor(descriptor);
        if (!descriptorWritten) {
            LogWrapper.i(TAG, "设置Descriptor失败");
            gatt.disconnect();
        }
    }
}
