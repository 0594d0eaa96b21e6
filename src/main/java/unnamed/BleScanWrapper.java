/*
 * Runs Bluetooth LE scanning and turns results into listener callbacks, bonding or connection
 * attempts. The constructor resolves manager, adapter and LE scanner, builds service-UUID filters
 * unless the SDK filters results itself, and starts a BleScanState thread when the user is logged
 * in. startScan registers either a PendingIntent broadcast to a ScanResulReceiver or a
 * ScanResultCallback, then launches a ScanResultThread. startScan, stopScan and the cleanup
 * helpers share the scanning flag, scanCallback, scanPendingIntent, resultReceiver and
 * resultThread, and each start stops any earlier registration first. ScanResultCallback filters
 * each result, notifies listeners and counts sightings per address before acting.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.ParcelUuid;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.ft.bluetooth.connect.scan.ScanResulReceiver;
import com.cytefen.thinkride.ft.link.ScanBean;
import com.cytefen.thinkride.ft.receiver.BleBroadcastReceiver;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.util.BleUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class BleScanWrapper {
    /**
     * Built once in the constructor from the SDK's service UUIDs and passed to every startScan
     * call; it stays empty when the SDK filters results manually, so the scanner then applies no
     * filter.
     */
    public List<ScanFilter> scanFilters = new ArrayList();
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothLeScanner leScanner;

    public ScanCallback scanCallback = null;
    public PendingIntent scanPendingIntent = null;
    public ScanResulReceiver resultReceiver =null;

    /**
     * Counts qualifying sightings per device address; ScanResultCallback removes an address once
     * its count passes the threshold, so counting restarts from zero for that device.
     */
    public ConcurrentHashMap<String, Integer> addressHitCounts = new ConcurrentHashMap<>();
    public List<LeScanListener> scanCallbacks = new ArrayList();
    public List<LeScanListener> namedDeviceCallbacks = new ArrayList();
    public BleScanState scanThread;
    /**
     * Set true just before the scanner is started and false by stopScan, stopScanCleanup or a
     * missing scanner; volatile so threads other than the writer see the change.
     */
    public volatile boolean scanning;
    public Context context;
    /**
     * Holds at most five scan start times, oldest at index 0; every access synchronizes on the
     * list itself.
     */
    public List<ScanTimestamp> scanTimestamps;
    /**
     * Non-null only between startScan and stopResultThread; on API 26 and above its running state
     * decides whether startScan treats a scan as still active.
     */
    public ScanResultThread resultThread;

    /**
     * initBluetooth must run first because isBluetoothEnabled and startScan read the adapter and
     * scanner it fills in.
     */
    public BleScanWrapper(Context context) {
        this.context = context;
        this.initBluetooth();
        this.scanTimestamps = new ArrayList<>();
        // When the SDK filters manually, no ScanFilter is set here and onScanResult does the
        // service-UUID check instead.
        if (!SQSdk.getSQBleOperator().isManualFilteringScanResult()) {
            for (String serviceUuid : SQSdk.getSQBleOperator().getScanFilterServiceUuids()) {
                this.scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(serviceUuid)).build());
            }
        }

        // Scanning starts in background mode only for a logged-in user; otherwise nothing scans
        // until one of the start methods is called.
        if (AccountManager.isLoggedIn()) {
            this.startBackgroundScan();
        } else {
            DeviceLog.log("BleScanWrapper not login");
        }

    }

    public final void logHarmonyInfo() {
        try {
            if (HarmonyUtil.isHarmonyOs()) {
                DeviceLog.log("HarmaryOS info:" + HarmonyUtil.getOsInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // keeps the start times of the last five scans
    public void recordScanTimestamp() {
        synchronized (this.scanTimestamps) {
            // With five entries present the oldest is dropped first, so the list never grows past
            // five and index 0 stays the oldest start.
            if (this.scanTimestamps.size() == 5) {
                this.scanTimestamps.remove(0);
            }

            this.scanTimestamps.add(new ScanTimestamp(System.currentTimeMillis()));
        }
    }

    public void addScanCallback(LeScanListener scanCallback) {
        // A listener already present is only logged, so each listener is notified once per result.
        if (this.scanCallbacks.contains(scanCallback)) {
            DeviceLog.log("BLE addDeviceScanCallBack contains:" + scanCallback);
        } else {
            this.scanCallbacks.add(scanCallback);
        }

    }

    /**
     * A running BleScanState is attached to this wrapper and switched to the requested mode
     * instead of being replaced; a stopped one is told to stop before a fresh thread is created,
     * so this wrapper holds at most one.
     */
    public final void startScanThread(boolean foreground) {
        if (this.scanThread != null) {
            if (this.scanThread.isRunning()) {
                this.scanThread.attach(this);
                this.scanThread.setForeground(foreground);
                return;
            }

            this.scanThread.stopThread();
        }

        this.scanThread = new BleScanState(this, foreground);
        this.scanThread.start();
    }

    /**
     * Each field is filled only while null, in dependency order: the adapter comes from the
     * manager and the scanner from the adapter.
     */
    public void initBluetooth() {
        if (this.bluetoothManager == null) {
            this.bluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        }

        if (this.bluetoothAdapter == null) {
            this.bluetoothAdapter = this.bluetoothManager.getAdapter();
        }

        if (this.leScanner == null) {
            // getBluetoothLeScanner returns null while Bluetooth is off, which is why startScan
            // checks leScanner again.
            this.leScanner = this.bluetoothAdapter.getBluetoothLeScanner();
        }

    }

    public void addNamedDeviceCallback(LeScanListener scanCallback) {
        if (this.namedDeviceCallbacks.contains(scanCallback)) {
        } else {
            this.namedDeviceCallbacks.add(scanCallback);
        }
    }

    public void removeScanCallback(LeScanListener scanCallback) {
        if (this.scanCallbacks.contains(scanCallback)) {
            this.scanCallbacks.remove(scanCallback);
        }

    }

    /**
     * Low-latency mode uses the highest scan duty cycle, and aggressive match mode reports a
     * device after fewer advertisements, which feeds the hit counting in onScanResult sooner.
     */
    public final ScanSettings buildScanSettings() {
        android.bluetooth.le.ScanSettings.Builder builder = new android.bluetooth.le.ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
        return builder.build();
    }

    public void removeNamedDeviceCallback(LeScanListener scanCallback) {
        if (this.namedDeviceCallbacks.contains(scanCallback)) {
            this.namedDeviceCallbacks.remove(scanCallback);
        }
    }

    public boolean isBluetoothEnabled() {
        // A null adapter counts as disabled.
        return this.bluetoothAdapter == null ? false : this.bluetoothAdapter.isEnabled();
    }

    // true when five scans were started within 35 seconds
    public boolean isScanningTooOften() {
        synchronized(this.scanTimestamps) {
            // With fewer than five recorded starts this is false. Example: starts at 0, 5, 10, 20
            // and 30 s and a check at 34 s give 34000 < 35000, so true; the same check at 36 s
            // gives false.
            if (this.scanTimestamps.size() >= 5) {
                return System.currentTimeMillis() - this.scanTimestamps.get(0).getTime() < 35000L;
            }
        }

        return false;
    }

    public boolean isScanning() {
        return this.scanning;
    }

    /**
     * Returns 0 when no scan could start (Bluetooth off, no scanner, or an exception while
     * starting), -1 when a scan is already active, and otherwise the start time in milliseconds.
     */
    @SuppressLint({"MissingPermission", "WrongConstant"})
    public long startScan() {
        if (!this.isBluetoothEnabled()) {
            DeviceLog.log("BLE BluetoothAdapter.isEnabled false:" + this.bluetoothAdapter);
            return 0L;
        } else if (this.isScanning() && (Build.VERSION.SDK_INT < 26 || this.resultThread != null && this.resultThread.isRunning())) {
            return -1L;
        } else {
            if (this.leScanner == null) {
                this.scanning = false;
                DeviceLog.log("BLE mBluetoothLeScanner is null:");
                return 0L;
            } else {
                // The earlier PendingIntent and callback registrations are stopped first so the
                // previous scan does not keep running beside the new one.
                this.stopResultThread();
                if (Build.VERSION.SDK_INT >= 26 && this.scanPendingIntent != null) {
                    this.leScanner.stopScan(this.scanPendingIntent);
                }

                if (this.scanCallback != null) {
                    this.leScanner.stopScan(this.scanCallback);
                    this.scanCallback = null;
                }

                this.scanning = true;
                boolean usePendingIntentScan = true;
                android.bluetooth.le.ScanSettings settings = this.buildScanSettings();
                // A fresh callback per scan also resets its first-result log and UUID-match state;
                // it is created on both paths because the result thread receives it.
                this.scanCallback = new ScanResultCallback();

                try {
                    // On HarmonyOS builds flagged by HarmonyUtil the direct callback path is used
                    // even from API 26.
                    if (HarmonyUtil.isHarmonyOs() && HarmonyUtil.avoidPendingIntentScan()) {
                        usePendingIntentScan = false;
                    }

                    this.logHarmonyInfo();
                    if (Build.VERSION.SDK_INT >= 26 && usePendingIntentScan) {
                        // The old receiver is unregistered before a new one is registered, so only
                        // one ScanResulReceiver from this wrapper listens for the result action.
                        this.unregisterScanReceiver();
                        this.resultReceiver = new ScanResulReceiver();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("com.thinkerrdie.ble.scan.result");
                        if (Build.VERSION.SDK_INT >= 33) {
                            // Android 13 introduced the export flag; RECEIVER_NOT_EXPORTED keeps
                            // other apps from sending this action to the receiver.
                            this.context.registerReceiver(this.resultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                        } else {
                            this.context.registerReceiver(this.resultReceiver, intentFilter);
                        }

                        Intent intent = new Intent("com.thinkerrdie.ble.scan.result");
                        // Setting the package limits the broadcast to this app, matching the
                        // not-exported receiver.
                        intent.setPackage(this.context.getPackageName());
                        if (Build.VERSION.SDK_INT >= 26) {
                            // 16777216 is Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND (0x01000000, hidden from the SDK).
                            intent.addFlags(16777216);
                        }

                        if (Build.VERSION.SDK_INT >= 34) {
                            // API 34 needs FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT for a mutable PendingIntent;
                            // FLAG_MUTABLE lets the system fill in the scan results.
                            this.scanPendingIntent = PendingIntent.getBroadcast(this.context, 100, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT);
                        } else {
                            // The same request code 100 and an equal intent make repeated calls
                            // resolve to the same PendingIntent, so stopScan(scanPendingIntent)
                            // can stop a scan started by an earlier call.
                            this.scanPendingIntent = PendingIntent.getBroadcast(this.context, 100, intent, PendingIntent.FLAG_MUTABLE);
                        }

                        // The result code from startScan is only logged; the method still goes on
                        // to return a start time.
                        DeviceLog.log("startScan result:" + this.leScanner.startScan(this.scanFilters, settings, this.scanPendingIntent));
                    } else {
                        // Callback path for API levels below 26 and for the HarmonyOS case above;
                        // results arrive in ScanResultCallback.onScanResult.
                        this.leScanner.startScan(this.scanFilters, settings, this.scanCallback);
                        DeviceLog.log("BLE startScan low(<26) result:" + Build.VERSION.SDK_INT);
                    }
                } catch (Exception e) {
                    // A failure while registering resets the flag, receiver and result thread
                    // before 0 is returned.
                    this.stopScanCleanup();
                    return 0L;
                }

                if (this.resultThread == null) {
                    DeviceLog.log("BLE ScanResultThread start:" + this.resultReceiver + " - " + this.scanCallback);
                    this.resultThread = new ScanResultThread(this.resultReceiver, this.scanCallback);
                    this.resultThread.start();
                }

                LogWrapper.e("TireReceiver", "开始扫描");
                LogWrapper.e("蓝牙扫描", "开始扫描");

                // Recorded only after a successful start, so isScanningTooOften counts real
                // starts.
                this.recordScanTimestamp();
                return System.currentTimeMillis();
            }
        }
    }

    /**
     * Used after a failed start or onScanFailed; unlike stopScan it does not call stopScan on the
     * scanner.
     */
    public final void stopScanCleanup() {
        this.scanning = false;
        this.unregisterScanReceiver();
        this.stopResultThread();
    }

    public void startBackgroundScan() {
        this.startScanThread(false);
    }

    public void startForegroundScan() {
        this.startScanThread(true);
    }

    /**
     * Creates a foreground state thread only when none exists; an existing one, running or not, is
     * just switched to foreground mode.
     */
    public void startScanning() {
        if (this.scanThread == null) {
            this.startScanThread(true);
        }

        if (this.scanThread != null) {
            this.scanThread.setForeground(true);
        }

    }

    /**
     * The result thread and receiver are torn down unconditionally, but the scanner is stopped
     * only if the scanning flag is set; an exception from the scanner is logged and leaves
     * scanCallback as it was.
     */
    @SuppressLint({"MissingPermission"})
    public void stopScan() {
        this.stopResultThread();
        this.unregisterScanReceiver();
        if (this.isScanning()) {
            this.scanning = false;

            try {
                if (this.leScanner != null) {
                    if (Build.VERSION.SDK_INT >= 26 && this.scanPendingIntent != null) {
                        this.leScanner.stopScan(this.scanPendingIntent);
                    }

                    if (this.scanCallback != null) {
                        this.leScanner.stopScan(this.scanCallback);
                        this.leScanner.flushPendingScanResults(this.scanCallback);
                    }
                }

                this.scanCallback = null;
                DeviceLog.log("BleScanWrapper--结束扫描");
            } catch (Exception e) {
                DeviceLog.log("BleScanWrapper--停止扫描：" + e.getMessage());
            }

        }
    }

    public void shutdownScanner() {
        if (this.scanThread != null) {
            this.scanThread.shutdown();
        }

        this.stopScan();
    }

    /**
     * The thread is only told to stop through setRunning(false) and is not joined; dropping the
     * reference lets the next startScan create a new one.
     */
    public final void stopResultThread() {
        if (this.resultThread != null) {
            this.resultThread.setRunning(false);
            this.resultThread = null;
        }

    }

    /**
     * The receiver is paused before unregistering; unregisterReceiver throws if it is not
     * registered, which is caught, and the field is cleared in every case so a second call does
     * nothing.
     */
    public final void unregisterScanReceiver() {
        if (this.resultReceiver != null) {
            this.resultReceiver.setPaused(true);
            if (this.context != null) {
                try {
                    this.context.unregisterReceiver(this.resultReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        this.resultReceiver = null;
    }

    /**
     * From API 33 the system enable dialog is shown from the top activity and false is returned
     * because the user's answer only arrives later as an activity result; older levels call
     * enable() and return its result.
     */
    @SuppressLint({"MissingPermission"})
    public boolean enableBluetooth() {
        if (this.bluetoothAdapter == null) {
            return false;
        } else {
            if (Build.VERSION.SDK_INT >= 33) {
                Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                GlobalData.getInstance().getTopActivity().startActivityForResult(intent, 0);
                return false;
            } else {
                return this.bluetoothAdapter.enable();
            }
        }
    }


    /**
     * One instance is made per startScan; it reads and updates the outer wrapper's listener lists
     * and hit counts.
     */
    public class ScanResultCallback extends ScanCallback {
        /**
         * Reset for each result and set when an advertised service UUID is among the configured
         * filter UUIDs.
         */
        public boolean hasServiceUuidMatch = false;
        /**
         * Makes the first-result log appear once per callback instance, that is once per started
         * scan.
         */
        public boolean loggedFirstResult = false;

        public ScanResultCallback() {
        }

        @Override
        @SuppressLint({"MissingPermission"})
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            if (!this.loggedFirstResult) {
                this.loggedFirstResult = true;
                DeviceLog.log("BleScanWrapper -- onScanResult callbackType:" + callbackType + " name:" + (result.getDevice() == null ? " device null" : result.getDevice().getName()));
            }

            ((ScanEventDispatcher)SQSdk.getSQInterfaceOperator()).dispatchScanResult(callbackType, result);
            // The result has already been dispatched to the SDK interface unfiltered; with manual
            // filtering, results advertising no service UUIDs are dropped.
            if (SQSdk.getSQBleOperator().isManualFilteringScanResult()) {
                List<ParcelUuid> parcelUuidList = result.getScanRecord().getServiceUuids();
                if (parcelUuidList == null) {
                    return;
                }

                this.hasServiceUuidMatch = false;
                Iterator<ParcelUuid> uuidIterator = parcelUuidList.iterator();

                while(uuidIterator.hasNext()) {
                    ParcelUuid parcelUuid = uuidIterator.next();
                    // The match is on exact strings from ParcelUuid.toString, which gives
                    // lowercase hex, so configured UUIDs must be in that lowercase form to match.
                    if (SQSdk.getSQBleOperator().getScanFilterServiceUuids().contains(parcelUuid.toString())) {
                        this.hasServiceUuidMatch = true;
                        break;
                    }
                }

                if (!this.hasServiceUuidMatch) {
                    return;
                }
            }

            // Devices named TR_TP or TC.TPMS only reach the named-device listeners in the else
            // branch; all other devices go through recording, general listeners and hit counting.
            if (!"TR_TP".equals(result.getDevice().getName()) && !"TC.TPMS".equals(result.getDevice().getName())) {
                // When BleUtil.isEnabled is false, results from other devices go no further.
                if (!BleUtil.isEnabled()) {
                    return;
                }

                DeviceRecorder.recordScanRecord(result.getDevice().getAddress(), result.getScanRecord().getBytes());
                DeviceRecorder.recordName(result.getDevice().getName());
                int bondType;
                Iterator<LeScanListener> generalListener;
                if (BleScanWrapper.this.namedDeviceCallbacks != null && BleScanWrapper.this.scanCallbacks.size() > 0) {
                    try {
                        // An exception from any listener ends the loop, so later listeners miss
                        // this result.
                        generalListener = BleScanWrapper.this.scanCallbacks.iterator();

                        while(generalListener.hasNext()) {
                            LeScanListener callback = generalListener.next();
                            callback.onLeScan(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes(), result.getScanRecord().getServiceUuids());
                        }
                    } catch (Exception e) {
                        // listener errors are ignored
                    }
                }

                // bondType is 1 only when the device type is 1, and it routes the device to
                // bonding instead of connecting.
                bondType = 1 == BleUtil.getDeviceType(result.getDevice(), result.getScanRecord().getBytes(), result.getScanRecord().getServiceUuids()) ? 1 : 0;
                // Only devices ConnectHelper already knows by address, or bond candidates, are
                // counted.
                if (ConnectHelper.getInstance().findInListByMac(result.getDevice().getAddress()) != null || bondType != 0) {
                    String address = result.getDevice().getAddress();
                    int deviceType = BleUtil.getDeviceType(result.getDevice(), result.getScanRecord().getBytes(), result.getScanRecord().getServiceUuids());
                    ScanBean scanBean = new ScanBean(result.getDevice(), BleUtil.isPairInfo(result.getScanRecord().getBytes()), deviceType, BleUtil.getBleConnectMode(result.getScanRecord().getBytes(), result.getScanRecord().getServiceUuids()));
                    // A new address starts at 0 and is then incremented, so its first sighting
                    // counts as 1.
                    if (!BleScanWrapper.this.addressHitCounts.containsKey(address)) {
                        BleScanWrapper.this.addressHitCounts.put(address,0);
                    }

                    BleScanWrapper.this.addressHitCounts.put(address,BleScanWrapper.this.addressHitCounts.get(address) + 1);
                    // Action needs more than 15 sightings, so the 16th result for an address
                    // triggers it; within 3000 ms of BleBroadcastReceiver.lastOnTime the threshold
                    // drops to 0 and the first sighting triggers.
                    int HIT_THRESHOLD = 15;
                    if (System.currentTimeMillis() - BleBroadcastReceiver.lastOnTime < 3000) {
                        LogWrapper.e("蓝牙扫描","开启手机蓝牙3秒内不计数");
                        HIT_THRESHOLD = 0;
                    }

                    if (BleScanWrapper.this.addressHitCounts.get(address) > HIT_THRESHOLD) {

                        LogWrapper.e("蓝牙扫描","开始连接");
                        if (bondType != 0) {
                            BondManager.bond(result.getDevice().getAddress());
                        } else if (scanBean.getDeviceType() != 5 || BleUtil.isCenterControlBond(scanBean.getDevice().getAddress())) {
                            ConnectHelper.getInstance().connectScanned(scanBean, false);
                        }

                        // Removing the entry restarts counting, so another 16 sightings are needed
                        // before the next attempt outside the 3 s window.
                        BleScanWrapper.this.addressHitCounts.remove(address);
                    }
                }
            } else {
                LogWrapper.v("BleScanWrapper", " result.getDevice().getAddress() = " + result.getDevice().getAddress());
                // These listeners get the same arguments as the general ones, but no hit counting,
                // bonding or connecting follows.
                if (BleScanWrapper.this.namedDeviceCallbacks != null && BleScanWrapper.this.namedDeviceCallbacks.size() > 0) {
                    try {
                        Iterator<LeScanListener> namedListener = BleScanWrapper.this.namedDeviceCallbacks.iterator();

                        while(namedListener.hasNext()) {
                            LeScanListener callback = namedListener.next();
                            callback.onLeScan(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes(), result.getScanRecord().getServiceUuids());
                        }
                    } catch (Exception e) {
                        // listener errors are ignored
                    }
                }
            }
        }

        /**
         * Clears the scanning flag, receiver and result thread before passing the error code on,
         * so the next startScan starts afresh instead of returning -1.
         */
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            DeviceLog.log("BleScanWrapper--onScanFailed " + errorCode);
            BleScanWrapper.this.stopScanCleanup();
            ((ScanEventDispatcher)SQSdk.getSQInterfaceOperator()).dispatchScanFailed(errorCode);
        }

    }
}
