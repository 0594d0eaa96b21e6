/*
 * Drives a Bluetooth LE device picker for an activity. It checks Bluetooth and location
 * permissions and GPS, and turns the adapter on. It then registers itself as a scan callback and
 * shows a spinning scanning dialog. Advertisements are filtered by name and, when typeFilter is
 * set, by device type and the current data address, then fed to the list adapter. Once the adapter
 * holds a device, the dialog is swapped for a result panel; if none appears within 20 seconds, a
 * message with what 2 closes the dialog with a not-found toast. Tapping a row stops scanning and
 * hands its ScanBean to the listener, while release() unregisters the callback and tears down
 * views and pending messages.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnorex.thinkride.base.BaseActivity;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.link.LinkListAdapter;
import com.cytefen.thinkride.ft.link.ScanBean;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.util.AppUtil;
import com.cytefen.thinkride.util.BleUtil;
import com.cytefen.thinkride.util.LocationUtils;

import java.util.List;

/**
 * BLE扫描管理器
 */
public class BleDeviceScanner implements LeScanListener {

    /**
     * Receives the tapped row; it is not called on timeout or dismissal.
     */
    public interface ScanResultListener {
        void onDeviceSelected(ScanBean bean);
    }

    public ScanResultPanel scanPanel;
    public Dialog scanDialog;
    public BaseActivity activity;
    public ScanResultListener listener;
    /**
     * Gate for scan results: onLeScan and onScanTick ignore everything while false. It is volatile
     * because UI callbacks write it and onLeScan reads it, and the scan source may call onLeScan
     * on another thread.
     */
    public volatile boolean scanning = false;
    public LinkListAdapter deviceAdapter;
    public Handler timeoutHandler;
    /**
     * Wall-clock millis of the last time the dialog was shown; onScanTick compares against it to
     * fire the 20 s timeout early.
     */
    public long scanStartTime = 0L;
    public ImageView scanIcon;
    /**
     * When true, only a device whose type is 5 and whose address matches ConnectHelper's data
     * address can enter the list; the two-argument constructor leaves it false.
     */
    public final boolean typeFilter;

    public BleDeviceScanner(BaseActivity activity, ScanResultListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.typeFilter = false;
        // The no-argument Handler binds to the constructing thread's Looper, so this object must
        // be built on a thread that has one.
        initTimeoutHandler();
    }

    public BleDeviceScanner(BaseActivity activity, ScanResultListener listener, boolean typeFilter) {
        this.activity = activity;
        this.listener = listener;
        this.typeFilter = typeFilter;
        initTimeoutHandler();
    }

    /**
     * 开始BLE扫描
     */
    public void startScan() {
        // Scanning starts only if Bluetooth and location permissions are both held and GPS is on;
        // with GPS off this call does nothing.
        if (PermissionChecker.hasPermissions(
                activity, PermissionManager.getBluetoothPermissions())
                && PermissionManager.hasLocationPermissions(activity)
        ) {
            if (LocationUtils.isOpenGPS(activity)) {
                startBleScan();
            }
        } else {
            // Missing permissions show an explanation dialog whose confirm action starts the
            // request flow.
            DialogHelper2.showBluetoothPermissionDialog(activity, v -> {
                requestPermissions();
            });
        }
    }

    public final void requestPermissions() {
        PermissionManager.requestBluetoothPermissions(activity, new PermissionCallback2() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // A partial grant does nothing; a full grant still rechecks location permission
                // before scanning.
                if (all) ensureBleScan();
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // On a permanent denial a second request goes through PermissionChecker, and the
                // scan starts only if every listed permission ends up granted; an ordinary denial
                // ends the flow.
                if (never) {
                    PermissionChecker.requestPermissions(activity, permissions, new PermissionCallback3() {
                        @Override
                        public void onGranted() {
                            if (PermissionChecker.isGranted(activity, permissions)) {
                                startBleScan();
                            }
                        }

                        @Override
                        public void onDenied() {
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs after Bluetooth permissions are granted; location permission is needed as well, so when
     * it is missing a dialog leads to its request.
     */
    public final void ensureBleScan() {
        if (PermissionManager.hasLocationPermissions(activity)) {
            startBleScan();
        } else {
            DialogHelper2.showLocationPermissionDialog(activity, v -> {
                requestLocationPermission(v);
            }, null);
        }
    }

    private void requestLocationPermission(View v) {
        PermissionManager.requestLocationDirect(activity, new PermissionCallback2() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // A full grant restarts the location service before scanning; a partial grant that
                // is permanently denied falls back to another request with no callback, so no scan
                // follows it.
                if (all) {
                    AppContext.restartLocationService();
                    startBleScan();
                } else if (PermissionChecker.isPermanentDenied(activity, permissions)) {
                    PermissionManager.requestLocationWithFallback(activity, null);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
            }
        });
    }

    @SuppressLint("MissingPermission")
    public final void startBleScan() {
        BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetoothManager.getAdapter();

        // With Bluetooth off, the adapter is switched on and the method returns: from Android 13
        // this goes through a system request intent, before that directly. Scanning does not
        // resume by itself, so startScan has to be called again.
        if (!adapter.isEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Intent enableBleIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                AppContext.getInstance().getTopActivity().startActivityForResult(enableBleIntent, 0);
            } else {
                adapter.enable();
            }
            return;
        }

        if (!SQSdk.isInit()) {
            String version = AppUtil.getVersionName(activity);
            if (version == null || version.split("\\.").length == 4) {
                ToastUtil.show(activity, "未初始化sdk");
            }
            DebugLogger.log("click ble start scan not init");
            return;
        }

        // If the temporary scan thread could not start, the dialog is shown at once and beginScan
        // waits for the BLE service check callback; otherwise scanning begins immediately.
        if (!AppUtil.startTempScanThread()) {
            DebugLogger.log("AppUtil.startTempScanThread is false");
            showScanDialog();
            ConnectHelper.getInstance().startBleServiceChecked(true, () -> {
                startScanAfterCheck();
            }, true);
        } else {
            beginScan();
        }
    }

    private void startScanAfterCheck() {
        beginScan();
    }

    /**
     * The callback is registered and the panel and adapter are set up before scanning becomes
     * true, so results arriving during setup are dropped by onLeScan. Clearing the list before
     * raising the flag also discards entries from a previous scan.
     */
    public final void beginScan() {
        registerScanListener();
        setupScanPanel();
        showScanDialog();
        deviceAdapter.clearDevices();
        scanning = true;
    }

    /**
     * Re-initialises the controller's Bluetooth and starts its background scan only when it is not
     * already scanning, then adds this object to ConnectHelper's scan callbacks even if no
     * controller exists.
     */
    public void registerScanListener() {
        DebugLogger.log("BLE addScanLinster:" + this);
        if (ConnectHelper.getInstance().getBleController() != null) {
            DebugLogger.log("BLE ScanWrapper != null");
            ConnectHelper.getInstance().getBleController().initBluetooth();
            if (!ConnectHelper.getInstance().getBleController().isScanning()) {
                DebugLogger.log("BLE startTempScanThread");
                ConnectHelper.getInstance().getBleController().startBackgroundScan();
            } else {
                DebugLogger.log("BLE isScanning");
            }
        }
        ConnectHelper.getInstance().addDeviceScanCallBack(this);
    }

    /**
     * Builds the panel and adapter lazily. A device tap nulls the panel so it is rebuilt next
     * time, while the adapter and its click listener are reused.
     */
    public final void setupScanPanel() {
        if (scanPanel == null) {
            scanPanel = new ScanResultPanel(activity, new ScanResultPanel.Callback() {
                @Override
                public void onClosed() {
                    // Both close paths stop accepting results and empty the list.
                    scanning = false;
                    deviceAdapter.clearDevices();
                }

                @Override
                public void onDismissed() {
                    if (deviceAdapter != null) {
                        deviceAdapter.clearDevices();
                    }
                    scanning = false;
                }
            });
        }

        if (deviceAdapter == null) {
            // hideLoading runs only when the adapter is first created.
            activity.hideLoading();
            deviceAdapter = new LinkListAdapter(activity, R.layout.item_ble_scan_result);
            deviceAdapter.setOnItemClickListener((adapter, view, position) -> {
                onDeviceClicked(adapter, view, position);
            });
        }

        scanPanel.getRecyclerView().setAdapter(deviceAdapter);
    }

    public final void initTimeoutHandler() {
        timeoutHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Message 2 is the scan timeout. It closes a still-visible dialog with a not-found
                // toast, and restarts the temporary scan thread if BLE is idle. The toast needs
                // the dialog to be showing, so a timeout after the panel appeared is silent.
                if (msg.what == 2) {
                    if (scanDialog != null && scanDialog.isShowing()) {
                        scanDialog.dismiss();
                        activity.showToast(R.string.device_not_found);
                    }
                    if (!AppUtil.isBleScanning()) {
                        AppUtil.startTempScanThread();
                    }
                }
            }
        };
    }

    /**
     * Keeps at most one scanning dialog visible; the dialog and its spinner icon are created on
     * first use and reused afterwards.
     */
    public final void showScanDialog() {
        if (scanDialog != null && scanDialog.isShowing()) {
            return;
        }
        if (scanDialog == null) {
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_ble_scanning, null);
            scanDialog = DialogBuilder.with(activity)
                    .setContentView(dialogView)
                    .setCancelable(true)
                    .build();
            scanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissal cancels the pending timeout and the spinner. scanning is reset
                    // only if the list is empty, so when onScanTick dismisses the dialog to show
                    // found devices the scan keeps running.
                    if (timeoutHandler != null) {
                        timeoutHandler.removeMessages(2);
                    }
                    if (scanIcon != null && scanIcon.getAnimation() != null) {
                        scanIcon.getAnimation().cancel();
                    }
                    if (deviceAdapter == null || deviceAdapter.getData() == null || deviceAdapter.getData().size() == 0) {
                        scanning = false;
                    }
                }
            });
            scanIcon = dialogView.findViewById(R.id.ble_scanning_iv);
        }
        if (!scanDialog.isShowing()) {
            // Each showing arms a fresh 20000 ms timeout and restarts the clock used by
            // onScanTick.
            timeoutHandler.sendEmptyMessageDelayed(2, 20000L);
            scanStartTime = System.currentTimeMillis();
            scanDialog.show();
            scanDialog.setCancelable(true);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotate_ble_scanning);
            animation.setInterpolator(new LinearInterpolator());
            scanIcon.startAnimation(animation);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord, List<ParcelUuid> serviceUuids) {
        // Advertisements without a name, or named "TR_TP", are ignored.
        if (scanning
                && !TextUtils.isEmpty(device.getName())
                && !"TR_TP".equals(device.getName())) {
            boolean isDataDevice = false;
            if (typeFilter) {
                // 类型为5且地址与当前数据地址相同时才交给列表判断
                isDataDevice = BleUtil.getDeviceType(device, scanRecord, serviceUuids) == 5
                        && ConnectHelper.getInstance().getDataAddress().equalsIgnoreCase(device.getAddress());
                // With typeFilter, any other device triggers a UI tick without touching the list,
                // while the matching data device is added and ticks only if the adapter accepts
                // it.
                if (!isDataDevice || deviceAdapter.onDeviceScanned(device, scanRecord, serviceUuids)) {
                    // Ticks run on the UI thread because they show and dismiss dialogs.
                    activity.runOnUiThread(() -> {
                        onScanTick();
                    });
                }
            } else if (deviceAdapter.onDeviceScanned(device, scanRecord, serviceUuids)) {
                activity.runOnUiThread(() -> {
                    onScanTick();
                });
            }
        }
    }

    /**
     * Runs after qualifying results. Once the list holds an entry, the dialog is swapped for the
     * panel. While the list is empty and more than 20000 ms have passed since the dialog opened,
     * the timeout message is sent at once instead of waiting for the delayed one.
     */
    private void onScanTick() {
        if (scanning && scanPanel != null && !scanPanel.isShowing() && !activity.isFinishing()) {
            if (deviceAdapter.getData() != null && deviceAdapter.getData().size() > 0) {
                dismissScanDialog();
                scanPanel.show();
            } else if (System.currentTimeMillis() - scanStartTime > 20000L) {
                timeoutHandler.sendEmptyMessage(2);
            }
        }
    }

    public final void dismissScanDialog() {
        if (scanDialog != null && scanDialog.isShowing()) {
            scanDialog.dismiss();
        }
    }

    /**
     * Stops the scan, discards the panel and every pending handler message, then passes the tapped
     * row's ScanBean to the listener if one is still set.
     */
    public final void onDeviceClicked(BaseQuickAdapter adapter, View view, int position) {
        if (scanning) {
            scanning = false;
        }
        scanPanel.dismiss();
        scanPanel = null;
        timeoutHandler.removeCallbacksAndMessages(null);
        if (listener != null) {
            ScanBean bean = (ScanBean) adapter.getItem(position);
            listener.onDeviceSelected(bean);
        }
    }

    /**
     * Clears the listener first so no selection is delivered afterwards, then unregisters from
     * ConnectHelper and drops the dialog and panel. The adapter is emptied but kept, and a later
     * scan rebuilds the dialog and panel.
     */
    public void release() {
        listener = null;
        ConnectHelper.getInstance().removeDeviceScanCallBack(this);
        if (scanPanel != null) {
            scanPanel.dismiss();
            scanPanel = null;
        }
        if (scanDialog != null) {
            scanDialog.dismiss();
            scanDialog = null;
        }
        if (deviceAdapter != null) {
            deviceAdapter.clearDevices();
        }
        timeoutHandler.removeCallbacksAndMessages(null);
    }
}
