/*
 * Upgrades a Bluetooth LE device's firmware over GATT. It connects to a device by address and
 * finds an OTA service and a DFU service. It then turns on notifications for the DFU control
 * point, negotiates the MTU and, on a worker thread, streams the selected firmware image files to
 * the device. The GATT callbacks and the worker thread share plain fields such as connected,
 * servicesDiscovered, descriptorWritten, transferEnabled, writeCompleted and lastOpCode, and the
 * worker polls them with sleeps. The expected order is setFirmwarePath, splitFirmwareAsync to get
 * the segments, setListener, connectDevice, then startUpgrade. Every failure path goes through
 * reportUpgradeFailure, which notifies the listeners and disconnects.
 */
package com.cytefen.thinkride.ft.ota.dfu;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.cytefen.thinkride.ft.ota.OtaHelper;
import com.cytefen.thinkride.util.BleUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import kotlin.Pair;

import unnamed.BitFlagUtil;
import unnamed.DeviceConfig;
import unnamed.OtaListener;
import unnamed.OtaLogger;
import unnamed.OtaStatusReporter;

/**
 * DFU 升级器
 */
public class DfuUpgrader {

    /**
     * OTA 服务 UUID
     */
    public static UUID otaServiceUuid = UUID.fromString("0000d0ff-3c17-d293-8e48-14fe2e4da212");
    /**
     * DFU 服务 UUID
     */
    public static UUID dfuServiceUuid = UUID.fromString("00006287-3c17-d293-8e48-14fe2e4da212");
    /**
     * DFU 数据 UUID
     */
    public static UUID dfuDataUuid = UUID.fromString("00006387-3c17-d293-8e48-14fe2e4da212");
    /**
     * DFU 控制点 UUID
     */
    public static UUID dfuControlPointUuid = UUID.fromString("00006487-3c17-d293-8e48-14fe2e4da212");
    /**
     * 连接设备
     */
    public BluetoothGatt gatt;

    /**
     * 设备信息特征（FFF1）
     */
    public BluetoothGattCharacteristic deviceInfoCharacteristic;

    /**
     * FFE0 特征
     */
    public BluetoothGattCharacteristic ffe0Characteristic;

    /**
     * 控制点特征
     */
    public BluetoothGattCharacteristic controlPointCharacteristic;

    /**
     * 数据特征
     */
    public BluetoothGattCharacteristic dataCharacteristic;

    /**
     * 连接设备
     */
    public BluetoothDevice device;

    /**
     * 是否已连接
     */
    public boolean connected;
    /**
     * Set by onServicesDiscovered once both services and the control point are found, and cleared
     * on every connection state change. runTransfer waits on it, and the handler's final check
     * treats it as the sign that a connection attempt succeeded.
     */
    public boolean servicesDiscovered;
    /**
     * Set when the notification-enable descriptor write on the control point succeeds, and cleared
     * on every connection state change. runTransfer waits for it together with servicesDiscovered
     * before touching any characteristic.
     */
    public boolean descriptorWritten;
    /**
     * 连接尝试次数
     */
    public int connectAttempts;
    /**
     * 上下文
     */
    public Context context;
    /**
     * 回调函数
     */
    public DfuListener callback;
    /**
     * 升级监听器
     */
    public OtaListener listener;
    /**
     * 最后的操作码
     */
    public byte lastOpCode;
    /**
     * 上一次发送命令
     */
    public byte[] lastCommand;
    /**
     * 文件路径
     */
    public String firmwarePath;
    /**
     * MTU大小
     */
    public int mtu = 23;
    /**
     * 是否可以传输
     */
    public boolean transferEnabled = false;
    /**
     * 是否已写入
     */
    public boolean writeCompleted;
    /**
     * 是否正在重新发送
     */
    public boolean resending;
    /**
     * 是否正在重启
     */
    public boolean rebooting;
    /**
     * 处理程序
     */
    public Handler handler;

    /**
     * 日志
     */
    public boolean verbose = false;
    /**
     * 当前发送字节数
     */
    public long sentBytes;
    /**
     * 总字节数
     */
    public long totalBytes;

    /**
     * 构造函数
     */
    public DfuUpgrader(Context context, DfuListener callback) {
        this.context = context;
        this.callback = callback;
        // Runs on the main looper and drives connection retries. Message 0 carries the address and
        // reconnects if the device is still not connected. Message 1 is the last check, which
        // reports failure if services never appeared.
        handler = new Handler(Looper.getMainLooper()) {
            @SuppressLint("MissingPermission")
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // connectDevice posts message 0 three seconds after each of its early attempts. If
                // the connection came up in the meantime, the message does nothing.
                if (msg.what == 0) {
                    if (isConnected()) {
                        return;
                    }
                    // Closes the previous GATT client before connectDevice creates a new one, so
                    // only one client is open per retry.
                    if (gatt != null) {
                        gatt.disconnect();
                        gatt.close();
                    }
                    connectDevice((String) msg.obj);
                } else if (msg.what == 1) {
                    if (!servicesDiscovered && listener != null) {
                        reportUpgradeFailure(true);
                    }
                }
            }
        };
    }

    // 分割固件，在工作线程运行
    public void splitFirmwareAsync(final SplitListener splitListener) {
        // Splits on a separate thread and writes the pieces into an "out_split" directory next to
        // the firmware file. The results reach splitListener, not the caller. firmwarePath must be
        // set first, because new File(null) throws NullPointerException.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PackSplitter splitter = new PackSplitter();
                File firmwareFile = new File(firmwarePath);
                File outputDir = new File(firmwareFile.getParent(), "out_split");
                if (!outputDir.exists()) {
                    outputDir.mkdir();
                }
                splitter.split(firmwareFile, outputDir, splitListener);
            }
        }).start();
    }

    /**
     * 设置传输是否启用
     */
    public void setTransferEnabled(boolean enabled) {
        // Keeps OtaHelper.otaInProgress in step with the flag. Every worker and write loop checks
        // isTransferEnabled, so setting false here makes them all stop at their next check.
        this.transferEnabled = enabled;
        OtaHelper.otaInProgress = enabled;
    }

    /**
     * 是否可以传输
     */
    public boolean isTransferEnabled() {
        return transferEnabled;
    }

    /**
     * 设置固件文件路径
     */
    public void setFirmwarePath(String firmwarePath) {
        this.firmwarePath = firmwarePath;
    }

    /**
     * 开始升级流程
     */
    @SuppressLint({"MissingPermission", "NewApi"})
    public void startUpgrade(final List<PackSplitter.BitEntry> segments) {
        // Runs on its own thread because runTransfer blocks with sleeps and spin waits for the
        // whole upgrade.
        new Thread(() -> runTransfer(segments)).start();
    }

    /**
     * 连接逻辑封装
     */
    @SuppressLint("MissingPermission")
    public void connectDevice(String address) {
        // The BleUtil check must pass before any GATT connection is opened. If it fails, onFailed
        // is reported with closed=false and no retry is scheduled, even when this call came from a
        // retry message.
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        if (!BleUtil.isConnected(context, address)) {
            if (listener != null) {
                listener.onFailed(OtaLogger.getLogText(), false);
            }
            return;
        }
        // autoConnect is false and the transport is LE. Each call builds a new callback object, so
        // its mtuNegotiated and transferStarted flags start out false for every attempt.
        gatt = device.connectGatt(context, false, createGattCallback(), BluetoothDevice.TRANSPORT_LE);
        // After setListener resets the count to 0, calls with counts 0 to 3 each queue a retry
        // three seconds later and increment the count. The fifth call, with the count at 4, queues
        // only the final check. That gives at most five connectGatt calls.
        if (connectAttempts > 3) {
            handler.sendEmptyMessageDelayed(1, 5000);
        } else {
            Message msg = new Message();
            msg.obj = address;
            msg.what = 0;
            handler.sendMessageDelayed(msg, 3000);
            connectAttempts++;
        }
    }

    /**
     * 停止升级流程
     */
    public void stop() {
        // disconnect clears the transfer flag only when a GATT client exists, so stop clears it
        // again unconditionally.
        disconnect();
        setTransferEnabled(false);
    }

    /**
     * 更改升级监听器
     */
    public void setListener(OtaListener listener) {
        this.listener = listener;
        // Resetting the counter gives each new listener a full set of connection retries.
        connectAttempts = 0;
    }

    /**
     * 释放资源
     */
    public void release() {
        disconnect();
        // Drops the listener and context after the link is closed, so later reports reach no
        // OtaListener.
        listener = null;
        context = null;
    }

    /**
     * 断开连接
     */
    @SuppressLint("MissingPermission")
    public void disconnect() {
        // Cleared first, even when no GATT client was ever created.
        OtaHelper.otaInProgress = false;
        resending = false;
        if (gatt != null) {
            gatt.disconnect();
            // Closes the client but keeps the gatt reference.
            gatt.close();
            connected = false;
            setTransferEnabled(false);
        }
        // Removing every handler message cancels pending retries and the final check, so a
        // deliberate disconnect does not trigger a reconnect or a failure report later.
        if (handler != null) handler.removeCallbacksAndMessages(null); // 断开后清理所有延迟任务
    }

    /**
     * 开始传输数据
     */
    private void runTransfer(List<PackSplitter.BitEntry> segments) {
        // Wait for services discovered and descriptor written before touching characteristics
        while (connected && (!servicesDiscovered || !descriptorWritten)) {
            // Polls every 500 ms, and stops waiting as soon as connected turns false.
            sleepMillis(500);
        }

        // Speed up BLE
        gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
        // The 2M PHY call needs API 26. The option value 0 means no preferred coding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            gatt.setPreferredPhy(BluetoothDevice.PHY_LE_2M, BluetoothDevice.PHY_LE_2M, 0);
        }

        try {

            // 读取 FFE0
            if (verbose) callback.logMessage("Reading DFU FFE0...");
            // Reads are asynchronous and onCharacteristicRead is not overridden. The thread sleeps
            // 500 ms and then takes the characteristic's cached value.
            gatt.readCharacteristic(ffe0Characteristic);
            Thread.sleep(500);
            byte[] ffe0 = ffe0Characteristic.getValue();
            callback.logMessage("Reading DFU FFE0 result... " + BitFlagUtil.toHexDump(ffe0));

            // 读取 FFF1
            if (verbose) callback.logMessage("Reading DFU FFF1...");
            gatt.readCharacteristic(deviceInfoCharacteristic);
            Thread.sleep(500);
            byte[] fff1 = deviceInfoCharacteristic.getValue();
            callback.logMessage("Reading DFU FFF1 result... " + BitFlagUtil.toHexDump(fff1));
            // Byte 5 minus one is taken as the active bank. For example, 1 gives active bank 0 and
            // target 1, while 2 gives active bank 1 and target 0; any other value also gives
            // target 0.
            int activeBank = fff1[5] - 1;
            callback.logMessage("Active bank = " + activeBank);
            int targetBank = activeBank == 0 ? 1 : 0;
            callback.logMessage("Upgrade target bank = " + targetBank);
            // Sends opcode 13 followed by the target bank before any image command.
            writeControlPoint(new byte[]{13, (byte) targetBank});

            // 过滤目标 bank 的分片
            List<PackSplitter.BitEntry> filteredFiles = selectBankChunks(segments, targetBank);

            // Sums payloadBytes of the selected entries. sendChunk divides sentBytes plus the
            // bytes read so far by this total to report overall percent.
            totalBytes = 0;
            for (PackSplitter.BitEntry f : filteredFiles) {
                totalBytes += f.payloadBytes;
                callback.logMessage(" sort : " + String.format("%04X", f.imageId));
            }
            int size = filteredFiles.size();
            // 等待并检查连接
            while (!isTransferEnabled()) {
                Thread.sleep(1000);
                if (!isConnected()) {
                    callback.logMessage("连接已断开");
                    callback.onDisconnected();
                    return;
                }
            }

            if (!isConnected()) {
                callback.logMessage("连接已断开");
                callback.onDisconnected();
                return;
            }
            reportUpgradeStart();
            // 发送每个文件分片
            for (int i = 0; i < size; i++) {
                if (!connected || !isTransferEnabled()) {
                    reportUpgradeFailure(true);
                    return;
                }

                int imageId = filteredFiles.get(i).imageId;
                PackSplitter.BitEntry bitEntry = filteredFiles.get(i);
                // Image id 0x2790 skips the 37-byte SHA-256 header command; every other entry
                // sends it first.
                if (bitEntry.imageId != 0x2790) {
                    callback.logMessage("DFU 开启check sha256(0x0F)");
                    writeControlPoint(buildOtaHeaderCommand(filteredFiles.get(i).file, size, imageId));

                }

                callback.logMessage("DFU 开启check buffer(0x09) ");
                writeControlPoint(new byte[]{9});

                callback.logMessage("DFU get image info of target (0x06)");
                byte[] imageInfoQuery = buildImageInfoQuery(imageId);
                writeControlPoint(imageInfoQuery);

                callback.logMessage("DFU ota header opcode (0x1) len： " + bitEntry.file.length());
                byte[] imageInfo = buildImageInfoCommand(bitEntry.file,
                        (byte) bitEntry.format, bitEntry.imageId);
                writeControlPoint(imageInfo);


                callback.logMessage("DFU  (0x02)");
                writeControlPoint(buildSubFileCommand(bitEntry.imageId));
                callback.logMessage("Send SubFile: " + bitEntry.filename);
                sendChunk(bitEntry, i + 1, size, bitEntry.imageId);
                // sendChunk returns early, after reporting failure, when the link or the transfer
                // flag drops. This check stops further commands from being sent in that case.
                if (!connected || !isTransferEnabled()) {
                    return;
                }
                //延迟500毫秒
                Thread.sleep(500);

                // Only the final entry gets flag 1. For example, with 4 entries, i=3 sends 1 and
                // the others send 0.
                int lastPacket = (i == size - 1) ? 1 : 0;
                writeControlPoint(buildPayloadSizeCommand(bitEntry.imageId, lastPacket));
                Thread.sleep(500);

            }


            // 激活 Image 并复位
            Thread.sleep(1000);
            callback.logMessage("Activate Image and Reset (0x04)");
            // writeControlPoint sets rebooting for opcode 4, so the disconnect that follows
            // activation is not reported as a failure.
            writeControlPoint(new byte[]{4});
            // 回调完成
            reportUpgradeSuccess();
            callback.onComplete();

        } catch (Exception e) {
            // Any exception ends the upgrade with onError only. This includes IOException from the
            // image files and the RuntimeException thrown by sleepMillis when interrupted.
            // onFailed is not called here.
            callback.onError("OTA failed: " + e.getMessage());
        }
    }

    /**
     * 创建BLE回调
     */
    public final BluetoothGattCallback createGattCallback() {
        // Each call creates a callback with its own mtuNegotiated and transferStarted flags. All
        // other shared state lives in the outer fields.
        return new BluetoothGattCallback() {
            private boolean mtuNegotiated;
            private boolean transferStarted;

            @Override
            @SuppressLint("MissingPermission")
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                // Both connect and disconnect reset the readiness flags, so each new connection
                // must redo discovery, the descriptor write and MTU negotiation.
                mtuNegotiated = false;
                servicesDiscovered = false;
                setTransferEnabled(false);
                descriptorWritten = false;
                resending = false;

                if (newState == BluetoothGatt.STATE_CONNECTED) {
                    connected = true;
                    callback.logMessage("GATT connected, discovering services...");
                    callback.onConnected();
                    // Discovery finishes in onServicesDiscovered, which sets up the
                    // characteristics.
                    gatt.discoverServices();

                } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                    callback.logMessage("GATT disconnected");
                    callback.onDisconnected();
                    connected = false;
                    // 未完成升级就断开，上报失败
                    if (!rebooting && !servicesDiscovered
                            && listener != null) {
                        reportUpgradeFailure(true);
                    }
                }
            }


            @Override
            @SuppressLint("MissingPermission")
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                // A failed discovery, a missing OTA service, a missing DFU service or a missing
                // control point each report failure and disconnect.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    reportUpgradeFailure(true);
                    return;
                }
                callback.logMessage("Services discovered");

                // 获取 OTA 服务
                BluetoothGattService otaService = gatt.getService(otaServiceUuid);
                callback.logMessage("ota Services is null " + (otaService == null));
                if (otaService == null) {
                    reportUpgradeFailure(true);
                    return;
                }

                // Either characteristic may be null here. runTransfer later reads both of them.
                deviceInfoCharacteristic = otaService.getCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"));
                ffe0Characteristic = otaService.getCharacteristic(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
                if (deviceInfoCharacteristic != null) {
                    deviceInfoCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                }
                if (ffe0Characteristic != null) {
                    ffe0Characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                }
                callback.logMessage("chDeviceInfoFFF1 characteri is null " + (deviceInfoCharacteristic == null));


                BluetoothGattService dfuService = gatt.getService(dfuServiceUuid);
                callback.logMessage("dfu Services is null " + (dfuService == null));
                if (dfuService == null) {
                    reportUpgradeFailure(true);
                    return;
                }
                controlPointCharacteristic = dfuService.getCharacteristic(dfuControlPointUuid);
                dataCharacteristic = dfuService.getCharacteristic(dfuDataUuid);

                if (controlPointCharacteristic != null) {
                    controlPointCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                    gatt.setCharacteristicNotification(controlPointCharacteristic, true);
                    // 0x2902 is the standard Client Characteristic Configuration descriptor, and
                    // the value 01 00 enables notifications. Without it, onCharacteristicChanged
                    // would get no control-point replies.
                    BluetoothGattDescriptor desc = controlPointCharacteristic.getDescriptor(
                            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                    boolean resultDescriptor = desc.setValue(new byte[]{0x01, 0x00});
                    if (verbose) {
                        callback.logMessage("resultDescriptor:" + resultDescriptor);
                    }
                    // The descriptor write is asynchronous. Its result arrives in
                    // onDescriptorWrite, which sets descriptorWritten and may request the MTU.
                    boolean resultWriteDescriptor = DfuUpgrader.this.gatt.writeDescriptor(desc);
                    if (verbose) {
                        callback.logMessage("resultWriteDescriptor:" + resultWriteDescriptor);
                    }

                } else {
                    reportUpgradeFailure(true);
                    return;
                }
                if (dataCharacteristic != null) {
                    // Data packets use write-without-response, so onCharacteristicWrite for them
                    // marks local completion rather than a reply from the device.
                    dataCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                }

                // Marked before the MTU exchange. onDescriptorWrite may also request the MTU, and
                // onMtuChanged ignores any success after the first.
                servicesDiscovered = true;
                if (!mtuNegotiated) {
                    requestMtu(DfuUpgrader.this.gatt, 512);
                } else {
                    startTransferIfReady();
                }
            }

            @SuppressLint("MissingPermission")
            public final void requestMtu(BluetoothGatt gatt, int mtu) {
                // Asks for 90% of mtu. If the stack refuses at once, for example because another
                // request is pending, it recurses with 80% of mtu. For example, 512 asks for 461;
                // on refusal it recurses with 410, which asks for 369. It stops once the value
                // drops below 23.
                if (mtu < 23) {
                    return; // 最小MTU
                }
                if (gatt != null && !gatt.requestMtu(mtu - mtu / 10)) {
                    requestMtu(gatt, mtu - mtu / 5);
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                byte[] value = characteristic.getValue();
                if (value == null || value.length == 0) return;

                // Checks replies only for opcodes 1, 3, 12, 10 and 6. A reply is expected as 16,
                // then the echoed opcode, then a status where 1 means success. For example, 10 03
                // 01 clears resending, while 10 03 02 reports failure with closed=false and
                // disconnects.
                if (dfuControlPointUuid.equals(characteristic.getUuid()) && (lastOpCode == 1
                        || lastOpCode == 3
                        || lastOpCode == 12
                        || lastOpCode == 10
                        || lastOpCode == 6)) {
                    // 设备对上次操作码的应答
                    if (value[0] == 16 && value[1] == lastOpCode) {
                        if (value[2] != 1) {
                            // 不是成功状态，停止流程
                            if (lastCommand != null) {
                                callback.logMessage("DFU CP: " + BitFlagUtil.toHexString(lastCommand)
                                );
                            } else {
                                callback.logMessage("DFU CP：数据为空 ");
                            }
                            reportUpgradeFailure(false);
                            if (callback != null) {
                                callback.logMessage("校验失败，提示失败 " + lastOpCode);
                            }
                        } else {
                            // A success reply clears resending, so a later failed control-point
                            // write can be resent once more.
                            resending = false;
                        }
                    }

                }

                // Every notification is logged, whether or not it was matched above.
                callback.logMessage("rv: " +
                        characteristic.getUuid().toString() +
                        " | " +
                        BitFlagUtil.toHexString(value));
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                // getValue returns the value last set on the characteristic, which is the command
                // or packet that was just written.
                byte[] newValue = characteristic.getValue();
                if (newValue == null || newValue.length == 0) return;

                boolean success = (status == BluetoothGatt.GATT_SUCCESS);
                if (verbose) {
                    callback.logMessage(characteristic.getUuid().toString() + " 写入回调： " + success);
                }else{
                    if(!success){
                        callback.logMessage(characteristic.getUuid().toString() + " 写入失败： " + BitFlagUtil.toHexString(newValue));
                    }
                }


                // 控制点写入失败时重发一次
                if (dfuControlPointUuid.equals(characteristic.getUuid())
                        &&
                        (lastOpCode == 1 || lastOpCode == 3
                                || lastOpCode == 12 || lastOpCode == 10)
                        && newValue[0] == 16 && newValue[1] == lastOpCode && !success
                ) {
                    // 只重发一次
                    if (!resending) {
                        resending = true;
                        callback.logMessage("写入回调，收到失败了，重新发一次 ");
                        // The resend reuses writeControlPoint, so lastOpCode and lastCommand are
                        // set again to the same bytes.
                        writeControlPoint(newValue);
                    }
                }

                // Set for control-point and data writes alike, including failed ones, because
                // writeControlPoint and writeDataPacket both wait on this one flag.
                writeCompleted = true; // 通知等待线程
            }

            public final void startTransferIfReady() {
                callback.logMessage("checkCanTrans hasMtu: " + mtuNegotiated + "   discovered:" + servicesDiscovered);
                // Runs its body at most once per callback object and needs both the MTU and
                // discovery. descriptorWritten is not checked here, but runTransfer waits for it.
                if (mtuNegotiated && servicesDiscovered && !transferStarted) {
                    transferStarted = true;
                    // 通知可以开始传输
                    DeviceConfig config = DeviceConfig.getInstance();
                    // Transfer is enabled only if DeviceConfig has this address enabled, while
                    // onReadyToTransfer is called in either case.
                    if (config.isEnabled(gatt.getDevice().getAddress())) {
                        setTransferEnabled(true);
                    }
                    callback.onReadyToTransfer();
                }
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                callback.logMessage("MTU updated = " + mtu + "  request result:" + (status == BluetoothGatt.GATT_SUCCESS));
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // The first successful MTU is kept. sendChunk uses it to size its data packets
                    // as mtu minus 7.
                    if (mtuNegotiated) return; // 已经协商过一次，忽略多余回调
                    mtuNegotiated = true;
                    DfuUpgrader.this.mtu = mtu;
                    startTransferIfReady();
                } else {
                    // On failure it requests again, starting from the stored mtu. With the initial
                    // 23 that asks for 21, which is 23 - 23/10.
                    requestMtu(gatt, DfuUpgrader.this.mtu);
                }
            }

            @Override
            @SuppressLint("MissingPermission")
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);
                callback.logMessage("onDescriptorWrite " + descriptor.getUuid().toString() + "  " + (status == BluetoothGatt.GATT_SUCCESS));
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // Requests the MTU here too, in case discovery finished before the descriptor
                    // write did.
                    descriptorWritten = true;
                    if (!mtuNegotiated) {
                        requestMtu(DfuUpgrader.this.gatt, 512);
                    }
                } else {
                    reportUpgradeFailure(true);
                }
            }


        };
    }


    /**
     * 创建 CRC 数据包
     */
    public static byte[] buildCrcPacket(int len, byte[] buffer) {
        // Builds a 5-byte control packet: opcode 10, length as little-endian, then two checksum
        // bytes. For example, len 4096 gives 10, 0x00, 0x10, then the checksum.
        byte[] crc = computeChecksum(buffer, len);
        byte[] lenBytes = encodeUint16Le(len);
        return new byte[]{
                10,
                lenBytes[0],
                lenBytes[1],
                crc[0],
                crc[1]
        };
    }

    /**
     * 计算校验和
     */
    public static byte[] computeChecksum(byte[] data, int length) {
        // XORs the first length bytes taken as little-endian 16-bit words. An odd length returns
        // two zero bytes.
        if (length % 2 != 0) {
            return shortToBytes((short) 0x0000);
        }

        short sum = (short) 0x0000;
        for (int i = 0; i < length / 2; i++) {
            // 组成小端16位数据：data[2*i] | data[2*i+1] << 8
            short word = (short) ((data[2 * i] & 0xFF) | ((data[2 * i + 1] & 0xFF) << 8));
            sum = (short) (sum ^ word);
        }

        // 交换高低字节后再反转字节序
        sum = (short) (((sum & 0xFF) << 8) | ((sum & 0xFF00) >>> 8));
        byte[] out = shortToBytes(sum);
        reverseBytes(out);
        return out;
    }

    /**
     * 编码为大端16位
     */
    public static byte[] shortToBytes(short v) {
        // Big-endian split: the high byte comes first.
        return new byte[]{
                (byte) (v >> 8),
                (byte) (v & 0xFF)
        };
    }

    /**
     * 反转字节数组
     */
    public static void reverseBytes(byte[] arr) {
        // Reverses the array in place; the middle element of an odd-length array stays put.
        int len = arr.length;
        for (int i = 0; i < len / 2; i++) {
            byte tmp = arr[i];
            arr[i] = arr[len - 1 - i];
            arr[len - 1 - i] = tmp;
        }
    }

    /**
     * 构建 OTA Header 命令
     * 格式: 0x0F, 0x01, 0x00, (imageId: uint16 LE), sha256(32 bytes)
     */
    public static byte[] buildOtaHeaderCommand(File imageFile, int chunkCount, int imageId) throws IOException {
        // Reads the 32 bytes at offset 272 of the image and puts them after five fixed bytes. For
        // example, imageId 0x1234 fills bytes 3 and 4 with 34 12.
        byte[] sha256 = readImageHeader(imageFile);

        // The command is 37 bytes long; bytes 3 and 4 carry the image id.
        byte[] command = new byte[1 + 1 + 1 + 2 + 32];

        command[0] = 15;                  // 0x0F
        command[1] = 0x01;                // 类型 1
        command[2] = 0x00;                // 类型 2

        byte[] imageIdBytes = encodeUint16Le(imageId);
        command[3] = imageIdBytes[0];           // 小端低字节
        command[4] = imageIdBytes[1];           // 小端高字节

        System.arraycopy(sha256, 0, command, 5, 32);

        return command;
    }

    /**
     * 构建 OTA Header 命令的sha256
     */
    public static byte[] readImageHeader(File imageFile) throws IOException {

        // readFully throws EOFException if the file ends before byte 304, which is 272 plus 32.
        byte[] sha256 = new byte[32];

        try (RandomAccessFile raf = new RandomAccessFile(imageFile, "r")) {

            // 偏移 272
            raf.seek(272);

            // 读取32字节的sha256
            raf.readFully(sha256);
        }

        return sha256;
    }

    /**
     * 构建 Image Info 命令
     */
    public static byte[] buildImageInfoCommand(File file, byte type, int imageId) {

        long fileSize = file.length();

        // Only bytes 1 to 12 are filled, with 12 bytes read from offset 304; the remaining 4 stay
        // zero. The type and imageId arguments are not used.
        byte[] out = new byte[17]; // OPCODE + 12 bytes，其余补 0

        out[0] = 1; // OP_IMAGE_INFO (0x01)

        try {
            byte[] hash = new byte[12];
            FileInputStream is = new FileInputStream(file);
            try {
                // skip and read may move over or fill fewer bytes than asked, and any unfilled
                // hash bytes stay zero.
                is.skip(304);
                is.read(hash);
            } catch (IOException e) {
                // I/O errors are rethrown unchecked. In runTransfer they end in onError through
                // its catch.
                throw new RuntimeException(e);
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            System.arraycopy(hash, 0, out, 1, hash.length);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }


        return out;
    }

    /**
     * 构建获取目标 Image 信息命令
     * 格式: 0x06, imageId(LE)
     */
    public final byte[] buildImageInfoQuery(int imageId) {
        // Sends the opcode and the image id as little-endian. For example, 0x2790 gives 06 90 27.
        return new byte[]{6, (byte) (imageId & 0xFF), (byte) ((imageId >> 8) & 0xFF)};
    }

    /**
     * 构建 Sub File 命令
     * 格式: 0x02, Program_InImageIndex(LE), 4字节 0
     */
    public static byte[] buildSubFileCommand(int imageid) {

        byte[] data = encodeUint16Le(imageid);   // 小端 => low, high

        // Seven bytes long. The last four stay zero because new arrays start zeroed.
        byte[] out = new byte[1 + data.length + 4]; // OPCODE + data(2) + 4字节 0
        out[0] = 2;     // 0x02
        System.arraycopy(data, 0, out, 1, data.length);


        return out;
    }

    /**
     * 构建 Payload Size 命令
     * 格式: 0x03, Program_InImageIndex(LE), 是否最后一个
     */
    public static byte[] buildPayloadSizeCommand(int imageid, int lastPacket) {

        byte[] data = encodeUint16Le(imageid);   // 小端 => low, high
        // For example, imageId 0x1234 with the last flag set gives 03 34 12 01.
        return new byte[]{3, data[0], data[1], (byte) lastPacket};

    }

    public static byte[] encodeUint16Le(int value) {
        // Keeps only the low 16 bits. For example, 0x12345 gives 45 23.
        byte low = (byte) (value & 0xFF);
        byte high = (byte) ((value >> 8) & 0xFF);
        return new byte[]{low, high};
    }

    /**
     * 过滤目标 bank 的分片，0xFFFE 分片放在最前
     */
    public final List<PackSplitter.BitEntry> selectBankChunks(List<PackSplitter.BitEntry> segments, int targetBank) {
        // Drops image id 0x27A4. It gathers 0xFFFE entries whatever their bank, and keeps other
        // entries only when their bank matches the target. The kept entries are sorted by
        // PackSplitter.sortByCategory, and the 0xFFFE entries are then put in front in their
        // original order.
        int size = segments.size();
        List<PackSplitter.BitEntry> bankEntries = new ArrayList<>();
        List<PackSplitter.BitEntry> headerEntries = new ArrayList<>();
        boolean hasHeader = false;
        int bankCount = 0;
        for (int i = 0; i < size; i++) {
            PackSplitter.BitEntry entry = segments.get(i);
            int imageId = entry.imageId;
            if (imageId != 0x27A4) {
                if (imageId == 0xFFFE) {
                    headerEntries.add(entry);
                    hasHeader = true;
                } else if (entry.bank == targetBank) {
                    bankCount++;
                    callback.logMessage(" target bank num : " + bankCount + "  " + entry.filename + "  " + String.format("%04X", Integer.valueOf(entry.imageId)));
                    bankEntries.add(entry);
                }
            }
        }
        PackSplitter.sortByCategory(bankEntries);
        if (hasHeader && !headerEntries.isEmpty()) {
            bankEntries.addAll(0, headerEntries);
        }
        return bankEntries;
    }

    public final void writeControlPoint(byte[] data) {
        // Cleared before the write, so a completion left over from an earlier write is not taken
        // for this one.
        writeCompleted = false; // 准备等待写入完成
        if (verbose) {
            callback.logMessage("DFU CP: " + BitFlagUtil.toHexString(data));
        }

        // 设置数据（characteristic可能繁忙时重试）
        while (!controlPointCharacteristic.setValue(data) && connected && isTransferEnabled()) {
            sleepMillis(200);
            if (verbose) {
                callback.logMessage("DFU CP: cp error setValue opCode: " + data[0]);
            }
        }

        // 写入特征（失败时重试）
        while (!gatt.writeCharacteristic(controlPointCharacteristic) && connected && isTransferEnabled()) {
            sleepMillis(200);
            if (verbose) {
                callback.logMessage("DFU CP: cp error writeCharacteristic opCode: " + data[0]);
            }
        }

        // 记录上次操作码
        lastOpCode = data[0];
        lastCommand = data;

        // 标记是否进入重启阶段
        if (lastOpCode == 4) {
            rebooting = true;
        }

        // ✅ 等待 onCharacteristicWrite() 回调通知写入完成
        int spinCount = 0;
        // 同步等待 onCharacteristicWrite 回调设置 writeCompleted 为 true
        // 或者等待 14000 次（每次 1 毫秒）后超时
        while (!writeCompleted && connected && isTransferEnabled()) {
            sleepMillis(1);                 // 等待1毫秒
            spinCount++;
            if (spinCount >= 14000) {         // 超时
                writeCompleted = true;    // 强制结束等待
                break;
            }
        }

    }

    public final void sendChunk(PackSplitter.BitEntry bitEntry, int chunkIndex, int chunkCount, int subType) throws IOException {

        // The stream is cut into 4096-byte pages, and each page is followed by a checksum control
        // packet. Packets are mtu minus 7 bytes; for example, mtu 247 gives 240-byte packets.
        final int PAGE_SIZE = 0x1000;
        final int CHUNK_SIZE = mtu - 7;

        // Holds the bytes of the current page so its checksum can be computed once the page is
        // full.
        final byte[] headerBuffer = new byte[PAGE_SIZE];

        byte[] fileBuffer = new byte[CHUNK_SIZE];
        int fileBufferOffset = 0;

        int pktBufOffset = 0;

        // Starts at 0, and subType does not change within a call. Without verbose logging,
        // progress is therefore passed to callback only on the first pass, unless subType is 0.
        int reportedSubType = 0;

        FileInputStream is = new FileInputStream(bitEntry.file);
        long fileLen = bitEntry.file.length();
        long processed = 0;


        // For image id 0x279D, the first 0xC00 (3072) bytes, or fewer if the file ends early, go
        // out as their own block with their own checksum before paging starts. processed counts
        // these bytes.
        if (subType == 0x279D) {

            if (verbose) {
                callback.logMessage(String.format(
                        "Processing special header: size=%d bytes, PKG=%d",
                        0xC00, CHUNK_SIZE
                ));
            }

            byte[] headerData = new byte[0xC00];
            int headerRemaining = 0xC00;
            int headerOffset = 0;

            while (headerRemaining > 0) {
                if (!connected || !isTransferEnabled()) {
                    reportUpgradeFailure(true);
                    return;
                }
                int read = is.read(headerData, headerOffset, headerRemaining);
                if (read > 0) {
                    headerRemaining -= read;
                    headerOffset += read;
                } else {
                    if (verbose) callback.logMessage("Warning: special header file ended early");
                    break;
                }
            }

            // 实际读到的 header 长度
            int headerLength = headerOffset;
            headerOffset = 0;
            int headerPktOffset = 0;
            while (headerOffset < headerLength) {
                if (!connected || !isTransferEnabled()) {
                    reportUpgradeFailure(true);
                    return;
                }
                // For example, 240-byte packets cut a 3072-byte header into 12 full packets and
                // one of 192 bytes.
                int pktSize = Math.min(CHUNK_SIZE, headerLength - headerOffset);
                byte[] pkt = Arrays.copyOfRange(headerData, headerOffset, headerOffset + pktSize);
                headerOffset += pktSize;
                writeDataPacket(pkt);

                // 同步更新 headerBuffer（保留原始 header 大小供 CRC）
                System.arraycopy(pkt, 0, headerBuffer, headerPktOffset, pktSize);
                processed += pktSize;
                headerPktOffset += pktSize;
            }
            if (verbose)
                callback.logMessage(String.format("Special header fully sent, sending CRC for %d bytes", headerPktOffset));
            // The checksum covers exactly the bytes sent. An odd header length gives a zero
            // checksum.
            byte[] crcPkt = buildCrcPacket(headerPktOffset, Arrays.copyOf(headerBuffer, headerPktOffset));
            writeControlPoint(crcPkt);

            // 清空 headerBuffer
            Arrays.fill(headerBuffer, (byte) 0);

            if (verbose) callback.logMessage(String.format("Special header processed: %d bytes sent, CRC sent", headerOffset));
        }

        try {

            // Runs while file bytes remain unread or bytes left over from a split page still wait
            // to be sent.
            while (processed < fileLen || fileBufferOffset > 0) {
                if (!connected || !isTransferEnabled()) {
                    reportUpgradeFailure(true);
                    return;
                }

                // 填充 fileBuffer
                while (fileBufferOffset < CHUNK_SIZE && processed < fileLen) {
                    // Each read is capped by the bytes left in the file, so reads never go past
                    // fileLen.
                    int read = is.read(fileBuffer, fileBufferOffset, (int) Math.min(CHUNK_SIZE - fileBufferOffset, fileLen - processed));
                    if (read <= 0) break;
                    fileBufferOffset += read;
                    processed += read;
                }

                // 组装包
                byte[] pktChunk = new byte[fileBufferOffset];
                System.arraycopy(fileBuffer, 0, pktChunk, 0, fileBufferOffset);

                // 填充 4K 对齐
                if ((pktBufOffset + fileBufferOffset) - PAGE_SIZE >= 0) {
                    int fill = PAGE_SIZE - pktBufOffset;
                    byte[] pageTail = new byte[fill];
                    System.arraycopy(pktChunk, 0, pageTail, 0, fill);
                    writeDataPacket(pageTail);
                    System.arraycopy(pageTail, 0, headerBuffer, pktBufOffset, pageTail.length);
                    // The checksum covers the whole 4096 bytes. Every byte of the page was
                    // overwritten on the way to this point.
                    byte[] crcPkt = buildCrcPacket(PAGE_SIZE, headerBuffer);
                    writeControlPoint(crcPkt);
                    sleepMillis(100);

                    fileBufferOffset -= fill;
                    if (fileBufferOffset > 0) {
                        System.arraycopy(pktChunk, fill, fileBuffer, 0, fileBufferOffset);
                    } else {

                        fileBufferOffset = 0;
                    }
                    pktBufOffset = 0;
                } else {
                    writeDataPacket(pktChunk);
                    System.arraycopy(pktChunk, 0, headerBuffer, pktBufOffset, pktChunk.length);
                    pktBufOffset += fileBufferOffset;
                    fileBufferOffset = 0;
                }

                // Based on bytes read rather than bytes written, so carried-over bytes count
                // before they are sent.
                float percentage = (processed * 100f) / fileLen;
                if (verbose) {
                    callback.onProgress(bitEntry.filename, chunkIndex, chunkCount, percentage, BitFlagUtil.toHexDump(encodeUint16Le(subType)));
                } else {
                    if (reportedSubType != subType) {
                        reportedSubType = subType;
                        callback.onProgress(bitEntry.filename, chunkIndex, chunkCount, percentage, BitFlagUtil.toHexDump(encodeUint16Le(subType)));
                    }
                }
                // 回调总进度
                OtaListener otaListener = this.listener;
                // processed includes the special header bytes. sentBytes holds the payloadBytes of
                // the entries already finished.
                float totalPercentage = (sentBytes + processed) * 100f / totalBytes;
                if (otaListener != null) {

                    otaListener.onProgress((int) totalPercentage, totalBytes);
                }
                sleepMillis(2);

            }

            // 最后一部分 CRC
            if (pktBufOffset > 0) {
                byte[] crcPkt = buildCrcPacket(pktBufOffset, Arrays.copyOf(headerBuffer, pktBufOffset));
                writeControlPoint(crcPkt);
            }
            // Overall progress advances by payloadBytes rather than by the file length.
            sentBytes += bitEntry.payloadBytes;
        } catch (Exception e) {
            callback.logMessage("sendPayload exception: " + e);
            // Rethrown so runTransfer's catch reports onError.
            throw e;
        } finally {
            is.close();
        }
    }

    /**
     * Works like writeControlPoint, but its loops check only the transfer flag, not connected.
     */
    public final void writeDataPacket(byte[] data) {
        writeCompleted = false; // 准备等待写入完成
        if (verbose) {
            callback.logMessage("DFU Data Len: " + data.length + " | " + BitFlagUtil.toHexString(data));
        }

        // 设置数据（characteristic可能繁忙时重试）
        while (!dataCharacteristic.setValue(data) && isTransferEnabled()) {
            sleepMillis(200);
            if (verbose) {
                callback.logMessage("写入数据失败");
            }

        }

        // 写入特征（失败时重试）
        while (!gatt.writeCharacteristic(dataCharacteristic) && isTransferEnabled()) {
            sleepMillis(200);
            if (verbose) {
                callback.logMessage("写入特征失败失败");
            }
        }


        // ✅ 等待 onCharacteristicWrite() 回调通知写入完成
        int spinCount = 0;
        // 同步等待 onCharacteristicWrite 回调设置 writeCompleted 为 true
        // 或者超时 10 秒（10 秒 / 1 ms = 10000次 = 10000ms）
        while (!writeCompleted && isTransferEnabled()) {
            sleepMillis(1);                 // 等待1毫秒
            spinCount++;
            if (spinCount >= 10000) {         // 超过10秒超时
                reportUpgradeFailure(true);
                break;

            }
        }

    }

    /**
     * Interruption becomes a RuntimeException, which ends runTransfer through its catch.
     */
    public static void sleepMillis(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 是否已连接
     */
    public boolean isConnected() {
        // Reflects only the flag set by the GATT callback and by disconnect.
        return connected;
    }

    /**
     * 报告升级开始
     */
    public final void reportUpgradeStart() {
        // Reports status 1 for DFU mode; success reports 2.
        OtaStatusReporter.report(context, OtaStatusReporter.DFU_MODE, 1);
        OtaListener l = this.listener;
        if (l != null) {
            l.onStart();
        }
    }

    /**
     * 报告升级失败
     */
    public final void reportUpgradeFailure(boolean closed) {
        // May run on the worker, GATT callback or handler thread. Because it disconnects, the
        // transfer flag drops and every worker loop ends.
        DfuListener cb = this.callback;
        if (cb != null) {
            cb.logMessage("upgrade failed： " + closed);
        }
        OtaListener l = this.listener;
        if (l != null) {
            l.onFailed(OtaLogger.getLogText(), closed);
        }
        disconnect();
        if (this.callback != null) {
            this.callback.onDisconnected();
        }

    }

    /**
     * 报告升级成功
     */
    public final void reportUpgradeSuccess() {
        // Sends the success status and onSuccess with the log text, then closes the link.
        OtaStatusReporter.report(context, OtaStatusReporter.DFU_MODE, 2);
        OtaListener l = this.listener;
        if (l != null) {
            l.onSuccess(OtaLogger.getLogText());
        }
        disconnect();
    }

    /**
     * Called from both the worker thread and the GATT callback thread. onProgress's hex argument
     * is a hex dump of the image id's two little-endian bytes.
     */
    public interface DfuListener {
        void logMessage(String msg);

        void onConnected();

        void onReadyToTransfer();

        void onDisconnected();

        void onProgress(String fileName, int current, int total, float percent, String hex);

        void onError(String msg);

        void onComplete();
    }


    /**
     * Returns a pair. The first value is the total file length of the target-bank entries other
     * than 0x27A4 and 0xFFFE. The second is the file length of the last 0xFFFE entry found, or 0
     * if there is none.
     */
    public Pair<Long, Long> calculateBankSizes(List<PackSplitter.BitEntry> filteredFiles, int targetBank) {
        int size = filteredFiles.size();
        long totalBankSize = 0L;
        long bankSizeWithoutHeader = 0L;

        for (int i = 0; i < size; i++) {
            PackSplitter.BitEntry entry = filteredFiles.get(i);
            // 跳过 0x27A4 分片
            if (entry.imageId == 0x27A4) {
                // 不计入
            } else if (entry.imageId == 0xFFFE) {
                // 0xFFFE 分片的大小单独记录
                bankSizeWithoutHeader = entry.file.length();
            } else {
                if (entry.bank == targetBank) {
                    totalBankSize += entry.file.length();
                }
            }
        }

        return new Pair<>(totalBankSize, bankSizeWithoutHeader);
    }

}
