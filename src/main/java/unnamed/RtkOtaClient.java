/*
 * Drives a Bluetooth LE firmware upgrade. connect opens a GATT link and schedules retry or timeout
 * messages on a main-thread handler; the GATT callback then discovers the service, picks the
 * control and file characteristics, writes the control characteristic's notification descriptor
 * and negotiates an MTU. Once both services and MTU are ready, startUpgrade hands this client, as
 * the DataWriter, to an OtaUpgradeTask2 that sends data through writeControl and writeFile. Those
 * writes block and retry until the stack accepts them, and control replies arriving as
 * notifications are checked against the last control byte written. Results go to the listener, and
 * debug lines go to a background log thread when DebugFlags.enabled is set.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.util.BleUtil;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class RtkOtaClient implements DataWriter {
    public final String logTag = "RtkConnect";
    public boolean debugLog = false;
    public final String logPrefix = "RtkConnect 发送消息";
    /**
     * Pause between refused write attempts, 200 ms in fast mode and 1000 ms otherwise; also the
     * step by which the 6000 ms write budget is used up.
     */
    public int writeIntervalMs;
    public Context context;
    public BluetoothDevice device;
    public BluetoothGatt gatt;
    public BluetoothGattCallback gattCallback;
    /**
     * Set and cleared from connection callbacks and disconnect; the write loops give up once it
     * turns false.
     */
    public boolean connected;
    public boolean mtuReady;
    /**
     * Payload size given to the upgrade task, set once in onMtuChanged.
     */
    public int mtu;
    /**
     * Set once an upgrade task is launched; this class never clears it, so later startUpgrade
     * calls on the same instance return at once.
     */
    public boolean upgradeStarted;
    public List<String> filePaths;
    public boolean servicesReady;
    public BluetoothGattCharacteristic controlCharacteristic;
    public BluetoothGattCharacteristic fileCharacteristic;
    public Handler handler;
    /**
     * Counts timed connection attempts since the last setListener; connect uses it to choose
     * between a retry and the final check.
     */
    public int connectRetries;
    public OtaListener listener;
    /**
     * First byte of the last control packet the stack accepted; notifications are matched against
     * it.
     */
    public byte lastControlByte;
    /**
     * Replaced by startUpgrade and set to null by disconnect; every place that stops it calls
     * cancel(false).
     */
    public OtaUpgradeTask2 upgradeTask;
    public LogFileThread logger;
    /**
     * Time string captured once at construction and sent with every log entry from this client.
     */
    public String logFilePath = LogFileThread.currentTime();

    /**
     * False when no task exists, otherwise whatever the task reports.
     */
    public boolean isUpgradeRunning() {
        return upgradeTask == null ? false : upgradeTask.isRunning();
    }

    public RtkOtaClient(Context context) {
        this.context = context;
        this.writeIntervalMs = DeviceConfig.getInstance().isFastMode() ? 200 : 1000;

        // Message 0 is the 3-second connect timeout that retries while still not connected;
        // message 1 is the final 5-second check that reports failure if services were never
        // discovered.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            @SuppressLint("MissingPermission")
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // connection attempt timed out: retry
                        if (!RtkOtaClient.this.isConnected()) {
                            // The stale GATT object is released before connect opens a new one.
                            if (gatt != null) {
                                gatt.disconnect();
                                gatt.close();
                            }
                            // Calls connect again with the same address, which schedules the next
                            // timeout or the final check.
                            connect((String) msg.obj);
                            return;
                        }
                        return;

                    case 1:
                        if (!RtkOtaClient.this.servicesReady) {
                            // Reported with needReconnect set to true.
                            notifyUpgradeFailed(true);
                        }
                        return;
                }

            }
        };
    }

    /**
     * Called from both onServicesDiscovered and onMtuChanged; only the call made once both flags
     * are set launches the task, whichever event finishes last. filePaths must be set beforehand,
     * because it is iterated before the readiness check.
     */
    public final void startUpgrade() {
        if (upgradeStarted) {
            return;
        }
        for (String filePath : filePaths) {
            logToFile(filePath);
        }
        if (mtuReady&& servicesReady) {
            upgradeStarted = true;
            // 已有升级任务，停止
            if (upgradeTask != null) {
                upgradeTask.cancel(false);
                upgradeTask = null;
            }
            // The inner listener wraps the outer one: it records upgrade state 1 on start and 2 on
            // success, forwards progress only while connected, and closes the link on failure.
            upgradeTask = new OtaUpgradeTask2(RtkOtaClient.this, mtu, filePaths, new OtaListener() {
                @Override
                public void onStart() {
                    OtaStateRecorder.record(context, 1);
                    if (listener != null) {
                        listener.onStart();
                    }
                }

                @Override
                public void onProgress(int progress, long uploadedSize) {
                    if (listener != null && isConnected()) {
                        listener.onProgress(progress, uploadedSize);
                    }
                }

                @Override
                public void onSuccess(String filePath) {
                    // Logs and reports the log thread's current file path, not the filePath
                    // argument.
                    logToFile("onUpgradeSuccess:" + (logger == null ? null : logger.getCurrentFilePath()));

                    OtaStateRecorder.record(context, 2);
                    if (listener != null) {
                        listener.onSuccess(logger != null ? logger.getCurrentFilePath() : null);
                    }
                    // The GATT is closed here only in fast mode; otherwise disconnect just cancels
                    // the task and clears connected.
                    disconnect(DeviceConfig.getInstance().isFastMode());
                }

                @Override
                public void onFailed(String filePath, boolean transfered) {
                    // Always reported with needReconnect true, whether or not the transfer had
                    // completed.
                    notifyUpgradeFailed(true);
                    logToFile("onUpgradeFailed transfer:" + transfered);
                    closeConnection();
                }
            });
            upgradeTask.start();
        }

    }

    public final void log(String title, String log) {
        boolean enabled = DebugFlags.enabled;
    }

    /**
     * Builds a fresh callback for each connect call; connection, discovery, MTU and write events
     * all come back through it.
     */
    public final BluetoothGattCallback createGattCallback() {
        return new BluetoothGattCallback() {
            @SuppressLint("MissingPermission")
            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    log(logTag, "onServicesDiscovered success");
                    // Any missing service or characteristic ends discovery by closing the
                    // connection.
                    BluetoothGattService service = gatt.getService(UUID.fromString("00006287-3c17-d293-8e48-14fe2e4da212"));
                    if (service == null) {
                        closeConnection();
                        return;
                    }
                    controlCharacteristic = service.getCharacteristic(UUID.fromString("00006487-3c17-d293-8e48-14fe2e4da212"));
                    if (controlCharacteristic == null) {
                        closeConnection();
                        return;
                    }
                    // 2 and 1 are the platform's default (acknowledged) and no-response write
                    // types, so control writes are confirmed by the peer while file packets are
                    // not.
                    controlCharacteristic.setWriteType(2);
                    fileCharacteristic = service.getCharacteristic(UUID.fromString("00006387-3c17-d293-8e48-14fe2e4da212"));
                    if (fileCharacteristic == null) {
                        closeConnection();
                        return;
                    }
                    fileCharacteristic.setWriteType(1);
                    // Writes ENABLE_NOTIFICATION_VALUE to the control characteristic's
                    // configuration descriptor; the outcome arrives in onDescriptorWrite.
                    BluetoothGattDescriptor descriptor = controlCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                    boolean resultDescriptor = descriptor.setValue(new byte[]{BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE[0], BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE[1]});
                    log(logTag, "resultDescriptor:" + resultDescriptor);
                    boolean resultWriteDescriptor = gatt.writeDescriptor(descriptor);
                    log(logTag, "resultWriteDescriptor:" + resultWriteDescriptor);
                    // Set before MTU negotiation finishes, so startUpgrade below runs the task
                    // only if an earlier onMtuChanged already succeeded.
                    servicesReady = true;
                    log(logTag, "discoverd success");
                    RtkOtaClient.this.gatt = gatt;

                    if (!mtuReady) {
                        // The MTU may be requested here and again from onDescriptorWrite;
                        // onMtuChanged ignores any success after the first.
                        requestMtuSafely(gatt, 247);
                    } else {
                        startUpgrade();

                    }


                } else {
                    log(logTag, "onServicesDiscovered fail");
                    closeConnection();
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);
                byte[] value = characteristic.getValue();
                if (value == null || value.length == 0) {
                    return;
                }
                logToFile("rv：" + Arrays.toString(value));
                // Only control-characteristic notifications are checked; the string comparison
                // relies on UUID.toString giving lower-case text, matching how the constant is
                // written.
                if ("00006487-3c17-d293-8e48-14fe2e4da212".equals(characteristic.getUuid().toString())) {
                    // Checks apply only after control commands 0x01, 0x03, 0x06, 0x09 or 0x0A.
                    // After command 0x03, a reply [0x10, 0x03, 0x00] fails the upgrade without
                    // reconnect and closes the link, while [0x10, 0x03, 0x01] passes.
                    if ((lastControlByte == (byte) 0x01 || lastControlByte == (byte) 0x03
                            || lastControlByte == (byte) 0x09 || lastControlByte == 0x0A || lastControlByte == 0x06)) {
                        // 终端回复中间某次信息校验失败
                        if (value[0] == 0x10 && value[1] == lastControlByte && value[2] != 0x01) {
                            notifyUpgradeFailed(false);
                            logToFile("终端回复传输内容校验失败");
                            closeConnection();
                        }
                    }

                }

                log(logTag, "onCharacteristicChanged:  " + Arrays.toString(value));
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                byte[] value = characteristic.getValue();
                boolean isFile = characteristic.getUuid().toString().equals("00006387-3c17-d293-8e48-14fe2e4da212"); //file or control write
                String valueStr = value == null ? "null" : Arrays.toString(value);
                log(logTag, "onCharacteristicWrite " + (isFile ? "file | " : "control | ") + valueStr);
                // With debugLog every write is logged; otherwise only writes with a non-zero
                // status are.
                if (debugLog) {
                    logToFile("onCharacteristicWrite success:" + (isFile ? "file | " : "control | ") + valueStr);
                } else if (status != 0) {
                    logToFile("onCharacteristicWrite fail:" + (isFile ? "file | " : "control | ") + valueStr);
                }
                // The task's waiting flag is cleared on every write callback, successful or not.
                if (upgradeTask != null) {
                    upgradeTask.setWaiting(false);
                }

            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
                log(logTag, "onCharacteristicRead " + gatt.toString());

            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);
                log(logTag, status == BluetoothGatt.GATT_SUCCESS ? "onDescriptorWrite success" : "onDescriptorWrite fail");
                // A successful descriptor write starts MTU negotiation unless it is already done;
                // a failed one closes the link.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (mtuReady) {
                        return;
                    }
                    requestMtuSafely(gatt, 247);
                } else {
                    closeConnection();
                }
            }

            @Override
            public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorRead(gatt, descriptor, status);
            }

            @SuppressLint("MissingPermission")
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                log(logTag, "onConnectionStateChange status: " + status + "  newState:" + newState);
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // Reaching the connected state cancels the pending retry message 0 but not a
                    // scheduled final check 1.
                    handler.removeMessages(0);
                    connected = true;
                    // Service discovery runs only for the device DeviceConfig accepts as the
                    // target; any other device is reported as failed without reconnect.
                    if (DeviceConfig.getInstance().isTargetDevice(gatt.getDevice().getAddress())) {
                        gatt.discoverServices();
                    } else if (listener != null) {
                        notifyUpgradeFailed(false);
                    }
                } else {
                    // 已有升级任务，停止
                    if (upgradeTask != null) {
                        upgradeTask.cancel(false);
                    }
                    connected = false;

                    log(logTag, "connected fail fail");
                    // A drop before services were discovered is reported as a failure; a drop
                    // after discovery is not reported here.
                    if (!servicesReady) {
                        if (listener != null) {
                            notifyUpgradeFailed(false);
                        }
                    }

                }
            }

            @Override
            public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
                super.onPhyUpdate(gatt, txPhy, rxPhy, status);
            }

            @Override
            public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
                super.onPhyRead(gatt, txPhy, rxPhy, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                super.onMtuChanged(gatt, mtu, status);
                log(logTag, "onMtuChanged: " + status + "   mtu: " + mtu);
                // Only the first successful MTU change counts; a failure re-requests starting from
                // the MTU value the callback reported.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (mtuReady) {
                        return;
                    }
                    mtuReady = true;
                    RtkOtaClient.this.gatt = gatt;
                    // Seven bytes are subtracted for the upgrade task's payload size, e.g. a
                    // negotiated 247 becomes 240.
                    RtkOtaClient.this.mtu = mtu - 7;
                    startUpgrade();

                } else {
                    requestMtuSafely(gatt, mtu);
                }
            }

            @Override
            public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
                super.onReliableWriteCompleted(gatt, status);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                super.onReadRemoteRssi(gatt, rssi, status);
            }

            // requests a slightly smaller MTU, stepping further down while the request is refused
            @SuppressLint("MissingPermission")
            public final void requestMtuSafely(BluetoothGatt gatt, int currentMtu) {
                // Stops below 23, so the recursion ends even when gatt is null.
                if (currentMtu < 23) {
                    return;
                }
                // From 247 it asks for 247 - 24 = 223; if refused it recurses with 247 - 49 = 198,
                // which asks for 198 - 19 = 179, and so on.
                int nextMtu = currentMtu - currentMtu / 10;
                if (gatt == null || !gatt.requestMtu(nextMtu)) {
                    requestMtuSafely(gatt, currentMtu - currentMtu / 5);
                }
            }
        };
    }

    @SuppressLint("MissingPermission")
    public void connect(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(address);
        // Fails at once, without opening GATT, when BleUtil.isConnected is false for the address.
        if (!BleUtil.isConnected(context, address)) {
            notifyUpgradeFailed(false);
            return;
        }
        gattCallback = createGattCallback();
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);

        log(logTag, "发起连接： " + address);
        // After setListener resets the counter, the first four calls (counter 0 to 3) each
        // schedule a 3-second retry message and increment it; the fifth call, seeing 4, schedules
        // only the 5-second final check.
        if (connectRetries > 3) {
            handler.sendEmptyMessageDelayed(1, 5000);
        } else {
            Message message = new Message();
            message.obj = address;
            message.what = 0;
            handler.sendMessageDelayed(message, 3000);
            connectRetries++;
        }
    }

    public void setFilePaths(List<String> mFilePaths) {
        this.filePaths = mFilePaths;
    }

    /**
     * Also resets the connect retry counter, so a new listener starts a fresh round of attempts.
     */
    public void setListener(OtaListener listener) {
        this.listener = listener;
        connectRetries = 0;
    }

    /**
     * Does nothing when gatt is already null. Otherwise cancels and drops the upgrade task; quit
     * also disconnects and closes the GATT, and connected is cleared in both cases.
     */
    @SuppressLint("MissingPermission")
    public final void disconnect(boolean quit) {
        LogWrapper.e(logTag, "disConnect: ");

        if (gatt == null) {
            return;
        }
        if (upgradeTask != null) {
            upgradeTask.cancel(false);
            upgradeTask = null;
        }
        if (quit && gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }


        connected = false;
    }

    /**
     * Closes the link, drops every pending handler message so no retry reconnects afterwards, and
     * stops the log thread.
     */
    public void release() {
        closeConnection();
        handler.removeCallbacksAndMessages(null);

        if (logger != null) {
            logger.stopWriting();
        }
    }

    /**
     * The listener gets the log thread's current file path, or null when no log thread exists,
     * along with the reconnect flag.
     */
    public final void notifyUpgradeFailed(boolean needReconnect) {
        if (listener != null) {
            listener.onFailed(logger == null ? null : logger.getCurrentFilePath(), needReconnect);
        }
    }

    /**
     * True only when the address matches the device from the last connect call and connected
     * holds; TextUtils.equals counts two nulls as equal, but connected must still be true.
     */
    public boolean isConnectedTo(String deviceAddress) {
        return TextUtils.equals(deviceAddress, getDeviceAddress()) && this.connected;
    }

    public void closeConnection() {
        disconnect(true);
    }

    /**
     * Does nothing unless DebugFlags.enabled. A stopped or finished log thread is replaced by a
     * new one named with the user id, and the first entry is queued before it starts.
     */
    public void logToFile(String content) {
        if (!DebugFlags.enabled) {
            return;
        }
        content = LogFileThread.currentTime() + " | " + content;
        if (logger == null || !logger.isAlive() || !logger.isRunning()) {
            logger = new LogFileThread(context, "8762dw_ota_" + AppContext.getUserId());
            logger.enqueue(new String[]{logFilePath, content});
            logger.start();
        } else {
            logger.enqueue(new String[]{logFilePath, content});
        }
    }

    /**
     * 获取设备mac地址
     */
    public String getDeviceAddress() {
        return device == null ? null : device.getAddress();
    }

    /**
     * 是否连接成功
     *
     * @return true 已连接
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Blocks the calling thread until the stack accepts the packet, the link or characteristic
     * goes away, or about 6000 ms of retries pass. Synchronizing on the characteristic object
     * keeps one write in flight at a time for it.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void writeFile(byte[] bytes) {
        BluetoothGattCharacteristic characteristic = fileCharacteristic;
        if (characteristic == null) {
            logToFile(logPrefix + " mWriteFile 为空");
            return;
        }
        synchronized (characteristic) {
            if (fileCharacteristic == null) {
                logToFile(logPrefix + " mWriteFile 为空");
                return;
            }
            // setValue is retried without delay until it succeeds.
            while (!fileCharacteristic.setValue(bytes)) {
                logToFile(logPrefix + " mWriteFile set value 失败");
                if (fileCharacteristic == null) {
                    logToFile(logPrefix + " mWriteFile 为空");
                    return;
                }
            }
            int totalTime = 0;
            // gatt is read once here. A client closed before the first write drops the packet.
            BluetoothGatt currentGatt = gatt;
            if (currentGatt == null) {
                if (debugLog) {
                    logToFile(logPrefix + " mGatt为空");
                }
                return;
            }
            // Each refused write sleeps writeIntervalMs and rechecks state; in normal mode the
            // sixth failure reaches 6000 ms and cancels the task, in fast mode the thirtieth.
            while (!currentGatt.writeCharacteristic(fileCharacteristic)) {
                if (debugLog) {
                    logToFile(logPrefix + " mWriteFile wrie 失败");
                }
                try {
                    Thread.sleep(writeIntervalMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (fileCharacteristic == null) {
                    if (debugLog) {
                        logToFile(logPrefix + " mWriteFile为空");
                    }
                    return;
                }
                // gatt is re-read on each pass, so a GATT set since the last attempt is used for
                // the retry.
                if ((currentGatt = gatt) == null) {
                    if (debugLog) {
                        logToFile(logPrefix + " mGatt为空");
                    }
                    return;
                }
                if (!connected) {
                    logToFile(logPrefix + " 连接断开");
                    return;
                }
                totalTime += writeIntervalMs;
                if (totalTime < 6000) {
                    continue;
                }
                // 已有升级任务，停止
                if (upgradeTask != null) {
                    upgradeTask.cancel(false);
                }
                return;
            }
        }
    }

    /**
     * Same blocking retry scheme as writeFile, applied to the control characteristic, with each
     * failure also sent to the system log.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void writeControl(byte[] bytes) {
        BluetoothGattCharacteristic characteristic = controlCharacteristic;
        if (characteristic == null) {
            LogWrapper.d(logPrefix, "mWriteControl 为空");
            logToFile(logPrefix + "mWriteControl为空");
            return;
        }
        synchronized (characteristic) {
            LogWrapper.d(logPrefix, "环节：开始");
            if (controlCharacteristic == null) {
                LogWrapper.d(logPrefix, "mWriteControl 为空");
                logToFile(logPrefix + "mWriteControl为空");
                return;
            }
            while (!controlCharacteristic.setValue(bytes)) {
                LogWrapper.d(logPrefix, "mWriteControl set value 失败");
                logToFile(logPrefix + " mWriteControl set value 失败");
                if (controlCharacteristic == null) {
                    LogWrapper.d(logPrefix, "mWriteControl --为空");
                    logToFile(logPrefix + "mWriteControl --为空");
                    return;
                }
            }


            int totalTime = 0;
            BluetoothGatt currentGatt = gatt;
            if (currentGatt == null) {
                LogWrapper.d(logPrefix, "mGatt为空");
                logToFile(logPrefix + " mGatt为空");
                return;
            }
            while (!currentGatt.writeCharacteristic(controlCharacteristic)) {
                LogWrapper.d(logPrefix, "mWriteCharacteristic wrie 失败");
                logToFile(logPrefix + " writeCharacteristic 失败");
                try {
                    Thread.sleep(writeIntervalMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (controlCharacteristic == null) {
                    LogWrapper.d(logPrefix, "mWriteCharacteristic为空");
                    logToFile(logPrefix + " mWriteCharacteristic为空");
                    return;
                }
                if ((currentGatt = gatt) == null) {
                    LogWrapper.d(logPrefix, "mGatt为空");
                    logToFile(logPrefix + " mGatt为空");
                    return;
                }
                if (!connected) {
                    LogWrapper.d(logPrefix, "连接断开");
                    logToFile(logPrefix + " 连接断开");
                    return;
                }
                totalTime += writeIntervalMs;
                if (totalTime < 6000) {
                    continue;
                }
                // 已有升级任务，停止
                if (upgradeTask != null) {
                    upgradeTask.cancel(false);
                }
                return;
            }
            LogWrapper.d(logPrefix, "环节：结束，等待");
            // Recorded only after the stack accepts the write, so notification checks compare
            // against the command actually sent; an early return leaves the previous value in
            // place.
            lastControlByte = bytes[0];
        }
    }
}
