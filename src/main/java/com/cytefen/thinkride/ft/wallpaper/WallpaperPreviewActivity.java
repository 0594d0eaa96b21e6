/*
 * Shows the details of one wallpaper, fetched through the presenter, then gets the selected device
 * connected and hands the wallpaper to WallpaperTransferActivity. Small-system devices go over the
 * Bluetooth data link: a download request is sent, and the device's reply event 462 opens the
 * transfer. Other devices go over the WiFi/OTA link: once connected, the firmware version is
 * requested, and the 467/468 reply leads through handler messages to the transfer, which waits
 * while an OTA check is running. The connectPending and waitingForVersion flags gate the event
 * handlers, so only attempts started from this screen react to incoming events. Delayed handler
 * messages act as timeouts and are removed on success or on destroy.
 */
package com.cytefen.thinkride.ft.wallpaper;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.entity.mall.DeviceTheme;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.link.MySQCustomLinkActivity;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.ota.OtaHelper;
import com.cytefen.thinkride.ft.theme.ui.ThemeDetailActivity;
import com.cytefen.thinkride.ft.theme.ui.ThemeEventManager;
import com.cytefen.thinkride.ft.wallpaper.entity.WallpaperInfo;
import com.cytefen.thinkride.ft.wallpaper.mvp.WallpaperPresenter;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.util.AppUtil;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ConnectTipDialog;
import unnamed.ConnectHelper;
import unnamed.ConnectEvent2;
import unnamed.ConnectDialogHelper;
import unnamed.StringResUtil;
import unnamed.MessageEvent;
import unnamed.DeviceMessageBuilder;
import unnamed.ResultCallback;
import unnamed.WallpaperDownloadListener;
import unnamed.WifiScanHelper;
import unnamed.DialogUtils;
import unnamed.WallpaperPageView;
import unnamed.SqDevice;
import unnamed.OtaManager;
import unnamed.GlobalData;
import unnamed.PageViewImpl;
import unnamed.LoadingHelper;
import unnamed.ProgressTipHelper;
import unnamed.PageBaseView;
import org.greenrobot.eventbus.Subscribe;

public class WallpaperPreviewActivity extends BaseProActivity<WallpaperPresenter> implements WallpaperDownloadListener {

    private static final String TAG = "WallpaperPreviewActivity";
    /**
     * Intent extra keys, written by launch and read back in initView.
     */
    protected static final String ARG_WALLPAPER_CODE = "wallpaper_code";
    protected static final String ARG_THEME_VERSION = "theme_version";
    protected static final String ARG_THEME_EXTRA = "theme_extra";
    /**
     * Any activity result with request code 0 and RESULT_OK finishes this screen (see
     * onActivityResult).
     */
    private static final int REQUEST_OTA_SIGN = 0;

    /**
     * What values for the main-thread handler below; each has its own case in handleMessage.
     */
    private static final int CODE_BT_TIMEOUT = 0x01;
    private static final int CODE_WIFI_TIMEOUT = 0x02;
    private static final int CODE_START_OTA_CHECK = 0x03;
    private static final int CODE_VERSION_TIMEOUT = 0x04;
    private static final int CODE_OPEN_TRANSFER = 0x05;

    /**
     * Bluetooth connect timeout is 15 s; the 60 s WiFi value is used both as a delayed-message
     * timeout and as the length of the polling countdown.
     */
    private static final long BT_CONNECT_TIMEOUT = 15000L;
    private static final long WIFI_CONNECT_TIMEOUT = 60000L;

    /**
     * Null until onWallpaperInfoLoaded succeeds; installWallpaper reloads instead of installing
     * while it is null.
     */
    public WallpaperInfo wallpaperInfo;
    public String wallpaperCode;
    public String themeVersion;
    public DeviceTheme deviceTheme;
    public WallpaperPageView pageView;
    /**
     * Set when a firmware version request is sent; cleared by the version reply or by its 10 s
     * timeout, so a late reply after the timeout is ignored.
     */
    public volatile boolean waitingForVersion;
    public WifiScanHelper wifiScanHelper;
    /**
     * True only while a connection started by installWallpaper is in progress; connect and WiFi
     * events are ignored when it is false.
     */
    public boolean connectPending = false;

    @Override
    public WallpaperPresenter setPresenter() {
        return new WallpaperPresenter();
    }

    @Override
    public PageBaseView getPageBaseView() {
        if (pageView != null) {
            return pageView;
        }

        pageView = new PageViewImpl(this, new PageViewImpl.RetryListener() {
            @Override
            public void onRetry() {
                installWallpaper();
            }
        });
        return pageView;
    }

    /**
     * Returns "" when no device is selected, otherwise the chip type from the device function
     * looked up by the device's MAC.
     */
    public String getChipType() {
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        if (device == null) {
            return "";
        }
        return ConnectHelper.getDeviceFunction(device.getMacOrEmpty()).getChipType();
    }

    /**
     * 设备主版本
     */
    public final String getDeviceType() {
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        if (device == null) {
            return "";
        }
        // An empty theme version reported by a selected device is replaced with "F"; "" is
        // returned only when no device is selected.
        String deviceVersion = device.getThemeVersion();
        if (TextUtils.isEmpty(deviceVersion)) {
            deviceVersion = "F";
        }
        return deviceVersion;
    }

    /**
     * 设备次版本
     */
    public String getDeviceVersion() {
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        if (device == null) {
            return "";
        }
        return device.getVersion();
    }

    /**
     * 设备代号
     */
    public final String getDeviceCode() {
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        if (device == null) {
            return "";
        }
        return device.getTucOrEmpty();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        wifiScanHelper = new WifiScanHelper(this);
        ThemeEventManager.INSTANCE.setWifiScanQRCodeHelper(wifiScanHelper);

        wallpaperCode = getExtraString(ARG_WALLPAPER_CODE);
        themeVersion = getExtraString(ARG_THEME_VERSION);
        deviceTheme = getIntent().getParcelableExtra(ARG_THEME_EXTRA);
        setTitle(StringResUtil.getString(R.string.sq_wallpaper_setting));
        loadWallpaper();
    }

    public final void loadWallpaper() {
        // With no device selected, the chip type, device version and device type passed here are
        // all "".
        mPresenter.loadWallpaperInfo(wallpaperCode, getChipType(), getDeviceVersion(), themeVersion, getDeviceType());
    }

    @Override
    public void onWallpaperInfoLoaded(WallpaperInfo info, String errorMessage, boolean retryAvailable) {
        LogWrapper.e(TAG, "壁纸详情::" + info);
        if (info == null) {
            LogWrapper.e(TAG, "接口调用出错:" + errorMessage);
            if (retryAvailable) {
                pageView.showRetry();
            } else {
                if (!TextUtils.isEmpty(errorMessage)) {
                    DialogUtils.showSimpleTip(this, "", errorMessage, StringResUtil.getString(R.string.known));
                }
            }
            return;
        }
        this.wallpaperInfo = info;
        pageView.showWallpaper(info);
    }

    public void installWallpaper() {
        // Checks run in order: a theme install in progress blocks non-small-system devices, then
        // missing info triggers a reload, then small systems connect at once, and other devices
        // connect only when the wallpaper has no tip message.
        if (!ConnectHelper.getSelectedFunction().isSmallSystem()) {
            if (ThemeEventManager.isThemeInstalling()) {
                DialogUtils.showSimpleTip(this, "", StringResUtil.getString(R.string.sq_wallpaper_theme_installing), StringResUtil.getString(R.string.known));
                return;
            }
        }
        if (wallpaperInfo == null) {
            loadWallpaper();
            return;
        }

        if (ConnectHelper.getSelectedFunction().isSmallSystem()) {             //浅系统设备直接跳过提示信息的判断
            connectPending = true;
            connectDevice();
            return;
        }

        String tipMessage = wallpaperInfo.getTipMessage();
        if (TextUtils.isEmpty(tipMessage)) {
            connectPending = true;
            connectDevice();
        } else {
            String btnName;
            // A theme id of 0 gives a plain acknowledge button that closes the screen; any other
            // id offers to open the theme detail, which needs the DeviceTheme passed in the launch
            // intent.
            if (wallpaperInfo.getThemeId() == 0) {
                btnName = StringResUtil.getString(R.string.known);
            } else {
                btnName = StringResUtil.getString(R.string.sq_to_install);
            }
            DialogUtils.showTipWithTitle(this,
                    StringResUtil.getString(R.string.sq_cannt_set_wallpaper), tipMessage, btnName, new Runnable() {
                @Override
                public void run() {
                    if (wallpaperInfo.getThemeId() == 0) {
                        finish();
                    } else {
                        if (deviceTheme == null) {
                            LogWrapper.e(TAG, "没有安装主题对象");
                            return;
                        }
                        ThemeDetailActivity.launchWithTuc(WallpaperPreviewActivity.this, getDeviceCode(), deviceTheme);
                    }
                }
            });
        }
    }

    /**
     * 设备是否已经连接成功
     */
    public final void connectDevice() {
        // This method does not open the link itself; it arms a timeout and shows progress, and
        // success arrives later through onConnectCallback (Bluetooth) or onMessageEvent (WiFi).
        if (ConnectHelper.getSelectedFunction().isSmallSystem()) {            //蓝牙设备走蓝牙连接
            if (!ConnectHelper.getInstance().isDataDeviceConnected()) {
                if (isBluetoothEnabled()) {
                    // The progress dialog's cancel action clears connectPending, so a connection
                    // that completes after the user cancels is ignored.
                    scheduleBleTimeout();
                    ProgressTipHelper.show(this, StringResUtil.getString(R.string.sq_ble_connect_tip), new Runnable() {
                        @Override
                        public void run() {
                            connectPending = false;
                        }
                    });
                } else {
                    showConnectFailDialog(true);
                }
            } else {
                // While road navigation is active, the download request is not sent and only a tip
                // is shown; the tip text depends on the chip type.
                if (GlobalData.getInstance().isRoadNaviActive()) {
                    String roadNaviTip = StringResUtil.getString(R.string.sq_wallpaper_close_roadnavi_8773);
                    // If the chip type is null, the exception is caught and the default tip is
                    // kept.
                    try {
                        String type = ConnectHelper.getSelectedFunction().getChipType();
                        if (type.equals("8762")) {
                            roadNaviTip = StringResUtil.getString(R.string.sq_wallpaper_close_roadnavi_8762);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DialogUtils.showSimpleTip(this, "", roadNaviTip, StringResUtil.getString(R.string.known));
                } else {
                    //发送壁纸下载命令
                    ConnectHelper.sendToSelected(DeviceMessageBuilder.wallpaperDownloadRequest());
                }
            }
        } else {              //大屏设备走WiFi连接
            if (!DeviceWrapper.INSTANCE.isOtaConnected()) {
                LogWrapper.e(TAG, "设备WiFi没有连接");
                if (!isWifiEnabled()) {
                    showConnectFailDialog(false);
                } else {
                    SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
                    if (device != null) {
                        // With no saved WiFi info for this device name, a dialog offers QR
                        // scanning; any non-zero result starts the scan.
                        if (PreferencesManager.getWifiInfo(device.getDeviceName()) == null) {
                            ConnectTipDialog.show(this, StringResUtil.getString(R.string.sq_unkown_wifi_info),
                                    R.drawable.sq_ic_connect_question,
                                    StringResUtil.getString(R.string.sq_wifi_connect_scan_code),
                                    new ResultCallback<Integer>() {
                                        @Override
                                        public void result(Integer result) {
                                            if (result != 0) {
                                                if (wifiScanHelper != null) {
                                                    wifiScanHelper.startScan();
                                                }
                                            }
                                        }
                                    });
                        } else {
                            // With saved WiFi info, a 60 s timeout is armed and progress is shown
                            // until the WiFi-connected event arrives.
                            scheduleWifiTimeout();
                            ProgressTipHelper.show(this, StringResUtil.getString(R.string.sq_wifi_connect_tip), new Runnable() {
                                @Override
                                public void run() {
                                    connectPending = false;
                                }
                            });
                        }
                    }
                }
            } else {     //已经连接OTA，直接进入传输。
                // Already OTA-connected, so the success dialog is skipped and the version request
                // is sent directly.
                onConnectionReady(false);
            }
        }
    }

    public final boolean isBluetoothEnabled() {
        if (!((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().isEnabled()) {
            return false;
        }
        return true;
    }

    public boolean isWifiEnabled() {
        return ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    /**
     * Removes the matching timeout first, so the failure dialog cannot appear after success; the
     * success message stays up for 1000 ms before onConnectionReady runs.
     */
    public final void showConnectSuccess(final boolean isBle) {
        handler.removeMessages(isBle ? CODE_BT_TIMEOUT : CODE_WIFI_TIMEOUT);
        ProgressTipHelper.dismiss();
        ConnectDialogHelper.dismiss();

        LoadingHelper.show(this,
                StringResUtil.getString(isBle ? R.string.sq_ble_connect_success : R.string.sq_wifi_connect_success), null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingHelper.dismiss();
                onConnectionReady(isBle);
            }
        }, 1000);
    }

    /**
     * 连接成功后的操作
     *
     * @param isBle 是否是蓝牙连接
     */
    public final void onConnectionReady(boolean isBle) {
        // Bluetooth goes straight to transfer. WiFi first asks for the firmware version and arms a
        // 10 s timeout; the reply is handled as event 467 or 468.
        if (isBle) {  //蓝牙请求直接进入传输
            openTransfer();
        } else {
            waitingForVersion = true;
            showLoading("");
            DeviceWrapper.INSTANCE.requestFirmwareVersion();      //请求设备版本
            scheduleVersionTimeout();
        }
    }

    /**
     * 展示连接失败弹窗
     *
     * @param isBle 是否是蓝牙连接
     */
    public final void showConnectFailDialog(final boolean isBle) {
        // Clearing connectPending first means that connect events arriving after the failure no
        // longer move the flow forward. The dialog button starts a QR scan for WiFi when OTA is
        // still not connected, or opens the link screen for Bluetooth when the data link is still
        // down.
        connectPending = false;
        ProgressTipHelper.dismiss();
        ConnectDialogHelper.show(this, StringResUtil.getString(isBle ? R.string.sq_ble_connect_fail : R.string.sq_wifi_connect_fail),
                StringResUtil.getString(isBle ? R.string.sq_ble_connect_scan_code : R.string.sq_wifi_connect_scan_code),
                new Runnable() {
                    @Override
                    public void run() {
                        if (!isBle) {
                            if (!OtaManager.getInstance().isConnected()) {
                                if (wifiScanHelper != null) {
                                    wifiScanHelper.startScan();
                                }
                            }
                        } else {
                            if (!ConnectHelper.getInstance().isDataDeviceConnected()) {
                                MySQCustomLinkActivity.launch(WallpaperPreviewActivity.this, false);
                            }
                        }
                    }
                });
    }

    /**
     * Ends the pending connection before leaving for the transfer screen.
     */
    public final void openTransfer() {
        connectPending = false;
        WallpaperTransferActivity.launch(WallpaperPreviewActivity.this, wallpaperInfo, themeVersion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getCode()) {
            // WiFi connected: if OTA is not up yet, start the countdown that polls for it each
            // second; otherwise report success at once. Nothing happens unless a connection from
            // this screen is pending.
            case 409:
            case 460:          //已连接上WiFi
                LogWrapper.e(TAG, "已连接上wifi");
                if (connectPending) {
                    if (!DeviceWrapper.INSTANCE.isOtaConnected()) {
                        startWifiCountdown();
                    } else {                                  //已经连接OTA，直接进入传输。
                        showConnectSuccess(false);
                    }
                }
                break;
            // WiFi connection failed; reported only for a connection started from this screen.
            case 413:
                LogWrapper.e("WiFi连接失败::");
                if (!connectPending) {
                    return;
                }
                showConnectFailDialog(false);
                break;
            case 408:
                loadWallpaper();
                break;
            // Version reply: 468 schedules the OTA check after 1000 ms, 467 schedules it
            // immediately, and both cancel the version timeout. A reply that arrives while no
            // request is waiting is dropped.
            case 467:
            case 468: {
                boolean success = event.getCode() == 468;
                if (waitingForVersion) {
                    waitingForVersion = false;
                    scheduleOtaRetry(success);
                }
                break;
            }
            // Not gated by connectPending, so this reply opens the transfer even when no
            // connection from this screen is pending.
            case 462: {
                onConnectionReady(true);
                break;
            }
            case 463: {
                //不支持的壁纸
                DialogUtils.showSimpleTip(this,
                        "",
                        StringResUtil.getString(R.string.sq_wallpaper_cannt_install),
                        StringResUtil.getString(R.string.known));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogWrapper.e(TAG, "onActivityResult::" + requestCode + " - " + resultCode + " - " + data);
        if (wifiScanHelper != null) {
            wifiScanHelper.handleActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == REQUEST_OTA_SIGN) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public boolean preserveRootLayoutProperties() {
        return true;
    }

    @Override
    public void onDestroy() {
        cancelWifiCountdown();
        wifiScanHelper = null;
        ThemeEventManager.INSTANCE.setWifiScanQRCodeHelper(null);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectCallback(ConnectEvent2 eventConnect) {
        if (eventConnect.getState() == 3) {
            if (connectPending) {
                if (ConnectHelper.getSelectedFunction().isSmallSystem()) {
                    if (ConnectHelper.getInstance().isDataDeviceConnected()) {
                        showConnectSuccess(true);
                    }
                }
            }
        }
    }

    /**
     * Replaces any running countdown. It runs for 60000 ms with 1000 ms ticks, so OTA status is
     * checked about 60 times; the first tick that finds OTA connected stops the countdown and
     * reports success.
     */
    public final void startWifiCountdown() {
        cancelWifiCountdown();
        wifiCountdown = new CountDownTimer(WIFI_CONNECT_TIMEOUT, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceWrapper.INSTANCE.isOtaConnected()) {
                            cancelWifiCountdown();
                            showConnectSuccess(false);
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.wifiRemoveBound();
                    }
                });
            }
        }.start();
    }

    /**
     * Safe to call when no countdown is running; resets the field so a later start creates a fresh
     * timer.
     */
    public final void cancelWifiCountdown() {
        if (wifiCountdown == null) {
            return;
        }
        wifiCountdown.cancel();
        wifiCountdown = null;
    }

    /**
     * Puts the three values into the extras that initView reads back.
     */
    public static void launch(Context context, String wallpaperCode, String themeVersion, DeviceTheme deviceTheme) {
        Intent i = new Intent(context, WallpaperPreviewActivity.class);
        i.putExtra(ARG_WALLPAPER_CODE, wallpaperCode);
        i.putExtra(ARG_THEME_VERSION, themeVersion);
        i.putExtra(ARG_THEME_EXTRA, deviceTheme);
        context.startActivity(i);
    }

    /**
     * Runs on the main looper. Messages that arrive while the activity is finishing or destroyed
     * are dropped, so no dialog is shown on a dead window.
     */
    public Handler handler = new Handler((Looper.getMainLooper())) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case CODE_BT_TIMEOUT:
                    showConnectFailDialog(true);
                    break;
                case CODE_WIFI_TIMEOUT:
                    showConnectFailDialog(false);
                    break;
                // Starts the open-transfer loop without delay.
                case CODE_START_OTA_CHECK:
                    triggerOtaCheck(false);
                    break;
                // While an OTA check is running, this message re-posts itself every 200 ms; for
                // example, a check that ends 500 ms later is polled three times before the
                // transfer opens.
                case CODE_OPEN_TRANSFER:
                    LogWrapper.e(TAG, "是否处于OTA检测中::" + OtaHelper.isOtaChecking());
                    if (OtaHelper.isOtaChecking()) {
                        triggerOtaCheck(true);
                    } else {
                        hideLoading();
                        openTransfer();
                    }
                    break;
                // No version reply within 10 s: loading is hidden, the wait flag is cleared and a
                // timeout toast is shown.
                case CODE_VERSION_TIMEOUT:
                    hideLoading();
                    waitingForVersion = false;
                    showToast(StringResUtil.getString(R.string.sq_request_version_timeout));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Removing the message before sending it keeps at most one Bluetooth timeout pending, so a
     * second attempt restarts the 15 s window.
     */
    public final void scheduleBleTimeout() {
        handler.removeMessages(CODE_BT_TIMEOUT);
        handler.sendEmptyMessageDelayed(CODE_BT_TIMEOUT, BT_CONNECT_TIMEOUT);
    }

    public final void scheduleWifiTimeout() {
        handler.removeMessages(CODE_WIFI_TIMEOUT);
        handler.sendEmptyMessageDelayed(CODE_WIFI_TIMEOUT, WIFI_CONNECT_TIMEOUT);
    }

    /**
     * Removes any queued open-transfer message first, so only one polling loop runs.
     */
    public final void triggerOtaCheck(boolean delay) {
        handler.removeMessages(CODE_OPEN_TRANSFER);
        if (delay) {
            handler.sendEmptyMessageDelayed(CODE_OPEN_TRANSFER, 200);
        } else {
            handler.sendEmptyMessage(CODE_OPEN_TRANSFER);
        }
    }

    /**
     * Cancels the version timeout so it cannot fire after the reply; a successful reply waits 1000
     * ms before the OTA check, a failed one starts it immediately.
     */
    public final void scheduleOtaRetry(boolean delay) {
        handler.removeMessages(CODE_VERSION_TIMEOUT);
        handler.removeMessages(CODE_START_OTA_CHECK);
        if (delay) {
            handler.sendEmptyMessageDelayed(CODE_START_OTA_CHECK, 1000);
        } else {
            handler.sendEmptyMessage(CODE_START_OTA_CHECK);
        }
    }

    /**
     * Restarts the 10 s window for the firmware version reply.
     */
    public final void scheduleVersionTimeout() {
        handler.removeMessages(CODE_VERSION_TIMEOUT);
        handler.sendEmptyMessageDelayed(CODE_VERSION_TIMEOUT, 10000);
    }

    /**
     * Null whenever no countdown is running; set by startWifiCountdown and cleared by
     * cancelWifiCountdown.
     */
    public CountDownTimer wifiCountdown;

}
