/*
 * Runs the settings screen for one paired device, found by the MAC or the "tuc" value in the
 * launching intent. initView resolves the device, creates the list rows and starts a one-second
 * poll that hides the loading state once Wi-Fi or the device connects. It also requests the first
 * theme page and, when the bind state is not known, the car relation. Result methods such as
 * onThemeList, onCarRelation, onCarBind and checkAboutDevice, along with many EventBus
 * subscribers, update shared fields such as bleConnected, deviceMac, deviceTuc and the picker
 * indexes. refreshUi or refreshGroupList then redraws the header and rebuilds the settings list
 * from the DeviceFunction flags.
 */
package com.cytefen.thinkride.ft.home.device;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.business.BusinessUtil;
import com.pelnorex.thinkride.listener.OnItemClickListener;
import com.pelnorex.thinkride.util.ImageLoader;
import com.pelnorex.thinkride.util.LocaleUtils;
import com.pelnorex.thinkride.util.LogWrapper;
import com.pelnorex.thinkride.widget.RecyclerViewScrollListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.data.entity.mall.DeviceTheme;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.adas.external.setting.AdasRemoveActivity;
import com.cytefen.thinkride.ft.bluetooth.connect.connect.BleConnectWrapper;
import com.cytefen.thinkride.ft.bluetooth.ecology.EcologyConnectManager;
import com.cytefen.thinkride.ft.dvr.settings.DvrSettingsActivity;
import com.cytefen.thinkride.ft.home.HomeHelper;
import com.cytefen.thinkride.ft.home.adapter.SettingThemeAdapter;
import com.cytefen.thinkride.ft.insidenavi.OfflineMapManagerActivity;
import com.cytefen.thinkride.ft.bean.amap.setting.NaviProjectionSettingActivity;
import com.cytefen.thinkride.ft.link.ConnectionInfo;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.ota.update.about.AboutEquipmentActivity;
import com.cytefen.thinkride.ft.process.mobile.dvr.DvrWrapper;
import com.cytefen.thinkride.ft.process.service.MobileControlService;
import com.cytefen.thinkride.ft.process.service.WifiControlService;
import com.cytefen.thinkride.ft.screen.ScreenSettingActivity;
import com.cytefen.thinkride.ft.settings.securitywarning.SecurityWarningSettingActivity;
import com.cytefen.thinkride.ft.theme.ui.ThemeDetailActivity;
import com.cytefen.thinkride.ft.theme.ui.ThemeMallActivity;
import com.cytefen.thinkride.ft.wallpaper.WallpaperListActivity;
import com.cytefen.thinkride.ft.wifiap.ScanQRCodeActivity;
import com.cytefen.thinkride.ft.wifiap.connecting.WIfiConnectingActivity;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.util.AppUtil;
import com.cytefen.thinkride.util.BleUtil;
import com.cytefen.thinkride.util.LocationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AddressStatusUtil;
import unnamed.AppEnvironment;
import com.qmuiteam.qmui.util.QMUIResHelper;
import unnamed.BackgroundRunner;
import unnamed.BatteryEvent;
import unnamed.BatteryEvent2;
import unnamed.BatteryInfoCache;
import unnamed.BindDialog;
import unnamed.BleConnectEvent;
import unnamed.BleDisconnectEvent;
import unnamed.BleDvrEvent;
import unnamed.BleScanEvent;
import unnamed.BluetoothStateEvent;
import unnamed.CirculatePeriodEvent;
import unnamed.CirculatePeriodInfo;
import unnamed.CirculatePeriodStatus;
import unnamed.ConfirmDialog;
import unnamed.ConnectChangeEvent;
import unnamed.ConnectHelper;
import unnamed.DeviceConnectedEvent;
import unnamed.DeviceManager;
import unnamed.DeviceMessageBuilder;
import unnamed.DeviceNameUtil;
import unnamed.DeviceSessionManager;
import unnamed.DeviceSettingPresenter;
import unnamed.DeviceSortUtil;
import unnamed.DialogHelper2;
import unnamed.GlobalData;
import unnamed.DialogUtils;
import unnamed.DimenUtil;
import unnamed.EventTracker;
import unnamed.HttpEvent;
import unnamed.MessageEvent;
import unnamed.MirrorEvent;
import unnamed.NotifyEvent;
import unnamed.OptionPickerDialog;
import unnamed.OptionsSelectListener;
import unnamed.OtaManager;
import unnamed.PermissionCallback2;
import unnamed.PermissionManager;
import unnamed.OptionPickerDialogBuilder;
import unnamed.ProjectionEvent;
import unnamed.ResultCallback;
import unnamed.SqDevice;
import unnamed.UpgradeRefreshEvent;
import unnamed.ThemeColors;
import com.cytefen.thinkride.ft.theme.ui.ThemeEventManager;
import unnamed.ThreadUtils;
import unnamed.ToastUtil;
import unnamed.UnbindDialog;
import unnamed.VehicleStatus2;
import unnamed.VersionCodeEvent;
import unnamed.WifiBindState;
import unnamed.OtaController;
import unnamed.WifiBroadcastEvent;

/**
 * 设备设置
 */
public class DeviceSettingActivity extends DeviceBaseSetActivity<DeviceSettingPresenter> implements CompoundButton.OnCheckedChangeListener, OnItemClickListener<DeviceTheme> {

    /**
     * Header views bound once in bindViews. Each connect row has an unconnected icon and an update
     * icon, and updateBleUi and updateWifiState always show exactly one of the two.
     */
    public TextView solidTipText, deviceNameText, systemUpdateText, systemTipText, bleConnectText, wifiConnectText, unconnectedTipText, themeSettingSubtitle;
    public ConstraintLayout wifiConnectContainer, themeSettingLayout;
    public ImageView deviceTypeIcon, bleUpdateIcon, wifiUpdateIcon, themeNextIcon, bleConnectIcon, wifiConnectIcon, bleUnconnectIcon, wifiUnconnectIcon, themePointView;
    public QMUIGroupListView groupList;
    /**
     * Rows are created once in initListItems and re-added to a fresh section on every
     * refreshGroupList, so the same row objects are reused rather than recreated.
     */
    public QMUICommonListItemView bindDeviceItem, theftWarningItem, unitSettingItem, languageSettingItem, screenDisplayItem, aboutEquipmentItem, quickStartItem, saveSettingsItem, offlineMapItem, motionResetItem;
    public QMUICommonListItemView naviProjectionItem;
    /**
     * startConnectionPolling creates both objects, and stopConnectionPolling cancels them and sets
     * them back to null.
     */
    public Timer refreshTimer;
    public TimerTask refreshTask;
    public Button unbindButton;
    /**
     * Label lists whose positions are the indexes used by the pickers; the value sent to the
     * device is the position plus one, so metric at position 0 sends 1.
     */
    public ArrayList<String> unitNames, languageNames;
    public OptionPickerDialog unitPicker, languagePicker;
    public QMUITopBarLayout topBar;
    /**
     * Resolved once in initView. If neither the MAC nor the tuc matches a stored device, the
     * activity finishes before any other setup, and many later methods read it directly.
     */
    public SqDevice device;
    public LinearLayout themeRootLayout;
    public RecyclerView themeRecyclerView;
    public SettingThemeAdapter themeAdapter;
    public List<DeviceTheme> themes = new ArrayList<>();
    /**
     * Identity of the shown device. onConnectChanged may replace either value when an event
     * matches the other one, and unbindDevice branches on whether deviceMac is empty.
     */
    public String deviceMac, deviceTuc, deviceVersion;
    public DeviceFunction deviceFunction;
    /**
     * refreshDeviceInfoState recomputes bleConnected, and onBleConnected forces it to true.
     * checkAboutDevice sets firmwareOta and checkOtaStatus overwrites it. themeLoading blocks
     * overlapping theme requests until an onThemeList overload clears it.
     */
    public boolean bleConnected, firmwareOta, themeEnabled = false, themeLoading = false;
    /**
     * languageIndex is 1-based, because the picker is given languageIndex - 1, while unitIndex is
     * 0-based. themePage is the last page received. themeTotal stays -1 until the paged
     * onThemeList stores a total, and while it is -1, canLoadMoreThemes stays false.
     */
    public int recordTimeIndex, screenIndex, mirrorIndex, languageIndex, unitIndex, dialogTicks, themePage = 1, themeTotal = -1;
    /**
     * Null until checkAboutDevice or checkOtaStatus sets it. Once it is non-null, checkOtaStatus
     * returns it instead of sending a new device-info update.
     */
    public Boolean otaFlag;
    /**
     * Parts of the last scanned QR code, split on "&". Index 0 is used as the SSID, index 1 as the
     * password and an optional index 2 as the AP flag read by parseApInfo.
     */
    public String[] wifiScanInfo;
    public boolean dialogShown = false;

    /**
     * Does nothing when both identifiers are empty. Only non-empty values are added as extras, and
     * findDevice tries the MAC before the tuc.
     */
    public static void start(Context context, String tuc, String mac) {
        if (TextUtils.isEmpty(tuc) && TextUtils.isEmpty(mac)) return;
        Intent intent = new Intent(context, DeviceSettingActivity.class);
        if (!TextUtils.isEmpty(tuc)) intent.putExtra("tuc", tuc);
        if (!TextUtils.isEmpty(mac)) intent.putExtra("mac", mac);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Views must be bound before anything below uses them, including refreshUi and loadThemes.
        bindViews();
        deviceMac = getExtraString("mac");
        deviceTuc = getExtraString("tuc");
        // The MAC list is searched first and the tuc is the fallback, so either extra on its own
        // is enough.
        device = findDevice(deviceMac, deviceTuc);
        if (device == null) {
            // Finishing here skips all remaining setup, including the connection poll and the
            // theme request.
            finish();
            return;
        }
        if (TextUtils.isEmpty(deviceTuc)) {
            // Filling an empty tuc from the stored device lets the bind-state, theme and removal
            // calls work when the screen was opened by MAC only.
            deviceTuc = device.getTucOrEmpty();
        }
        deviceVersion = device.getVersion();
        // These flags decide which rows refreshGroupList adds and whether the Wi-Fi block is
        // visible. refreshUi and refreshGroupList read the value directly.
        deviceFunction = DeviceFunctionManager.get(device.getKey());
        LogWrapper.e(TAG, "动态配置项====>>> " + deviceFunction);
        // The rows must exist before refreshUi, because refreshGroupList adds them to the list and
        // sets the bind switch.
        initListItems();
        setupTitleBar();
        // Runs after initListItems, so unitNames is still null when initListItems checks it. The
        // unit row's detail text is filled later by updateConnectState.
        initUnitAndLanguage();
        // wifiScanInfo is only filled by handleScanResult, so on a fresh screen autoConnectWifi
        // returns without doing anything.
        if (isWifiOn()) {
            autoConnectWifi(wifiScanInfo);
        }
        // Polls every second until Wi-Fi or the device reports connected, then hides the loading
        // indicator and cancels itself.
        startConnectionPolling();
        // refreshUi also rebuilds the theme adapter over the shared themes list, so the
        // notifyDataSetChanged calls made after a theme page arrives reach the current adapter.
        refreshUi();
        loadThemes(false);
        // A bind state not known yet (-1) is asked; onCarRelation keeps it for the bind switch.
        if (AddressStatusUtil.getStatus(deviceTuc) == -1) {
            mPresenter.queryCarRelation(deviceTuc);
        }
    }

    public final void setupTitleBar() {
        // Replaces the default title with a custom centre view and adds a back button that
        // finishes the activity.
        TextView titleTv = getTitleView();
        topBar.setCenterView(titleTv);
        topBar.addLeftImageButton(R.drawable.d_icon_back, ThemeColors.getBackButtonId()).setOnClickListener((v) -> finish());
    }

    public final TextView getTitleView() {
        TextView title = new TextView(this);
        title.setText(getString(R.string.device_setting));
        // The dimension is already in pixels, so COMPLEX_UNIT_PX stops Android from scaling it a
        // second time.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_toolbar_title));
        title.setTextColor(getResources().getColor(R.color.textColor));
        return title;
    }

    /**
     * The order of labels fixes the indexes: unit 0 is metric and 1 is British, language 0 is
     * simplified Chinese and 1 is English. Both pickers are built right after, because they read
     * these lists.
     */
    public void initUnitAndLanguage() {
        unitNames = new ArrayList<>();
        unitNames.add(getString(R.string.metric_system));
        unitNames.add(getString(R.string.british_system));

        languageNames = new ArrayList<>();
        languageNames.add(getString(R.string.simplified_chinese));
        languageNames.add(getString(R.string.english));
        showUnitPicker();
        showLanguagePicker();
    }

    public final void setupThemeList() {
        // Called from every refreshUi, so a new adapter is created each time over the same themes
        // list. The empty view opens the theme mall with the current tuc and firmware version.
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        themeRecyclerView.setLayoutManager(manager);
        // The adapter gets the device's theme version, the same value getDeviceType sends with
        // theme requests.
        String version = device == null ? "" : device.getThemeVersion();
        themeAdapter = new SettingThemeAdapter(this, R.layout.adapter_setting_theme_item, themes, version);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.adapter_setting_theme_empty, null, false);
        emptyView.setOnClickListener(v -> ThemeMallActivity.start(DeviceSettingActivity.this, deviceTuc, getVersionText()));
        ImageView ivEmpty = emptyView.findViewById(R.id.iv_theme_empty);
        ivEmpty.setImageResource(AppUtil.getDrawableId(this, "img_theme_empty"));
        themeAdapter.setEmptyView(emptyView);
        themeRecyclerView.setAdapter(themeAdapter);
        themeAdapter.notifyDataSetChanged();
    }

    /**
     * Page size is 10. A refresh starts again at page 1 and clears the list first. "More"
     * asks for the next page. Calls are dropped while a request is in flight or a theme is being
     * installed, so pages never overlap.
     */
    public final void loadThemes(boolean more) {
        if (ThemeEventManager.isThemeInstalling() || themeLoading) {
            return;
        }
        if (!more) {
            LogWrapper.e(TAG, "请求-------------------》》》 清除数据:: " + more);
            themes.clear();
            themePage = 1;
        }
        // Set before the request so that a second scroll to the bottom during the request is
        // dropped. Both onThemeList overloads clear it again.
        themeLoading = true;
        // Example: after page 2 has arrived, themePage is 2, so a "more" call asks for page 3. A
        // refresh has just reset themePage to 1, so it asks for page 1.
        int page = more ? themePage + 1 : themePage;
        mPresenter.loadThemeList(getVersionText(), getDeviceType(), page, 10);
    }

    @Override
    public void onItemClick(DeviceTheme data, int position) {
        // Themes that support wallpapers open the wallpaper list, an entry with an invalid id
        // opens the theme mall, and any other entry opens its detail page.
        if (data.isSupportWallpaper()) {
            WallpaperListActivity.start(this, getDeviceType(), data);
        } else if (data.isInvalidId()) {
            ThemeMallActivity.start(this, deviceTuc, getVersionText());
        } else {
            ThemeDetailActivity.launchWithTuc(this, deviceTuc, data);
        }
    }

    public final String getVersionText() {
        // Firmware version of the shown device, or an empty string before one is resolved. It is
        // sent with theme requests and mall launches.
        return device == null ? "" : device.getVersion();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_settings;
    }

    public final void bindViews() {
        topBar = findViewById(R.id.topbar);
        groupList = findViewById(R.id.groupListView);
        deviceTypeIcon = findViewById(R.id.device_type_iv);
        deviceNameText = findViewById(R.id.device_name_tv);
        solidTipText = findViewById(R.id.solid_tip_tv);
        bleConnectText = findViewById(R.id.ble_connect_tv);
        bleConnectIcon = findViewById(R.id.ble_connect_iv);
        bleUpdateIcon = findViewById(R.id.ble_update_iv);
        wifiConnectText = findViewById(R.id.wifi_connect_tv);
        wifiConnectIcon = findViewById(R.id.wifi_connect_iv);
        wifiUpdateIcon = findViewById(R.id.wifi_update_iv);
        systemUpdateText = findViewById(R.id.system_update_tv);
        systemTipText = findViewById(R.id.system_tip_tv);
        unconnectedTipText = findViewById(R.id.unconnected_tip_tv);
        themeRootLayout = findViewById(R.id.ll_theme_root);
        themePointView = findViewById(R.id.iv_theme_setting_point);
        themeSettingLayout = findViewById(R.id.cl_theme_setting);
        themeSettingSubtitle = findViewById(R.id.tv_theme_setting_subtitle);
        themeNextIcon = findViewById(R.id.iv_theme_next);
        themeRecyclerView = findViewById(R.id.recycler_view_theme);

        // Each time the horizontal theme list is scrolled to its end, the next page is requested,
        // but only while canLoadMoreThemes reports that the loaded pages fall short of themeTotal.
        themeRecyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollToBottom() {
                super.onScrollToBottom();
                if (!canLoadMoreThemes()) return;
                loadThemes(true);
            }
        });

        // themeEnabled is still false on a fresh screen, so the theme block starts hidden until a
        // theme result shows it.
        if (themeEnabled) {
            themeRootLayout.setVisibility(View.VISIBLE);
        } else {
            themeRootLayout.setVisibility(View.GONE);
        }

        bleUnconnectIcon = findViewById(R.id.ble_unconnect_iv);
        wifiUnconnectIcon = findViewById(R.id.wifi_unconnect_iv);
        unbindButton = findViewById(R.id.unbind_bt);
        wifiConnectContainer = findViewById(R.id.wifi_connect_container);
        // The activity itself is the click listener, and toOnClick dispatches on the view id.
        themeSettingSubtitle.setOnClickListener(this);
        themeNextIcon.setOnClickListener(this);
        bleUnconnectIcon.setOnClickListener(this);
        unbindButton.setOnClickListener(this);
        systemUpdateText.setOnClickListener(this);
        wifiUnconnectIcon.setOnClickListener(this);
    }

    public final boolean isWifiOn() {
        // Reports whether the phone's Wi-Fi radio is on, not whether it is joined to the device;
        // isWifiConnectedToDevice checks that.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    public final String getDeviceType() {
        String type = device == null ? "" : device.getThemeVersion();
        // Falls back to "F" when the theme version is null or empty, so theme requests and
        // wallpaper launches get a non-empty type.
        return TextUtils.isEmpty(type) ? "F" : type;
    }

    /**
     * The timer starts the task at once and then runs it every 1000 ms on the Timer's own thread.
     * Each run adds one to dialogTicks.
     */
    public void startConnectionPolling() {
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                dialogTicks++;
                // Either a Wi-Fi link or a device connection ends the poll, and
                // stopConnectionPolling also resets dialogTicks to 0.
                if (DeviceWrapper.INSTANCE.isWiFiConnected() || DeviceWrapper.INSTANCE.checkDeviceConnected()) {
                    hideLoading();
                    stopConnectionPolling();
                }
            }
        };
        refreshTimer.schedule(refreshTask, 0, 1000);
    }

    /**
     * Cancels both the timer and the task and drops them. The null checks let onDestroy call this
     * after the poll has already stopped itself.
     */
    public void stopConnectionPolling() {
        dialogTicks = 0;
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiConnectCallback(ProjectionEvent event) {
        boolean connected = isWifiConnectedToDevice();
        updateWifiState(connected);
        if (connected) {
            hideLoading();
            if (DvrWrapper.getInstance().isServiceReady()) {
                DvrWrapper.getInstance().getCirculatePeriod();
                DeviceWrapper.INSTANCE.requestLanguage();
                DvrWrapper.getInstance().requestRecordStatus();
                DvrWrapper.getInstance().requestMirrorStatus();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiStatus(WifiBroadcastEvent event) {
        Intent intent = event.getIntent();
        if (intent != null) {
            if ("android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction())) {
                if (intent.getIntExtra("wifi_state", 0) == 3) {
                    String[] scanInfo = wifiScanInfo;
                    if (scanInfo != null && scanInfo.length >= 2) {
                        autoConnectWifi(scanInfo);
                    }
                }
            } else if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
                Parcelable parcelableExtra = intent.getParcelableExtra("networkInfo");
                if (parcelableExtra != null) {
                    NetworkInfo info = (NetworkInfo) parcelableExtra;
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        info.getType();
                    }
                    refreshDeviceInfoState();
                    updateWifiState(isWifiConnectedToDevice());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNotify(NotifyEvent event) {
        // Copies the update flag from the stored copy of the device into this screen's device on a
        // background thread. The list is then rebuilt in the result callback, so the update marker
        // on the about row follows the new flag.
        ThreadUtils.executeAsync(new BackgroundRunner<Void>() {
            @Override
            public Void exc() {
                if (device != null) {
                    SqDevice deviceTmp = DeviceManager.getInstance().findByMac(device.getMacOrEmpty());
                    if (deviceTmp != null) {
                        device.setHasUpdate(deviceTmp.getHasUpdate());
                    }
                }
                return null;
            }
        }, new ResultCallback() {
            @Override
            public void result(Object result) {
                updateGroupListFor(DeviceSettingActivity.this, bleConnected);
            }
        });
    }

    public void handleError(int status) {
        LogWrapper.e(TAG, "请求发生错误---->>> " + status);
    }

    @Override
    public DeviceSettingPresenter setPresenter() {
        return new DeviceSettingPresenter();
    }

    /**
     * A status of 1 gives true for each flag and anything else gives false; the list is then
     * rebuilt for the current BLE state. Once otaFlag is set here, checkOtaStatus returns it
     * rather than asking again.
     */
    public void checkAboutDevice(int otaStatus, int firmwareStatus) {
        otaFlag = otaStatus == 1;
        firmwareOta = firmwareStatus == 1;
        LogWrapper.e(TAG, "checkAboutDevice====>>> " + otaFlag + " - " + firmwareOta);
        refreshGroupList(bleConnected);
    }

    private void onDvrClick(View view) {
        // Passes the latest record-time index, which setBleDvrMsg keeps up to date from type 3
        // events.
        DvrSettingsActivity.launch(this, recordTimeIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCirculatePeriodGet(CirculatePeriodEvent entity) {
        // Stores the cycle-period value in screenIndex, the same field that a type 2 BleDvrEvent
        // writes.
        screenIndex = entity.getValue();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMirrorStatus(MirrorEvent entity) {
        mirrorIndex = entity.getIndex();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCirculatePeriodGet(CirculatePeriodInfo entity) {
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCirculatePeriodGet(CirculatePeriodStatus entity) {
        throw null;
    }

    public final void showUnitPicker() {
        // Built once, from initUnitAndLanguage. On submit, the chosen position plus one is sent to
        // the selected device, and the 0-based position is saved as the unit preference and shown
        // on the row.
        unitPicker = new OptionPickerDialogBuilder(this, new OptionsSelectListener() {
            @Override
            public void onOptionsSelect(int index, int option2, int option3, View view) {
                String name = unitNames.get(index);
                ConnectHelper.sendToSelected(DeviceMessageBuilder.currentUnitMessage(index + 1));
                PreferencesManager.saveUnitName(index);
                unitSettingItem.setDetailText(name);
                // unitIndex changes only when the row now shows the chosen name. onUnitClick reads
                // the saved preference instead of unitIndex.
                if (unitSettingItem.getDetailText().equals(unitNames.get(index))) {
                    unitIndex = index;
                }
            }
        }).setRootView((ViewGroup) findViewById(R.id.activity_rootview)).setBgColor(getResources().getColor(R.color.qmui_config_color_white)).setCancelText(getString(R.string.cancel)).setCancelColor(getResources().getColor(R.color.textAssistColor)).setSubmitText(getString(R.string.ok)).setSubmitColor(getResources().getColor(R.color.textColor)).setContentTextSize(getResources().getInteger(R.integer.pick_text_size)).setCenterTextColor(getResources().getColor(R.color.textColor)).setLineSpacingMultiplier(2.5f).setDividerColor(getResources().getColor(R.color.divider_color)).build();

        // unitIndex is still 0 when the picker is built, so it first points at metric. onUnitClick
        // reselects from the saved preference before each show.
        unitPicker.setSelectedOption(unitIndex);
        unitPicker.setOptions(unitNames);
    }

    public final void showLanguagePicker() {
        // On submit, the 1-based language code (index + 1) goes over BLE when this device is
        // connected. Otherwise it goes through the Wi-Fi wrapper when its Wi-Fi link is up, and it
        // is not sent when neither link exists. languageIndex is updated in every case.
        languagePicker = new OptionPickerDialogBuilder(this, new OptionsSelectListener() {
            @Override
            public void onOptionsSelect(int index, int option2, int option3, View view) {
                String name = languageNames.get(index);
                if (DeviceManager.getInstance().isActuallyConnected(deviceMac)) {
                    ConnectHelper.sendToSelected(DeviceMessageBuilder.languageMessage(index + 1));
                } else {
                    DeviceWrapper wrapper = DeviceWrapper.INSTANCE;
                    if (wrapper.isCurrentWiFiConnected()) {
                        wrapper.setLanguage(index + 1);
                    }
                }
                languageIndex = index + 1;
            }
        }).setRootView((ViewGroup) findViewById(R.id.activity_rootview)).setBgColor(getResources().getColor(R.color.white)).setCancelText(getString(R.string.cancel)).setCancelColor(getResources().getColor(R.color.textAssistColor)).setSubmitText(getString(R.string.ok)).setSubmitColor(getResources().getColor(R.color.textColor)).setContentTextSize(getResources().getInteger(R.integer.pick_text_size)).setCenterTextColor(getResources().getColor(R.color.textColor)).setLineSpacingMultiplier(2.5f).setDividerColor(getResources().getColor(R.color.divider_color)).build();

        // Converts the 1-based languageIndex back into a picker position; onLanguageClick repeats
        // this before each show.
        languagePicker.setSelectedOption(languageIndex - 1);
        languagePicker.setOptions(languageNames);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setBatteryMsg(BatteryEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setBatteryMsg(BatteryEvent2 event) {
        // Only a null event clears the cached battery info; a non-null event is ignored here.
        if (event == null) {
            BatteryInfoCache.clear();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setBleDvrMsg(BleDvrEvent entity) {
        // One event type carries four settings: type 1 is language, 2 is screen, 3 is record time
        // and 4 is mirror, and other types are ignored. The stored indexes are used later by the
        // pickers and by the DVR settings screen.
        switch (entity.getType()) {
            case 1:
                languageIndex = entity.getLanguageIndex();
                LogWrapper.e("selectLanguage", "" + languageIndex);
                break;
            case 2:
                screenIndex = entity.getScreenIndex();
                LogWrapper.e("selectScreen", "" + screenIndex);
                break;
            case 3:
                recordTimeIndex = entity.getRecordTimeIndex();
                LogWrapper.e("selectRecordTime", "" + recordTimeIndex);
                break;
            case 4:
                mirrorIndex = entity.getMirrorIndex();
                LogWrapper.e("selectMirror", "" + mirrorIndex);
                break;
        }
    }

    private void onNoAnimClick(View view) {
        // Used as the dismiss action of the permission dialog. Passing 0 for both animations
        // suppresses the pending transition.
        overridePendingTransition(0, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request 1 returning cancelled finishes the screen, and the location request code
        // re-checks whether scanning can start. Request 111 with RESULT_OK is the QR scanner
        // opened by requestWifiAndOpen, and 10101 with result 10102 shows the address-book prompt.
        // super is called in every case, so the base class still receives its results.
        LogWrapper.d(TAG, "onActivityResult: requestCode = " + requestCode);
        if (requestCode == 1 && resultCode == RESULT_CANCELED) {
            finish();
        } else if (requestCode == LocationUtils.REQUEST_CODE) {
            ensureScanReady();
        } else if (requestCode == 111 && resultCode == RESULT_OK) {
            handleScanResult(data);
        } else if (requestCode == 10101 && resultCode == 10102) {
            showAddressBookPrompt();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Expects a scanned text whose query part holds the SSID, password and optional AP flag
     * separated by "&", for example "x?name&secret&t=1". Text with no "&" after its first
     * character is rejected with a toast before parsing.
     */
    public final void handleScanResult(Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String scanStr = bundle.getString("SCAN_RESULT");
                if (scanStr.lastIndexOf("&") <= 0) {
                    ToastUtil.showToast(this, R.string.wifi_api_not_support);
                    return;
                }
                wifiScanInfo = parseScanResult(scanStr);
                if (wifiScanInfo == null || wifiScanInfo.length < 2) {
                    ToastUtil.showToast(this, R.string.wifi_api_not_support);
                    return;
                }
                String ssid = wifiScanInfo[0];
                String pwd = wifiScanInfo[1];
                LogWrapper.d(TAG, "handleScanResult: " + ssid);
                if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(pwd)) {
                    ToastUtil.showToastWithDuration(this, R.string.wifi_ap_info_invalid, Toast.LENGTH_LONG);
                } else {
                    // With Wi-Fi on, the connection starts now. Otherwise checkWifiAndConnect gets
                    // Wi-Fi turned on, and the enabled broadcast handled in onWifiStatus resumes
                    // with the stored wifiScanInfo.
                    if (isWifiOn()) {
                        autoConnectWifi(wifiScanInfo);
                    } else {
                        checkWifiAndConnect();
                    }
                }
            }
        }
    }

    /**
     * Keeps only what follows the last "?" and splits it on "&". With no "?", lastIndexOf gives -1
     * and substring(0) keeps the whole text. Examples: "a?b&c&t=1" gives ["b", "c", "t=1"], and
     * "a?" gives null.
     */
    public final String[] parseScanResult(String wifiInfo) {
        int pos = -1;
        if (TextUtils.isEmpty(wifiInfo)) {
            return null;
        }
        pos = wifiInfo.lastIndexOf("?");
        wifiInfo = wifiInfo.substring(pos + 1);
        if (TextUtils.isEmpty(wifiInfo)) {
            return null;
        }
        return wifiInfo.split("&");
    }

    /**
     * Needs at least an SSID and a password. The Handler is bound to the calling thread's looper,
     * so the connection runs on a later pass of that loop rather than inside the caller.
     * connectScannedAp reads the wifiScanInfo field, not the array passed here.
     */
    public final void autoConnectWifi(String[] wifiScanInfo) {
        if (wifiScanInfo == null || wifiScanInfo.length < 2) {
            return;
        }
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                connectWifiNow(DeviceSettingActivity.this);
            }
        });
    }

    @SuppressLint({"AutoDispose", "CheckResult"})
    public final void checkWifiAndConnect() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                DialogHelper2.showOpenWifiDialog(this, view -> startInternetPanel(view));
            } else {
                ToastUtil.showToastText(getContext(), getString(R.string.wifi_connect_open));
                wifiManager.setWifiEnabled(true);
            }
        } else {
            autoConnectWifi(wifiScanInfo);
        }
    }

    private void startInternetPanel(View view) {
        Intent panelIntent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
        startActivity(panelIntent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBtSwitch(BluetoothStateEvent event) {
        // Bluetooth turning off ends any pending connect wait by hiding the loading indicator.
        if (event.getState() == BluetoothAdapter.STATE_OFF) {
            hideLoading();
        }
    }

    @Override
    public void onClick(View v) {
        toOnClick(v);
    }

    /**
     * Dispatches clicks for the views registered in bindViews. Settings rows use the handlers
     * passed to addItemView in refreshGroupList instead.
     */
    public void toOnClick(View v) {
        int id = v.getId();
        if (id == R.id.unbind_bt) {
            onUnbindClick();
        } else if (id == R.id.ble_unconnect_iv) {
            requestScanPermissions();
        } else if (id == R.id.wifi_unconnect_iv) {
            EventTracker.logEvent("add_device_wifi");
            requestWifiAndOpen();
        } else if (id == R.id.tv_theme_setting_subtitle
                || id == R.id.iv_theme_next) {
            ThemeMallActivity.start(this, deviceTuc, getVersionText());
        }
    }

    /**
     * Compares the item count implied by the pages loaded so far with the total. Page 2 with a
     * total of 25 gives 20 < 25, so another page loads; page 3 gives 30 < 25, which is false. A
     * total of -1 never allows more.
     */
    public final boolean canLoadMoreThemes() {
        return themePage * 10 < themeTotal;
    }

    /**
     * Can switch the whole theme block off, and in that case the list is left unchanged. This
     * overload does not set themeTotal, so canLoadMoreThemes uses whatever total the other
     * overload stored. When no more pages follow, a default entry is added at the end.
     */
    public void onThemeList(boolean enable, List<DeviceTheme> pageThemes, int page) {
        themeLoading = false;
        themeEnabled = enable;
        if (enable) {
            themeRootLayout.setVisibility(View.VISIBLE);
        } else {
            themeRootLayout.setVisibility(View.GONE);
            return;
        }
        if (pageThemes == null) {
            return;
        }
        themePage = page;
        themes.addAll(pageThemes);
        // Example: with themeTotal still -1, canLoadMoreThemes is false, so any non-empty list
        // gets the default entry appended.
        if (themes.size() > 0 && !canLoadMoreThemes()) {
            themes.add(DeviceTheme.createDefault());
        }
        themeAdapter.notifyDataSetChanged();
        if (hasNewTheme()) {
            themePointView.setVisibility(View.VISIBLE);
        } else {
            themePointView.setVisibility(View.GONE);
        }
    }

    /**
     * Also stores the total. An empty list hides the whole theme block. A non-empty list shows it
     * and hides the subtitle and arrow that lead to the mall.
     */
    public void onThemeList(List<DeviceTheme> pageThemes, int page, int total) {
        themeLoading = false;
        if (pageThemes != null) {
            themes.addAll(pageThemes); //加载数据
            themePage = page;
            themeTotal = total;
        }
        LogWrapper.e(TAG, "当前主题数据:: " + themes.size());
        themeAdapter.notifyDataSetChanged(); //刷新数据
        if (themes.size() > 0) {
            if (hasNewTheme()) {
                themePointView.setVisibility(View.VISIBLE);
            } else {
                themePointView.setVisibility(View.GONE);
            }
            themeSettingSubtitle.setVisibility(View.GONE);
            themeNextIcon.setVisibility(View.GONE);
            themeRootLayout.setVisibility(View.VISIBLE);
        } else {
            themeRootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Drives the red dot: it returns true as soon as any loaded theme reports an available
     * upgrade.
     */
    public final boolean hasNewTheme() {
        for (DeviceTheme theme : themes) {
            if (theme.isCanUpgrade()) {
                return true;
            }
        }
        return false;
    }

    private void onUnitClick(View view) {
        // The selection comes from the saved unit preference rather than unitIndex, so it reflects
        // choices made before this screen opened.
        unitPicker.setSelectedOption(PreferencesManager.getUnitName());
        unitPicker.show();
    }

    private void onLanguageClick(View view) {
        languagePicker.setSelectedOption(languageIndex - 1);
        languagePicker.show();
    }

    private void onScreenClick(View view) {
        ScreenSettingActivity.start(this, deviceMac, deviceTuc);
    }

    private void onOfflineMapClick(View view) {
        OfflineMapManagerActivity.start(this);
    }

    private void onSecurityClick(View view) {
        SecurityWarningSettingActivity.start(this, device.getTucOrEmpty(), device.getUc());
    }

    private void onAboutClick(View view) {
        // Passes firmwareOta as last set by checkAboutDevice or checkOtaStatus.
        AboutEquipmentActivity.start(getContext(), deviceTuc, firmwareOta, HomeHelper.checkFlagBoolSet(deviceTuc));
    }

    private void onMotionResetClick(View view) {
        DialogHelper2.showClearCyclingDataDialog(this);
    }

    private void onSettingsOption(View view) {
        GlobalData.openSettings(this);
    }

    public final void requestWifiAndOpen() {
        // Flow for adding the device over Wi-Fi. Camera permission comes first, then location
        // permission, and the location service must be on. Only then does the mobile control
        // service start and the QR scanner open with request code 111, which onActivityResult
        // handles. A partial grant stops the flow without a message.
        PermissionManager.requestCameraPermission(this, new PermissionCallback2() {

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (!all) {
                    return;
                }
                PermissionManager.requestLocationPermission(DeviceSettingActivity.this, new PermissionCallback2() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) {
                            return;
                        }
                        int sdkVersion = Build.VERSION.SDK_INT;
                        boolean serviceOn = LocationUtils.checkOpenGps(DeviceSettingActivity.this);
                        if (serviceOn) {
                            MobileControlService.startMobileService(DeviceSettingActivity.this.getApplicationContext());
                            if (isWifiOn()) {
                                ScanQRCodeActivity.start(DeviceSettingActivity.this, 111);
                            } else {
                                if (sdkVersion >= Build.VERSION_CODES.Q) {
                                    DialogHelper2.showOpenWifiDialog(DeviceSettingActivity.this, view -> openInternetPanel(view));
                                } else {
                                    checkWifiEnabled(DeviceSettingActivity.this);
                                }
                            }
                        } else {
                            // If the location service is off, a dialog asks the user to open it
                            // and the flow ends here, so the user has to tap again afterwards.
                            LocationUtils.showOpenLocationDialog(DeviceSettingActivity.this, null, null, 0);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Only a permanent denial shows the dialog that leads to app settings; an
                        // ordinary denial does nothing.
                        if (never) {
                            showActionPopup(DeviceSettingActivity.this);
                        }
                    }

                    private void openInternetPanel(View view) {
                        Intent panelIntent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                        DeviceSettingActivity.this.startActivity(panelIntent);
                    }
                });
            }
        });
    }

    public final void saveAndConnectAp(String ap, String pwd) {
        // Stores false through savePanelApSupport, then shows the dialog with the SSID and
        // password.
        PreferencesManager.savePanelApSupport(false);
        connectAp(ap, pwd);
    }

    public final void connectAp(String ap, String pwd) {
        DialogHelper2.showTwoLineDialog(this, ap, pwd, null);
    }

    private void showGuide(String guide, View view) {
        GlobalData.openProtocol(getContext(), -1, guide, false, null);
    }

    @Override
    public boolean needTitleBar() {
        return false;
    }

    @Override
    public boolean needEventBus() {
        return true;
    }

    public final boolean isWifiConnectedToDevice() {
        // True only when the Wi-Fi wrapper is connected and reports the same tuc or the same MAC
        // as this screen. Matching either one is enough, so a device whose MAC differs is still
        // recognised by its tuc.
        boolean sameMac = TextUtils.equals(deviceTuc, DeviceWrapper.INSTANCE.getTuc()) || TextUtils.equals(deviceMac, DeviceWrapper.INSTANCE.getDeviceMac());
        LogWrapper.e(TAG, "tuc---->>> " + " - " + deviceTuc + " - " + DeviceWrapper.INSTANCE.getTuc() + " - " + DeviceWrapper.INSTANCE.getDeviceMac());
        return DeviceWrapper.INSTANCE.isWiFiConnected() && sameMac;
    }

    public final void onUnbindClick() {
        // A device whose car is bound (status 1) gets a confirmation that can first drop the car
        // binding. Otherwise the plain unbind dialog is shown.
        if (AddressStatusUtil.getStatus(deviceTuc) == 1) {
            ConfirmDialog.showConfirm(this, this::onCarBoundUnbindResult);
        } else {
            UnbindDialog.showUnbindDialog(this, this::onUnbindResult, null);
        }
    }

    /**
     * Choice 1 asks for the car binding to be removed with removeDevice true, so onCarBind
     * continues with the device removal after success. Choice 2 removes the device directly. A
     * true return from confirmRemoveDevice stops the removal.
     */
    private void onCarBoundUnbindResult(Integer which) {
        switch (which) {
            case 1:
                mPresenter.bindCar(deviceTuc, 2, false, true);
                break;
            case 2:
                if (!confirmRemoveDevice(null)) {
                    stopNavAndUnbind();
                }
                break;
        }
    }

    private void onUnbindResult(Integer which) {
        // When confirmRemoveDevice returns true the removal stops. Otherwise navigation is stopped
        // and the device is unbound.
        if (confirmRemoveDevice(null)) {
            return;
        }
        stopNavAndUnbind();
    }

    public void onRemoveCarBinding(boolean result) {
        LogWrapper.e(TAG, "上报结果--->>> " + result);
        // A successful result resets the stored bind state to -1, so the next initView queries it
        // again.
        if (result) {
            AddressStatusUtil.setStatusCode(deviceTuc, -1);
        }
    }

    public void onCarRelation(String tuc, int status) {
        LogWrapper.e(TAG, "onCarRelation ==== :: " + tuc + " - " + status);
        // Stores the bind state for this tuc. Status 0 also posts message 304, which
        // onMessageEvent handles by setting the bind switch to match the stored state.
        AddressStatusUtil.setStatus(tuc, status);
        switch (status) {
            case 0:
                EventBus.getDefault().post(new MessageEvent(304));
                break;
        }
    }

    /**
     * Results -1 and 0 only show a toast and re-attach the switch listener. Result 1 stores the
     * new state (1 after a bind, 0 after an unbind), moves the switch and rebuilds the list. After
     * a successful unbind with removeDevice set, the device removal follows.
     */
    public void onCarBind(String tuc, int result, boolean bind, boolean removeDevice) {
        if (bind) {
            if (result == -1) {
                showToast(R.string.network_error);
                bindDeviceItem.getSwitch().setOnCheckedChangeListener(this);
            } else if (result == 0) {
                showToast(R.string.bind_failed);
                bindDeviceItem.getSwitch().setOnCheckedChangeListener(this);
            } else if (result == 1) {
                showToast(R.string.device_bind_success);
                AddressStatusUtil.setStatus(tuc, 1);
                // Detaching the listener first stops setChecked from re-entering onCheckedChanged
                // and sending another request.
                bindDeviceItem.getSwitch().setOnCheckedChangeListener(null);
                bindDeviceItem.getSwitch().setChecked(true);
                bindDeviceItem.getSwitch().setOnCheckedChangeListener(this);
                refreshGroupList(bleConnected);
            }
        } else {
            if (result == -1) {
                showToast(R.string.network_error);
                bindDeviceItem.getSwitch().setOnCheckedChangeListener(this);
            } else if (result == 0) {
                showToast(R.string.unbind_failed);
                bindDeviceItem.getSwitch().setOnCheckedChangeListener(this);
            } else if (result == 1) {
                showToast(R.string.device_unbind_success);
                AddressStatusUtil.setStatus(tuc, 0);
                bindDeviceItem.getSwitch().setOnCheckedChangeListener(null);
                bindDeviceItem.getSwitch().setChecked(false);
                bindDeviceItem.getSwitch().setOnCheckedChangeListener(this);
                refreshGroupList(bleConnected);
                if (removeDevice && !confirmRemoveDevice(tuc)) {
                    stopNavAndUnbind();
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tap itself is undone: the listener is removed and the switch is reset from the
        // stored state. The action depends on that state, not on isChecked: -1 sends an unbind
        // request, 0 a bind request, 1 asks for confirmation first and 2 explains why binding is
        // refused. The final switch position is set when the result arrives.
        LogWrapper.e(TAG, "当前状态:: " + isChecked);
        bindDeviceItem.getSwitch().setOnCheckedChangeListener(null);
        int bindStatus = AddressStatusUtil.getStatus(deviceTuc);
        switch (bindStatus) {
            case -1:
                bindDeviceItem.getSwitch().setChecked(false);
                bindDeviceItem.getSwitch().setOnCheckedChangeListener(this);
                mPresenter.unbindCar(deviceTuc);
                break;
            case 0:
                bindDeviceItem.getSwitch().setChecked(false);
                bindDeviceItem.getSwitch().setOnCheckedChangeListener(this);
                mPresenter.bindCar(deviceTuc, 1, true, false);
                break;
            case 1:
                bindDeviceItem.getSwitch().setChecked(true);
                bindDeviceItem.getSwitch().setOnCheckedChangeListener(this);
                BindDialog.showUnbindCar(this, this::onRemoveResult, null);
                break;
            case 2:// 车辆绑定其他账号
                bindDeviceItem.getSwitch().setChecked(false);
                bindDeviceItem.getSwitch().setOnCheckedChangeListener(this);
                DialogUtils.showTipWithTitle(this, getString(R.string.unable_bind_device), getString(R.string.device_bind_other), getString(R.string.understood), null);
                break;
        }
    }

    private void onRemoveResult(Integer type) {
        // Type 0 from the unbind-car dialog removes only the car binding, with removeDevice false;
        // other types do nothing.
        switch (type) {
            case 0:
                mPresenter.bindCar(deviceTuc, 2, false, false);
                break;
        }
    }

    /**
     * These static accessors give inner classes and lambdas direct access to the activity's fields
     * and methods; each one just reads, sets or forwards.
     */
    public static String getDeviceTuc(DeviceSettingActivity activity) {
        return activity.deviceTuc;
    }

    public static String getDeviceVersion(DeviceSettingActivity activity) {
        return activity.getVersionText();
    }

    public static void showActionPopup(DeviceSettingActivity activity) {
        activity.showActionMenu();
    }

    public static boolean canLoadMoreThemes(DeviceSettingActivity activity) {
        return activity.canLoadMoreThemes();
    }

    public static SqDevice getDevice(DeviceSettingActivity activity) {
        return activity.device;
    }

    public static boolean isBleConnected(DeviceSettingActivity activity) {
        return activity.bleConnected;
    }

    public static ArrayList getUnitNames(DeviceSettingActivity activity) {
        return activity.unitNames;
    }

    public static QMUICommonListItemView getUnitSettingItem(DeviceSettingActivity activity) {
        return activity.unitSettingItem;
    }

    public static ArrayList getLanguageNames(DeviceSettingActivity activity) {
        return activity.languageNames;
    }

    public static int setUnitIndex(DeviceSettingActivity activity, int index) {
        // Returns the assigned value, just as the assignment expression does.
        return activity.unitIndex = index;
    }

    public static String getDeviceMac(DeviceSettingActivity activity) {
        return activity.deviceMac;
    }

    public static int setLanguageIndex(DeviceSettingActivity activity, int index) {
        return activity.languageIndex = index;
    }

    public final void showActionMenu() {
        // Permission dialog whose first button only suppresses the exit animation and whose second
        // button opens the app settings.
        DialogHelper2.showRequestPermissionDialog(DeviceSettingActivity.this, view -> onNoAnimClick(view), view -> onSettingsOption(view));
    }

    public static boolean isWifiOnFor(DeviceSettingActivity deviceSettingActivity) {
        return deviceSettingActivity.isWifiOn();
    }

    public static void connectWifiNow(DeviceSettingActivity deviceSettingActivity) {
        deviceSettingActivity.connectScannedAp();
    }

    public static int nextDialogTick(DeviceSettingActivity activity) {
        // Post-increment, so it returns the tick count from before the increase.
        return activity.dialogTicks++;
    }

    public static void checkWifiEnabled(DeviceSettingActivity activity) {
        activity.checkWifiAndConnect();
    }

    public static void loadThemesFor(DeviceSettingActivity activity, boolean more) {
        activity.loadThemes(more);
    }

    public static void updateGroupListFor(DeviceSettingActivity activity, boolean bleConnected) {
        activity.refreshGroupList(bleConnected);
    }

    public final boolean confirmRemoveDevice(String tuc) {
        // Callers continue with stopNavAndUnbind only when this returns false. The dialog receives
        // this device's MAC, the linked ADAS state from getLinkedDeviceState and an action that
        // opens the ADAS removal screen.
        return DialogHelper2.showCannotRemoveDialog(DeviceSettingActivity.this, getString(R.string.unable_to_remove_device), getString(R.string.this_device_is_associated_with), device.getMacOrEmpty(), getLinkedDeviceState(), () -> launchAdasRemove());
    }

    private void launchAdasRemove() {
        AdasRemoveActivity.start(DeviceSettingActivity.this, device.getMacOrEmpty(), device.getAdasMac(), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHttpEventReceived(HttpEvent event) {
        // Code 1 closes the screen; all other codes are ignored.
        int code = event.getValue();
        switch (code) {
            case 1:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // 304 sets the bind switch to match the stored state without firing onCheckedChanged, 407
        // reloads themes from page 1, and 426 closes the screen.
        switch (event.getCode()) {
            case 304:
                bindDeviceItem.getSwitch().setOnCheckedChangeListener(null);
                if (AddressStatusUtil.getStatus(deviceTuc) != 1) {
                    bindDeviceItem.getSwitch().setChecked(false);
                } else {
                    bindDeviceItem.getSwitch().setChecked(true);
                }
                bindDeviceItem.getSwitch().setOnCheckedChangeListener(this);
                break;
            case 407:
                LogWrapper.e(TAG, "刷新数据:::");
                loadThemes(false);
                break;
            case 426:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectChanged(ConnectChangeEvent event) {
        LogWrapper.e("现有", "mac:" + deviceMac + ",tuc:" + deviceTuc);
        LogWrapper.e("连接变化", "mac:" + event.getMac() + ",tuc:" + event.getTuc());
        // An event belongs to this screen when its tuc is valid and equals deviceTuc, or else when
        // its MAC is non-empty and equals deviceMac. Each match can take the other identifier from
        // the event, so a device that reports a new MAC or a newly known tuc is still tracked; the
        // UI is then redrawn.
        if (DeviceManager.getInstance().isImeiValid(event.getTuc()) && event.getTuc().equals(deviceTuc)) {
            if (!TextUtils.isEmpty(event.getMac())) {
                deviceMac = event.getMac();
            }
            refreshUi();
        } else if (!TextUtils.isEmpty(event.getMac()) && event.getMac().equals(deviceMac)) {
            if (DeviceManager.getInstance().isImeiValid(event.getTuc())) {
                deviceTuc = event.getTuc();
            }
            refreshUi();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnected(BleConnectEvent event) {
        String mac = event.getMac();
        String tuc = event.getTuc();
        // The MAC test is tried first, and the tuc is compared with the device's own only when
        // that test fails.
        if (!TextUtils.isEmpty(mac) && mac.equals(deviceMac) || !BleUtil.isBluetoothEnabled()) {
            bleConnected = true;
            refreshUi();
        } else if (!TextUtils.isEmpty(tuc) && device != null && tuc.equals(device.getTucOrEmpty())) {
            bleConnected = true;
            refreshUi();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDisConnected(BleDisconnectEvent event) {
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanningEventReceived(BleScanEvent event) {
        throw null;
    }

    @Override
    public void onDestroy() {
        DeviceManager.getInstance().removeScanListener(this);
        if (dialogShown) {
            dialogShown = false;
        }
        // The poll must be stopped here, because its timer task refers to the activity and would
        // keep running after the screen closes.
        stopConnectionPolling();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redPointUpdate(UpgradeRefreshEvent event) {
        // When this device no longer has an update, the custom accessory that refreshGroupList
        // added to the about row is removed. onTaskFresh subscribes to the same event, so the
        // screen is also redrawn.
        if (!event.hasUpdate && TextUtils.equals(device.getMacOrEmpty(), event.mac)) {
            if (aboutEquipmentItem != null && aboutEquipmentItem.getAccessoryContainerView() != null) {
                aboutEquipmentItem.removeView(aboutEquipmentItem.getAccessoryContainerView());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskFresh(UpgradeRefreshEvent event) {
        refreshUi();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen asks for the connection state and sends requests for language,
        // record time, record status and mirror status to the selected device.
        DeviceWrapper.INSTANCE.requestConnectState();
        ConnectHelper.sendToSelected(DeviceMessageBuilder.currentLanguageRequest());
        ConnectHelper.sendToSelected(DeviceMessageBuilder.recordTimeRequest());
        ConnectHelper.sendToSelected(DeviceMessageBuilder.recordStatusRequest());
        ConnectHelper.sendToSelected(DeviceMessageBuilder.mirrorStatusRequest());
    }

    @Override
    public void toDoConnectCurrentWifi() {
        // Uses the same scanned-AP connection path as autoConnectWifi.
        connectScannedAp();
    }

    public final void stopNavAndUnbind() {
        // Navigation is stopped before unbinding, because unbindDevice can finish the screen.
        AppEnvironment.getInstance().stopNavigation();
        unbindDevice();
    }

    public void onVersionCodeReceived(VersionCodeEvent event) {
        // The name is refreshed only while BLE is connected.
        if (event != null && bleConnected) {
            refreshDeviceName();
        }
    }

    public final void refreshDeviceName() {
        // Leaves the header unchanged when there is no device or no display name.
        String car = DeviceNameUtil.getDisplayName(device);
        if (device != null && !TextUtils.isEmpty(car)) {
            deviceNameText.setText(car + " " + device.getModelCopy());
            ImageLoader.displayImage(this, device.getCover(), deviceTypeIcon);
        }
    }

    public final void refreshDeviceInfoState() {
        // Asks the device manager for the live state, overwriting whatever value events had set,
        // on every refreshUi.
        bleConnected = DeviceManager.getInstance().isActuallyConnected(deviceMac);
    }

    /**
     * Central redraw: re-reads the BLE state, redraws both connection rows and the header,
     * rebuilds the settings list and the theme adapter, and sets the visibility of the Wi-Fi block
     * and the unconnected tip.
     */
    public final void refreshUi() {
        if (device == null) {
            return;
        }
        refreshDeviceInfoState();
        refreshDeviceName();
        updateBleUi(bleConnected);
        updateWifiState(isWifiConnectedToDevice());
        refreshGroupList(bleConnected);
        setupThemeList();
        wifiConnectContainer.setVisibility(deviceFunction.getWifi() ? View.VISIBLE : View.GONE);
        systemUpdateText.setVisibility(View.GONE);
        // With firmwareOta true, the version tip is hidden and the list is shown. Otherwise the
        // OTA and system version lines are filled from getVersionDes kinds 0 and 1, and the list's
        // visibility is left unchanged.
        if (firmwareOta) {
            solidTipText.setVisibility(View.GONE);
            groupList.setVisibility(View.VISIBLE);
        } else {
            solidTipText.setVisibility(View.VISIBLE);
            solidTipText.setText(getString(R.string.ota_version) + "v" + DeviceWrapper.INSTANCE.getVersionDes(this , 0));
            systemTipText.setText(getString(R.string.system_version) + "v" + DeviceWrapper.INSTANCE.getVersionDes(this ,1));
        }
        unconnectedTipText.setVisibility(bleConnected ? View.GONE : View.VISIBLE);
    }

    public final void updateBleUi(boolean bleConnected) {
        // The unconnected icon, which starts the scan flow, and the update icon are shown in turn
        // depending on the state.
        if (bleConnected) {
            hideLoading();
        }
        updateConnectState(bleConnected);
        bleUnconnectIcon.setVisibility(bleConnected ? View.GONE : View.VISIBLE);
        bleUpdateIcon.setVisibility(bleConnected ? View.VISIBLE : View.GONE);
    }

    public final void updateWifiState(boolean connected) {
        // Tapping the visible unconnected icon starts the QR flow through toOnClick; refreshHeader
        // then applies the cover and name again.
        wifiUnconnectIcon.setVisibility(connected ? View.GONE : View.VISIBLE);
        wifiUpdateIcon.setVisibility(connected ? View.VISIBLE : View.GONE);
        wifiConnectIcon.setSelected(connected);
        if (connected) {
            wifiConnectText.setText(getString(R.string.connected));
        } else {
            wifiConnectText.setText(getString(R.string.unconnected));
        }
        refreshHeader();
    }

    public final void updateConnectState(boolean connected) {
        // Also writes bleConnected, so the value passed in becomes the shared flag. The unit row's
        // detail is filled from the saved preference only when the preference is a valid index
        // into unitNames.
        bleConnected = connected;
        bleConnectIcon.setSelected(connected);
        if (connected) {
            systemUpdateText.setVisibility(View.GONE);
            bleConnectText.setText(getString(R.string.connected));
            if (unitNames != null && PreferencesManager.getUnitName() < unitNames.size()) {
                unitSettingItem.setDetailText(unitNames.get(PreferencesManager.getUnitName()));
            }
        } else {
            bleConnectText.setText(getString(R.string.unconnected));
        }
        refreshHeader();
    }

    public final void removeWifiBound() {
        LogWrapper.e(TAG, "wifiRemoveBound::" + Build.VERSION.SDK_INT);
        // Up to Android 10, the removal is handed off through message 433. Later versions
        // disconnect Wi-Fi here, set WifiBindState.removing, tell the device to drop the binding
        // and stop the Wi-Fi control service. A failed disconnect is only logged, so the remaining
        // steps still run.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            EventBus.getDefault().post(new MessageEvent(433, 0));
        } else {
            try {
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                wifiManager.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            WifiBindState.removing = true;
            DeviceWrapper.INSTANCE.sendRemoveBound();
            AppUtil.stopService(this, WifiControlService.class);
        }
    }

    public final void finishWithResult() {
        // After sorting the device list with DeviceOrderComparator, the first device becomes the
        // new selection; when no devices remain, the last selection is cleared. Both paths post
        // the selection and message 435 with 1000, then finish.
        List<SqDevice> devices = DeviceManager.getInstance().getDeviceList();
        if (devices != null && devices.size() != 0) {
            Collections.sort(devices, new DeviceSortUtil.DeviceOrderComparator());
            SqDevice device = devices.get(0);
            EventBus.getDefault().post(new DeviceConnectedEvent(-1, device, -1));
            EventBus.getDefault().post(new MessageEvent(435, 1000));
            finish();
        } else {
            PreferencesManager.setLastSelected("");
            EventBus.getDefault().post(new DeviceConnectedEvent(-1, null, -1));
            EventBus.getDefault().post(new MessageEvent(435, 1000));
            finish();
        }
    }

    public final void unbindDevice() {
        // The OTA status is reset when it belongs to this tuc, and message 152 is posted first.
        // With an empty MAC, the device is deleted and the Wi-Fi binding is removed only if Wi-Fi
        // is joined to it.
        if (TextUtils.equals(deviceTuc, OtaManager.getInstance().getTuc())) {
            OtaManager.getInstance().setStatus(0, null);
        }
        EventBus.getDefault().post(new MessageEvent(152));
        SQSdk.log("bleAddress: " + deviceMac + "  " + isWifiConnectedToDevice() + "  mSqDevice is null:" + (device == null));
        if (TextUtils.isEmpty(deviceMac)) {
            DeviceManager.getInstance().deleteDevice(deviceMac, deviceTuc);
            if (!isWifiConnectedToDevice()) {
                finishWithResult();
            } else {
                removeWifiBound();
            }
        } else {
            // With a MAC, the presenter is notified, the stored vehicle info and quick-select data
            // are dropped, the device is deleted, and the BLE state is re-read and shown.
            mPresenter.unbindCar(getVersionText());
            String tuc = "";
            if (device != null) {
                tuc = device.getTucOrEmpty();
                HomeHelper.removeVehicleInfo(device.getTucOrEmpty());
                PreferencesManager.removeQuickSelectData(device.getIdBoxed());
            }
            DeviceManager.getInstance().deleteDevice(deviceMac, tuc);
            refreshDeviceInfoState();
            updateConnectState(bleConnected);
            if (!isWifiConnectedToDevice()) {
                finishWithResult();
            } else {
                // Wi-Fi is joined to some device here. If that device has another MAC, its binding
                // is kept unless both entries share the same non-empty tuc. Otherwise the session
                // is cleared and the Wi-Fi binding is removed before finishing.
                SqDevice currentDevice = DeviceManager.getInstance().findInListByMac(DeviceWrapper.INSTANCE.getDeviceMac());
                if (!deviceMac.equals(DeviceWrapper.INSTANCE.getDeviceMac())) {
                    SqDevice mDevice = DeviceManager.getInstance().findInListByMac(deviceMac);
                    if (mDevice == null || currentDevice == null || TextUtils.isEmpty(mDevice.getTucOrEmpty()) || !TextUtils.equals(mDevice.getTucOrEmpty(), currentDevice.getTucOrEmpty())) {
                        finishWithResult();
                        return;
                    }
                }
                DeviceSessionManager.getInstance().clear();
                removeWifiBound();
                finishWithResult();
            }
        }
    }

    public final SqDevice findDevice(String macAddress, String tuc) {
        // MAC first, tuc as fallback; returns null when neither lookup matches.
        SqDevice device = DeviceManager.getInstance().findInListByMac(macAddress);
        if (device == null) {
            device = DeviceManager.getInstance().findInListByTuc(tuc);
        }
        return device;
    }

    public final void refreshHeader() {
        if (device != null) {
            ImageLoader.displayImage(this, device.getCover(), deviceTypeIcon);
            deviceNameText.setText(DeviceNameUtil.getDisplayName(device) + " " + device.getModelCopy());
        }
        unconnectedTipText.setVisibility(bleConnected ? View.GONE : View.VISIBLE);
    }

    public final void refreshGroupList(boolean bleConnected) {
        // Clears the list and rebuilds every row in a fixed order: bind switch, theft warning, the
        // rows that need BLE, guide, offline map, projection, about. Each row is gated by its
        // DeviceFunction flag or link state.
        groupList.removeAllViews();
        QMUIGroupListView.Section section = QMUIGroupListView.newSection(getContext());
        if (deviceFunction.getShowBindDevice()) {
            section = section.addItemView(bindDeviceItem, view -> {
            });
            int bindStatus = AddressStatusUtil.getStatus(deviceTuc);
            boolean bindSwitch = (bindStatus == 1);
            LogWrapper.e(TAG, "bind---->>>> " + bindSwitch);
            // The switch is set before its listener is attached, so a rebuild does not trigger
            // onCheckedChanged.
            bindDeviceItem.getSwitch().setChecked(bindSwitch);
            bindDeviceItem.getSwitch().setOnCheckedChangeListener(this);
        }
        int bindStatus = AddressStatusUtil.getStatus(device.getTucOrEmpty());
        // Theft warning is shown when the function allows it for the current bind state, or when
        // gettBoxType() is above 0.
        if (deviceFunction.getSecurityWarning(bindStatus == 1)
                || deviceFunction.gettBoxType() > 0) {
            section = section.addItemView(theftWarningItem, view -> {
                onSecurityClick(view);
            });
        }
        // Screen, storage, unit, language and ride-clear rows appear only while BLE is connected,
        // each also gated by its own flag.
        if (bleConnected) {
            if (deviceFunction.getScreenSetting()) {
                section = section.addItemView(screenDisplayItem, this::onScreenClick);
            }
            if (deviceFunction.getStorageSetting()) {
                section = section.addItemView(saveSettingsItem, this::onDvrClick);
            }
            if (deviceFunction.getUnitSetting()) {
                section = section.addItemView(unitSettingItem, this::onUnitClick);
            }
            if (deviceFunction.getLanguageSetting()) {
                section = section.addItemView(languageSettingItem, this::onLanguageClick);
            }
            if (deviceFunction.getRideClear()) {
                section = section.addItemView(motionResetItem, this::onMotionResetClick);
            }
        }
        final String guideUrl = getGuideUrl(this);
        // The guide row needs a URL for the current locale and the business guide switch to be on.
        if (!TextUtils.isEmpty(guideUrl) && BusinessUtil.guideEnabled()) {
            section = section.addItemView(quickStartItem, v -> showGuide(guideUrl, v));
        }
        // 离线地图
        boolean showOffline = deviceFunction.getShowOfflineMap();
        // Offline maps need either a Wi-Fi link to this device or a BLE connection.
        if (deviceFunction.getShowOfflineMap()
                && (isWifiConnectedToDevice() || bleConnected)) {
            section = section.addItemView(offlineMapItem, this::onOfflineMapClick);
        }
        // The navigation screen is cast to the device over its Wi-Fi (ProjectionService).
        if (deviceFunction.getWifi()) {
            section = section.addItemView(naviProjectionItem, v -> NaviProjectionSettingActivity.launch(this, deviceMac));
        }
        // As side effects, checkOtaStatus can change firmwareOta and otaFlag, disconnect BLE and
        // send a device-info update.
        if (checkOtaStatus()) {
            // An update flag of 1 adds a chevron accessory view as the update marker, which
            // redPointUpdate removes once the update clears.
            if (device.getHasUpdate() == 1) {
                aboutEquipmentItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
                View accessoryView = getLayoutInflater().inflate(R.layout.layout_about_view, null);
                ImageView ivIndicate = accessoryView.findViewById(R.id.iv_arrow);
                ivIndicate.setImageDrawable(QMUIResHelper.getAttrDrawable(getContext(), R.attr.qmui_common_list_item_chevron));
                aboutEquipmentItem.addAccessoryCustomView(accessoryView);
            }
            section = section.addItemView(aboutEquipmentItem, this::onAboutClick);
        }
        section.setLeftIconSize(DimenUtil.dp(this, 16), 0).setUseTitleViewForSectionSpace(false).setShowSeparator(true).addTo(groupList);
    }

    public final boolean checkOtaStatus() {
        // Decides whether the about row is shown, and needs a link plus a valid tuc. A BLE
        // progress of 1, or a Wi-Fi OTA progress of 1 for this MAC, shows the row, and a BLE
        // progress of -1 disconnects that link. When either progress is -1, the known otaFlag is
        // returned; if otaFlag is unknown, device info is sent first.
        if (isWifiConnectedToDevice() || bleConnected) {
            if (DeviceManager.getInstance().isImeiValid(device.getTucOrEmpty())) {
                // -2 marks a source that reported no progress, so it cannot match 1 or -1 below.
                int bleProgress = -2;
                int wifiProgress = -2;
                BleConnectWrapper wrapper = DeviceManager.getInstance().getDataWrapper(device.getMacOrEmpty());
                if (wrapper != null) {
                    bleProgress = wrapper.getDeviceInfo().getProgressCode();
                    firmwareOta = wrapper.getDeviceInfo().getRetryCount() == 1;
                    LogWrapper.e(TAG, "OTA ble====>>> " + bleProgress + " - " + firmwareOta + " - ");
                    if (bleProgress == 1) {
                        return true;
                    } else if (bleProgress == -1) {
                        wrapper.disconnect();
                    }
                }
                DeviceWrapper wifiWrapper = DeviceWrapper.INSTANCE;
                if (wifiWrapper.isOtaConnected() && TextUtils.equals(device.getMacOrEmpty(), wifiWrapper.getDeviceMac())) {
                    wifiProgress = OtaController.getOtaStatus();
                    firmwareOta = ConnectionInfo.INFO.getIs_firmware_ota() == 1;
                    LogWrapper.e(TAG, "OTA wifi====>>> " + bleProgress + " - " + firmwareOta + " - ");
                    if (wifiProgress == 1) {
                        return true;
                    }
                }
                if (bleProgress == -1 || wifiProgress == -1) {
                    if (otaFlag != null) {
                        LogWrapper.e(TAG, "OTA ALL====>>> " + bleProgress + " - " + wifiProgress + " - " + otaFlag);
                        return otaFlag;
                    }
                    // Setting otaFlag before the update means later calls return false straight
                    // away instead of sending again.
                    otaFlag = false;
                    boolean isWifi = device.getEcologyType() == 4;
                    if (wrapper != null) {
                        VehicleStatus2 deviceInfo = wrapper.getDeviceInfo();
                        mPresenter.updateDeviceInfo(isWifi, deviceInfo.getRawParams(), deviceInfo.getVinValue(), deviceInfo.getWifiName(), deviceInfo.getConnectionId(), deviceInfo.getTagValue(), deviceInfo.getNameValue(), deviceInfo.getVehicleName());
                    } else {
                        // Without a BLE wrapper, the versions come from the Wi-Fi wrapper and the
                        // ConnectionInfo values.
                        mPresenter.updateDeviceInfo(isWifi, wifiWrapper.getVersionString(), ConnectionInfo.INFO.getSysVersion(), ConnectionInfo.INFO.getFasVersion(), ConnectionInfo.INFO.getMcuVersion(), ConnectionInfo.INFO.getInsidenaviversion(), ConnectionInfo.INFO.getFainsidenaviversion(), ConnectionInfo.INFO.getBtversion());
                    }
                }
                return false;
            }
        }
        return false;
    }

    public final QMUICommonListItemView createSwitchItem(String text) {
        QMUICommonListItemView item = groupList.createItemView(getString(R.string.bind_device_setting));
        item.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.preference_item_height)));
        return item;
    }

    public final QMUICommonListItemView createArrowItem(String text) {
        // All rows share one height, taken from preference_item_height.
        QMUICommonListItemView item = groupList.createItemView(text);
        item.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.preference_item_height)));
        return item;
    }

    public final String getGuideUrl(Context context) {
        // An English locale picks the en URL and any other locale the cn one. An empty result
        // keeps the guide row out of the list.
        if (deviceFunction.getGuide() == null) {
            return "";
        }
        if (LocaleUtils.isEnglishLocale(context)) {
            return deviceFunction.getGuide().getEn();
        } else {
            return deviceFunction.getGuide().getCn();
        }
    }

    public final void initListItems() {
        // Rows are only created here; refreshGroupList decides which ones appear and sets their
        // click handlers.
        bindDeviceItem = createSwitchItem(getString(R.string.bind_device_setting));
        theftWarningItem = createArrowItem(getString(R.string.theft_warning));
        unitSettingItem = createArrowItem(getString(R.string.unit_setting));

        if (unitNames != null && PreferencesManager.getUnitName() < unitNames.size()) {
            unitSettingItem.setDetailText(unitNames.get(PreferencesManager.getUnitName()));
        }

        languageSettingItem = createArrowItem(getString(R.string.language_setting));
        quickStartItem = createArrowItem(getString(R.string.quick_start_guide));
        screenDisplayItem = createArrowItem(getString(R.string.screen_display));
        saveSettingsItem = createArrowItem(getString(R.string.save_settings));
        aboutEquipmentItem = createArrowItem(getString(R.string.about_equipment));
        offlineMapItem = createArrowItem(getString(R.string.offline_map));
        motionResetItem = createArrowItem(getString(R.string.motion_data_reset));
        naviProjectionItem = createArrowItem(getString(R.string.navi_fullscreen_setting_custom));
    }

    public final void showAddressBookPrompt() {
        // The confirm button requests the phone permission; the other button does nothing.
        DialogHelper2.showAddressBookDialog(DeviceSettingActivity.this, null, view -> onAddressBookConfirm(view), v -> {
        });
    }

    private void onAddressBookConfirm(View view) {
        PermissionManager.requestPhonePermission(this);
    }

    /**
     * Returns -1 for an empty value and 0 when there is no "=". Otherwise it returns the integer
     * after the first "=", so "t=1" gives 1. A value like "t=" splits to a single element and also
     * yields 0. A non-numeric part after "=" also yields 0.
     */
    public int parseApInfo(String value) {
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        String[] tmp = value.split("=");
        if (tmp == null || tmp.length < 2) {
            return 0;
        }
        try {
            return Integer.parseInt(tmp[1]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns 1 when this device's ADAS MAC is in the current ecology device list. It returns 0
     * when there is no ADAS MAC, no list or no match, and confirmRemoveDevice passes the value to
     * its dialog.
     */
    public final int getLinkedDeviceState() {
        if (TextUtils.isEmpty(device.getAdasMac())) {
            // 未关联ADAS，返回未关联状态
            return 0;
        }
        List<SqDevice> listDevice = EcologyConnectManager.getListDevice();
        if (listDevice == null || listDevice.size() == 0) {
            // 无法获得ADAS列表，返回未关联
            return 0;
        }
        for (SqDevice sr : listDevice) {
            if (TextUtils.equals(sr.getMacOrEmpty(), device.getAdasMac())) {
                // 已关联的ADAS在设备列表中
                return 1;
            }
        }
        return 0;
    }

    public final void connectScannedAp() {
        // With a third part, parseApInfo decides: a value of 1, as in "t=1", opens the connecting
        // screen in mode 2 with the SSID and password. Any other value, or a missing third part,
        // shows the SSID and password dialog instead.
        if (wifiScanInfo.length >= 3) {
            int apInfo = parseApInfo(wifiScanInfo[2]);
            LogWrapper.e("jsmith", "ap: " + wifiScanInfo[0]);
            if (apInfo == 1) {
                WIfiConnectingActivity.launch(this, 2, wifiScanInfo[0], wifiScanInfo[1]);
            } else {
                saveAndConnectAp(wifiScanInfo[0], wifiScanInfo[1]);
            }
        } else {
            saveAndConnectAp(wifiScanInfo[0], wifiScanInfo[1]);
        }
    }
}
