/*
 * Base activity for joining a Wi-Fi access point whose details come from a scanned QR code.
 * startQrScan opens the scanner directly when DeviceSessionManager reports a connected session;
 * otherwise it first walks the Wi-Fi and location permission chain. The scanner's result returns
 * through onActivityResult with request code 111, and onScanResult parses it into the shared
 * apInfo field. From there, ensureWifiEnabled or scheduleConnect leads to connectToAp. That method
 * either opens WIfiConnectingActivity for an AP type of 1, or clears the panel flag and shows the
 * SSID and password in a dialog.
 */
package com.cytefen.thinkride.ft.link;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.process.service.MobileControlService;
import com.cytefen.thinkride.ft.wifiap.ScanQRCodeActivity;
import com.cytefen.thinkride.ft.wifiap.connecting.WIfiConnectingActivity;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.util.LocationUtils;

import java.util.List;

import unnamed.DeviceSessionManager;
import unnamed.DialogHelper2;
import unnamed.PermissionCallback2;
import unnamed.PermissionManager;
import unnamed.PermissionSettingsHelper;
import unnamed.ToastUtil;

public abstract class ScanWifiConnectActivity<P extends IBasePresenter> extends BaseProActivity<P> {

    /**
     * Parts of the last accepted scan, in the order SSID, password and an optional type entry such
     * as t=1. Only onScanResult sets it, and connectToAp reads it and needs at least two entries.
     */
    public String[] apInfo;

    /**
     * 判断要连接的AP是否已经连接
     */
    public boolean isApAlreadyConnected(String ssid, String apPassword) {
        return false;
    }

    /**
     * Request code 111 must match the check in onActivityResult for the scan result to be handled.
     */
    public void startQrScan() {
        if (DeviceSessionManager.getInstance().isConnected()) {
            ScanQRCodeActivity.start(this, 111);
        } else {
            requestLocationAndWifiPermissions();
        }
    }

    /**
     * Settings.Panel needs API 29; its only caller reaches it on Q or later.
     */
    private void openInternetSettings(View view) {
        Intent panel = new Intent(android.provider.Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
        startActivity(panel);
    }

    public final void connectWifi(String ssid, String password) {
        // Only shows the SSID and password in a two-line dialog with no callback; nothing here
        // joins the network.
        DialogHelper2.showTwoLineDialog(this, ssid, password, null);
    }

    public final String[] parseScanResult(String scanResult) {
        if (TextUtils.isEmpty(scanResult)) {
            return null;
        }
        // Keeps the text after the last '?', or the whole string when there is none because
        // lastIndexOf returns -1. For example, "x?ssid&pwd&t=1" becomes "ssid&pwd&t=1" and then
        // ["ssid", "pwd", "t=1"]. A string ending in '?' leaves empty text and gives null.
        String text = scanResult.substring(scanResult.lastIndexOf("?") + 1);
        if (TextUtils.isEmpty(text)) {
            return null;
        } else {
            return text.split("&");
        }
    }

    public final void connectToAp() {

        // The third entry is optional. Without it, or when its type is not 1, control falls
        // through to the panel path with the first two entries.
        if (apInfo.length >= 3) {
            int apType = parseApType(apInfo[2]);
            LogWrapper.e("fanwei", "ap: " + apInfo[0]);
            if (apType == 1) {
                String ssid = apInfo[0];
                String password = apInfo[1];
                // When the AP is not reported as connected, opens the Wi-Fi connecting screen,
                // passing 2 with the SSID and password. Either way the method returns without
                // reaching the panel path.
                if (!isApAlreadyConnected(ssid, password)) {
                    // 跳转到wifi 连接页面，连接WiFi
                    WIfiConnectingActivity.launch(this, 2, ssid, password);
                }
                return;
            }
        }

        savePanelAndConnect(apInfo[0], apInfo[1]);
    }

    /**
     * Reads the number after '=', for example "t=1" gives 1. Returns -1 on empty text and 0 when
     * there is no '='. A non-numeric value gives 0.
     */
    public int parseApType(String text) {
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        String[] splits = text.split("=");
        if (splits != null && splits.length >= 2) {
            try {
                return Integer.parseInt(splits[1]);
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public final void onScanResult(Intent intent) {
        // 识别二维码扫描结果
        if (intent == null) {
            return;
        }
        BaseBundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        String scanResult = bundle.getString("SCAN_RESULT");
        // lastIndexOf returns -1 when there is no '&' and 0 when the only '&' is the first
        // character; both cases are rejected before parsing.
        if (scanResult.lastIndexOf("&") <= 0) {
            ToastUtil.showRes(this, R.string.wifi_api_not_support);
            return;
        }
        apInfo = parseScanResult(scanResult);
        if (apInfo == null || apInfo.length < 2) {
            ToastUtil.showRes(this, R.string.wifi_api_not_support);
            return;
        }

        String ssid = apInfo[0];
        String password = apInfo[1];
        // Both the SSID and the password must be non-empty for the scan to be accepted.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(password)) {
            ToastUtil.showResWithDuration(this, R.string.wifi_ap_info_invalid, Toast.LENGTH_LONG);
            return;
        }

        // With a live device session the Wi-Fi state is not checked; otherwise Wi-Fi must be on
        // before connecting.
        if (DeviceSessionManager.getInstance().isConnected()) {
            scheduleConnect(apInfo);
        } else {
            ensureWifiEnabled();
        }

    }

    private void openPermissionSettings(View view) {
        PermissionSettingsHelper.openSettings(this);
    }

    private void clearTransition(View view) {
        overridePendingTransition(0, 0);
    }

    /**
     * Passes clearTransition and openPermissionSettings as the dialog's two actions;
     * clearTransition only turns off the activity transition animation.
     */
    public final void showWifiDialog() {
        DialogHelper2.showRequestPermissionDialog(this,
                this::clearTransition, this::openPermissionSettings);
    }

    public final void requestLocationAndWifiPermissions() {
        PermissionManager.requestWifiPermission(this, new PermissionCallback2() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // Stops unless every requested Wi-Fi permission was granted; location is asked for
                // only after that.
                if (!all) return;
                PermissionManager.requestLocationPermission(ScanWifiConnectActivity.this, new PermissionCallback2() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allAllowed) {
                        if (!allAllowed) return;

                        int sdkInt = Build.VERSION.SDK_INT;

                        // Location services must be on. If they are not, the open-location dialog
                        // is shown and this flow ends, so the user has to start it again.
                        if (!LocationUtils.checkOpenGps(ScanWifiConnectActivity.this)) {
                            LocationUtils.showOpenLocationDialog(ScanWifiConnectActivity.this, null, null, 0);
                            return;
                        }

                        // The mobile control service is started before the session check, so it
                        // runs on both branches.
                        MobileControlService.startMobileService(getApplicationContext());

                        if (!DeviceSessionManager.getInstance().isConnected()) {
                            if (sdkInt >= Build.VERSION_CODES.Q) {
                                // From Q on, apps cannot switch Wi-Fi on themselves, so the
                                // internet connectivity panel is offered instead.
                                DialogHelper2.showOpenWifiDialog(ScanWifiConnectActivity.this, this::openInternetSettings);
                            } else {
                                ensureWifiEnabled();
                            }
                        } else {
                            ScanQRCodeActivity.start(ScanWifiConnectActivity.this, 111);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Only a permanent denial leads to the settings dialog; a plain denial
                        // does nothing.
                        if (never) showWifiDialog();
                    }

                    // Inside this anonymous class, this::openInternetSettings refers to the
                    // callback object, so the panel launcher is repeated here rather than using
                    // the activity's private one.
                    private void openInternetSettings(View view) {
                        Intent panel = new Intent(android.provider.Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                        startActivity(panel);
                    }
                });
            }
        });
    }

    @SuppressLint({"AutoDispose", "CheckResult"})
    public final void ensureWifiEnabled() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // With Wi-Fi off, the method returns without connecting, so the scan flow has to be
        // repeated once Wi-Fi is on. Before Q it switches Wi-Fi on directly and shows a toast.
        if (!wifiManager.isWifiEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // 29 Android Q
                DialogHelper2.showOpenWifiDialog(this, this::openInternetSettings);
            } else {
                String msg = getString(R.string.wifi_connect_open);
                ToastUtil.showText(getContext(), msg);
                wifiManager.setWifiEnabled(true);
            }
            return;
        }
        scheduleConnect(apInfo);
    }

    public final void scheduleConnect(String[] apInfo) {
        // The check is on the passed array, but connectToAp reads the apInfo field, so the two
        // must be the same; both callers pass the field.
        if (apInfo == null || apInfo.length < 2) return;

        // A Handler created without a Looper binds to the current thread's looper, so connectToAp
        // runs on that thread after the current message finishes.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ScanWifiConnectActivity.this.connectToAp();
            }
        });
    }

    public final void savePanelAndConnect(String ssid, String password) {
        // The panel AP support flag is cleared before the dialog is shown.
        PreferencesManager.savePanelApSupport(false);
        connectWifi(ssid, password);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogWrapper.d(TAG, "onActivityResult: requestCode = " + requestCode);

        // 111 is the code given to ScanQRCodeActivity.start; cancelled scans and other request
        // codes are ignored.
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                onScanResult(data);
            }
        }
    }

}
