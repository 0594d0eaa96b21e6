/*
 * Manages one BLE GATT link to a device and serves as the BleWriter bound to a DataWriteThread.
 * connect opens the link, and the callbacks then chain from connection to service discovery,
 * lookup of the write characteristic and MTU negotiation, ending in onMtuNegotiated. That method
 * sets the shared packet size and reports the link as up. startWriteThread and isReady depend on
 * the mtuReady and characteristicReady flags set along that chain. writeValue sends one packet,
 * acknowledges it to RoadNaviSender and marks the thread busy until onCharacteristicWrite clears
 * it, while the disconnect callback clears all state and may reconnect.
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
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.ft.roadnavi.RoadNaviBean;
import com.cytefen.thinkride.ft.roadnavi.RoadNaviSender;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

public class RoadNaviBleClient implements BleWriter {
    public final String logTag = "File8762DWConnect-ROAD_NAVI";
    public BluetoothGatt gatt;
    public BluetoothDevice device;
    public boolean connected;
    public ConnectionListener listener;
    public boolean mtuReady;
    public boolean characteristicReady;
    /**
     * Set by connect when a GATT object exists but the link is down; the disconnect callback then
     * reconnects.
     */
    public boolean reconnectPending = false;
    public BluetoothGattCharacteristic writeCharacteristic;
    public boolean enabled = false;
    /**
     * Stops startWriteThread from starting a second thread; disconnect handling and release clear
     * it next to stopWriteThread.
     */
    public boolean writeThreadRunning;

    public ResultCallback<Integer> progressCallback;
    public DataWriteThread writeThread;

    /**
     * Static and overwritten by onMtuNegotiated, so all instances share the size last negotiated;
     * MTUs above 500 keep 480.
     */
    public static int PACKAGE_LENGTH = 480;
    /**
     * MTU negotiation starts from this divided by 0.9, which truncates to 568.
     */
    public static int MAX_PACKAGE_LENGTH = 512;
    public String serviceUuid;

    public interface ConnectionListener {
        void onConnectedChanged(boolean connected);
    }

    public RoadNaviBleClient(@NonNull ConnectionListener listener) {
        this.listener = listener;
        // Device type 2 gets its own service UUID; any exception while reading the type falls back
        // to the UUID used for other types.
        try {
            this.serviceUuid = ConnectHelper.getInstance().getSelectedWrapper().getDeviceType() == 2 ? "0000e0ff-5817-d293-8e48-14fe2e4da213" : "0000e0ff-5817-d293-8e48-14fe2e4da212";
        } catch (Exception e) {
            e.printStackTrace();
            this.serviceUuid = "0000e0ff-5817-d293-8e48-14fe2e4da212";
        }
    }

    public BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // Last MTU asked for; it stays 0 until the first request, and onMtuChanged treats 0 as a
        // reason to start over.
        public int requestedMtu = 0;
        @SuppressLint("MissingPermission")
        public final void requestMtuSafely(BluetoothGatt gatt, int currentMtu) {

            // Asks for 90% of currentMtu. If the request is refused, it retries from 80% of currentMtu,
            // and it stops silently below 23. Example: 568 asks for 512, and a refusal retries
            // with 455, which asks for 410.
            if (currentMtu >= 23) {
                requestedMtu = currentMtu - currentMtu / 10;
                boolean requested = gatt.requestMtu(requestedMtu);

                log(logTag, "onMtuChanged-requestMtu   mtu: " + requestedMtu + "---" + requested);
                if (!requested) {
                    requestMtuSafely(gatt, currentMtu - currentMtu / 5);
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            byte[] value = characteristic.getValue();
            if (value == null) {
                return;
            }
            log(logTag, "onCharacteristicChanged:  " + Arrays.toString(value));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            log(logTag, "onCharacteristicRead " + gatt.toString());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);

            // Clearing the busy status set in writeValue lets isWriteEnable report true again.
            if (writeThread != null) {
                writeThread.setWritingStatus(0);
            }

            byte[] bytes = characteristic.getValue();
            // A match with RoadNaviSender's pending header or end frame clears that field, so the
            // same frame matches only once.
            if (Arrays.equals(RoadNaviSender.lastFileBytes, bytes)) {
                RoadNaviSender.lastFileBytes = null;
                log(logTag, "ROAD_NAVI-发送::文件头发送成功");
            } else if (Arrays.equals(RoadNaviSender.endFrame, bytes)) {
                RoadNaviSender.endFrame = null;
                log(logTag, "ROAD_NAVI-发送::文件尾发送成功");
            }

            if (status == BluetoothGatt.GATT_SUCCESS) {
                //通知图片传输回调
                if (writeThread != null && writeThread.isSendingImage()) {
                    try {
                        if (isFileHeader(bytes)) {
                            // Progress uses bytes 6 and 7 of a header packet, with 1 added to the
                            // low byte before the OR. Example: bytes 0 and 9 give 10, and with
                            // getImageProgress() at 40 the callback gets 25.
                            int temp = ((bytes[6] & 0xFF) << 8) | ((bytes[7] & 0xFF) + 1);
                            if (getProgressCallback() != null) {
                                float progress = (float) temp / writeThread.getImageProgress() * 100;
                                getProgressCallback().result((int) progress);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                log(logTag, "onCharacteristicWrite 写入失败 : " + status);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            log(logTag, "onConnectionStateChange status: " + status + "  newState:" + newState);
            // After connecting, the PHY is read and LE 2M is preferred both ways before discovery,
            // which continues setup in onServicesDiscovered.
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                reconnectPending = false;
                connected = true;

                gatt.readPhy();
                gatt.setPreferredPhy(BluetoothDevice.PHY_LE_2M_MASK, BluetoothDevice.PHY_LE_2M_MASK, BluetoothDevice.PHY_OPTION_NO_PREFERRED);
                gatt.discoverServices();

            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                // Every readiness flag is cleared, so isReady and startWriteThread fail until
                // setup runs again.
                stopWriteThread();
                writeThreadRunning = false;
                connected = false;
                mtuReady = false;
                characteristicReady = false;
                log(logTag, "disconnect, newState = " + newState);


                try {
                    // The stored GATT is closed and nulled before any reconnect, so connect opens
                    // a new connection instead of just setting reconnectPending again.
                    if (RoadNaviBleClient.this.gatt != null) {
                        RoadNaviBleClient.this.gatt.close();
                        RoadNaviBleClient.this.gatt = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                listener.onConnectedChanged(false);

                // The reconnect goes to ConnectHelper's data address, not to the address last
                // passed to connect.
                if (reconnectPending) {
                    String address = ConnectHelper.getInstance().getDataAddress();
                    connect(address);
                }
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            log(logTag, status == BluetoothGatt.GATT_SUCCESS ? "onDescriptorWrite success" : "onDescriptorWrite fail");

            // Success starts MTU negotiation at 568, and a failed descriptor write drops the link.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                int mtu = (int) (MAX_PACKAGE_LENGTH / 0.9f);
                requestMtuSafely(gatt, mtu);
            } else {
                disconnect();
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            log(logTag, "onMtuChanged: " + status + "   mtu: " + mtu);
            // requestedMtu is the size this callback last asked for. A value of 0 means nothing was
            // requested yet, so negotiation starts at 568. A granted MTU below 90% of the request
            // is accepted as it is. A smaller shortfall restarts negotiation from the granted
            // size. Example: asking for 512 and getting 247 accepts 247, while getting 500 asks
            // for 450 next.
            if (requestedMtu != mtu) {
                if (requestedMtu == 0) {
                    requestMtuSafely(gatt, (int) (MAX_PACKAGE_LENGTH / 0.9f));
                } else if ((int) (requestedMtu * 0.9f) > mtu) {
                    onMtuNegotiated(mtu, gatt);
                } else {
                    requestMtuSafely(gatt, mtu);
                }
            } else {
                onMtuNegotiated(mtu, gatt);
            }
        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyRead(gatt, txPhy, rxPhy, status);
            log(logTag, "aaaaaa-onPhyRead: " + status + ",phy: " + txPhy + "," + rxPhy + "," + status);
        }

        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyUpdate(gatt, txPhy, rxPhy, status);
            log(logTag, "aaaaaa-onPhyUpdate: " + status + ",phy: " + txPhy + "," + rxPhy + "," + status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            String SERVICE_UUID = serviceUuid;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                log(logTag, "onServicesDiscovered success");
                // All services are logged first; a missing chosen service or missing write
                // characteristic disconnects.
                List<BluetoothGattService> services = gatt.getServices();
                for (BluetoothGattService service : services) {
                    log(logTag, "onServicesDiscovered service : " + service.getUuid().toString());
                }
                BluetoothGattService mBluetoothGattService = gatt.getService(UUID.fromString(SERVICE_UUID));
                if (mBluetoothGattService == null) {
                    log(logTag, "onServicesDiscovered failed service is null");
                    disconnect();
                    return;
                }


                writeCharacteristic = mBluetoothGattService.getCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"));
                if (writeCharacteristic == null) {
                    log(logTag, "onServicesDiscovered failed Characteristic is null");
                    disconnect();
                    return;
                }


                // Even with the no-response write type, onCharacteristicWrite is where the busy
                // status is cleared and progress is reported.
                writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);


                characteristicReady = true;

                log(logTag, "discoverd success");

                // The GATT is stored only after the characteristic is found, and then MTU
                // negotiation starts at 568.
                RoadNaviBleClient.this.gatt = gatt;

                int mtu = (int) (MAX_PACKAGE_LENGTH / 0.9f);
                requestMtuSafely(gatt, mtu);
            } else {
                log(logTag, "onServicesDiscovered fail");
                disconnect();
            }
        }
    };

    /**
     * Marks the MTU ready, stores the GATT, reports the link up and derives the packet size.
     * Example: MTU 247 gives 185, MTU 60 gives the floor of 23, and any MTU above 500 gives 480.
     */
    public final void onMtuNegotiated(int mtu, BluetoothGatt gatt) {
        mtuReady = true;
        this.gatt = gatt;
        listener.onConnectedChanged(true);
        if (mtu > 500) {
            PACKAGE_LENGTH = 480;
        } else {
            PACKAGE_LENGTH = Math.max(mtu - 62, 23);
        }
        // Mirrors the size into the static PacketConfig.maxPacketSize.
        PacketConfig.maxPacketSize = PACKAGE_LENGTH;
        log(logTag, "onMtuChanged--SUCCESS ,mtu: " + mtu + ",PACKAGE_LENGTH=" + PACKAGE_LENGTH);
    }


    public final String messageTag = logTag + " 发送消息";

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    /**
     * True only when connection, MTU negotiation and characteristic lookup have all succeeded.
     */
    public boolean isReady() {
        return connected && mtuReady && characteristicReady;
    }

    @Override
    public boolean isWriteEnable() {
        // Writable only with a thread present, no write in flight and the thread's send flag off.
        return writeThread != null && writeThread.getWritingStatus() == 0  && !writeThread.getSendFlag();
    }


    /**
     * Navigation on the thread is stopped before the thread itself is stopped.
     */
    public void release() {
        enabled = false;
        logMessage("release");
        if (writeThread != null) {
            writeThread.stopNavi();
        }
        stopWriteThread();
        writeThreadRunning = false;
    }

    public void waitAndSendEnd() {
        if (writeThread != null) {
            writeThread.waitAndSendEnd();
        }
    }

    public void startWriteThread() {
        // Does nothing while a thread is marked running or setup is incomplete. Otherwise any old
        // thread is stopped and replaced by a new one whose flags start at 0.
        if (!writeThreadRunning && mtuReady && characteristicReady) {
            writeThreadRunning = true;
            if (writeThread != null) {
                stopWriteThread();
                writeThread = null;
            }

            writeThread = new DataWriteThread();
            writeThread.setSendFlag(0);
            writeThread.setWritingStatus(0);

            //绑定当前蓝牙，用于发送数据
            writeThread.setCharacteristic(this);
            writeThread.start();

            log(logTag,"sendControl : writeThread.start()");
        }
    }

    public void stopImage() {
        if (writeThread != null) {
            writeThread.stopImage();
        }
    }


    /**
     * This and the send methods below drop their data silently when no write thread exists.
     */
    public void sendRoadNavi(RoadNaviBean roadNaviBean) {
        if (writeThread != null) {
            writeThread.setNaviBean(roadNaviBean);
        }
    }

    public void sendNaviData(JSONArray array) {
        if (writeThread != null) {
            writeThread.setNaviData(array);
        }
    }

    public void sendImageData(JSONArray array) {
        if (writeThread != null) {
            writeThread.setImageData(array);
        }
    }

    public void sendWallpaperData(JSONArray array) {
        if (writeThread != null) {
            writeThread.setWallpaperData(array);
        }
    }

    public void startWallpaper(UpgradeTask task, WallpaperTransferListener listener) {
        if (writeThread != null) {
            writeThread.startWallpaper(task, listener);
        }
    }

    public void setProgressCallback(ResultCallback<Integer> progressCallback) {
        this.progressCallback = progressCallback;
    }

    /**
     * onCharacteristicWrite reads this callback for header packets; with no write thread, only the
     * callback is replaced.
     */
    public void sendFile(byte[] data, ResultCallback<Integer> progressCallback) {
        if (writeThread != null) {
            writeThread.startImage(data);
        }
        this.progressCallback = progressCallback;
    }

    public ResultCallback<Integer> getProgressCallback() {
        return progressCallback;
    }

    /**
     * With no GATT, opens a new LE connection without auto-connect. With a GATT while connected,
     * it reports connected again. With a GATT while disconnected, it sets reconnectPending for the
     * disconnect callback.
     */
    @SuppressLint("MissingPermission")
    public void connect(String address) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        if (gatt != null) {
            if (!isConnected()) {
                reconnectPending = true;
            } else {
                reconnectPending = false;
                listener.onConnectedChanged(true);
            }
        } else {
            gatt = device.connectGatt(GlobalData.getAppContext(), false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        }
        log(logTag, "发起连接： " + address);
    }

    public void disconnect() {
        disconnectGatt(true);
    }

    /**
     * Does nothing without a GATT. Otherwise it stops the thread, and with close set it
     * disconnects, closes and nulls the GATT; the listener hears false only if the link was marked
     * connected.
     */
    @SuppressLint("MissingPermission")
    public final void disconnectGatt(boolean close) {

        LogWrapper.e(logTag, "8762d disConnect: " + gatt + " - " + connected);
        if (gatt == null) {
            return;
        }
        stopWriteThread();
        writeThreadRunning = false;
        if (close) {
            try {
                if (gatt != null) {
                    gatt.disconnect();
                    gatt.close();
                    gatt = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogWrapper.e(logTag, "8762d disConnect2: " + connected + "");
        if (connected) {
            listener.onConnectedChanged(false);
        }
        connected = false;
    }

    /**
     * Matches a fixed six-byte prefix; null or shorter arrays never match.
     */
    public final boolean isFileHeader(byte[] result) {
        return result != null && result.length >= 6 &&
                result[0] == 0x24 && result[1] == 0x46 && result[2] == 0x49 && result[3] == 0x4C && result[4] == 0x45 && result[5] == 0x12;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void writeValue(byte[] value) {
        // The field is read once so the null check and the lock use one object, and a missing
        // characteristic fails the acknowledgement at once.
        BluetoothGattCharacteristic characteristic = this.writeCharacteristic;
        if (characteristic == null) {
            RoadNaviSender.onReceiveAck(value, false);
            return;
        }
        // Locking the characteristic serialises writers, since setValue and writeCharacteristic
        // share its single stored value.
        synchronized (characteristic) {
            if (this.writeCharacteristic != null) {
                DataWriteThread thread = writeThread;
                if (thread != null) {
                    // Marks a write in flight; onCharacteristicWrite or stopWriteThread sets it
                    // back to 0.
                    thread.setWritingStatus(1);
                }
                // Spins until setValue accepts the bytes, and gives up with a failed
                // acknowledgement if the characteristic is cleared meanwhile.
                while (!this.writeCharacteristic.setValue(value)) {
                    if (this.writeCharacteristic == null) {
                        RoadNaviSender.onReceiveAck(value, false);
                        return;
                    }
                }
                BluetoothGatt bluetoothGatt = gatt;
                if (bluetoothGatt == null) {
                    RoadNaviSender.onReceiveAck(value, false);
                    return;
                }
                // A rejected first write is retried only for packets of at least six bytes whose
                // byte 5 is not 0x02; other packets fall through to the success acknowledgement
                // below.
                if (!bluetoothGatt.writeCharacteristic(this.writeCharacteristic) && value.length >= 6 && value[5] != 0x02) {
                    int time = 0;
                    // Retries at one-second intervals while time runs 0 to 5000, so up to six more
                    // attempts, each failure acknowledged false. Losing the characteristic, GATT
                    // or connection ends retries early, and exhausting them stops the write
                    // thread.
                    do {
                        if (bluetoothGatt.writeCharacteristic(writeCharacteristic)) {
                            RoadNaviSender.onReceiveAck(value, true);
                            return;
                        } else {
                            log(messageTag, "mWriteCharacteristic wrie 失败");
                            RoadNaviSender.onReceiveAck(value, false);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (this.writeCharacteristic == null) {
                                log(messageTag, "mWriteCharacteristic为空");
                                return;
                            }
                            if (gatt == null) {
                                log(messageTag, "mGatt为空");
                                return;
                            }
                            if (!connected) {
                                log(messageTag, "连接断开");
                                return;
                            }
                        }
                        time += 1000;
                    }
                    while (time < 6000);

                    stopWriteThread();
                    return;
                }
                RoadNaviSender.onReceiveAck(value, true);
                return;
            } else {
                RoadNaviSender.onReceiveAck(value, false);
            }
        }
    }

    /**
     * Resets flags and running state before interrupting, then drops the reference so
     * isWriteEnable and the send methods see no thread.
     */
    public final void stopWriteThread() {
        if (writeThread != null) {
            writeThread.setWritingStatus(0);
            writeThread.setSendFlag(0);
            writeThread.setRunning(false);
            try {
                writeThread.interrupt();
                writeThread = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void logMessage(String message) {
        if (DebugFlags.debug) {
            DeviceLog.log(logTag + " - " + message);
        }
    }

    /**
     * Nothing is logged unless DebugFlags.debug is set, and logMessage adds logTag in front of the
     * given tag.
     */
    public final void log(String tag, String message) {
        if (DebugFlags.debug) {
            logMessage(tag + " - " + message);
        }
    }
}
