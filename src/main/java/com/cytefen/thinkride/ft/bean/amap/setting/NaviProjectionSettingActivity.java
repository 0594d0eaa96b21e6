/*
 * Lets the user tune how navigation is projected onto the device named by the "mac" extra, and
 * connects that device for a live preview. A screen mode is worked out from the device's screen
 * shape. That mode picks the ScreenNaviConfig, the zoom preview drawable family and the style
 * grid's cell shape. Scale (-3..3) and style changes are written into that config and announced
 * with ProjectionCommandEvent. The connection flow runs from an overlay permission, through Wi‑Fi
 * and location permissions, a QR scan and an access point dialog, and is then re-checked on bus
 * codes 103/104. Once the projection link is up, projectionState moves 0 → 1 (demo route
 * requested) → 2 (navigation started) → 3 (link confirmed).
 */
package com.cytefen.thinkride.ft.bean.amap.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.map.common.constant.ScreenNaviConfig;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.process.service.MobileControlService;
import com.cytefen.thinkride.ft.wifiap.ScanQRCodeActivity;
import com.cytefen.thinkride.ft.wifiap.connecting.WIfiConnectingActivity;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.util.LocationUtils;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.PermissionManager;
import unnamed.ConfigManager;
import unnamed.CalculateDriveListener;
import unnamed.AppConfig;
import unnamed.MessageEvent;
import unnamed.AppEnvironment;
import unnamed.PermissionCallback2;
import unnamed.DeviceSessionManager;
import unnamed.PermissionChecker;
import unnamed.ProjectionCommandEvent;
import unnamed.EventTracker;
import unnamed.NavStopEvent;
import unnamed.NaviConfig;
import unnamed.ProjectionGuideDialog;
import unnamed.ConnectHelper;
import unnamed.DialogHelper2;
import unnamed.ProjectionStepDialog;
import unnamed.SqDevice;
import org.greenrobot.eventbus.EventBus;
import unnamed.GlobalData;
import unnamed.NaviStyleItem;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.Subscribe;

/**
 * The grid adapter reports item taps here, and the activity is passed as the View click listener
 * for the scale buttons and the debug text, whose taps arrive in onClick.
 */
public class NaviProjectionSettingActivity extends BaseProActivity implements OnItemClickListener {
    /**
     * Static forwarders like this one let anonymous callbacks and runnables call an instance
     * method by passing the activity explicitly.
     */
    public static void startConnectionFromCallback(NaviProjectionSettingActivity naviProjectionSettingActivity) {
        naviProjectionSettingActivity.startConnection();
    }

    public static boolean checkWifiEnabled(NaviProjectionSettingActivity naviProjectionSettingActivity) {
        return naviProjectionSettingActivity.isWifiEnabled();
    }

    public static void ensureWifiAndConnect(NaviProjectionSettingActivity naviProjectionSettingActivity) {
        naviProjectionSettingActivity.ensureWifiEnabled();
    }

    public static void showDeviceNetworkDialogFromCallback(NaviProjectionSettingActivity naviProjectionSettingActivity) {
        naviProjectionSettingActivity.showDeviceNetworkDialog();
    }

    public static void connectParsedApFromCallback(NaviProjectionSettingActivity naviProjectionSettingActivity) {
        naviProjectionSettingActivity.connectParsedAp();
    }

    /**
     * Set only by startConnection; until then refreshProjectionState returns without touching the
     * views or the step dialog.
     */
    public boolean apRequested;
    public ImageButton scaleReduceButton;
    public ImageButton scaleAddButton;
    public TextView scaleLevelText;
    public TextView debugModeText;
    public ImageView zoomCover;
    public NaviProjectionSettingAdapter adapter;
    public LinearLayout unconnectedLayout;
    public RelativeLayout connectedLayout;
    /**
     * Kept within -3..3 by onClick; updateZoomCover adds 4 to it, so drawable suffixes run from 1
     * to 7.
     */
    public int scaleOffset = 0;
    /**
     * Derived in loadScreenConfig from the device's screen shape; it keys ScreenNaviConfig, the
     * preview drawable family and the adapter's cell ratio.
     */
    public int screenMode = 0;
    /**
     * Id of the selected NaviStyleItem; it stays 1 when no device config is loaded.
     */
    public int selectedId = 1;
    public String deviceMac;

    /**
     * Volatile because it is written from the route calculation callback as well as from
     * main-thread event handling.
     */
    public volatile int projectionState = 0;
    /**
     * The "&"-separated pieces of the scanned query: [0] is the SSID, [1] the password, and an
     * optional [2] of the form "key=number".
     */
    public String[] scanResultParts;
    public RecyclerView recyclerView;

    @Override
    public void doOnBackPressed() {
        super.doOnBackPressed();
    }

    /**
     * Does nothing without a mac or a known device, so screenMode 0, scaleOffset 0 and selectedId
     * 1 stay as defaults.
     */
    public final void loadScreenConfig() {
        if (!TextUtils.isEmpty(this.deviceMac)) {
            SqDevice device = ConnectHelper.getInstance().findDeviceByMac(deviceMac);
            if (device != null) {
                DeviceFunction deviceFunction = DeviceFunctionManager.get(device.getKey());
                LogWrapper.e("NaviProjectionSettingActivity", "屏幕形状:" + deviceFunction.getScreenShape());
                int screenShape = deviceFunction.getScreenShape();
                NaviConfig naviConfig;
                // Shape mapping: 1→3, 2→1, 3→2, 4 or 6→4, and 0 or 7→0. Any other shape, such as
                // 5, leaves screenMode at its current value.
                if (screenShape != 0) {
                    if (screenShape == 1) {
                        screenMode = 3;
                    } else if (screenShape == 2) {
                        screenMode = 1;
                    } else if (screenShape == 3) {
                        screenMode = 2;
                    } else if (screenShape == 4 || screenShape == 6) {
                        screenMode = 4;
                    } else if (screenShape == 7) {
                        screenMode = 0;
                    }
                } else {
                    screenMode = 0;
                }
                // The chosen mode's stored config seeds both the scale offset and the selected
                // style, so the screen opens on the values saved earlier.
                naviConfig = ScreenNaviConfig.findConfig(this.screenMode);
                scaleOffset = naviConfig.getMapLevel();
                selectedId = naviConfig.getMapStyle();
            }
        }
    }



    /**
     * Opens the app's permission settings for fine location; wired as one button of the device
     * network dialog.
     */
    private void onCancelClick(View view) {
        PermissionChecker.openPermissionSettings(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * When a third part such as "t=1" parses to 1, the dedicated connecting screen is launched in
     * mode 2. With "t=0", a non-numeric value or only two parts, the SSID/password dialog is shown
     * instead.
     */
    public final void connectParsedAp() {
        if (this.scanResultParts.length >= 3) {
            int i = parseTrailingNumber(this.scanResultParts[2]);
            LogWrapper.e("jdoe", "ap: " + this.scanResultParts[0]);
            if (i == 1) {
                WIfiConnectingActivity.launch(this, 2, this.scanResultParts[0], this.scanResultParts[1]);
                return;
            } else {
                connectAp(this.scanResultParts[0], this.scanResultParts[1]);
                return;
            }
        }
        connectAp(this.scanResultParts[0], this.scanResultParts[1]);
    }

    /**
     * Without map navigation it restarts the location service and leaves projectionState at 0, so
     * a later refresh can try again.
     */
    public final void prepareNavigation() {
        if (!AppEnvironment.getInstance().hasMapNavi()) {
            GlobalData.restartLocationService();
            return;
        }
        this.projectionState = 1;
        AppConfig.inProjectionSetting = true;
        calculateDemoRoute();
    }

    /**
     * Example: screenMode 0 and scaleOffset -3 give "img_navi_rect_zoom_1"; modes 3/4 at offset 3
     * give "img_navi_vertical_zoom_7".
     */
    public final void updateZoomCover() {
        String drawableName;
        int nameResourceId;
        int mScaleOffset = this.scaleOffset + 4;
        int mScreenMode = this.screenMode;
        if (mScreenMode == 0) {
            drawableName = "img_navi_rect_zoom_" + mScaleOffset;
        } else if (mScreenMode == 1 || mScreenMode == 2) {
            drawableName = "img_navi_pingpong_zoom_" + mScaleOffset;
        } else if (mScreenMode == 3 || mScreenMode == 4) {
            drawableName = "img_navi_vertical_zoom_" + mScaleOffset;
        } else {
            // Modes other than 0–4 get a bare number as the resource name.
            drawableName = "" + mScaleOffset;
        }
        nameResourceId = getResources().getIdentifier(drawableName, "drawable", getPackageName());
        LogWrapper.e("NaviProjectionSettingActivity", "资源名称::" + drawableName + " - " + nameResourceId);
        // getIdentifier returns 0 when no such drawable exists, and the previous preview is then
        // kept.
        if (nameResourceId > 0) {
            zoomCover.setImageResource(nameResourceId);
        }
    }



    /**
     * Called from the route callback; it starts navigation on the returned route id, passed as
     * text, and marks state 2.
     */
    public final void startDriveNavigation(int routeId) {
        AppEnvironment.getInstance().startNavigation(routeId + "", true);
        projectionState = 2;
    }



    public final void showDeviceNetworkDialog() {
        DialogHelper2.showRequestPermissionDialog(this, this::onDismissClick, this::onCancelClick);
    }

    private void onDismissClick(View view) {
        overridePendingTransition(0, 0);
    }

    /**
     * Expects SCAN_RESULT shaped like "prefix?ssid&pwd&t=1". It is rejected when its last "&" is
     * missing or at position 0, or when fewer than two parts result. Example: "x?ab&cd&t=1"
     * becomes ["ab", "cd", "t=1"].
     */
    public final void handleScanResult(Intent intent) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String scanInfo = extras.getString("SCAN_RESULT");
                int lastIndex = scanInfo.lastIndexOf("&");
                if (lastIndex <= 0) {
                    ToastUtil.showShort(this, R.string.wifi_api_not_support);
                    return;
                }
                scanResultParts = parseScanQuery(scanInfo);
                if (scanResultParts == null || scanResultParts.length < 2) {
                    ToastUtil.showShort(this, R.string.wifi_api_not_support);
                    return;
                }
                String ssid = scanResultParts[0];
                String password = scanResultParts[1];
                LogWrapper.d("NaviProjectionSettingActivity", "handleScanResult: " + ssid + ", " + password);
                // Both SSID and password must be non-empty. With Wi‑Fi off, ensureWifiEnabled
                // either shows a dialog or switches Wi‑Fi on without connecting.
                if(!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(password)) {
                    if (isWifiEnabled()) {
                        scheduleConnect(scanResultParts);
                        return;
                    } else {
                        ensureWifiEnabled();
                        return;
                    }
                } else {
                    ToastUtil.showWithDuration(this, R.string.wifi_ap_info_invalid, 1);
                }
            }
        }
    }

    /**
     * Returns -1 for empty input, 0 when there is no "=", and the number after the first "="
     * otherwise (for example "t=1" gives 1). Text that is not a number also gives 0.
     */
    public int parseTrailingNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        String[] parts = text.split("=");
        if (parts != null && parts.length >= 2) {
            try {
                return Integer.parseInt(parts[1]);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Takes the text after the last "?". With no "?", lastIndexOf gives -1 and the +1 keeps the
     * whole string. A trailing "?" gives an empty query and null.
     */
    public final String[] parseScanQuery(String scanInfo) {
        if (TextUtils.isEmpty(scanInfo)) {
            return null;
        }
        String query = scanInfo.substring(scanInfo.lastIndexOf("?") + 1);
        if (TextUtils.isEmpty(query)) {
            return null;
        } else {
            return query.split("&");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_navi_projection_setting;
    }

    /**
     * Opens the system internet connectivity panel, used on API 29+, where apps cannot switch
     * Wi‑Fi on themselves.
     */
    private void onOpenSettingsClick(View view) {
        Intent intent = new Intent("android.settings.panel.action.INTERNET_CONNECTIVITY");
        startActivity(intent);
    }



    /**
     * loadScreenConfig must run before the adapter is built, because the adapter's cell shape and
     * the selection search below depend on screenMode and selectedId.
     */
    @Override
    public void initView(Bundle bundle) {
        this.deviceMac = this.getIntent().getStringExtra("mac");
        loadScreenConfig();
        setTitle(R.string.navi_fullscreen_setting_custom);
        this.connectedLayout = (RelativeLayout) findViewById(R.id.rl_debug_mode_connected);
        this.unconnectedLayout = (LinearLayout) findViewById(R.id.ll_debug_mode_unconnected);
        this.zoomCover = (ImageView) this.findViewById(R.id.iv_zoom_cover);
        this.debugModeText = (TextView) this.findViewById(R.id.tv_debug_mode);
        this.debugModeText.setText(this.getString(R.string.debug_mode) + ">>");
        this.scaleReduceButton = (ImageButton) this.findViewById(R.id.ib_scale_reduce);
        this.scaleAddButton = (ImageButton) this.findViewById(R.id.ib_scale_add);
        this.scaleLevelText = (TextView) this.findViewById(R.id.tv_scale_level);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.adapter = new NaviProjectionSettingAdapter(R.layout.adapter_navi_projection_setting, this.screenMode, NaviStyleItem.listForScreenMode(this.screenMode));
        this.recyclerView.setAdapter(adapter);
        this.adapter.setOnItemClickListener(this);
        this.scaleReduceButton.setOnClickListener(this);
        this.scaleAddButton.setOnClickListener(this);
        this.debugModeText.setOnClickListener(this);
        // After 500 ms the guide dialog is offered; delayedStatusCheck skips it if the activity is
        // already finishing or destroyed.
        this.recyclerView.postDelayed(this::delayedStatusCheck, 500);
        // Selects the first item whose id matches selectedId; if none matches, the adapter keeps
        // its default position 0.
        for (int index = 0; index < this.adapter.getData().size(); index++) {
            NaviStyleItem item = adapter.getData().get(index);
            if (item.getId() == this.selectedId) {
                adapter.setSelectedPosition(index);
                break;
            }
        }
        updateScaleControls();
    }

    /**
     * At -3 only the reduce button is disabled, at 3 only the add button; in between both are
     * enabled. It then refreshes the zoom preview.
     */
    public final void updateScaleControls() {
        scaleLevelText.setText("" + scaleOffset);
        scaleReduceButton.setEnabled(true);
        scaleAddButton.setEnabled(true);
        if (scaleOffset == -3) {
            scaleReduceButton.setEnabled(false);
        } else if (scaleOffset == 3) {
            scaleAddButton.setEnabled(false);
        }
        updateZoomCover();
    }

    /**
     * Connects straight away when Wi‑Fi is already on. Otherwise, API 29+ shows a dialog that
     * opens the connectivity panel, and older versions toggle Wi‑Fi directly and wait for a later
     * attempt.
     */
    @SuppressLint({"AutoDispose", "CheckResult"})
    public final void ensureWifiEnabled() {
        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);
        if(!wifiManager.isWifiEnabled()) {
            if (Build.VERSION.SDK_INT >= 29) {
                DialogHelper2.showOpenWifiDialog(this, this::onOpenSettingsClick);
                return;
            }
            ToastUtil.showMessage(this.getContext(), this.getString(R.string.wifi_connect_open));
            wifiManager.setWifiEnabled(true);
        } else {
            connectParsedAp();
        }
    }

    /**
     * The scale buttons change scaleOffset by one within -3..3 and store it in the current mode's
     * config, then refresh the controls and post command 3. A tap at a bound returns before any of
     * that. The debug text starts the connection flow.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId != R.id.ib_scale_reduce) {
            if (viewId != R.id.ib_scale_add) {
                if (viewId == R.id.tv_debug_mode) {
                    EventTracker.onEvent("navi_projection_debug");
                    showPhoneDialogForDebug();
                }
                return;
            }
            if (scaleOffset < 3) {
                scaleOffset++;
                ScreenNaviConfig.findConfig(screenMode).setMapLevel(scaleOffset);
            } else {
                return;
            }
        } else {
            if (scaleOffset > -3) {
                scaleOffset--;
                ScreenNaviConfig.findConfig(screenMode).setMapLevel(scaleOffset);
            } else {
                return;
            }
        }
        updateScaleControls();
        sendProjectionEvent(false);
        EventBus.getDefault().post(new ProjectionCommandEvent(3));
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Clears the in-setting flag and posts code 431, then posts 430 with the screen mode when a
     * mac is present. Last, it removes the route listener and stops any navigation this screen
     * started.
     */
    @Override
    public void onDestroy() {
        recyclerView.removeCallbacks(null);
        AppConfig.inProjectionSetting = false;
        EventBus.getDefault().post(new MessageEvent(431));
        sendProjectionEvent(true);
        removeRouteListenerAndStop();
        super.onDestroy();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
        NaviStyleItem item = adapter.getData().get(position);
        int id = item.getId();
        if (selectedId == id) {
            return;
        }
        adapter.setSelectedPosition(position);
        selectedId = id;
        NaviConfig config = ScreenNaviConfig.findConfig(screenMode);
        config.setMapStyle(selectedId);
        sendProjectionEvent(false);
        EventBus.getDefault().post(new ProjectionCommandEvent(4));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        int evtType = event.getCode();
        if (evtType == 103) {
            refreshProjectionState(false);
            return;
        }
        if (evtType == 104) {
            refreshProjectionState(false);
        }
    }

    public final void removeRouteListenerAndStop() {
        removeRouteListener();
        AppEnvironment.getInstance().stopNavigation();
        EventBus.getDefault().post(new NavStopEvent());
    }

    public final void showApConnectDialog(String ssid, String password) {
        DialogHelper2.showTwoLineDialog(this, ssid, password,null);
    }

    /**
     * Clears the saved panel AP support flag before showing the SSID/password dialog.
     */
    public final void connectAp(String ssid, String password) {
        PreferencesManager.savePanelApSupport(false);
        showApConnectDialog(ssid, password);
    }

    /**
     * Checks in order: Wi‑Fi on, an OTA connection to this same mac, then the projection link.
     * Each failing check updates its step in ProjectionStepDialog and stops there. promptWifi only
     * opens the step dialog when it is not already showing.
     */
    public final void refreshProjectionState(boolean promptWifi) {
        if (this.apRequested) {
            showConnectedView(false);
            if (!isWifiEnabled()) {
                if (promptWifi && !ProjectionStepDialog.isShowing()) {
                    requestWifiEnable();
                }
                ProjectionStepDialog.updateStep(1, ProjectionStepDialog.STATE_FAILED);
                // Losing Wi‑Fi resets the state to 0, so the next confirmed link prepares
                // navigation again.
                projectionState = 0;
                return;
            }
            DeviceWrapper instance = DeviceWrapper.INSTANCE;
            if (!instance.isOtaConnected() || !TextUtils.equals(instance.getDeviceMac(), deviceMac)) {
                if (promptWifi && !ProjectionStepDialog.isShowing()) {
                    requestWifiEnable();
                }
                if (DeviceSessionManager.getInstance().isConnected()) {
                    ProjectionStepDialog.updateStep(2, ProjectionStepDialog.STATE_RUNNING);
                } else {
                    ProjectionStepDialog.updateStep(2, ProjectionStepDialog.STATE_FAILED);
                }
                return;
            }
            boolean f = ConfigManager.getInstance().isProjectionConnected();
            LogWrapper.e("NaviProjectionSettingActivity", "投屏连接状态::" + f);
            showConnectedView(f);
            if (!f) {
                if (promptWifi && !ProjectionStepDialog.isShowing()) {
                    requestWifiEnable();
                }
                ProjectionStepDialog.updateStep(3, ProjectionStepDialog.STATE_RUNNING);
            } else if (projectionState != 3) {
                ProjectionStepDialog.updateStep(3, ProjectionStepDialog.STATE_DONE);
                if (projectionState != 0) {
                    projectionState = 3;
                }
            }
            LogWrapper.e("NaviProjectionSettingActivity", "prepare::" + apRequested + " - " + projectionState);
            // Example: first confirmed link with state 0 → prepareNavigation sets 1 → the route
            // callback sets 2 → the next confirmed refresh sets 3.
            if (f && projectionState == 0) {
                prepareNavigation();
            }
        }
    }

    /**
     * The toasts only hint at what is missing; the refresh still runs with Wi‑Fi prompting
     * enabled.
     */
    public final void startConnection() {
        apRequested = true;
        if (ConnectHelper.getInstance().getScanDevices().isEmpty()) {
            showToast(R.string.connect_device_wifi_tip);
        } else if (!isWifiEnabled()) {
            showToast(R.string.open_device_wifi_tip);
        }
        refreshProjectionState(true);
    }

    /**
     * Chain: all Wi‑Fi permissions → location permission → GPS on → mobile control service started
     * → Wi‑Fi on → QR scanner opened with request 111. A partial grant at either permission stage
     * stops the chain without a message.
     */
    public final void requestLocationPermissions() {
        PermissionChecker.with(this).permission(PermissionManager.getWifiPermissions()).request(new PermissionCallback2() {
            @Override
            public void onGranted(List<String> list, boolean all) {
                if (!all) {
                    return;
                }
                PermissionManager.requestLocationPermission(NaviProjectionSettingActivity.this, new PermissionCallback2() {
                    @Override
                    public void onDenied(List<String> list, boolean never) {
                        // A permanent denial (never true) can only be changed in system settings,
                        // hence the settings dialog.
                        if (never) {
                            showDeviceNetworkDialogFromCallback(NaviProjectionSettingActivity.this);
                        }
                    }

                    @Override
                    public void onGranted(List<String> list, boolean all) {
                        if (!all) {
                            return;
                        }
                        int sdkInt = Build.VERSION.SDK_INT;
                        if (!LocationUtils.checkOpenGps(NaviProjectionSettingActivity.this)) {
                            LocationUtils.showOpenLocationDialog(NaviProjectionSettingActivity.this, null, null, 0);
                            return;
                        }
                        MobileControlService.startMobileService(NaviProjectionSettingActivity.this.getApplicationContext());
                        if (!checkWifiEnabled(NaviProjectionSettingActivity.this)) {
                            if (sdkInt >= 29) {
                                DialogHelper2.showOpenWifiDialog(NaviProjectionSettingActivity.this, NaviProjectionSettingActivity.this::onOpenSettingsClick);
                                return;
                            }
                            ensureWifiAndConnect(NaviProjectionSettingActivity.this);
                            return;
                        }
                        ScanQRCodeActivity.startForResult(NaviProjectionSettingActivity.this, 111);
                    }
                });
            }

        });
    }

    /**
     * Only result 0 continues: with Wi‑Fi on it goes straight to the scanner, otherwise through
     * the permission chain, which ends in the Wi‑Fi prompts.
     */
    private void onWifiDialogResult(Integer result) {
        if (result != 0) {
            return;
        }
        if (isWifiEnabled()) {
            ScanQRCodeActivity.startForResult(this, 111);
        } else {
            requestLocationPermissions();
        }
    }

    public final boolean isWifiEnabled() {
        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * Guard against stacking a second step dialog.
     */
    public final void requestWifiEnable() {
        if (ProjectionStepDialog.isShowing()) {
            return;
        }
        ProjectionStepDialog.show(this, this::onWifiDialogResult);
    }

    /**
     * Posting on a new Handler for the current looper runs the connection after the current
     * callback, such as onActivityResult, has returned.
     */
    public final void scheduleConnect(String[] parts) {
        if (parts != null && parts.length >= 2) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    connectParsedApFromCallback(NaviProjectionSettingActivity.this);
                }
            });
        }
    }

    public final void delayedStatusCheck() {
        if (!isFinishing()) {
            if (!isDestroyed()) {
                ProjectionGuideDialog.show(this, this::onStatusChecked);
            }
        }
    }

    /**
     * Result 0 from the guide dialog starts the same flow as tapping the debug text.
     */
    private void onStatusChecked(Integer result) {
        if (result != 0) {
            return;
        }
        EventTracker.onEvent("navi_projection_debug");
        showPhoneDialogForDebug();
    }

    /**
     * Posts code 432, then asks for a drive route between fixed coordinates. The callback starts
     * navigation through onRouteCalculated.
     */
    public final void calculateDemoRoute() {
        if (!AppEnvironment.getInstance().hasMapNavi()) {
            LogWrapper.e("NaviProjectionSettingActivity", "导航类或当前位置为空");
            return;
        }
        LogWrapper.e("NaviProjectionSettingActivity", "开始规划路线::");
        EventBus.getDefault().post(new MessageEvent(432));
        // 起点和终点坐标
        double startLat = 29.745886;
        double startLng = 106.556219;
        double endLat = 29.714416;
        double endLng = 106.637106;
        AppEnvironment.getInstance().calculateDriveRouteForProjection(startLat, startLng, endLat, endLng, new CalculateDriveListener() {
            @Override
            public void onCalculateDrive(int routeId) {
                onRouteCalculated(NaviProjectionSettingActivity.this, routeId);
            }
        });
    }

    public final void removeRouteListener() {
        if(!AppEnvironment.getInstance().hasMapNavi()) {
            LogWrapper.e("NaviProjectionSettingActivity", "导航类或当前位置为空");
        } else {
            AppEnvironment.getInstance().removeCalculateDriveListener();
        }
    }

    /**
     * Posts code 430 with the screen mode only when a mac is set and resetProjection is true;
     * calls passing false post nothing.
     */
    public final void sendProjectionEvent(boolean resetProjection) {
        if (!TextUtils.isEmpty(deviceMac) && resetProjection) {
            EventBus.getDefault().post(new MessageEvent(430, Integer.valueOf(this.screenMode)));
        }
    }

    /**
     * INVISIBLE rather than GONE keeps both layouts' space reserved, so toggling does not shift
     * the screen.
     */
    public final void showConnectedView(boolean show) {
        if(show) {
            connectedLayout.setVisibility(View.VISIBLE);
            unconnectedLayout.setVisibility(View.INVISIBLE);
        } else {
            connectedLayout.setVisibility(View.INVISIBLE);
            unconnectedLayout.setVisibility(View.VISIBLE);
        }
    }

    public static void onRouteCalculated(NaviProjectionSettingActivity naviProjectionSettingActivity, int routeId) {
        naviProjectionSettingActivity.startDriveNavigation(routeId);
    }

    /**
     * The overlay permission is required before connecting. The grant callback starts the
     * connection without checking the all flag.
     */
    public final void showPhoneDialogForDebug() {
        if (PermissionChecker.hasPermission(this, "android.permission.SYSTEM_ALERT_WINDOW")) {
            startConnection();
        } else {
            PermissionManager.requestFloatWindow(this, new PermissionCallback2() {
                @Override
                public void onGranted(List<String> list, boolean all) {
                    startConnectionFromCallback(NaviProjectionSettingActivity.this);
                }
            });
        }
    }

    /**
     * An empty mac is left out, so deviceMac is null and loadScreenConfig keeps the defaults.
     */
    public static void launch(Context context, String mac) {
        Intent intent = new Intent(context, NaviProjectionSettingActivity.class);
        if (!TextUtils.isEmpty(mac)) {
            intent.putExtra("mac", mac);
        }
        context.startActivity(intent);
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogWrapper.d("NaviProjectionSettingActivity", "onActivityResult: requestCode = " + requestCode);
        // 111 is the QR scanner request started in this class. A result of 10102 for request 10101
        // re-checks the connection with Wi‑Fi prompting.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            handleScanResult(data);
        } else if (requestCode == 10101 && resultCode == 10102) {
            refreshProjectionState(true);
        }
    }
}
