/*
 * Drives one Bluetooth LE link from connectGatt through service discovery and the notification
 * descriptor write to a ready state, then exchanges JSON messages with the unit. Outgoing messages
 * are queued on the DataWriteThread, which writes through this object's writeValue and can check
 * isWriteEnable, true only between writes. Incoming notifications pass through onFrame, which
 * gathers payload bytes in incoming until a NUL, parses them as JSON and dispatches them in
 * onMessage. GATT callbacks arrive on a binder thread while other threads read the link flags, so
 * connected, ready and paused are volatile. disconnect undoes every step and null-checks each one,
 * so it can run at any stage.
 */
package com.cytefen.thinkride.ft.bluetooth.connect.connect;

import org.greenrobot.eventbus.EventBus;
import unnamed.DisconnectEvent;
import unnamed.SqDevice;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppManager;
import unnamed.BitFlagUtil;
import unnamed.BleCharacteristicWriter;
import unnamed.BleConnectionManager;
import unnamed.BleMessageRouter;
import unnamed.ConnectHelper;
import unnamed.DeviceInfoReadyEvent;
import unnamed.DataWriteThread;
import unnamed.DeviceChangeListener;
import unnamed.DeviceConnectedEvent;
import unnamed.DeviceLog;
import unnamed.DeviceMessageBuilder;
import unnamed.FileSender;
import unnamed.FlexFile;
import unnamed.FlexScreenManager;
import unnamed.MessageEvent;
import unnamed.VehicleStatus2;

import com.lorrilin.tbox.component.TBoxComponent;

/**
 * One BLE link to a vehicle unit: opens the GATT connection, finds the data characteristic,
 * writes the queued JSON frames through a {@link DataWriteThread}, joins the notified frames back
 * into JSON messages and routes them by "func" to {@link BleMessageRouter}.
 * <p>
 * A link moves through ConnectHelper's three caches: connecting (after {@link #connect}),
 * connected (GATT services found) and data (the notifications are on and messages flow).
 */
public class BleConnectWrapper extends SqBluetoothGattCallback implements BleCharacteristicWriter {

    /**
     * The GATT service that must offer DATA_UUID; a link without it is dropped in
     * onServicesDiscovered.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000e0ff-3c17-d293-8e48-14fe2e4da212");
    /**
     * The one characteristic used both to write outgoing frames and to receive notified frames.
     */
    public static final UUID DATA_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * The standard client configuration descriptor. Writing ENABLE_NOTIFICATION_VALUE to it makes
     * the unit start notifying, and the write's callback is what marks the link ready.
     */
    public static final UUID NOTIFY_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final Context context;
    public final int deviceType;
    public final BluetoothDevice device;
    public final DeviceChangeListener listener;
    public final int bleConnectMode;
    /**
     * Status record for this link. The constructor fills in its MAC; onLinkReady and the pairing
     * callback set its progress code.
     */
    public final VehicleStatus2 deviceInfo = new VehicleStatus2();

    /**
     * Set by connect and cleared by disconnect; null means no GATT client is open.
     */
    public BluetoothGatt gatt;
    /**
     * Found in onServicesDiscovered; writeValue does nothing while it is null.
     */
    public BluetoothGattCharacteristic dataCharacteristic;
    /**
     * Exists only between onLinkReady and disconnect. sendMessage and the file methods drop their
     * input while it is null.
     */
    public DataWriteThread writeThread;
    /**
     * Volatile because the GATT callbacks set these flags on a different thread from the callers
     * that read them. connected becomes true on the connected state; ready becomes true once
     * notifications are on.
     */
    public volatile boolean connected;
    public volatile boolean ready;
    public volatile boolean paused;
    public boolean enabled = true;
    public boolean hasPairInfo;
    public boolean macDirect;
    public boolean manualConnection;
    public int pairInfo;
    public int pairResult;
    public int connectStatus;
    public int deviceState;
    public int upgradeStage;
    public boolean otaDownloading;
    public boolean otaUpdating;
    public String tuc;
    public Integer tucs;
    public String currentTask;
    public int lastSend;
    /**
     * Bytes of the message being received, kept across frames until a NUL arrives. It is reset
     * after each message, whether or not that message parsed.
     */
    public final ByteArrayOutputStream incoming = new ByteArrayOutputStream();

    public BleConnectWrapper(Context context, int deviceType, BluetoothDevice device, DeviceChangeListener listener,
            boolean hasPairInfo, int bleConnectMode) {
        this.context = context;
        this.deviceType = deviceType;
        this.device = device;
        this.listener = listener;
        this.hasPairInfo = hasPairInfo;
        this.bleConnectMode = bleConnectMode;
        // The MAC goes into the status record at once, so the record names the device before any
        // connection exists.
        deviceInfo.setMacValue(device.getAddress());
    }

    @SuppressLint("MissingPermission")
    public void connect(boolean manualConnection) {
        this.manualConnection = manualConnection;
        DeviceLog.log("BleConnectWrapper connect " + getMacAddress() + " manual " + manualConnection);
        // autoConnect false makes this a direct attempt, and TRANSPORT_LE forces the LE transport
        // on dual-mode devices. Results arrive in onConnectionStateChange on this object.
        gatt = device.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
    }

    @SuppressLint("MissingPermission")
    public void disconnect() {
        // The write thread stops first, so no queued frame is written to a GATT client that is
        // being closed.
        stopWriteThread();
        // Captured before the flags are cleared, so the list-change callback and the disconnect
        // events fire only for a link that had connected. A second call finds connected false and
        // posts nothing.
        boolean wasConnected = connected;
        connected = false;
        ready = false;
        if (gatt != null) {
            gatt.disconnect();
            // close releases the client after disconnect. gatt is then nulled, so writeValue and
            // any later disconnect skip it.
            gatt.close();
            gatt = null;
        }
        // The MAC is removed from all three caches, whatever stage the link had reached.
        ConnectHelper.getInstance().removeConnectingDevice(getMacAddress());
        ConnectHelper.getInstance().removeConnectedDevice(getMacAddress());
        ConnectHelper.getInstance().removeDataDevice(getMacAddress());
        if (wasConnected && listener != null) {
            listener.onDeviceListChanged();
        }
        if (wasConnected) {
            SqDevice known = ConnectHelper.getInstance().findInListByMac(getMacAddress());
            // The TUC comes from the known-device list, or is an empty string when the MAC is not
            // listed there.
            EventBus.getDefault().post(new DisconnectEvent(known == null ? "" : known.getTucOrEmpty(), getMacAddress(), 1));
            EventBus.getDefault().post(new MessageEvent(102, getMacAddress()));
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onConnect(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            connected = true;
            // The discovery result comes back in onServicesDiscovered.
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // A drop at any point goes through disconnect, which also clears the caches and posts
            // the disconnect events.
            disconnect();
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // The platform callback funnels into onConnect, so both entry points take the same path.
        onConnect(gatt, status, newState);
    }

    @Override
    public void onConnectionParamUpdated(BluetoothGatt gatt, int interval, float realInterval, int latency, int timeout,
            int status) {
        DeviceLog.log("BleConnectWrapper connection interval " + realInterval + " ms, latency " + latency);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // A failed discovery is treated like a missing service: both leave dataCharacteristic
        // null, and the link is dropped.
        BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS ? gatt.getService(SERVICE_UUID) : null;
        dataCharacteristic = service == null ? null : service.getCharacteristic(DATA_UUID);
        if (dataCharacteristic == null) {
            DeviceLog.log("BleConnectWrapper no data characteristic on " + getMacAddress());
            disconnect();
            return;
        }
        // The link is listed as connected as soon as the characteristic is known, before
        // notifications are confirmed.
        ConnectHelper.getInstance().addConnectedDevice(getMacAddress(), this);
        // This only enables local delivery of notifications. The unit itself starts sending once
        // the descriptor below is written.
        gatt.setCharacteristicNotification(dataCharacteristic, true);
        BluetoothGattDescriptor descriptor = dataCharacteristic.getDescriptor(NOTIFY_DESCRIPTOR_UUID);
        // Without the descriptor there is nothing to wait for, so the link becomes ready at once.
        if (descriptor == null) {
            onLinkReady();
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // This class writes only one descriptor, so a successful write here means notifications
        // are on. A failed write drops the link.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            onLinkReady();
        } else {
            disconnect();
        }
    }

    /**
     * Notifications are on: the write thread starts, the link joins the data devices and the unit
     * is asked its TUC and its pairing info. A unit not saved yet is saved (its save announces it,
     * linked over BLE: connect type 0); a saved one is announced the same way, its record kept as it
     * is. The link starts with no update in progress (progress code 0; VehicleStatus2's -1, "not
     * reported", makes the device settings drop the link) until the pairing info reports its OTA state.
     */
    @SuppressLint("MissingPermission")
    public void onLinkReady() {
        ready = true;
        deviceInfo.setProgressCode(0);
        // The thread must exist before the two sendMessage calls below, which drop messages while
        // writeThread is null.
        startWriteThread();
        // The list listener is told only when addDataDevice returns true. The flex-screen
        // notification sits under the same condition, so it also fires only for a newly added data
        // link.
        if (ConnectHelper.getInstance().addDataDevice(getMacAddress(), this) && listener != null) {
            listener.onDeviceListChanged();
            if (deviceType == FlexScreenManager.TYPE_FLEX_SCREEN) {
                // the link state goes to the device-status listeners: the screen module (the screen gets its file
                // sender) and the pages open on the screen; then the module asks the screen its data
                BleConnectionManager.notifyConnectState(getMacAddress(), BluetoothProfile.STATE_CONNECTED, deviceType);
                AppManager.getScreenHost().onContinueProcess(getMacAddress());
            }
        }
        sendMessage(DeviceMessageBuilder.tucGetMessage());
        sendMessage(DeviceMessageBuilder.pairInfoRequest());
        // Posted after both requests are queued. It pairs with the code 102 event that disconnect
        // posts.
        EventBus.getDefault().post(new MessageEvent(101, getMacAddress()));
        SqDevice saved = ConnectHelper.getInstance().findByMac(getMacAddress());
        if (saved == null) {
            ConnectHelper.getInstance().updateVersionAsync(getMacAddress(), deviceType, device.getName(), null);
        } else {
            EventBus.getDefault().post(new DeviceConnectedEvent(saved, 0));
        }
    }

    public void startWriteThread() {
        // Any earlier thread is stopped first, so a link never runs two writers.
        stopWriteThread();
        writeThread = new DataWriteThread();
        writeThread.setCharacteristic(this);
        writeThread.start();
    }

    public void stopWriteThread() {
        if (writeThread != null) {
            // Both the running flag and an interrupt are used, so the thread ends whether it is
            // looping or waiting. The field is then nulled, so later sends are dropped.
            writeThread.setRunning(false);
            writeThread.interrupt();
            writeThread = null;
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (writeThread != null) {
            // Status 0 means free for the next write. It is cleared whatever status the callback
            // reports, so a failed write does not stall the writer.
            writeThread.setWritingStatus(0);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Each notification is handled as one frame.
        onFrame(characteristic.getValue());
    }

    /**
     * Joins the payload of one notified frame (0xfe, two index bytes, payload, 0xff) to the bytes
     * received so far; a NUL ends the message, which is then decoded and routed.
     */
    public void onFrame(byte[] frame) {
        // Frames shorter than four bytes, or not starting with 0xfe, are ignored without touching
        // the buffer.
        if (frame == null || frame.length < 4 || (frame[0] & 0xff) != 0xfe) {
            return;
        }
        // The payload starts after the marker and the two index bytes. The scan stops at the first
        // 0xff, or at the end of the frame if there is none. Example: fe 00 01 41 42 ff ends at
        // index 5, so bytes 41 42 (indices 3 and 4) are taken.
        int end = 3;
        while (end < frame.length && (frame[end] & 0xff) != 0xff) {
            end++;
        }
        // The sliced bytes go through BitFlagUtil.decode before the scan below, so the NUL test
        // applies to the decoded bytes.
        byte[] payload = BitFlagUtil.decode(java.util.Arrays.copyOfRange(frame, 3, end));
        for (byte b : payload) {
            // One frame can end a message and start the next: bytes after a NUL go into the
            // emptied buffer.
            if (b == 0) {
                String text = new String(incoming.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
                // The buffer is reset before parsing, so a malformed message is logged and
                // discarded instead of spilling into the next one.
                incoming.reset();
                try {
                    onMessage(new JSONObject(text));
                } catch (Exception e) {
                    DeviceLog.log("BleConnectWrapper bad message " + text);
                }
            } else {
                incoming.write(b);
            }
        }
    }

    /**
     * Routes one message from the device by its "func".
     */
    public void onMessage(JSONObject json) {
        // The checks run in order and the first match wins. The pairing acts are tested before any
        // func, and anything unmatched falls through to handleGeneralMessage.
        String mac = getMacAddress();
        String act = json.optString("act");
        if ("send_pairinfo".equals(act) || "send_pairresult".equals(act)) {
            // connectStatus is passed as it stands at this moment. The callback receives the OTA
            // state that the pairing reports.
            BleMessageRouter.handlePairing(this, json, connectStatus, result -> {
                // the link's OTA state as the pairing reports it (1 outside an OTA link), which the device settings read
                deviceInfo.setProgressCode(result);
                // ConnectHelper's listeners are told right after the status record changes.
                ConnectHelper.getInstance().onDeviceDataChanged();
            });
        } else if (BleMessageRouter.isAdasFunc(json)) {
            BleMessageRouter.parseAdasInfo(mac, json);
        } else if (BleMessageRouter.isMotorSignalFunc(json)) {
            BleMessageRouter.handleMotorSignal(mac, json);
        } else if (BleMessageRouter.isTireFunc(json)) {
            BleMessageRouter.handleTireData(mac, json);
        } else if (BleMessageRouter.isScptFunc(json)) {
            BleMessageRouter.handleScptExTire(mac, json);
        } else if ("TBOX".equals(json.optString("func"))) {
            BleMessageRouter.handleTboxSn(mac, json);
        } else if ("8773EWP_UPDATE".equals(json.optString("func"))) {
            BleMessageRouter.handleUpdateDiskspace(mac, json);
        } else if (BleMessageRouter.isBtKeyFunc(json)) {
            TBoxComponent.onReceivedBleMsg(json);
        } else if (BleMessageRouter.isTucFunc(json)) {
            BleMessageRouter.handleTucMessage(true, json, mac);
        } else if (BleMessageRouter.isOtaFunc(json)) {
            BleMessageRouter.handleOtaMessage(json, mac, null);
        } else if (BleMessageRouter.isThemeFunc(json)) {
            BleMessageRouter.handleThemeMessage(json, true, mac, deviceInfo);
        } else if (BleMessageRouter.isUpdateFunc(json)) {
            BleMessageRouter.handleUpdateMessage(mac, json);
        } else if (BleMessageRouter.isRoadNaviFunc(json)) {
            // The road-navi replies (request_map, change_map, decode_completed, ...) go to road navi.
            com.cytefen.thinkride.ft.roadnavi.RoadNaviHelper.onEvent(json);
        } else if ("NAVI".equals(json.optString("func"))) {
            BleMessageRouter.handleNaviMessage(json);
        } else if (BleMessageRouter.isSimFunc(json)) {
            BleMessageRouter.handleSimCard(json.optString("func"), mac, json);
        } else if (BleMessageRouter.isTtsFunc(json)) {
            BleMessageRouter.speakBleText(json);
        } else if ("WAKE".equals(act) || "get_status".equals(act)) {
            BleMessageRouter.handleWakeMessage(json, mac);
        } else {
            BleMessageRouter.handleGeneralMessage(json, true, mac);
        }
    }

    public void sendMessage(JSONObject message) {
        // Messages are dropped while no write thread runs, that is, before onLinkReady and after
        // disconnect.
        if (writeThread != null) {
            writeThread.enqueueMessage(message);
        }
    }

    public void sendLossPackets(JSONArray lossPackets) {
        // Retransmission, like sending, needs a running write thread; otherwise the list is
        // ignored.
        if (writeThread != null) {
            writeThread.retransmitLoss(lossPackets);
        }
    }

    /** Back to plain messages after a file transfer (a flexible screen's "normal data"). */
    public void resetWriteStatus() {
        if (writeThread != null) {
            writeThread.resetStatus();
        }
    }

    public void startFileTransfer(String taskName, int fileType, String filePath, int fileSize) {
        if (writeThread != null) {
            // The write thread takes over the file. Nothing happens if the link has no writer.
            writeThread.setTaskState(fileType, taskName, filePath, fileSize);
        }
    }

    public void sendFile(String taskName, int fileType, String filePath, int fileSize) {
        // Does exactly what startFileTransfer does.
        startFileTransfer(taskName, fileType, filePath, fileSize);
    }

    public void sendChannelData(FileSender sender, FlexFile file) {
        if (writeThread != null) {
            // The sender and the file are handed to the write thread; nothing happens without one.
            writeThread.setFileSender(sender, file);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void writeValue(byte[] value) {
        // The fields are copied to locals, so the null checks and the write use the same objects
        // even if disconnect clears the fields on another thread meanwhile.
        BluetoothGattCharacteristic characteristic = dataCharacteristic;
        BluetoothGatt gatt = this.gatt;
        DataWriteThread thread = writeThread;
        if (characteristic == null || gatt == null) {
            return;
        }
        if (thread != null) {
            // The writer is marked busy before the write, so isWriteEnable stays false until
            // onCharacteristicWrite clears the mark.
            thread.setWritingStatus(1);
        }
        characteristic.setValue(value);
        // When writeCharacteristic returns false, the write was not started and no callback will
        // come, so the busy mark is cleared here.
        if (!gatt.writeCharacteristic(characteristic) && thread != null) {
            thread.setWritingStatus(0);
        }
    }

    @Override
    public boolean isWriteEnable() {
        // Also false when no write thread exists.
        return writeThread != null && writeThread.getWritingStatus() == 0;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isReady() {
        // Both flags are needed: connected is set on the GATT connection, but ready only once
        // notifications are on.
        return connected && ready;
    }

    public boolean isSending() {
        return writeThread != null && writeThread.isFileTask();
    }

    public String getMacAddress() {
        return device.getAddress();
    }

    public VehicleStatus2 getDeviceInfo() {
        return deviceInfo;
    }

    public VehicleStatus2 getDevice() {
        return deviceInfo;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public boolean isRemoteControl() {
        return unnamed.DeviceTypeChecker.isRemoteControlType(deviceType);
    }

    public void setMacDirect(boolean macDirect) {
        this.macDirect = macDirect;
    }

    public void setPairInfo(int pairInfo) {
        this.pairInfo = pairInfo;
        // Any nonzero pair info counts as present; 0 clears hasPairInfo.
        hasPairInfo = pairInfo != 0;
    }

    public void setPairResult(int pairResult, boolean fromBond) {
        this.pairResult = pairResult;
    }

    /**
     * The system bond ended: a bonded device (state 1) counts as paired.
     */
    public void handleBondResult(int state, boolean bonded) {
        if (state == 1 && bonded) {
            setPairResult(2, true);
        }
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public int getDeviceState() {
        return deviceState;
    }

    public void setCurrentTask(String task) {
        this.currentTask = task;
    }

    public void setTuc(String tuc) {
        this.tuc = tuc;
    }

    public Integer getTucs() {
        return tucs;
    }

    public void setActivate(Integer tucs) {
        this.tucs = tucs;
    }

    public boolean isActivated() {
        // Null-checked first because tucs is a boxed Integer that stays null until setActivate is
        // called. Only the value 1 counts as activated.
        return tucs != null && tucs == 1;
    }

    public boolean isTucAvailable() {
        // True once any TUC state has been set, even 0.
        return tucs != null;
    }

    public int getUpgradeStage() {
        return upgradeStage;
    }

    public boolean isOtaInProgress() {
        // Either flag counts. updateFileProgress drives otaUpdating; setOtaDownloading drives
        // otaDownloading.
        return otaUpdating || otaDownloading;
    }

    public boolean isOtaUpdating() {
        return otaUpdating;
    }

    public void setOtaDownloading(boolean otaDownloading) {
        this.otaDownloading = otaDownloading;
    }

    /**
     * Asks the vehicle unit for its update info (OTA act 1); a flex screen (true) has no vehicle
     * update to ask for.
     */
    public void checkOtaFunc(boolean flexScreen) {
        if (!flexScreen) {
            sendMessage(DeviceMessageBuilder.requestUpdateInfo(0));
        }
    }

    public void updateFileProgress(String updateFile, int state) {
        deviceInfo.setCarUpdate(updateFile, state);
        // Only state 1 marks an update as running; any other state clears otaUpdating.
        otaUpdating = state == 1;
    }

    public int getLastSend() {
        return lastSend;
    }

    /**
     * Stores the product info fetched for this Bluetooth link on the saved device, as the Wi-Fi
     * link does (DeviceWrapper.saveDeviceInfo), under the device's connect type (0 for BLE) and
     * this link's device kind.
     */
    public void saveDeviceInfo(String mac, int connectType, DeviceInfoReadyEvent info) {
        // tuc is this link's current value, null until setTuc has been called.
        ConnectHelper.getInstance().updateVehicleInfo(mac, tuc, info.getName(), info.getModel(), info.getCover(),
                info.getPositionCover(), info.getProductType(), info.getTirePressureFunc(), info.getInternalTirePressure(),
                info.getExternalTirePressure(), info.getTpConfigType(), connectType, info.getMotorcycleType(), info.getSortIndex(),
                deviceType, info.getNameEn());
    }
}
