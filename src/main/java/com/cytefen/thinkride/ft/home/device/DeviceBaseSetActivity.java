/*
 * Finds and connects a BLE device for screens that extend this activity. The flow goes from
 * Bluetooth permissions to location permission, then GPS and Bluetooth checks, then the connection
 * service, then a scan shown in a spinning dialog with a 20-second timeout. Results from onLeScan
 * fill a LinkListAdapter shown in the ScanHelper's RecyclerView, and tapping one stops scanning
 * and connects by address. EventBus results for connectingAddress become messageHandler messages
 * that clear the address and show a toast. messageHandler is created in initView, so the scan and
 * connect calls depend on that having run first.
 */
package com.cytefen.thinkride.ft.home.device;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.link.LinkListAdapter;
import com.cytefen.thinkride.ft.link.ScanBean;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.util.AppUtil;
import com.cytefen.thinkride.util.BleUtil;
import com.cytefen.thinkride.util.LocationUtils;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BleConnectEvent2;
import unnamed.BlePairFailedEvent;
import unnamed.ConnectEvent;
import unnamed.ConnectHelper;
import unnamed.DialogBuilder;
import unnamed.DialogHelper2;
import unnamed.GlobalData;
import unnamed.LeScanListener;
import unnamed.PermissionCallback2;
import unnamed.PermissionCallback3;
import unnamed.PermissionChecker;
import unnamed.PermissionManager;
import unnamed.ScanHelper;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil;

public abstract class DeviceBaseSetActivity<P extends IBasePresenter> extends BaseProActivity<P>
        implements LeScanListener {

    /**
     * Message codes handled by the Handler from initHandler; MSG_TIMEOUT_SCAN is cancelled
     * whenever the scan dialog closes, and a pending MSG_CONNECT_RESULT is replaced by a newer
     * one.
     */
    private static final int MSG_TIMEOUT_SCAN    = 2;  // 扫描超时
    private static final int MSG_CONNECT_WIFI    = 1;  // 连接当前WIFI
    private static final int MSG_PAIR_FAILED     = 3;  // 蓝牙配对失败
    private static final int MSG_CONNECT_RESULT  = 4;  // 蓝牙连接结果，延迟检查连接状态
    private static final int MSG_CONNECT_REFUSED = 5;  // 蓝牙连接被拒绝

    /**
     * Built in initHandler with the no-argument constructor, so it runs on the looper of the
     * thread that called initView.
     */
    public Handler messageHandler;

    /**
     * Created lazily by initScanner, then released and nulled on item click and in onDestroy, so
     * the next scan builds a fresh one.
     */
    public ScanHelper scanner;
    /**
     * Created once in initScanner and kept across scans; startScanning empties it each time.
     */
    public LinkListAdapter deviceAdapter;
    /**
     * Target of the current connection, set in connectDevice; while empty, every connection event
     * is ignored, and events for other addresses are always ignored.
     */
    public String connectingAddress;
    /**
     * Volatile because onLeScan reads it and then posts work back with runOnUiThread, while the
     * main thread writes it.
     */
    public volatile boolean scanning = false;

    /**
     * Built on the first showScanningDialog call and reused until onDestroy nulls it.
     */
    public Dialog scanDialog;
    public ImageView scanIcon;
    /** The layout's content container (R.id.containerLl), when the screen's layout has one. */
    public View containerLl;

    /**
     * Runs on messageHandler's thread when MSG_CONNECT_WIFI is handled.
     */
    public abstract void toDoConnectCurrentWifi();

    @Override
    public void doOnBackPressed() {
        if (scanDialog != null && scanDialog.isShowing()) {
            return; // 扫描弹框显示时不响应back
        }
        super.doOnBackPressed(); //关闭整个页面
    }

    /**
     * A full grant goes to ensureScanReady, while a partial grant or a plain denial calls notScan.
     * A permanent denial triggers a second request through PermissionChecker.
     */
    public void requestScanPermissions() {
        PermissionManager.requestBluetoothPermissions(this, new PermissionCallback2() {

            @Override
            public void onDenied(List<String> permissions, boolean neverAskAgain) {
                if (!neverAskAgain) {
                    notScan(); //拒绝权限，不进行扫描
                } else {
                    //永久拒绝 弹出引导提示
                    PermissionChecker.requestPermissions(DeviceBaseSetActivity.this, permissions, new PermissionCallback3() {
                        @Override
                        public void onGranted() {
                            // Rechecks the same list, so scanning starts only if every permission
                            // is now granted.
                            if (PermissionChecker.isGranted(DeviceBaseSetActivity.this, permissions)) {
                                // 已开启权限进行BLE扫描
                                ensureScanReady();
                            } else {
                                //拒绝权限，不进行扫描
                                notScan();
                            }
                        }

                        @Override
                        public void onDenied() {
                            notScan(); //拒绝权限，不进行扫描
                        }
                    });
                }
            }

            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                if (allGranted) {
                    // 已开启权限进行BLE扫描
                    ensureScanReady();
                } else {
                    //拒绝权限，不进行扫描
                    notScan();
                }
            }
        });
    }

    /**
     * Returns early if the dialog is already showing, so a second timeout is never queued.
     */
    public void showScanningDialog() {
        if (scanDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View mAlertLayout = inflater.inflate(R.layout.layout_dialog_ble_scanning, null);
            scanDialog = DialogBuilder.create(this).setView(mAlertLayout).setCancelable(true).build();
            scanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing the dialog cancels the timeout. The scan is treated as stopped only
                    // when no device was found, so the dismissal done by refreshScanResults after
                    // a result leaves scanning on.
                    if (messageHandler != null) {
                        messageHandler.removeMessages(MSG_TIMEOUT_SCAN);
                    }
                    // For example, a null adapter or an empty list ends the scan, while a list
                    // with one device keeps scanning true.
                    if (deviceAdapter == null || deviceAdapter.getData() == null || (deviceAdapter.getData() != null && deviceAdapter.getData().size() == 0)) {
                        scanning = false;
                        onStopScan();
                    }
                }
            });
            scanIcon = (ImageView) mAlertLayout.findViewById(R.id.ble_scanning_iv);
            scanDialog.setContentView(mAlertLayout);
            scanDialog.setCanceledOnTouchOutside(false);
            scanDialog.setCancelable(true);
        }
        if (scanDialog.isShowing()) {
            return;
        }
        // After 20 * 1000 = 20000 ms, if the dialog is still showing, the handler dismisses it and
        // shows device_not_found.
        messageHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_SCAN, 20 * 1000);
        scanDialog.show();

        //动画
        Animation mAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_ble_scanning);
        LinearInterpolator lin = new LinearInterpolator(); //匀速
        mAnim.setInterpolator(lin);
        scanIcon.startAnimation(mAnim);
    }

    /**
     * Order matters: the background scan and the listener are set up first, initScanner makes sure
     * deviceAdapter exists before it is cleared, and scanning becomes true last so onLeScan only
     * accepts fresh results.
     */
    public final void startScanning() {
        if (!AppUtil.isBleScanning()) {
            //未在扫描时开启一个临时的后台扫描
            AppUtil.startTempScanThread();
        }
        ConnectHelper.getInstance().addDeviceScanCallBack(DeviceBaseSetActivity.this);
        initScanner();
        showScanningDialog();
        deviceAdapter.clearDevices();
        scanning = true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        containerLl = findViewById(R.id.containerLl);
        // Must run before any scan or connect call, since those post to messageHandler without a
        // null check.
        initHandler();
    }

    /**
     * 蓝牙连接结果
     *
     * @param event 蓝牙连接结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectResult(BleConnectEvent2 event) {
        if (!TextUtils.isEmpty(connectingAddress) && connectingAddress.equals(event.getAddress())) {
            // Dropping the pending result restarts the 800 ms wait, so only the last status in a
            // burst of events is checked.
            messageHandler.removeMessages(MSG_CONNECT_RESULT);
            // The status travels in arg1 and the address in obj.
            Message msg = messageHandler.obtainMessage(MSG_CONNECT_RESULT, event.getStatus(), 0, event.getAddress());
            // The delay gives the link state time to settle before MSG_CONNECT_RESULT reads it.
            messageHandler.sendMessageDelayed(msg, 800L); //延迟800毫秒发送
        }
    }

    /**
     * 蓝牙配对失败
     *
     * @param event 配对失败事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlePairFailed(BlePairFailedEvent event) {
        if (!TextUtils.isEmpty(connectingAddress) && connectingAddress.equals(event.getAddress())) {
            messageHandler.sendEmptyMessage(MSG_PAIR_FAILED);
        }
    }

    /**
     * 蓝牙连接被拒绝
     *
     * @param event 连接结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleRefused(ConnectEvent event) {
        // Logged for every refusal, even for other addresses.
        LogWrapper.e(TAG, "原因：" + event.getReason());
        if (!TextUtils.isEmpty(connectingAddress) && connectingAddress.equals(event.getAddress())) {
            // The reason travels in arg1; only reasons 1 and 2 produce a toast.
            Message msg = messageHandler.obtainMessage(MSG_CONNECT_REFUSED, event.getReason(), 0, event.getAddress());
            messageHandler.sendMessage(msg);
            hideLoading(); //隐藏转菊花
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageHandler != null) {
            // Also drops any startScanning runnable still posted by enableBluetoothAndScan.
            messageHandler.removeCallbacksAndMessages(null);  // 清除所有回调消息
        }
        ConnectHelper.getInstance().clearPending(); //清除连接任务
        ConnectHelper.getInstance().removeScanListener(this); //释放掉扫描回调
        SQSdk.getSQBleOperator().stopBleScan(false); //停掉扫描
        if (scanner != null) {
            scanner.release();
            scanner = null;
        }
        if (scanDialog != null) {
            scanDialog.dismiss();
            scanDialog = null;
        }
        if (deviceAdapter != null) {
            deviceAdapter.clearDevices();
        }
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord, List<ParcelUuid> uuids) {
        // Drops results when not scanning, devices with an empty name, and devices named "TR_TP".
        if (!scanning || TextUtils.isEmpty(device.getName()) || "TR_TP".equals(device.getName())) return;
        // Only refreshes the UI when the adapter reports that the list changed.
        if (deviceAdapter.onDeviceScanned(device, scanRecord, uuids)) {
            runOnUiThread(this::refreshScanResults);
        }
    }

    /**
     * The first result closes the dialog; because the list is then non-empty, the dismiss listener
     * keeps scanning true. The scanner is restarted only if it has stopped, results exist, and the
     * activity is not finishing.
     */
    private void refreshScanResults() {
        dismissScanDialog();
        if (scanning && scanner != null && !scanner.isScanning() && deviceAdapter.getData()!=null && deviceAdapter.getData().size()>0
                && !isFinishing()) {
            scanner.startScan();
        }
    }

    /**
     * Without location permission, the dialog's button requests it through
     * PermissionResultHandler, which resumes at enableBluetoothAndScan.
     */
    public final void ensureScanReady() {
        if (PermissionManager.hasLocationPermissions(this)) {
            enableBluetoothAndScan(); // 蓝牙开起 || 弹框 || 启动连接服务(有就不启动)

        } else {
            DialogHelper2.showLocationPermissionDialog(DeviceBaseSetActivity.this, view -> {
                requestLocationPermission(view);
            }, null);
        }
    }

    public void initHandler() {
        messageHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);

                // Each case that ends a connection attempt clears connectingAddress and hides the
                // loading view before toasting.
                switch (msg.what) {
                    case MSG_CONNECT_WIFI:
                        toDoConnectCurrentWifi();
                        break;
                    case MSG_TIMEOUT_SCAN:
                        if (scanDialog != null && scanDialog.isShowing()) {
                            scanDialog.dismiss();
                            showToast(R.string.device_not_found);
                        }
                        break;
                    case MSG_PAIR_FAILED:
                        connectingAddress = null;
                        hideLoading(); //隐藏转菊花
                        break;
                    case MSG_CONNECT_RESULT: {
                        // arg1 is the status from BleConnectEvent2; connectingAddress is read
                        // here, before it is cleared on the next line.
                        int prevStatus = msg.arg1;
                        //判断连接是否成功
                        int connectLevel = BleUtil.getConnectionState(DeviceBaseSetActivity.this, connectingAddress, prevStatus);
                        connectingAddress = null;
                        hideLoading(); //隐藏转菊花
                        // Only level 2 counts as success; any other value shows the failure toast.
                        if (connectLevel == 2) {
                            ToastUtil.makeText(DeviceBaseSetActivity.this, getString(R.string.ble_tip_connect_success)).show();
                        } else {
                            //不成功走失败流程
                            ToastUtil.makeText(DeviceBaseSetActivity.this, getString(R.string.ble_tip_connect_fail)).show();
                        }
                        break;
                    }
                    case MSG_CONNECT_REFUSED: {
                        connectingAddress = null;
                        hideLoading(); //隐藏转菊花
                        int reason = msg.arg1;
                        // Reason 1 and reason 2 each get their own toast; any other reason closes
                        // the attempt silently.
                        if (reason == 1) {
                            ToastUtil.makeText(DeviceBaseSetActivity.this, getString(R.string.ble_tip_repeat_connect)).show(); //提示蓝牙有重复连接请求，请稍后再试
                        } else if (reason == 2) {
                            ToastUtil.makeText(DeviceBaseSetActivity.this, getString(R.string.ble_tip_count_limit)).show(); //提示蓝牙连接个数上限，请先断开其他连接
                        }
                        break;
                    }
                }
            }
        };
    }

    public void dismissScanDialog() {
        if (scanDialog != null && scanDialog.isShowing()) {
            scanDialog.dismiss();
        }
    }

    /**
     * Safe to call repeatedly: the scanner and the adapter are each built only when missing. The
     * adapter is rebound every call because a scanner rebuilt after release has a new
     * RecyclerView.
     */
    public final void initScanner() {
        if (scanner == null) {
            scanner = new ScanHelper(this, new ScanHelper.ScanCallback() {
                @Override
                public void onTimeout() {
                    // Timeout and cancel both end the scan the same way: stop accepting results,
                    // clear the list, and call the onStopScan hook.
                    scanning = false;
                    deviceAdapter.clearDevices();
                    onStopScan();
                }

                @Override
                public void onCancel() {
                    if (deviceAdapter != null) {
                        deviceAdapter.clearDevices();
                    }
                    scanning = false;
                    onStopScan();
                }
            });
        }
        if (deviceAdapter == null) {
            hideLoading();
            // The adapter is created only here, so every item click on any scan goes to
            // onDeviceItemClick.
            deviceAdapter = new LinkListAdapter(this, R.layout.item_ble_scan_result);
            deviceAdapter.setOnItemClickListener((adapter, view, position) -> this.onDeviceItemClick(adapter, view, position));
        }
        scanner.getRecyclerView().setAdapter(deviceAdapter);
    }

    private void requestLocationPermission(View view) {
        PermissionManager.requestLocationDirect(this, new PermissionResultHandler(this));
    }

    @SuppressLint("MissingPermission")
    public final void enableBluetoothAndScan() {
        int SDK_INT = Build.VERSION.SDK_INT;

        // Returns silently when GPS is off, without calling notScan.
        if (!LocationUtils.isOpenGPS(this)) return; //不在这里进行GPS提示
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager.getAdapter();
        // With Bluetooth off, this call never starts a scan. On API 33 and above it asks the user
        // through the system intent from the top activity, with request code 0; below that it
        // enables the adapter directly.
        if (!adapter.isEnabled()) {
            notScan();
            if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                GlobalData.getInstance().getTopActivity().startActivityForResult(enableBtIntent, 0);
            } else {
                adapter.enable();
            }
        } else {
            // Without the service, the dialog shows at once and the scan starts 1000 ms later.
            // With the service, the scan runs from the callback handed to startBleServiceChecked.
            if (ConnectHelper.getInstance().getBleService() == null) {
                // 后台服务没有开启，启动服务
                LogWrapper.e(TAG, "启动蓝牙");
                ConnectHelper.getInstance().startBleServiceChecked(true, null, true);
                showScanningDialog();
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 开启扫描
                        DeviceBaseSetActivity.this.startScanning();
                    }
                }, 1000);
            } else {
                ConnectHelper.getInstance().startBleServiceChecked(true, new Runnable() {
                    @Override
                    public void run() {
                        // 开启扫描
                        DeviceBaseSetActivity.this.startScanning();
                    }
                }, true);
            }
        }
    }

    /**
     * Hook called when a scan ends by timeout, by cancel, or by dismissal with an empty list; it
     * does nothing by default.
     */
    public void onStopScan() {

    }

    /**
     * Turns off result intake, shows the loading view and connects. It then releases the scanner
     * and nulls it, so the next startScanning builds a new one.
     */
    private void onDeviceItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(scanning){
            scanning=false;
        }
        showLoading(getString(R.string.ble_connecting));
        connectDevice((ScanBean) adapter.getItem(position));
        scanner.release();
        scanner=null;

    }

    public final void connectDevice(ScanBean scanBean) {
        // Clearing every message also cancels the scan timeout and any stale connection result,
        // which would otherwise clear the new connectingAddress.
        messageHandler.removeCallbacksAndMessages(null);  // 清除所有回调消息
        connectingAddress = scanBean.getDevice().getAddress();
        ConnectHelper.getInstance().connectScanned(scanBean, true);
    }

    /**
     * Hook called on permission denial or when Bluetooth is off; it does nothing by default.
     */
    public void notScan() {

    }
}
