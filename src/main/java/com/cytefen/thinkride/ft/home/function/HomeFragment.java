/*
 * Runs the home screen: it picks a current device from ConnectHelper's device list, configures the
 * home modules for that device's DeviceFunction, and keeps them up to date from EventBus events,
 * TBox info callbacks and presenter results. The main-looper handler runs the timed work: TBox
 * polling every 6 s, 500 ms debounced refreshes, ride restore, and the timeouts for quick-panel
 * remote controls. currentDevice, pendingControlItem and userPermissions are shared by nearly
 * every method, and currentDevice is assigned only through setCurrentDevice. getPageBaseView must
 * create homeModuleHost before initView runs, because initDeviceAdapter and updateHomeView
 * dereference it. Ride start, stop and restore go through Riding.INSTANCE and RideRecordManager.
 */
package com.cytefen.thinkride.ft.home.function;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.business.BusinessUtil;
import com.business.IDeviceAdapterListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.base.BaseFragment;
import com.pelnorex.thinkride.util.AntiShakeUtil;
import com.pelnorex.thinkride.util.LocaleUtils;
import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.data.entity.RideRecordEntity;
import com.lorrilin.data.entity.mall.SimCard;
import com.lorrilin.data.oem.security.bean.SecurityLocation;
import com.lorrilin.data.oem.security.bean.TBoxInfo;
import com.lorrilin.flexiblescreen.ui.scene.SceneData;
import com.lorrilin.map.common.bean.SqRegeocodeAddress;
import com.lorrilin.map.common.info.AddressInput;
import com.lorrilin.map.common.info.LatLng;
import com.lorrilin.tbox.centercontrol.carstatus.CarStatusActivity;
import com.lorrilin.tbox.centercontrol.digitalkey.DigitalKeySettingActivity;
import com.lorrilin.tbox.centercontrol.digitalkey.mvp.DigitalKeySettingContract;
import com.lorrilin.tbox.centercontrol.digitalkey.mvp.DigitalKeySettingPresenter;
import com.lorrilin.tbox.centercontrol.entity.DigitalKeyDetailEntity;
import com.lorrilin.tbox.component.TBoxComponent;
import com.lorrilin.tbox.component.imp.OnTBoxInfoChangeListener;
import com.lorrilin.tbox.dialog.BindDeviceDialogDelegate;
import com.lorrilin.tbox.ft.security.SecurityWarningListActivity;
import com.lorrilin.tbox.ft.sim.manager.SimCardManager;
import com.lorrilin.tbox.ft.tbox.alarm.TBoxAlarmSetContract;
import com.lorrilin.tbox.ft.tbox.alarm.TBoxAlarmSetPresenter;
import com.lorrilin.tbox.ft.tbox.bean.AlarmSetConfig;
import com.lorrilin.tbox.ft.tbox.event.SimCardFreshEvent;
import com.lorrilin.tbox.ft.tbox.event.TBoxInfoFreshEvent;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.diff.RequestDeviceInfo;
import com.cytefen.thinkride.ft.adas.AdasActivity;
import com.cytefen.thinkride.ft.adas.external.setting.AdasSettingActivity;
import com.cytefen.thinkride.ft.bean.home.VehicleUserPermissions;
import com.cytefen.thinkride.ft.bluetooth.connect.connect.BleConnectWrapper;
import com.cytefen.thinkride.ft.home.HomeHelper;
import com.cytefen.thinkride.ft.home.QuickItem;
import com.cytefen.thinkride.ft.home.adapter.AbstractDeviceAdapter;
import com.cytefen.thinkride.ft.home.adapter.HomeDeviceAdapter;
import com.cytefen.thinkride.ft.home.device.DeviceSettingActivity;
import com.cytefen.thinkride.ft.home.go.ride.Riding;
import com.cytefen.thinkride.ft.link.LinkActivity;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.ota.httputils.OtaRequest;
import com.cytefen.thinkride.ft.process.mobile.dvr.DvrWrapper;
import com.cytefen.thinkride.ft.process.service.MobileControlService;
import com.cytefen.thinkride.ft.racing.RacingRecord;
import com.cytefen.thinkride.ft.racing.RacingRecordActivity;
import com.cytefen.thinkride.ft.racing.RacingRecordRank;
import com.cytefen.thinkride.ft.record.AIRidingRecordListActivity;
import com.cytefen.thinkride.ft.screensaver.ScreenSaverActivity;
import com.cytefen.thinkride.ft.settings.appnotify.AppNotifyActivity;
import com.cytefen.thinkride.ft.sport.month.AISportMonthRecordActivity;
import com.cytefen.thinkride.ft.sport.month.SportMonthRecordActivity;
import com.cytefen.thinkride.ft.tbox.set.TBoxSetActivity;
import com.cytefen.thinkride.ft.tire.monitor.TirePressureMonitorActivity;
import com.cytefen.thinkride.ft.wallpaper.MyWallpaperListActivity;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.sdk.imp.SQFunctionOptionChangeListener;
import com.cytefen.thinkride.util.AppUtil;
import com.cytefen.thinkride.util.BleUtil;
import com.cytefen.thinkride.util.LocationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AddressSelectEvent;
import unnamed.AddressStatusUtil;
import unnamed.AddressValidator;
import unnamed.AppEnvironment;
import unnamed.AppManager;
import unnamed.AppStateUtil;
import unnamed.BackgroundRunner;
import unnamed.BleConnectEvent2;
import unnamed.BleConnectionManager;
import unnamed.BluetoothCloseEvent;
import unnamed.CarInfo;
import unnamed.CarInfo2;
import unnamed.CarInfoCache;
import unnamed.CarInfoEvent;
import unnamed.CarStatusStore;
import unnamed.ConnectEvent2;
import unnamed.ConnectHelper;
import unnamed.ConnectTipView;
import unnamed.ConnectionMode;
import unnamed.DateTimeUtils;
import unnamed.DeviceConnectedEvent;
import unnamed.DeviceInfoReadyEvent;
import unnamed.DeviceLog;
import unnamed.DeviceMessageBuilder;
import unnamed.DeviceNameUtil;
import unnamed.DeviceSessionManager;
import unnamed.DeviceSortUtil;
import unnamed.DeviceTypeChecker;
import unnamed.DialogBuilder;
import unnamed.DialogHelper2;
import unnamed.DialogUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventTracker;
import unnamed.FragmentChangeEvent;
import unnamed.FrequentPlace;
import unnamed.FrequentPlaceContract;
import unnamed.FrequentPlacePresenter;
import unnamed.GlobalData;
import unnamed.HomeActionListener;
import unnamed.HomeDisplayView;
import unnamed.HomeFunctionalView;
import unnamed.HomeMapFragment;
import unnamed.HomeModuleHost;
import unnamed.HomePresenter2;
import unnamed.LocationInfo;
import unnamed.MessageEvent;
import unnamed.MileageEvent;
import unnamed.NavStopEvent;
import unnamed.NavigationStopEvent;
import unnamed.NumberFormatUtil;
import unnamed.NumberParser;
import unnamed.PageBaseView;
import unnamed.PermissionCallback2;
import unnamed.PermissionChecker;
import unnamed.PermissionManager;
import unnamed.QuickPanelController;
import unnamed.RacingEvent;
import unnamed.ResultCallback;
import unnamed.RidePoint;
import unnamed.RideRecordManager;
import unnamed.RideStateEvent;
import unnamed.RideTimeEvent;
import unnamed.RideTimingConfig;
import unnamed.RidingStatistics;
import unnamed.RidingStatisticsEvent;
import unnamed.ShortcutRouteEvent;
import unnamed.SpecialAddress;
import unnamed.SpeedEvent;
import unnamed.SqDevice;
import unnamed.TBoxDeviceUtil;
import unnamed.SqSdkImp;
import unnamed.StringResUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TireConfigManager;
import unnamed.TireDevice;
import unnamed.TireFreshEvent;
import unnamed.TireInfo;
import unnamed.TirePressureData;
import unnamed.TireSwitchEvent;
import unnamed.TireUnit;
import unnamed.ToastUtil;

/**
 * Besides being a fragment, it is the item-click listener for the device list, the TBox info
 * listener registered in initView, and the view for the frequent-place, digital-key and
 * alarm-setting presenters. Several of those view callbacks are left empty.
 */
public class HomeFragment extends BaseFragment<HomeFraPresenter> implements OnItemClickListener,
        OnTBoxInfoChangeListener, FrequentPlaceContract.FrequentPlaceView, HomeActionListener,
        DigitalKeySettingContract.View, TBoxAlarmSetContract.View {

    /**
     * Wall-clock ms when the current quick control was accepted (set in onQuickControl). Zero
     * means no control is in flight. The controlTimeoutMsg handler keeps polling only while now
     * minus this value is under 60000.
     */
    public long lastCommandTime;
    /**
     * Created lazily in checkLoseMode's dialog callback and attached to this fragment the first
     * time lost mode has to be switched off. Its result comes back through onAlarmConfig.
     */
    public TBoxAlarmSetPresenter alarmSetPresenter;
    public ConnectTipView connectTipView;
    public boolean moduleLayoutPosted;
    public RacingRecordRank racingRank;
    /**
     * Last vehicle position from the security lookup, used by onClickToFindCar for non-TBox
     * devices. showDevice clears it. showSecurityLocation replaces it, and applyAddress reads it
     * back after reverse geocoding.
     */
    public volatile SecurityLocation securityLocation;
    /**
     * Device whose data the home modules show. It is written only by setCurrentDevice, and may be
     * null when the user is logged out or the list is empty.
     */
    public SqDevice currentDevice;
    public AbstractDeviceAdapter deviceAdapter;
    /**
     * True when the exosphere guide has not been shown automatically yet and the quick panel is
     * enabled. Case 422 of onMessageEvent consumes it once and persists that it was shown.
     */
    public boolean showExosphereGuide;
    /**
     * Created on demand by getMapFragment once mapReady is set. vehicleMapFragment below is
     * created by getVehicleMapFragment and is separate from it.
     */
    public HomeMapFragment mapFragment;
    public HomeMapFragment vehicleMapFragment;
    /**
     * Set in onResume and cleared in onPause. refreshDevices returns early while it is false, so
     * device selection only happens on a visible page.
     */
    public boolean resumed;
    /**
     * Set when event 436 arrives before any device is selected. refreshDevices replays event 436
     * once a current device exists, then clears this flag.
     */
    public boolean needNoDeviceTip;
    public Dialog noDeviceDialog;
    public FrequentPlacePresenter quickPresenter;
    public DigitalKeySettingPresenter digitalKeyPresenter;
    public boolean mapReady;
    public QuickPanelController quickBar;
    public HomeModuleHost homeModuleHost;
    public HomeDisplayView homeDisplayView;
    public View unreadView;
    /**
     * Latest permission list from onUserPermissions. A null or empty list makes the permission
     * checks start a load and report null, meaning unknown.
     */
    public List<VehicleUserPermissions> userPermissions;
    /**
     * null when no matching permission entry exists. A length-2 array holds latitude and
     * longitude. A length-1 array marks a matching entry whose coordinate string was missing, in
     * which case onDataTBoxChange shows no distance.
     */
    public double[] vehicleLatLng;
    /**
     * Timestamp of the last permission load, compared against System.currentTimeMillis(). With
     * permissionsTimeout at 30000, a list older than 30 s triggers a reload or refresh before or
     * while it is used.
     */
    public long permissionsTime;
    public boolean tirePairDisabled;
    public boolean bleConnected = false;
    /**
     * True only until the first updateHomeView. While true, refreshHome and onBleConnectionChanged
     * act immediately. After that they are debounced through the handler with a 500 ms delay.
     */
    public boolean initialized = true;
    /**
     * Ensures OtaRequest.clearPendingUpgrade runs once, on the first refreshDevices that finds
     * devices.
     */
    public boolean firstOtaCheck = true;
    public long permissionsTimeout = 30 * 1000;
    public long lastSpeakPromptTime = 0;
    /**
     * Id of the quick-control item in flight, with -1 meaning none. While it is set, further quick
     * items are refused with a toast. pendingControlValue holds the state reported by
     * onQuickControl and is written into the cached TBox info on success.
     */
    public int pendingControlItem = -1;
    public int pendingControlValue = 0;
    /**
     * Message codes for the handler below. Code 0 is also handled: onRaceEvent posts a plain
     * Message, whose what field defaults to 0.
     */
    public final int refreshDeviceMsg = 1;
    public final int tboxPollMsg = 2;
    public final int bleRefreshMsg = 3;
    public final int locationMsg = 4;
    public final int rideRestoreMsg = 15;
    public final int deviceInfoMsg = 241;
    public final int quickInitMsg = 242;
    public final int controlTimeoutMsg = 243;
    public final int controlDoneMsg = 244;
    public final int routeCheckMsg = 245;

    /**
     * Bound to the main looper, so every case runs on the UI thread. onDestroy removes every
     * pending message and callback of this handler.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Comes from onRaceEvent type 3 after a 2 s delay. obj holds the event data, which
                // is turned into a string and passed to HomeHelper.checkRemoteCache.
                case 0:
                    HomeHelper.checkRemoteCache(msg.obj + "");
                    break;
                case refreshDeviceMsg:
                    if (isAdded() && homeModuleHost != null) {
                        // Reads the connection state again when the message fires, instead of
                        // relying on the value from the moment the refresh was queued 500 ms
                        // earlier.
                        bleConnected = ConnectHelper.getInstance().isDataDeviceConnected();
                        updateHomeView();
                    }
                    break;
                case tboxPollMsg:
                    // Self-rescheduling poll. While the fragment is added it requests TBox info,
                    // posts TBoxInfoFreshEvent and queues itself again 6 s later. updateHomeView
                    // stops it for devices that are not self TBox, and onItemClick restarts it at
                    // once.
                    if (isAdded()) {
                        if (homeModuleHost != null) {
                            mPresenter.requestTBoxInfo(getTuc());
                        }
                        EventBus.getDefault().post(new TBoxInfoFreshEvent());
                        sendEmptyMessageDelayed(tboxPollMsg, 6000);
                    }
                    break;
                case bleRefreshMsg:
                    refreshDevices();
                    break;
                case rideRestoreMsg:
                    // Runs when no FragmentChangeEvent arrived within the 60 s set by
                    // checkRideRestore. The empty address makes restoreRideState close the latest
                    // record instead of resuming it.
                    restoreRideState("");
                    break;
                case deviceInfoMsg:
                    // Only uncertified devices (certification value 0 or below) are fetched again.
                    // handleDeviceInfo retries every 500 ms while the fetch yields a null event.
                    if (currentDevice != null && currentDevice.getIsItCertified() <= 0) {
                        RequestDeviceInfo.fetchDeviceInfo(currentDevice.getMac(), currentDevice.getName(),
                                currentDevice.getUc(), currentDevice.getKey(), currentDevice.getConnectType(),
                                event -> handleDeviceInfo(event), "home");
                    }
                    break;
                case quickInitMsg:
                    updateHomeView();
                    break;
                case locationMsg:
                    HomeMapFragment map = getVehicleMapFragment();
                    Object location = msg.obj;
                    // postVehicleLocation may send a null obj, so only a real LatLng moves the
                    // vehicle map. The map itself is null while no device is selected or the host
                    // reports vehicle map state 0.
                    if (map != null && location != null && location instanceof LatLng) {
                        LatLng latLng = (LatLng) location;
                        map.moveTo(latLng.getLatitude(), latLng.getLongitude());
                    }
                    break;
                case controlTimeoutMsg:
                    // Polls the control result every 3 s for up to 60 s after lastCommandTime.
                    // Example: a command at t=0 is queried at 3 s, 6 s, and so on. At 60 s or
                    // later the overtime toast is shown and every pending control field is reset.
                    // The re-posted message keeps the tuc in obj.
                    if (currentDevice != null && System.currentTimeMillis() - lastCommandTime < 60000) {
                        mPresenter.queryControlResult(msg.obj + "", pendingControlItem);
                        Message expireMsg = handler.obtainMessage(msg.what, msg.obj);
                        handler.sendMessageDelayed(expireMsg, 3000);
                    } else {
                        showToast(StringResUtil.getString(R.string.vehicle_control_overtime));
                        resetControl(pendingControlItem);
                        lastCommandTime = 0;
                        pendingControlItem = -1;
                        pendingControlValue = 0;
                    }
                    break;
                case controlDoneMsg:
                    // Sent by onQuickControl after 1 s or 10 s for controls that have no result to
                    // poll. It reports success with result 1, which clears the pending state.
                    onControlResult(getTuc(), 1);
                    break;
                case routeCheckMsg:
                    SqDevice device = currentDevice;
                    // Scheduled by setCurrentDevice. It asks BleConnectionManager to dispatch the
                    // device's current connection state, read by BleUtil at that moment.
                    if (device != null) {
                        BleConnectionManager.dispatchDeviceStatus(device.getMac(),
                                BleUtil.getConnectionState(getActivity(), currentDevice.getMac(), 0), 0);
                    }
                    break;
            }
        }

        // Result of the certification fetch. A null event retries after 500 ms. Otherwise the info
        // is saved on the BLE data connection when one is up, or on the OTA link when that is
        // connected. The return value is always false.
        private boolean handleDeviceInfo(DeviceInfoReadyEvent event) {
            if (event == null) {
                sendEmptyMessageDelayed(deviceInfoMsg, 500);
            } else if (ConnectHelper.getInstance().isDataDeviceConnected()) {
                BleConnectWrapper wrapper = ConnectHelper.getInstance().getDataWrapper(currentDevice.getMac());
                if (wrapper != null) {
                    wrapper.saveDeviceInfo(currentDevice.getMac(), currentDevice.getConnectType(), event);
                }
            } else if (DeviceWrapper.INSTANCE.isOtaConnected()) {
                DeviceWrapper.INSTANCE.saveDeviceInfo(event);
            }
            return false;
        }
    };

    public HomePresenter2 quickListener = new HomePresenter2() {
        @Override
        public void requestQuickItems(int type) {
            // Forwards quick-item requests to the main presenter. getQuickState reports the quick
            // panel's current mode.
            mPresenter.requestQuickItems(type);
        }

        @Override
        public int getQuickState() {
            return quickBar.getMode();
        }
    };

    private void checkDevicePermissions() {
        // Skipped once the activity is finishing or destroyed, since this runs from a delayed
        // handler post after a device switch (event 455).
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            PermissionManager.updateTrackedDevices(getActivity(), ConnectHelper.getInstance().getDeviceList());
        }
    }

    public final boolean isBleActive() {
        // The BLE data link counts as active only for a logged-in user. Logging out hides the
        // connected state even while bleConnected is still true.
        return bleConnected && AccountManager.isLogin();
    }

    public boolean isPageResumed() {
        return resumed;
    }

    public boolean isQuickPanelExpanded() {
        // Without a quick panel (quick mode disabled) the panel is reported as collapsed.
        if (quickBar == null) {
            return false;
        }
        return quickBar.isExpanded();
    }

    public final Boolean getUsePermission() {
        // Tri-state: TRUE or FALSE from the permission list, or null when the list is still
        // loading or has no entry for this device's tuc.
        return checkUserPermission("use");
    }

    /**
     * 0:不可用，1:未连接，2:当前设备已连接
     */
    public final int getOtaLinkState() {
        // Requires a device, a login, and a session ready for Wi-Fi. In multi-device mode a device
        // that is not ConnectHelper's current mac yields 0. Otherwise there is no OTA link (1), or
        // the link's tuc or mac matches the device (2). A link to some other device falls through
        // to 0.
        if (currentDevice != null && AccountManager.isLogin() && DeviceSessionManager.getInstance().isReadyForWifi()) {
            if (currentDevice != null && SqSdkImp.getFactory().supportMultiple()
                    && !TextUtils.equals(currentDevice.getMacOrEmpty(), ConnectHelper.getInstance().getCurrentMac())) {
                return 0;
            }
            DeviceWrapper wrapper = DeviceWrapper.INSTANCE;
            if (!wrapper.isOtaConnected()) {
                return 1;
            }
            if (!TextUtils.isEmpty(currentDevice.getTuc()) && Objects.equals(currentDevice.getTuc(), wrapper.getTuc())
                    || !TextUtils.isEmpty(currentDevice.getMac()) && Objects.equals(currentDevice.getMac(), wrapper.getDeviceMac())) {
                return 2;
            }
        }
        return 0;
    }

    public final void initDeviceAdapter() {
        // Must run after getPageBaseView has set homeModuleHost. Switching from the adapter ends
        // any ride before the new device is shown, without the confirm dialog that onItemClick
        // offers.
        HomeDeviceAdapter adapter = createDeviceAdapter(new IDeviceAdapterListener() {
            @Override
            public void settingDevice(SqDevice device) {
                DeviceSettingActivity.start(getActivity(), device.getTuc(), device.getMac());
            }

            @Override
            public void switchDevice(SqDevice device) {
                endRide();
                setCurrentDevice(device);
                LogWrapper.e(TAG, "showDevice==" + currentDevice);
                showDevice(false, currentDevice);
            }

            @Override
            public void changeNotify(List<SqDevice> list) {

            }
        });
        deviceAdapter = adapter;
        if (adapter != null) {
            adapter.setOnItemClickListener(this);
        }
        homeModuleHost.setDeviceAdapter(deviceAdapter);
    }

    /**
     * 获取地图fragment
     */
    public final HomeMapFragment getVehicleMapFragment() {
        // Returns null before the fragment is attached, without a device, or while the host
        // reports vehicle map state 0. Otherwise it creates the vehicle map once through the host
        // and reuses it afterwards.
        if (!isAdded()) {
            return null;
        }
        if (!isAttachedToActivity()) {
            return null;
        }
        if (currentDevice == null) {
            return null;
        }
        if (homeModuleHost.getVehicleMapState() == 0) {
            return null;
        }
        if (vehicleMapFragment == null) {
            vehicleMapFragment = homeModuleHost.createVehicleMap();
        }
        return vehicleMapFragment;
    }

    public final void showMapModule() {
        // getMapFragment returns null until mapReady is set, which initView does 1 s after start,
        // so an earlier call only shows the location module.
        homeModuleHost.setLocationVisible(true);
        getMapFragment();
    }

    public void requestHomeData() {
        mPresenter.loadHomeData();
    }

    public final void postStopNavi() {
        EventBus.getDefault().post(new NavigationStopEvent());
    }

    public void notifyDeviceList() {
        // Redraws the list only when ConnectHelper has at least one device. An empty list leaves
        // the adapter as it is.
        List<SqDevice> devices = ConnectHelper.getInstance().getDeviceList();
        if (devices != null && devices.size() != 0) {
            RecyclerView.Adapter adapter = deviceAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void refreshMap() {
        // Called once location access becomes available. It creates the map if allowed and then
        // notifies GlobalData.
        getMapFragment();
        GlobalData.onLocationGranted();
    }

    public void refreshVehicleLocation() {
        // checkBindState shows the bind or no-access dialog itself, so an unbound device only gets
        // that prompt and no location request.
        if (!checkBindState())
            return;
        requestVehicleLocation();
    }

    public void openAddDevice() {
        // Guests go to login first. checkRidingBeforeSwitch returns true when it started a
        // stop-ride dialog, and in that case linking is deferred. Linking is also skipped while
        // the quick panel is being edited.
        if (!AccountManager.isLogin()) {
            GlobalData.toLogin(getActivity());
            return;
        }
        if (!checkRidingBeforeSwitch()) {
            if (quickBar == null || !quickBar.isEditing()) {
                EventTracker.track("add_device");
                LinkActivity.startLinkActivity(getActivity());
            }
        }
    }

    public void openDeviceSetting() {
        if (currentDevice == null)
            return;
        // The remote-control flag is pushed to TBoxComponent before any settings page opens.
        // Self-TBox devices get the TBox settings page with the use permission, where unknown
        // (null) counts as false.
        DeviceFunction function = DeviceFunctionManager.get(currentDevice.getKey());
        TBoxComponent.getInitParams().setUserRemoteControl(function.isSupportRemoteControl());
        if (function.isSelfTBox()) {
            Boolean permit = getUsePermission();
            if (permit == null) {
                permit = Boolean.FALSE;
            }
            TBoxSetActivity.start(getActivity(), currentDevice.getTBoxSn(), permit);
        } else {
            DeviceSettingActivity.start(getActivity(), currentDevice.getTuc(), currentDevice.getMac());
        }
    }

    public void startRide() {
        mPresenter.startRide(getActivity());
    }

    public void openRacingRecord() {
        // Passes the cached rank, which may be null right after showDevice clears it.
        String brand = DeviceNameUtil.getBrandName(currentDevice);
        RacingRecordActivity.launch(getContext(), currentDevice.getTuc(), brand, racingRank);
    }

    public void openMonthRecord() {
        // Opens a month report only when the network is up and the device supports month analysis.
        // Local-data devices get the local report, the others the server-side report, both keyed
        // by the device id.
        if (currentDevice != null) {
            DeviceFunction function = DeviceFunctionManager.get(currentDevice.getKey());
            if (mPresenter.isNetworkConnected() && function.getMonthAnalysis()) {
                if (function.isLocalData()) {
                    SportMonthRecordActivity.start(getActivity(), currentDevice.getId().longValue());
                } else {
                    AISportMonthRecordActivity.start(getActivity(), currentDevice.getId().longValue());
                }
            }
        }
    }

    public void openScreenSaver() {
        ScreenSaverActivity.start(getActivity());
    }

    public void openTireSetting() {
        // Pair mode is 2 for dual-tire devices and 1 otherwise. With no device the page opens with
        // a null id and config status 2. Devices whose function disables tire pairing do not open
        // the page.
        EventTracker.track("tire");
        int pairMode = AddressValidator.isDualTire(currentDevice) ? 2 : 1;
        int status = 2;
        String id = null;
        if (currentDevice != null) {
            DeviceFunction deviceFunction = DeviceFunctionManager.get(currentDevice.getKey());
            if (deviceFunction.isDisableTirePair()) {
                return;
            }
            id = currentDevice.getMac();
            status = currentDevice.getTpConfigType();
        }
        TirePressureMonitorActivity.launch(getActivity(), pairMode, id, status);
    }

    public void pauseRide() {
        Riding.INSTANCE.pause();
    }

    public void onLanguageChanged() {
        // The title is rebuilt only when the brand name is empty, so it falls back to the
        // localized instrument string. Example: empty brand and localized name "X" gives
        // "<instrument string> X". The device list is redrawn in any case.
        LocaleUtils.updateLanguageToPage(getActivity());

        if (currentDevice != null && TextUtils.isEmpty(DeviceNameUtil.getBrandName(currentDevice))) {
            String brand = DeviceNameUtil.getBrandName(currentDevice);
            setDeviceTitle((TextUtils.isEmpty(brand) ? LocaleUtils.getString(getContext(), R.string.intelligent_liquid_crystal_instrument) : brand)
                    + " " + (TextUtils.isEmpty(currentDevice.getLocalizedName(getContext())) ? "" : currentDevice.getLocalizedName(getContext())));
        }
        notifyDeviceList();
    }

    public void refreshBindState() {
        // Bind status -1 (not yet known) posts MessageEvent 301 with the tuc and stops there. Any
        // other status requests the vehicle location and security warnings for the device's model
        // key, which is empty when logged out.
        if (AddressStatusUtil.getBindStatus(getTuc()) == -1) {
            if (!TextUtils.isEmpty(getTuc())) {
                EventBus.getDefault().post(new MessageEvent(301, getTuc()));
            }
            return;
        }
        requestVehicleLocation();
        String model = "";
        if (currentDevice != null && AccountManager.isLogin()) {
            model = currentDevice.getKey();
        }
        mPresenter.requestSecurityWarning(model, getTuc());
    }

    public final void requestVehicleLocation() {
        // Statuses 0 and 2 are the ones checkBindState refuses, so for them the vehicle card shows
        // the bind-device hint, a distance of 0km, and an empty map. Any other status starts
        // locating, but only for vehicle-search devices that are not self TBox.
        int status = AddressStatusUtil.getBindStatus(getTuc());
        if (status != 0 && status != 2) {
            String model = "";
            if (currentDevice != null && AccountManager.isLogin()) {
                model = currentDevice.getKey();
            }
            DeviceFunction function = DeviceFunctionManager.get(model);
            if (function.getVehicleSearch() && !function.isSelfTBox()) {
                homeModuleHost.startVehicleLocating();
                mPresenter.requestVehicleLocation(getTuc());
            }
        } else if (vehicleMapFragment != null) {
            homeDisplayView.showVehicleAddress(LocaleUtils.getString(getContext(), R.string.bind_device_location));
            homeDisplayView.showVehicleDistance("0km");
            vehicleMapFragment.clearMarker();
        }
    }

    @Override
    public void bindView(View view) {
        // The quick panel is built before the SDK option listener is set, because that listener's
        // callbacks refer to modules that are already laid out.
        initQuickBar();
        registerFunctionOptionListener();
    }

    public void resetHome() {
        // Resets the modules and quick panel, then configures them again from the current device.
        homeModuleHost.resetModules();
        if (quickBar != null) {
            quickBar.reset();
        }
        updateHomeView();
        afterSetPresenter();
    }

    public void refreshMapLocation() {
        HomeMapFragment map = getMapFragment();
        if (map != null) {
            map.locate();
        }
    }

    public void refreshQuickItems() {
        mPresenter.requestQuickItems(0);
    }

    @Override
    public HomeFraPresenter setPresenter() {
        quickPresenter = new FrequentPlacePresenter();
        digitalKeyPresenter = new DigitalKeySettingPresenter(getActivity());
        addPresenter(quickPresenter, digitalKeyPresenter);
        return new HomeFraPresenter();
    }

    /**
     * The event is sticky, so it is removed right after being read and is not delivered again on
     * the next registration. Cancelling rideRestoreMsg stops the timed restore that checkRideRestore
     * set up.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFragmentChange(FragmentChangeEvent event) {
        // Cancels the 60 s fallback queued by checkRideRestore, so the ride is restored with the
        // real mac rather than closed. Only devices in ConnectHelper's list whose function syncs
        // ride data get restoreRideState.
        handler.removeMessages(rideRestoreMsg);
        EventBus.getDefault().removeStickyEvent(FragmentChangeEvent.class);
        SqDevice device = ConnectHelper.getInstance().findInListByMac(event.getMac());
        if (device != null && DeviceFunctionManager.get(device.getKey()).getRideDataSync()) {
            restoreRideState(event.getMac());
        }
    }

    public void showSdkMenu() {
        DialogHelper2.showSdkMenu(getActivity(), this);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_home_functional;
    }

    @Override
    public PageBaseView getPageBaseView() {
        // The module host also serves as the display view through a cast, so homeModuleHost and
        // homeDisplayView refer to one object. createModuleHost returns the existing host if there
        // is one.
        HomeModuleHost host = createModuleHost();
        homeModuleHost = host;
        homeDisplayView = (HomeDisplayView) host;
        return host;
    }

    @Override
    public void gotoSpecialAddress(int type, SpecialAddress address) {

    }

    public final void parseVehicleLatLng() {
        String[] arr = null;
        // Only connectType 5 devices use a coordinate from the permission list. The entry must
        // match the tuc and have type 2 and AVL mode 2. Example: "31.2,121.5" gives {31.2, 121.5}.
        // An empty string gives a length-1 marker array. Either way the TBox view is redrawn at
        // once.
        if (userPermissions == null) {
            vehicleLatLng = null;
            return;
        }
        if (currentDevice != null && currentDevice.getConnectType() == 5) {
            for (VehicleUserPermissions up : userPermissions) {
                if (TextUtils.equals(up.getUuid(), currentDevice.getTuc()) && up.getType() == 2
                        && up.getAvlMode() == 2) {
                    if (!TextUtils.isEmpty(up.getAvlLatLon())) {
                        arr = up.getAvlLatLon().split(",");
                    }
                    if (arr != null && arr.length >= 2) {
                        vehicleLatLng = new double[2];
                        vehicleLatLng[0] = NumberParser.parseDouble(arr[0]);
                        vehicleLatLng[1] = NumberParser.parseDouble(arr[1]);
                    } else {
                        vehicleLatLng = new double[1];
                    }
                    onDataTBoxChange(HomeHelper.getBoxInfo(getTuc()));
                    return;
                }
            }
        }
        vehicleLatLng = null;
    }

    public final void initQuickBar() {
        // With quick mode off there is no quick panel, quickBar stays null, and its progress
        // container is hidden. Every later use of quickBar checks for null for this reason.
        if (!ConnectionMode.isQuickEnabled()) {
            findViewById(R.id.fl_quick_progress).setVisibility(View.GONE);
            return;
        }

        unreadView = findViewById(R.id.v_un_read);
        quickBar = new QuickPanelController((BaseActivity) getActivity()) {

            @Override
            public void onAddressReady(SpecialAddress address) {
                // When the map has no fix yet, the distance check is tried once more after 1 s
                // without checking the fix again. Without a map provider the check runs at once.
                if (AppEnvironment.hasMap()) {
                    LocationInfo location = AppEnvironment.getMap().getLocation();
                    LogWrapper.e(HomeFragment.this.TAG, "去指定位置:" + location);
                    if (location == null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                quickPresenter.checkSpecialAddressDistance(address);
                            }
                        }, 1000);
                        return;
                    }
                }

                LogWrapper.e(HomeFragment.this.TAG, "检查距离:" + address);
                quickPresenter.checkSpecialAddressDistance(address);
            }

            @Override
            public <T extends View> T findViewById(int resId) {
                return HomeFragment.this.findViewById(resId);
            }

            @Override
            public SqDevice getCurrentVehicle() {
                return currentDevice;
            }

            @Override
            public TBoxInfo getTboxInfo() {
                return HomeHelper.getBoxInfo(getTuc());
            }

            @Override
            public boolean isRemoteControlAllowed() {
                Boolean permit = getUsePermission();
                return permit == null ? Boolean.FALSE : permit;
            }

            @Override
            public boolean isConnected() {
                return mPresenter.isNetworkConnected();
            }

            @Override
            public boolean isItemClickBlocked() {
                // Only one remote control may be in flight. pendingControlItem is cleared by
                // onControlResult, resetControl or the 60 s timeout.
                if (pendingControlItem != -1) {
                    HomeFragment.this.showToast(StringResUtil.getString(R.string.home_shortcut_uncomplete));
                    return true;
                }
                return false;
            }

            @Override
            public void onItemActivated(QuickItem.QuickChildItem item) {
                if (pendingControlItem != -1) {
                    HomeFragment.this.showToast(StringResUtil.getString(R.string.home_shortcut_uncomplete));
                    return;
                }
                // Permission result null means unknown or no intelligent control, and then only
                // the bind check gates the command. FALSE shows the no-authorization dialog.
                // Commands are also refused for a dormant vehicle (value 2), a moving vehicle
                // (status 1), and lost-mode items. pendingControlItem is set before sendControl,
                // so repeated taps are blocked while the request is out.
                checkPermission("rc", new ResultCallback<Boolean>() {
                    @Override
                    public void result(Boolean res) {
                        if (res == null) {
                            if (!checkBindState()) {
                                return;
                            }
                        } else if (!res) {
                            DialogUtils.showTipWithTitle(HomeFragment.this.getActivity(), "",
                                    StringResUtil.getString(R.string.home_shortcut_no_auth_remotecontrol),
                                    HomeFragment.this.getString(R.string.understood), null);
                            return;
                        }

                        if (getTboxInfo().getIsDormant() == 2) {
                            HomeFragment.this.showToast(StringResUtil.getString(R.string.home_shortcut_vehicle_offline));
                            return;
                        }

                        if (getTboxInfo().getStatus() == 1) {
                            HomeFragment.this.showToast(StringResUtil.getString(R.string.home_shortcut_hehicle_moving_error));
                            return;
                        }

                        if (!checkLoseMode(item.id)) {
                            pendingControlItem = item.id;
                            if (quickBar != null) {
                                quickBar.setLoading(item.id);
                            }
                            mPresenter.sendControl(getTuc(), item.getControlType(), getControlTarget(item.id), item);
                        }
                    }
                });
            }
        };

        List<SqDevice> devices = ConnectHelper.getInstance().getDeviceList();
        // Re-selects the device matching the stored last-selected key and returns on the first
        // match. refresh(true) runs only when no device matches.
        String lastSelected = PreferencesManager.getLastSelected();
        if (quickBar != null) {
            for (SqDevice device : devices) {
                if (Objects.equals(device.getSelectKey(), lastSelected)) {
                    quickBar.selectDevice(device.getId().longValue(), true);
                    return;
                }
            }

            quickBar.refresh(true);
        }
    }

    @Override
    public void initView() {
        // Registration is guarded because initView can run again for the same instance. EventBus
        // would throw on a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        TBoxComponent.addOnTBoxInfoChangeListener(this);

        // Computed here, before any device is known. Event 422 later decides whether to show the
        // guide.
        showExosphereGuide = !PreferencesManager.isShowExosphereAuto() && ConnectionMode.isQuickEnabled();

        initDeviceAdapter();

        requestHomeData();

        checkRideRestore();
        // Home view configuration and map creation are both delayed by 1 s. getMapFragment returns
        // null until the second runnable sets mapReady.
        handler.sendEmptyMessageDelayed(quickInitMsg, 1000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mapReady = true;
                showMapModule();
            }
        }, 1000);
    }

    @Override
    public boolean isShowTire() {
        return BusinessUtil.isShowTire(currentDevice);
    }

    public void onStartRide() {
        // Resuming a record that already has a stored point skips the location checks. A fresh
        // start requires GPS, a map location with error code 0, and a non-empty current location.
        // Otherwise a "failed to locate" toast is shown and clearRide closes the record.
        Riding riding = Riding.INSTANCE;
        RidePoint point = riding.getRecordId() != null
                ? RideRecordManager.getInstance().getLastLocation(riding.getRecordId().longValue()) : null;
        if (point == null) {
            if (!LocationUtils.isOpenGPS(getActivity())) {
                return;
            }
            if (AppEnvironment.hasMap()) {
                LocationInfo location = AppEnvironment.getMap().getLocation();
                if (location == null || location.getErrorCode() != 0) {
                    ToastUtil.showWithDuration(getActivity(), LocaleUtils.getString(getContext(), R.string.failed_to_locate), 1);
                    clearRide();
                    return;
                }
            }
            if (TextUtils.isEmpty(riding.getLocationCurr())) {
                ToastUtil.showWithDuration(getActivity(), LocaleUtils.getString(getContext(), R.string.failed_to_locate), 1);
                clearRide();
                return;
            }
        }
        if (!riding.inRiding()) {
            GlobalData.startRiding();
        }
        // Devices with ride timing receive a timing message with the current riding seconds, so
        // their display starts from the same value.
        if (ConnectHelper.getSelectedFunction().getRideTiming()) {
            ConnectHelper.sendToSelected(DeviceMessageBuilder.timeFunctionMessage(1, riding.getRidingTime()));
        }
        refreshRidingData();
    }

    /**
     * 刷新首页骑行数据数据
     */
    public void refreshTopData() {
        // Needs a device and a token. Riding-top devices with car navigation request navigation
        // data. Panel devices query over BLE from a background runner: wait 1 s, ask for status
        // and mileage, wait 5 s, and ask again if either mileage is still -1. The mac is captured
        // first, so a device switch during the wait does not change which cache entry is read.
        if (currentDevice == null || TextUtils.isEmpty(GlobalData.getToken()))
            return;
        DeviceFunction function = DeviceFunctionManager.get(currentDevice.getKey());
        LogWrapper.e(TAG, "function.getHomeTop() = " + function.getHomeTop());
        final String deviceId = currentDevice.getMac();
        switch (function.getHomeTop()) {
            case DeviceFunction.HOME_TOP_RIDING:
                if (function.getCarNavigation()) {
                    mPresenter.requestNavigation(getTuc());
                }
                break;
            case DeviceFunction.HOME_TOP_PANEL:
                if (isBleActive()) {
                    BackgroundRunner.execute(() -> {
                        try {
                            Thread.sleep(1 * 1000);
                            ConnectHelper.sendToSelected(DeviceMessageBuilder.carStatusRequest());
                            ConnectHelper.sendToSelected(DeviceMessageBuilder.mileageRequest(false));
                            Thread.sleep(5 * 1000);
                            CarInfo2 bean = CarInfoCache.get(deviceId);
                            // 里程数据未取到时重新请求
                            if (bean.getTripMileage() == -1 || bean.getTotalMileage() == -1) {
                                ConnectHelper.sendToSelected(DeviceMessageBuilder.carInfoRequest());
                                ConnectHelper.sendToSelected(DeviceMessageBuilder.mileageRequest(false));
                            }
                        } catch (InterruptedException e) {
                            LogWrapper.e("Exception 3", e.toString());
                        }
                    });
                }
                break;
            case DeviceFunction.HOME_TOP_T7:
                if (isBleActive()) {
                    ConnectHelper.sendToSelected(DeviceMessageBuilder.carStatusRequest());
                    ConnectHelper.sendToSelected(DeviceMessageBuilder.mileageRequest(false));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新数据
     */
    public void refreshTopPanel() {
        // Fills the top card from local sources only, with no requests. Sport and riding tops show
        // duration, distance and count from RideRecordManager for the device's tuc and mac. A
        // riding top with car navigation leaves the card alone. Panel and T7 tops read the
        // CarInfoCache entry that the car, mileage and speed events fill.
        if (currentDevice != null && AccountManager.isLogin() && homeDisplayView != null) {
            DeviceFunction function = DeviceFunctionManager.get(currentDevice.getKey());
            LogWrapper.e(TAG, "function.getHomeTop() = " + function.getHomeTop() + " - " + currentDevice);
            switch (function.getHomeTop()) {
                case DeviceFunction.HOME_TOP_SPORT: {
                    String tuc = currentDevice.getTuc();
                    String mac = currentDevice.getMac();
                    String time = RideRecordManager.getInstance().getDurationText(2, tuc, mac);
                    String km = RideRecordManager.getInstance().getDistanceText(1, tuc, mac);
                    String num = RideRecordManager.getInstance().getRecordCountText(tuc, mac);
                    homeDisplayView.showRideData(time, km, num);
                    break;
                }
                case DeviceFunction.HOME_TOP_RIDING: {
                    if (function.getCarNavigation()) {
                        break;
                    }
                    String tuc = currentDevice.getTuc();
                    homeDisplayView.showRideData(RideRecordManager.getInstance().getDurationText(2, tuc, currentDevice.getMac()),
                            RideRecordManager.getInstance().getDistanceText(1, tuc, currentDevice.getMac()),
                            RideRecordManager.getInstance().getRecordCountText(tuc, currentDevice.getMac()));
                    break;
                }
                case DeviceFunction.HOME_TOP_PANEL: {
                    CarInfo2 bean = CarInfoCache.get(currentDevice.getMac());
                    LogWrapper.e(TAG, "panelInfo--->>> " + bean);
                    homeDisplayView.showDailyData(bean.getMileageText(getContext()), bean.getFuelText(getContext()), bean.getUpdateTime());
                    break;
                }
                case DeviceFunction.HOME_TOP_T7: {
                    String deviceMac = currentDevice.getMac();
                    CarInfo2 bean = CarInfoCache.get(deviceMac);
                    String totalOil = CarInfoCache.get(deviceMac).getFuelText(getContext());
                    homeDisplayView.showTotalData(bean.getMileageText(getContext()), totalOil);
                    break;
                }
                default:
                    break;
            }
        }
    }

    public final void syncDeviceData() {
        // Devices with an id that need a time sync and are connected each get a current-time
        // message addressed by their own mac, not only the selected device.
        for (SqDevice device : ConnectHelper.getInstance().getDeviceList()) {
            if (device.getId() != null && DeviceSortUtil.needsTimeSync(device) && ConnectHelper.isDeviceConnected(device)) {
                ConnectHelper.sendMessageToDevice(device.getMac(), DeviceMessageBuilder.currentTimeMessage(0));
            }
        }
    }

    public void onRefreshComplete() {
    }

    public void refreshHome() {
        // Before the first updateHomeView the refresh is immediate. After that, repeated calls
        // within 500 ms collapse into one, because the pending message is removed before a new one
        // is queued.
        if (initialized) {
            updateHomeView();
            return;
        }
        handler.removeMessages(refreshDeviceMsg);
        handler.sendEmptyMessageDelayed(refreshDeviceMsg, 500);
    }

    @Override
    public void onAlarmConfig(AlarmSetConfig result) {
        // Only lost mode being switched off is handled. The cached TBox info is updated locally,
        // and the extra dialog appears only when the device is also connected over BLE.
        if (result.getIsLose() == 0) {
            HomeHelper.getBoxInfo(getTuc()).setIs_lose(0);
            showToast(StringResUtil.getString(R.string.lostmode_already_turnoff));
            if (getCurrentDevice() != null && ConnectHelper.getInstance().isConnected(getCurrentDevice().getMac())) {
                DialogBuilder.with(getActivity()).setMessage(StringResUtil.getString(R.string.alarmconfig_dialog_tip))
                        .setPositive(getString(com.lorrilin.tbox.R.string.i_know), null).setCancelable(false).show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectResult(BleConnectEvent2 event) {
        // Only type 1 events are handled. State 2 resets GlobalData's connection. The device's BLE
        // state is copied only when the mac matches the current device, but the list redraws for
        // any device.
        if (event != null && event.getType() == 1) {
            if (event.getState() == 2) {
                GlobalData.getInstance().resetConnection();
            }
            if (currentDevice != null && TextUtils.equals(event.getMac(), currentDevice.getMac())) {
                currentDevice.setBleState(event.getBleState());
            }
            if (deviceAdapter != null) {
                deviceAdapter.refresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothClose(BluetoothCloseEvent event) {
        if (currentDevice == null) {
            return;
        }
        // Recomputed from ConnectHelper instead of from the event, so the badge shows the actual
        // link state of the current device.
        bleConnected = ConnectHelper.getInstance().isConnected(currentDevice.getMac());
        homeDisplayView.setBleConnected(isBleActive());
        deviceAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCarInfoEvent(CarInfoEvent event) {
        // The cache is updated for the event's mac. Fuel and range are then saved under the
        // current device's select key, and the panel is redrawn only when the event is about the
        // current device.
        String mac = event.getMac();
        CarInfo2 car = CarInfoCache.get(mac);
        car.setFuel(event.getFuel());
        car.setRange(event.getRange());
        car.setTirePressure(event.getTirePressure());

        if (currentDevice != null) {
            CarStatusStore.saveFuel(currentDevice.getSelectKey(), car.getFuel(), car.getRange(), car.getVoltage());
            if (Objects.equals(mac, currentDevice.getMac())) {
                refreshTopPanel();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // AntiShakeUtil debounces repeated taps per view id. Each handler below compares the id
        // itself, so a view that matches none of them does nothing.
        if (!AntiShakeUtil.clickable(v.getId())) {
            return;
        }

        handleFunctionClick(v);
        handleSettingClick(v);

        int id = v.getId();
        if (id == R.id.tv_watch_detail) {
            openMonthRecord();
        } else if (id == R.id.device_add_tv) {
            openAddDevice();
        } else if (id == R.id.cl_sim_card_root) {
            mPresenter.openSimCard(currentDevice);
        }
    }

    @Override
    public void onClickFreshCarData() {
        // Shows the forced wake-up reminder. Confirming it posts MessageEvent 447.
        homeModuleHost.getCentralControl().showForcedWakeUpReminder(new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MessageEvent(447));
            }
        });
    }

    @Override
    public void onClickToBleUnlock() {
        // Same permission flow as the quick controls, with type "dk". checkLoseMode is given
        // 10000, the code it accepts for this unlock path. Bluetooth permissions are requested
        // before the digital key page opens.
        if (currentDevice == null)
            return;
        checkPermission("dk", new ResultCallback<Boolean>() {
            @Override
            public void result(Boolean res) {
                if (res == null) {
                    if (!checkBindState()) {
                        return;
                    }
                } else if (!res) {
                    DialogUtils.showTipWithTitle(getActivity(), "", "未获得无感解锁授权", getString(R.string.understood), null);
                    return;
                }

                if (!checkLoseMode(10000)) {
                    PermissionManager.requestBluetoothPermissions(getActivity(), new PermissionCallback2() {
                        @Override
                        public void onGranted(List<String> successfulPermission, boolean denied) {
                            DigitalKeySettingActivity.start(getActivity());
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClickToCamera() {
        openDvr(false);
    }

    @Override
    public void onClickToCarStatus() {
        if (currentDevice != null) {
            // The status page opens when the control permission is TRUE. Otherwise checkBindState
            // decides, and it shows its own dialog when it refuses.
            Boolean permit = getControlPermission();
            if (permit != null && permit || checkBindState()) {
                CarStatusActivity.start(getActivity());
            }
        }
    }

    @Override
    public void onClickToFindCar() {
        // Needs a device and a network connection. The permission check uses type "avl".
        if (currentDevice == null || !mPresenter.isNetworkConnected())
            return;
        try {
            checkPermission("avl", new ResultCallback<Boolean>() {
                @Override
                public void result(Boolean res) {
                    if (res == null) {
                        if (!checkBindState()) {
                            return;
                        }
                    } else if (!res) {
                        DialogUtils.showTipWithTitle(getActivity(), "", getString(R.string.to_vehicle_location_permission_error), getString(R.string.understood), null);
                        return;
                    }

                    // TBox devices take the coordinates from the cached box info, and a latitude
                    // or longitude of exactly 0 counts as unknown. The vehicleLatLng override is
                    // passed along. Other devices use securityLocation, which must hold
                    // coordinates.
                    if (TBoxDeviceUtil.isTBox(currentDevice)) {
                        TBoxInfo info = HomeHelper.getBoxInfo(currentDevice.getTuc());
                        if (info.getLatitudeDouble() == 0 || info.getLongitudeDouble() == 0) {
                            showToast(LocaleUtils.getString(getContext(), R.string.car_location_unkown));
                            return;
                        }
                        SecurityLocation location = new SecurityLocation();
                        location.setLatitude(info.getLatitudeDouble());
                        location.setLongitude(info.getLongitudeDouble());
                        if (AppEnvironment.hasMap()) {
                            AppEnvironment.getMap().toVechiveLocationPage(getActivity(), getTuc(), location, vehicleLatLng);
                        }
                        return;
                    }

                    if (securityLocation == null || !securityLocation.hasCoordinates()) {
                        showToast(R.string.car_location_unkown);
                        return;
                    }

                    if (AppEnvironment.hasMap()) {
                        AppEnvironment.getMap().toVechiveLocationPage(getActivity(), getTuc(), securityLocation, null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickToLocal() {
        openDvr(true);
    }

    @Override
    public void onClickToMap(boolean showRoute) {
        // Guests must log in first, and GPS must be on. When location permission is missing, the
        // navigation page opens from the grant callback.
        if (AccountManager.isGuest()) {
            GlobalData.toLogin(getActivity());
            return;
        }
        if (!LocationUtils.isOpenGPS(getActivity()))
            return;

        if (PermissionManager.hasLocationPermissions(getActivity())) {
            openNavigation(showRoute);
        } else {
            PermissionManager.requestLocationPermission(getActivity(), new PermissionCallback2() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    openNavigation(showRoute);
                }
            });
        }
    }

    @Override
    public void onClickToSecurityAdas() {
        // checkBindState runs first, so a missing or unbound device gets the bind dialog before
        // the null check ends the call.
        if (!checkBindState() || currentDevice == null) {
            return;
        }

        AdasActivity.start(getContext(), currentDevice.getTuc());
    }

    @Override
    public void onClickToSecurityWarning() {
        // Needs a device with a tuc. A TRUE use permission shows the security_not_user_tips dialog
        // and stops. Otherwise the warning list opens when the control permission is TRUE, or else
        // when checkBindState passes.
        if (currentDevice == null || TextUtils.isEmpty(currentDevice.getTuc()))
            return;
        Boolean use = getUsePermission();
        if (use == null ? Boolean.FALSE : use) {
            DialogBuilder.with(getContext()).setMessage(getString(R.string.security_not_user_tips)).setButton(getString(R.string.known)).setCancelable(false).show();
            return;
        }
        Boolean permit = getControlPermission();
        if (permit != null && permit || checkBindState()) {
            SecurityWarningListActivity.start(getActivity(), currentDevice.getTuc(), currentDevice.getName(), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectCallback(ConnectEvent2 event) {
        // State 1 updates the BLE and OTA badges in place. State 3 goes through
        // onBleConnectionChanged, which may reselect the current device.
        if (currentDevice == null) {
            bleConnected = false;
        } else {
            bleConnected = ConnectHelper.getInstance().isConnected(currentDevice.getMac());
        }
        if (event.getState() == 1) {
            homeDisplayView.setBleConnected(isBleActive());
            homeDisplayView.setOtaState(getOtaLinkState());
        } else if (event.getState() == 3) {
            onBleConnectionChanged();
        }
    }

    @Override
    public void onDataTBoxChange(TBoxInfo info) {
        if (currentDevice == null) {
            return;
        }
        // Every device row with the same data tuc is redrawn, even when it is not the current
        // device. Only the current device's info goes on to update the home cards.
        int itemCount = deviceAdapter.getItemCount();
        String dataTuc = info.getDataTuc();
        for (int i = 0; i < itemCount; i++) {
            SqDevice device = deviceAdapter.getData().get(i);
            if (device != null && TextUtils.equals(device.getTuc(), dataTuc)) {
                deviceAdapter.notifyItemChanged(i);
            }
        }
        if (!TextUtils.equals(info.getDataTuc(), currentDevice.getTuc())) {
            return;
        }
        String distanceText;
        // A length-2 vehicleLatLng overrides the box position, and a length-1 marker means no
        // distance. Otherwise a distance is shown only when the box has non-zero coordinates and a
        // current location exists. Example: 1534 m gives "1.5km", and 850 m gives "850.0m".
        if (vehicleLatLng != null) {
            if (vehicleLatLng.length == 2) {
                double distance = AppEnvironment.getMap().calculateLineDistance(GlobalData.getInstance().getCurrentLatLng(),
                        new LatLng(vehicleLatLng[0], vehicleLatLng[1]));
                distanceText = distance >= 1000.0 ? String.format("%.1fkm", distance / 1000.0) : String.format("%.1fm", distance);
            } else {
                distanceText = null;
            }
        } else if (info.getLatitudeDouble() != 0.0 && info.getLongitudeDouble() != 0.0 && GlobalData.getInstance().getCurrentLatLng() != null) {
            double distance = AppEnvironment.getMap().calculateLineDistance(GlobalData.getInstance().getCurrentLatLng(),
                    new LatLng(info.getLatitudeDouble(), info.getLongitudeDouble()));
            distanceText = distance >= 1000.0 ? String.format("%.1fkm", distance / 1000.0) : String.format("%.1fm", distance);
        } else {
            distanceText = null;
        }
        DeviceFunction function = DeviceFunctionManager.get(currentDevice.getKey());
        homeDisplayView.onDataTBox(info, function.isSupportControlLock(), info.getAddress(), distanceText,
                function.isIntelligentControl());
        // The distance is hidden unless bind status is 1. Remaining range is shown only for
        // intelligent-control devices, with "-" when it is empty.
        homeModuleHost.getCentralControl().hideVehicleDistance(AddressStatusUtil.getBindStatus(currentDevice.getTuc()) != 1);
        String remainKm = function.isIntelligentControl()
                ? (TextUtils.isEmpty(info.getRemainKm()) ? "-" : info.getRemainKm()) : null;
        homeDisplayView.showRemainKm(remainKm);
        if (quickBar != null) {
            quickBar.updateTBoxInfo(info, pendingControlItem);
        }
        showTBoxTire(info);
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made in bindView and initView. removeCallbacksAndMessages(null)
        // also cancels the TBox poll, control timers and delayed runnables, so none of them run
        // against a destroyed view.
        SQSdk.getSQInterfaceOperator().setSQFunctionOptionChangeListener(null);
        if (quickBar != null) {
            quickBar.release();
        }
        TBoxComponent.removeOnTBoxInfoChangeListener(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("WrongConstant")
    public void onDeviceConnectedChangedEvent(DeviceConnectedEvent event) {
        // A positive state for a device with certification value 0 is ignored. State -1 ends the
        // ride. State 0 tags the device as new and refreshes the list. Any other state is handled
        // 1.5 s later, once the device list has settled.
        SqDevice device = event.getDevice();

        if (event.getState() > 0 && device != null && device.getIsItCertified() == 0) {
            return;
        }
        DeviceLog.write(TAG + " onDeviceConnectedChangedEvent state:" +
                event.getState() + "  " + toString());

        // A successful connect that BleUtil confirms triggers a refresh of the phone-state
        // permission.
        if (device != null && event.getResult() == 0 && BleUtil.isConnected(getActivity(), device.getMac())) {
            PermissionManager.refreshPhoneState(getActivity().getApplicationContext());
        }

        if (event.getState() == -1) {
            endRide();
        } else if (event.getState() == 0) {
            if (device != null) {
                deviceAdapter.setNewDeviceTag(true, device.getMac(), device.getTuc());
            }
            deviceAdapter.refresh();
            deviceAdapter.setShowDevice(currentDevice);
            updateHomeView();
            DeviceLog.write(TAG + " onDeviceConnectedChangedEvent " + toString());

            PermissionManager.onBluetoothConnected(event.getResult(), device == null ? null : device.getMac());
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // When the device is no longer in the list, its new-device tag is cleared.
                        // A self-TBox device is added to the list without switching to it. A
                        // connected device becomes the current one, and auto-connect restarts.
                        if (ConnectHelper.getInstance().getDeviceList().contains(event.getDevice())) {
                            endRide();

                            if (DeviceFunctionManager.get(device.getKey()).isSelfTBox()) {
                                deviceAdapter.addData(device);
                                deviceAdapter.setShowDevice(currentDevice);
                                return;
                            }
                            if (isDeviceAvailable(device)) {
                                if (currentDevice != device && connectTipView != null) {
                                    connectTipView.updateDeviceName(device == null ? "" : device.getName());
                                }
                                setCurrentDevice(device);
                                LogWrapper.e(TAG, "showDevice==" + currentDevice);
                                DeviceSessionManager.getInstance().startAutoConnect();
                                showDevice(true, currentDevice);
                            }

                            PermissionManager.updateTrackedDevices(getActivity(), ConnectHelper.getInstance().getDeviceList());
                        } else {
                            deviceAdapter.setNewDeviceTag(false, device.getMac(), device.getTuc());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1500);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceInfoReady(DeviceInfoReadyEvent event) {
        // Newly loaded device info can change the device's function, so the device selection runs
        // again.
        LogWrapper.e(TAG, "设备信息已经load::");
        onBleConnectionChanged();
    }

    @Override
    public void onGetDigitalKeyDetail(DigitalKeyDetailEntity entity) {
        // The key counts as enabled at state 1, and the second flag is the live BLE link of the
        // current device.
        homeModuleHost.getCentralControl().showBluetoothKeyStatus(entity.getState() == 1,
                BleConnectionManager.getInstance().isDeviceBleConnected(currentDevice.getMac()));
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Guests go to login. List entries without an id open ADAS settings for that mac instead
        // of being selected.
        if (!AccountManager.isLogin()) {
            GlobalData.toLogin(getActivity());
            return;
        }

        SqDevice newDevice = deviceAdapter.getData().get(position);
        if (newDevice.getId() == null) {
            AdasSettingActivity.start(getActivity(), newDevice.getMac(), newDevice.getAdasSource());
            return;
        }

        LogWrapper.e(TAG, "=====>>" + newDevice.getConnectType() + " - " + newDevice);
        // Tapping the device already shown does nothing. During a ride, checkRidingBeforeSwitch
        // opens the stop dialog and the switch is dropped.
        if (newDevice.equals(currentDevice)) {
            return;
        }
        if (checkRidingBeforeSwitch()) {
            return;
        }
        setCurrentDevice(newDevice);
        LogWrapper.e(TAG, "showDevice==" + currentDevice);
        DeviceSessionManager.getInstance().startAutoConnect();
        showDevice(true, currentDevice);
        // After the switch, MessageEvent 448 is posted. A TBox device gets an immediate poll
        // instead of waiting up to 6 s.
        EventBus.getDefault().post(new MessageEvent(448));
        if (TBoxDeviceUtil.isTBox(currentDevice)) {
            handler.removeMessages(tboxPollMsg);
            handler.sendEmptyMessage(tboxPollMsg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationChanged(LocationInfo location) {
        if (location != null) {
            homeDisplayView.updateLocation(location);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Dispatches on the numeric event type. Cases that end in break instead of return simply
        // fall out of the switch, with nothing run after it.
        switch (event.getType()) {
            case 101:
            case 102:
                homeDisplayView.setBleConnected(isBleActive());
                return;
            case 103:
            case 104:
                homeDisplayView.setOtaState(getOtaLinkState());
                return;
            case 106:
                DialogUtils.showTipWithTitle(getActivity(), LocaleUtils.getString(getContext(), R.string.cannot_add_new_device),
                        LocaleUtils.getString(getContext(), R.string.cannot_add_new_device_content),
                        LocaleUtils.getString(getContext(), R.string.known), null);
                return;
            case 112:
                AppEnvironment.getMap().sendWeather();
                return;
            case 148: {
                // Prompts by voice for the microphone only when the permission is missing, at most
                // once per 6 s, and not while text-to-speech is already playing. The 6 s stamp is
                // set before the playing check, so a skipped prompt still starts the wait.
                if (PermissionChecker.hasPermission(getContext(), "android.permission.RECORD_AUDIO")
                        || System.currentTimeMillis() - lastSpeakPromptTime < 6000) {
                    break;
                }
                lastSpeakPromptTime = System.currentTimeMillis();
                if (AppEnvironment.getMap().isTtsPlaying()) {
                    break;
                }
                String content = String.format(getString(R.string.speak_permission_content),
                        getString(R.string.speak_permission_microphone));
                AppEnvironment.getMap().playVoice(content, null);
                return;
            }
            case 152:
                endRide();
                return;
            case 302:
                mPresenter.requestRacingRank(currentDevice.getTuc());
                return;
            case 408:
                mPresenter.requestSimCard(currentDevice, null);
                return;
            case 416: {
                // Products whose status is already 1 are not bound again. Other tucs go to
                // bindDevice with value 1.
                String tuc = event.getData();
                if (AddressStatusUtil.getProductStatus(tuc) == 1) {
                    break;
                }
                mPresenter.bindDevice(tuc, 1);
                return;
            }
            case 418:
                updateHomeView();
                return;
            case 422: {
                // Shows the guide once, only when guides are enabled, the flag is still set, and
                // the current device is connecting or connected (connect state 1 or 2, or
                // connected per ConnectHelper). The saved flag stops it from showing again.
                if (!AppStateUtil.isGuideEnabled() || !showExosphereGuide) {
                    break;
                }
                if (currentDevice != null && (currentDevice.getConnectState() == 1 || currentDevice.getConnectState() == 2 || ConnectHelper.isDeviceConnected(currentDevice))) {
                    showExosphereGuide = false;
                    PreferencesManager.saveShowExosphereAuto();
                    if (connectTipView != null) {
                        connectTipView.show(findViewById(R.id.unconnected_iv), currentDevice.getConnectState(), currentDevice.getName(), true);
                        return;
                    }
                }
                break;
            }
            case 423: {
                if (connectTipView != null) {
                    connectTipView.updateDeviceName(currentDevice == null ? "" : currentDevice.getName());
                    return;
                }
                break;
            }
            case 425:
                showMapModule();
                return;
            case 436: {
                // 设备未就绪时先记下，待设备刷新后再提示
                if (currentDevice == null) {
                    needNoDeviceTip = true;
                    break;
                }
                if (currentDevice.getIsItCertified() > 0) {
                    break;
                }
                if (noDeviceDialog != null && noDeviceDialog.isShowing()) {
                    break;
                }
                noDeviceDialog = DialogBuilder.with(getContext())
                        .setMessage(LocaleUtils.getString(getContext(), R.string.no_device_information_requested_please))
                        .setButton(LocaleUtils.getString(getContext(), R.string.understood)).setCancelable(false);
                noDeviceDialog.show();
                if (handler != null) {
                    handler.removeMessages(deviceInfoMsg);
                    handler.sendEmptyMessageDelayed(deviceInfoMsg, 5000);
                    return;
                }
                break;
            }
            case 444: {
                // Switches to the device with the given tuc without refreshing the list, after
                // ending any ride, and then reloads permissions.
                SqDevice device = ConnectHelper.getInstance().findInListByTuc(event.getData());
                endRide();
                setCurrentDevice(device);
                showDevice(false, currentDevice);
                mPresenter.loadPermissions(null);
                return;
            }
            case 445:
                homeModuleHost.refreshSceneModule();
                return;
            case 455: {
                // Self-TBox devices are not switched to. Other devices are shown with a list
                // refresh, and tracked-device permissions are updated 1.5 s later.
                SqDevice device = ConnectHelper.getInstance().findInListByTuc(event.getData());
                if (DeviceFunctionManager.get(device.getKey()).isSelfTBox()) {
                    break;
                }
                endRide();
                setCurrentDevice(device);
                showDevice(true, currentDevice);
                if (handler != null) {
                    handler.postDelayed(() -> checkDevicePermissions(), 1500);
                    return;
                }
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageShortcutRouteSearch(ShortcutRouteEvent event) {
        openRouteSearch(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMileageEvent(MileageEvent event) {
        // Like onCarInfoEvent: the cache entry is updated for the event's mac, the mileage is
        // saved under the current device's key, and the panel is redrawn only for the current
        // device.
        String mac = event.getMac();
        CarInfo2 car = CarInfoCache.get(mac);
        car.setTotalMileage(event.getTotal());
        car.setTripMileage(event.getTrip());
        LogWrapper.e(TAG, "保存里程信息::" + car + " \n " + currentDevice);
        if (currentDevice != null) {
            CarStatusStore.saveMileage(currentDevice.getSelectKey(), car.getTotalMileage(), car.getTripMileage());
            if (Objects.equals(mac, currentDevice.getMac())) {
                refreshTopPanel();
            }
        }
    }

    @Override
    public void onPause() {
        // Cleared before the superclass call, so refreshDevices and isModelPaused see the page as
        // paused from this point on.
        resumed = false;
        super.onPause();
    }

    /** While the page is paused the car model's tire animations wait. */
    public boolean isModelPaused() {
        return !resumed;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRaceEvent(RacingEvent event) {
        LogWrapper.e(TAG, "竞速信息:: " + event);
        // Type 1 is a single point, uploaded and also cached through HomeHelper. Type 2 is a batch
        // uploaded without cache. Type 3 hands its data to the handler's code-0 case after 2 s.
        int type = event.getType();
        if (type == 1) {
            RacingEvent.RacingPoint record = event.getRecord();
            List<RacingRecord> list = new ArrayList<>();
            list.add(new RacingRecord(record));
            mPresenter.uploadRacingRecords(getTuc(), list, HomeHelper.cacheRidingRecords(getTuc(), list));
        } else if (type == 2) {
            List<RacingEvent.RacingPoint> records = event.getRecords();
            List<RacingRecord> list = new ArrayList<>();
            for (RacingEvent.RacingPoint record : records) {
                list.add(new RacingRecord(record));
            }
            mPresenter.uploadRacingRecords(getTuc(), list, null);
        } else if (type == 3 && handler != null) {
            // A new Message has what = 0, which is why the handler's case 0 receives it.
            Message message = new Message();
            message.obj = event.getData();
            handler.sendMessageDelayed(message, 2000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Simple mode skips user info, permissions and the digital key refresh. resumed is set
        // before refreshDevices runs, because refreshDevices returns early while it is false.
        if (!AppStateUtil.isSimpleMode()) {
            mPresenter.refreshUserInfo();
            if (currentDevice != null) {
                mPresenter.loadPermissions(null);
                onGetDigitalKeyDetail(DigitalKeySettingPresenter.getEntity());
            }
        }
        resumed = true;
        requestSimCardInfo();
        onBleConnectionChanged();
        syncDeviceData();
        refreshRidingData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRideTimeUpdate(RideTimeEvent event) {
        // Redraws from Riding.INSTANCE, so the event's own payload is not read.
        refreshRidingData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRidingStatisticsEvent(RidingStatisticsEvent event) {
        // Duration arrives in ms and is divided by 3600000 with integer division before
        // formatting. Example: 5400000 ms gives 1, so partial hours are dropped.
        homeDisplayView.showRideData(NumberFormatUtil.format(1, event.getDuration() / 3600000), "" + event.getMileage(), "" + event.getCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSimCardInfoFresh(SimCardFreshEvent event) {
        // Events for other tucs are ignored. For the current device, the SIM card is shown from
        // the refreshed cache.
        if (currentDevice == null || !event.getTuc().equals(currentDevice.getTuc())) {
            return;
        }
        showSimCard();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeedEvent(SpeedEvent event) {
        // The cache entry is updated for the event's mac. Speeds are then saved under the current
        // device's key, and the panel is redrawn only for the current device.
        String mac = event.getMac();
        CarInfo2 car = CarInfoCache.get(mac);
        car.setSpeed(event.getSpeed());
        car.setMaxSpeed(event.getMaxSpeed());
        car.setAvgSpeed(event.getAvgSpeed());
        if (currentDevice != null) {
            CarStatusStore.saveSpeed(currentDevice.getSelectKey(), car.getSpeed(), car.getMaxSpeed(), car.getAvgSpeed());
            if (Objects.equals(mac, currentDevice.getMac())) {
                refreshTopPanel();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopNaviEvent(NavigationStopEvent event) {
        // Stops the navigation session of the map provider. The NavStopEvent overload below
        // reports an action signal instead.
        AppEnvironment.getMap().stopNavigation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTireFreshEvent(TireFreshEvent event) {
        // This overload handles dual-tire devices. Single-tire devices go to the TireSwitchEvent
        // overload, and updateTireModule posts whichever one applies.
        if (!AddressValidator.isDualTire(currentDevice)) {
            return;
        }
        String mac = currentDevice.getMac();
        if (!event.getMac().equals(mac) || !isAdded()) {
            return;
        }
        LogWrapper.e(TAG, "onTireFreshEvent::device:" + event);
        int tireMode = currentDevice == null ? 2 : currentDevice.getTpConfigType();
        TireUnit single = TireConfigManager.getSingleConfig();
        TireUnit front = TireConfigManager.getFrontConfig();
        TireUnit rear = TireConfigManager.getRearConfig();
        int frontFormat = R.string.tire_pressure_format_bar;
        LocaleUtils.getString(getContext(), R.string.no_tire_info_get);
        String frontUnit = "bar";
        String rearUnit;
        int rearFormat;
        if (TireConfigManager.isEnabled()) {
            // Tire mode 1 reads both units from the single config. Otherwise front and rear each
            // use their own config. Only "bar" picks the bar format, and every other unit is shown
            // as psi. With tire config disabled both sides default to bar.
            frontUnit = (tireMode == 1 ? single : front).getUnit();
            if ("bar".equals(frontUnit)) {
                frontFormat = R.string.tire_pressure_format_bar;
            } else {
                frontFormat = R.string.tire_pressure_format_psi;
            }
            rearUnit = (tireMode != 1 ? rear : single).getUnit();
            if ("bar".equals(rearUnit)) {
                rearFormat = R.string.tire_pressure_format_bar;
            } else {
                rearFormat = R.string.tire_pressure_format_psi;
            }
        } else {
            rearFormat = frontFormat;
            rearUnit = "bar";
        }
        // Zero-valued strings are the fallbacks for a side without data. They are replaced only
        // when the cached tire info has data for that side.
        String frontPressure = String.format(LocaleUtils.getString(getContext(), frontFormat), "0");
        String rearPressure = String.format(LocaleUtils.getString(getContext(), rearFormat), "0");
        String frontTemp = String.format(LocaleUtils.getString(getContext(), R.string.tire_temperature_format), "0");
        String rearTemp = String.format(LocaleUtils.getString(getContext(), R.string.tire_temperature_format), "0");
        TireInfo tireInfo = CarInfoCache.get(mac).getTireInfo();
        boolean alarm;
        boolean hasFront;
        boolean frontAlarm;
        if (tireInfo.hasFrontData() && tireInfo.getFront() != null) {
            TirePressureData data = tireInfo.getFront();
            LogWrapper.i("handleMessage", "胎压数据--》" + new Gson().toJson(data));
            // alarm is the OR of front and rear alarms (value 1). It is sent to AppManager only
            // for manual refreshes, while the per-side flags go to the display.
            alarm = data.getAlarm() == 1;
            frontAlarm = data.getAlarm() == 1;
            frontPressure = String.format(LocaleUtils.getString(getContext(), frontFormat),
                    String.valueOf(data.getPressure(frontUnit)));
            frontTemp = String.format(LocaleUtils.getString(getContext(), R.string.tire_temperature_format),
                    String.valueOf(data.getTemperature()));
            hasFront = true;
        } else {
            alarm = false;
            hasFront = false;
            frontAlarm = false;
        }
        boolean hasRear;
        boolean rearAlarm;
        if (tireInfo.hasRearData() && tireInfo.getRear() != null) {
            TirePressureData data = tireInfo.getRear();
            LogWrapper.i("handleMessage", "胎压数据--》" + new Gson().toJson(data));
            if (data.getAlarm() == 1) {
                alarm = true;
            }
            rearAlarm = data.getAlarm() == 1;
            rearPressure = String.format(LocaleUtils.getString(getContext(), rearFormat),
                    String.valueOf(data.getPressure(rearUnit)));
            rearTemp = String.format(LocaleUtils.getString(getContext(), R.string.tire_temperature_format),
                    String.valueOf(data.getTemperature()));
            hasRear = true;
        } else {
            hasRear = false;
            rearAlarm = false;
        }
        LogWrapper.e(TAG, "胎压11======================================>>" + event.manual);
        if (event.manual) {
            AppManager.getInstance().onTireState("", alarm);
        }
        String tip = tireInfo.getTip(true);
        homeDisplayView.showTireInfo(tirePairDisabled, hasFront, frontPressure, frontTemp, frontAlarm, hasRear, rearPressure, rearTemp, rearAlarm, tip);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, the bind state is checked again and device info is
        // fetched when the current function is still unknown.
        if (isVisibleToUser) {
            LogWrapper.e(TAG, "setUserVisibleHint----->>> ");
            refreshBindState();
            requestDeviceInfo(false);
        }
    }

    @Override
    public void showAddedFrequentPlace(FrequentPlace place) {

    }

    @Override
    public void showCheckDistanceResult(int result, FrequentPlace place) {

    }

    @Override
    public void showSpecialAddress(int type, SpecialAddress address) {

    }

    @Override
    public void toScreenSaver() {
        openScreenSaver();
    }

    @Override
    public void toStartRide() {
        startRide();
    }

    @Override
    public void toTireSetting() {
        openTireSetting();
    }

    @Override
    public void toWallpaperList() {
        LogWrapper.e(TAG, "去壁纸列表---->>>");
        MyWallpaperListActivity.startMyWallpaperList(getContext());
    }

    public final String getTuc() {
        // Returns an empty string instead of null when there is no device, so callers can pass the
        // tuc straight to TextUtils and the status lookups.
        if (currentDevice == null)
            return "";
        return currentDevice.getTuc();
    }

    public final String getDeviceVersion() {
        if (currentDevice == null)
            return "";
        return currentDevice.getVersion();
    }

    public final void refreshModuleLayout() {
        // The first call defers layout by 100 ms, giving the views time to settle. Later calls lay
        // out at once.
        if (!moduleLayoutPosted) {
            moduleLayoutPosted = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    homeModuleHost.layoutModules();
                }
            }, 100);
            return;
        }
        homeModuleHost.layoutModules();
    }

    public void refreshDevices() {
        LogWrapper.e("刷新首页视图: " + resumed + " - " + isAdded());
        // Runs only on an attached, resumed page. Otherwise the selection waits for the next
        // trigger, such as onResume.
        if (!isAdded())
            return;
        if (!resumed)
            return;
        List<SqDevice> devices = ConnectHelper.getInstance().getDeviceList();

        LogWrapper.e(TAG, "bleConnectionChangedDelay::" + AccountManager.isLogin() + " - " + devices);

        if (AccountManager.isLogin() && devices != null && devices.size() != 0) {
            // Sorts ConnectHelper's list in place. The current device is kept by matching its mac.
            // Without one, the stored last-selected key is matched. If neither matches,
            // devices.get(0) is taken once any device in the list is connected.
            Collections.sort(devices, new DeviceSortUtil.DeviceComparator());

            ConnectHelper.getInstance().getDataAddress();
            SqDevice device = null;
            if (currentDevice != null) {
                for (SqDevice sqDevice : devices) {
                    if (Objects.equals(currentDevice.getMac(), sqDevice.getMac())) {
                        device = sqDevice;
                        break;
                    }
                }
            } else {
                String lastSelected = PreferencesManager.getLastSelected();
                for (SqDevice sqDevice : devices) {
                    if (Objects.equals(sqDevice.getSelectKey(), lastSelected)) {
                        device = sqDevice;
                        break;
                    }
                }
            }

            if (device == null) {
                for (int i = 0; i < devices.size(); i++) {
                    if (ConnectHelper.isDeviceConnected(devices.get(i))) {
                        device = devices.get(0);
                    }
                }
            }

            // Identity comparison: a fresh list object with the same mac still counts as a change.
            // A change re-runs setCurrentDevice, starts TBox polling and permission loading for
            // TBox devices, saves the selection, and re-parses the vehicle position.
            if (currentDevice != device) {
                setCurrentDevice(device);
                if (TBoxDeviceUtil.isTBox(device)) {
                    handler.sendEmptyMessage(tboxPollMsg);
                    mPresenter.loadPermissions(null);
                }
                if (connectTipView != null) {
                    connectTipView.updateDeviceName(device == null ? "" : device.getName());
                }
                PreferencesManager.setLastSelected(currentDevice == null ? "" : currentDevice.getSelectKey());
                parseVehicleLatLng();
            }

            ConnectHelper.getInstance().switchDevice(currentDevice == null ? null : currentDevice.getMac(), false);
            LogWrapper.e(TAG, "showDevice::" + currentDevice);
            // The device is set as the temporary device only when Wi-Fi OTA is connected to the
            // same address that ConnectHelper uses for data.
            if (DeviceWrapper.INSTANCE.isWiFiConnected() && TextUtils.equals(DeviceWrapper.INSTANCE.getDeviceMac(), ConnectHelper.getInstance().getDataAddress())) {
                ConnectHelper.getInstance().setTempDevice(device);
            } else {
                ConnectHelper.getInstance().setTempDevice(null);
            }

            DeviceSessionManager.getInstance().startAutoConnect();
            refreshHome();

            if (deviceAdapter != null) {
                deviceAdapter.refresh();
                deviceAdapter.setShowDevice(currentDevice);
            }

            // Replays a tip deferred by event 436 now that a device is selected.
            if (needNoDeviceTip && currentDevice != null) {
                needNoDeviceTip = false;
                onMessageEvent(new MessageEvent(436));
            }

            if (firstOtaCheck) {
                firstOtaCheck = false;
                OtaRequest.clearPendingUpgrade();
            }

            if (quickBar != null) {
                quickBar.selectDevice(currentDevice == null ? 0L : currentDevice.getIdBoxed().longValue(), true);
            }
        } else {
            // No login or an empty list: the selection is cleared, the no-device view is shown,
            // and the modules fall back to the default function.
            if (currentDevice != null && connectTipView != null) {
                connectTipView.updateDeviceName("");
            }
            setCurrentDevice(null);
            ConnectHelper.getInstance().switchDevice(null, false);

            DeviceSessionManager.getInstance().startAutoConnect();

            homeModuleHost.showNoDevice(true);
            updateHomeView();

            if (deviceAdapter != null) {
                deviceAdapter.refresh();
            }
            homeModuleHost.setDeviceFunction(DeviceFunction.defaultFunction());

            if (quickBar != null) {
                quickBar.selectDevice(0L, true);
            }
        }
    }

    public void openDvr(boolean local) {
        // A driving-recorder count below zero means the device has no recorder. Mode 2 opens the
        // local files and mode 0 the camera. When the service is down, it is started with a
        // loading indicator and a one-shot bind callback opens the page. A callback that is
        // already pending means a start is in progress, and the call does nothing.
        if (currentDevice == null) {
            return;
        }
        DeviceFunction function = DeviceFunctionManager.get(currentDevice.getKey());
        int count = function.getDrivingRecorder();
        if (count < 0) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (AppUtil.isServiceRunning(getContext(), MobileControlService.class)) {
            if (local) {
                EventTracker.track("dvr");
                DvrWrapper.getInstance().startDvrHomePage(currentDevice.getMac(), currentDevice.getTuc(), count, function.getVideoLock(), 2);
            } else {
                EventTracker.track("dvr");
                DvrWrapper.getInstance().startDvrHomePage(currentDevice.getMac(), currentDevice.getTuc(), count, function.getVideoLock(), 0);
            }
        } else if (MobileControlService.getBindCallback() == null) {
            showLoading("");
            MobileControlService.startMobileService(getContext().getApplicationContext());
            MobileControlService.setBindCallback(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    if (local) {
                        EventTracker.track("dvr");
                        DvrWrapper.getInstance().startDvrHomePage(currentDevice.getMac(), currentDevice.getTuc(), count, function.getVideoLock(), 2);
                    } else {
                        EventTracker.track("dvr");
                        DvrWrapper.getInstance().startDvrHomePage(currentDevice.getMac(), currentDevice.getTuc(), count, function.getVideoLock(), 0);
                    }
                    MobileControlService.setBindCallback(null);
                }
            });
        }
    }

    public void updateHomeView() {
        // Configures every home module for the current device. It must run after homeModuleHost
        // exists, and it clears initialized, which switches refreshHome and onBleConnectionChanged
        // to debounced mode.
        if (AppEnvironment.hasMap()) {
            onLocationChanged(AppEnvironment.getMap().getLocation());
        }
        initialized = false;
        // An empty key is used when there is no device or no login, so the modules get the
        // function for an empty key.
        DeviceFunction function = DeviceFunctionManager.get(currentDevice != null && AccountManager.isLogin() ? currentDevice.getKey() : "");

        tirePairDisabled = function.isDisableTirePair();

        int type = currentDevice != null && AccountManager.isLogin() ? currentDevice.getForm() : 0;
        if (!function.isUnknown()) {
            function.setForm(type);
        }

        homeModuleHost.setDeviceFunction(function);

        updateTireModule();

        // Self-TBox devices get the central control view, a digital key query when Bluetooth
        // unlock is supported, event 447 when the cached box info is not effective, and a fresh 6
        // s poll. Any other device stops the poll.
        if (currentDevice != null && function.isSelfTBox()) {
            if (function.getBluetoothUnlock()) {
                digitalKeyPresenter.requestDigitalKeyDetail(currentDevice.getTuc(), false);
            }

            homeModuleHost.getCentralControl().showCentralControlView(function.getBluetoothUnlock(), function.getVehicleStatus(), function.isIntelligentControl());
            TBoxInfo info = HomeHelper.getBoxInfo(currentDevice.getTuc());
            if (!info.isItEffective()) {
                EventBus.getDefault().post(new MessageEvent(447));
            }
            onDataTBoxChange(info);
            handler.removeMessages(tboxPollMsg);
            handler.sendEmptyMessageDelayed(tboxPollMsg, 6 * 1000);
        } else {
            homeModuleHost.getCentralControl().hideCentralControlView();
            handler.removeMessages(tboxPollMsg);
        }

        // An unknown function means no BLE. Otherwise bleConnected comes from ConnectHelper for
        // the current device's mac, and an empty tuc dismisses the bind dialog.
        if (function.isUnknown()) {
            bleConnected = false;
        } else {
            if (TextUtils.isEmpty(getTuc())) {
                LogWrapper.e(TAG, "tuc is empty ----------------------->>>>");
                BindDeviceDialogDelegate.dismissDialog();
            }
            bleConnected = ConnectHelper.getInstance().isConnected(currentDevice.getMac());
        }

        if (currentDevice != null) {
            EventBus.getDefault().post(new MessageEvent(112));
        }

        if (!TextUtils.isEmpty(getTuc())) {
            // Bind status -1 posts event 301 with the tuc. Product binding is checked only when
            // its status is -1, a product code exists, and the app config supports car product
            // binding.
            if (AddressStatusUtil.getBindStatus(getTuc()) == -1) {
                EventBus.getDefault().post(new MessageEvent(301, getTuc()));
            }
            if (AddressStatusUtil.getProductStatus(getTuc()) == -1 && !TextUtils.isEmpty(getProductCode())
                    && GlobalData.getAppConfig().supportCarProductBinding()) {
                mPresenter.checkProductBinding(getDeviceVersion(), getProductCode());
            }
        }

        homeDisplayView.setOtaState(getOtaLinkState());
        homeDisplayView.setBleConnected(isBleActive());
        refreshTopPanel();
        refreshTopData();

        homeModuleHost.refreshModules();
        // Several setters on the host return a boolean that this method uses to decide on
        // follow-up work, such as redrawing riding data or switching the map's visibility hint.
        int vis = function.getGoRide() && !function.isSelfTBox() && SQSdk.getSQFunctionOptions().isModelIsShowRideStart() ? View.VISIBLE : View.GONE;
        if (homeModuleHost.setRideStartVisibility(vis)) {
            refreshRidingData();
        }

        homeModuleHost.setNavigationVisibility(AccountManager.isLogin() && function.getCarNavigation() ? View.VISIBLE : View.GONE);
        if (homeModuleHost.setLocationVisible(function.getHomeShowLocation())) {
            if (function.getHomeShowLocation()) {
                HomeMapFragment map = getMapFragment();
                if (map != null) {
                    map.setUserVisibleHint(true);
                }
            } else if (mapFragment != null) {
                mapFragment.setUserVisibleHint(false);
            }
        }

        if (AccountManager.isLogin() && function.getVehicleSearch() && !function.isSelfTBox()) {
            homeModuleHost.setVehicleSearchVisible(true);

            // The first vehicle map is shown by posting a null location. The handler only moves
            // the map for a real LatLng, and requestVehicleLocation fetches the actual position.
            if (vehicleMapFragment == null && homeModuleHost.getVehicleMapState() != 0) {
                postVehicleLocation(null);
            }
            requestVehicleLocation();
        } else {
            if (vehicleMapFragment != null) {
                vehicleMapFragment.setUserVisibleHint(false);
            }
            homeModuleHost.setVehicleSearchVisible(false);
        }

        homeModuleHost.setSafetyVisible(AccountManager.isLogin() && function.getSafetyWarning() && !function.isSelfTBox(), function.getAdas());

        if (AccountManager.isLogin() && function.getSafetyWarning()) {
            String model = "";
            if (currentDevice != null && AccountManager.isLogin()) {
                model = currentDevice.getKey();
            }
            mPresenter.requestSecurityWarning(model, getTuc());
        }

        homeModuleHost.setDvrVisible(AccountManager.isLogin() && function.isDrivingRecorderEnabled() && SQSdk.getSQFunctionOptions().isModelIsShowDvr());

        // Straight-race data is requested over BLE, or over the OTA link when it matches (state
        // 2). Event 302 is posted to fetch the rank when none is cached.
        boolean straight = AccountManager.isLogin() && function.getStraightRace();
        boolean refresh = homeModuleHost.setRacingVisible(straight, racingRank);
        if (straight && refresh) {
            if (isBleActive()) {
                ConnectHelper.sendToSelected(DeviceMessageBuilder.racingMessage());
            } else if (2 == getOtaLinkState()) {
                DeviceWrapper.INSTANCE.requestRacing();
            }
            if (racingRank == null) {
                EventBus.getDefault().post(new MessageEvent(302));
            }
        }

        boolean simVisible = AccountManager.isLogin() && function.getSim();
        boolean simRefresh = homeModuleHost.setSimVisible(simVisible);
        if (simVisible && simRefresh) {
            showSimCard();
        }
        homeModuleHost.refreshQuickModule();
        homeModuleHost.updateFunction(function);

        // Clears HomeHelper's state and then stores the current mac. With no device the stored
        // device is cleared instead.
        HomeHelper.clearState();

        if (currentDevice == null) {
            HomeHelper.clearDevice();
        } else {
            HomeHelper.setCurrentMac(currentDevice.getMac());
            homeModuleHost.setScreenSaverVisible(function.isScreenSaver());
            homeModuleHost.setWallpaperVisible(function.isSupportWallpaper());
        }
    }

    public final boolean checkBindState() {
        // Status 0 opens the bind dialog, whose confirm binds the tuc. Status 2 shows a no-access
        // dialog. Both return false. Every other status, including -1, returns true.
        String tuc = getTuc();
        int status = AddressStatusUtil.getBindStatus(getTuc());
        LogWrapper.e(TAG, "status====>>>> " + status);
        if (status == 0) {
            DialogHelper2.showBindDeviceDialog(getActivity(), tuc, view -> onBindDialogConfirm(tuc, view));
            return false;
        } else if (status == 2) {
            DialogUtils.showTipWithTitle(getActivity(), LocaleUtils.getString(getContext(), R.string.no_access), LocaleUtils.getString(getContext(), R.string.device_bind_other), LocaleUtils.getString(getContext(), R.string.understood), null);
            return false;
        }
        return true;
    }

    public final void checkRideRestore() {
        // With no connected devices the latest record is closed at once. Otherwise a
        // FragmentChangeEvent has 60 s to restore it before the handler closes it.
        if (ConnectHelper.getInstance().connectedDevices.isEmpty()) {
            restoreRideState("");
        } else {
            handler.sendEmptyMessageDelayed(rideRestoreMsg, 60 * 1000);
        }
    }

    public final void confirmStopRide(boolean pause) {
        // pause is true only when the ride was just paused here. If such a ride's distance is
        // under 100 (for example 80), the keep-riding dialog offers to end the ride and stop
        // navigation, or to continue. Longer rides, and rides already paused, go to the save
        // dialog.
        if (pause) {
            float distance = Riding.INSTANCE.getDistance();
            // 骑行距离过短
            if (distance < 100.0F) {
                DialogHelper2.showKeepRidingDialog(getActivity(), new DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        endRide();
                        postStopNavi();
                    }
                }, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view) {
                        continueRide();
                    }
                });
                return;
            }
        }

        confirmSaveRide(pause);
    }

    /**
     * 骑行数据入库弹框
     */
    public final void confirmSaveRide(boolean pause) {
        // The first button resumes a ride paused for this dialog. The second button, on a paused
        // ride, sends the report if supported, finishes the record at the current location, and
        // clears the record id. It then stops the ride UI, completes the record, redraws both top
        // cards, and stops navigation.
        DialogHelper2.showRidingStopDialog(getActivity(), new DialogBuilder.DialogClickListener() {
            @Override
            public void onClick(View view) {
                if (pause) {
                    continueRide();
                }
            }
        }, new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(View view) {
                if (pause) {
                    if (ConnectHelper.getSelectedFunction().getRideReport()) {
                        Riding.sendRideReport();
                    }
                    RideRecordManager.getInstance().finishRecord(Riding.INSTANCE.getLocationCurr());
                    Riding.INSTANCE.setRecordId(null);
                }

                stopRideUi();
                RideRecordManager.getInstance().completeRecord(() -> {
                    refreshTopPanel();
                    refreshTopData();
                });
                postStopNavi();
            }
        });
    }

    /**
     * 继续
     */
    public void continueRide() {
        // The timing message is sent before Riding continues, so the device shows the same seconds
        // that resume.
        if (ConnectHelper.getSelectedFunction().getRideTiming()) {
            ConnectHelper.sendToSelected(DeviceMessageBuilder.timeFunctionMessage(1, Riding.INSTANCE.getRidingTime()));
        }
        Riding.INSTANCE.toContinue();
    }

    public final void stopRideUi() {
        // GlobalData is updated before the redraw, so the card reads the stopped state.
        GlobalData.stopRiding();
        refreshRidingData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopNaviEvent(NavStopEvent event) {
        // Only signals AppManager with action -2. The NavigationStopEvent overload is the one that
        // stops the map's navigation.
        AppManager.getInstance().onActionSignal("", -2, 0);
    }

    public final void clearRide() {
        // Devices that take ride reports get an all-zero report to null, and the record is then
        // closed without a dialog.
        if (ConnectHelper.getSelectedFunction().getRideReport()) {
            ConnectHelper.getInstance().sendMessageTo(null, DeviceMessageBuilder.rideReportMessage(0, 0, 0, 0.0, 0, 0));
        }
        RideRecordManager.getInstance().completeRecordSilently();
    }

    public void refreshRidingData() {
        // Skipped when the SDK hides ride start or before the display view exists. Distance is
        // formatted with two decimals from the km value, and time from the riding seconds.
        if (!SQSdk.getSQFunctionOptions().isModelIsShowRideStart() || homeDisplayView == null) {
            return;
        }
        boolean riding = GlobalData.isRiding();
        Riding plugin = Riding.INSTANCE;
        String km = NumberFormatUtil.format(2, plugin.getDistanceForKm().floatValue());
        homeDisplayView.onDataCurrentRidingUpdate(riding, DateTimeUtils.formatDuration((long) plugin.getRidingTime()), km);
    }

    public final void requestSimCardInfo() {
        // Needs a tuc and an ICCID. The result is expected to arrive as a SimCardFreshEvent
        // handled by onSimCardInfoFresh.
        if (currentDevice == null || TextUtils.isEmpty(currentDevice.getTuc()) || TextUtils.isEmpty(currentDevice.getIccid())) {
            return;
        }
        SimCardManager.getSimCardInfo(currentDevice.getTuc(), currentDevice.getIccid(), null);
    }

    @Override
    public void showCheckDistanceResult(int result, SpecialAddress address) {
        // Result 3 is a network error and 2 means start equals end. Result 1 posts the address as
        // a sticky route start before opening route search, so the search page can read it when it
        // registers.
        if (result == 3) {
            ToastUtil.show(getContext(), LocaleUtils.getString(getContext(), R.string.network_error));
        } else if (result == 2) {
            ToastUtil.show(getContext(), LocaleUtils.getString(getContext(), R.string.start_can_not_equals_end));
        } else if (result == 1) {
            AddressInput start = new AddressInput(2, address.getName(), address.getAddress(), new LatLng(address.getLatitude(), address.getLongitude()));
            EventBus.getDefault().postSticky(new AddressSelectEvent(null, start, null));
            openRouteSearch(true);
        }
    }

    public void showSimCard() {
        // With an ICCID, cached SIM data is shown, or requested when absent. The remaining flow is
        // floored to an int and status 1 is shown as active. Without an ICCID, the device is asked
        // for it over BLE or the matching OTA link.
        if (currentDevice == null) {
            return;
        }
        if (!TextUtils.isEmpty(currentDevice.getIccid())) {
            SimCard data = SimCardManager.getSimCard(currentDevice.getTuc());
            if (data == null) {
                mPresenter.requestSimCard(currentDevice, null);
                return;
            }
            homeDisplayView.showSimCard(data.getPlanName(), (int) Math.floor(data.getRemainFlow()), data.getSurplusPercent(), data.getStatus() == 1);
            return;
        }
        if (isBleActive()) {
            ConnectHelper.sendToSelected(DeviceMessageBuilder.simRequest());
        } else if (2 == getOtaLinkState()) {
            DeviceWrapper.INSTANCE.requestICCID();
        }
    }

    public void updateTireModule() {
        // Also sets the quick panel's top margin to 12dp when the tire module is shown and 0
        // otherwise. A shown module then triggers the matching tire handler through EventBus, with
        // the single or dual event non-manual.
        DeviceFunction function = DeviceFunctionManager.get(currentDevice != null && AccountManager.isLogin() ? currentDevice.getKey() : "");
        boolean show = BusinessUtil.isShowTire(currentDevice);
        LogWrapper.e(TAG, "是否显示胎压模块::" + show + " - " + function);
        homeModuleHost.setTireVisible(show);
        if (quickBar != null && quickBar.getContainerView() != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) quickBar.getContainerView().getLayoutParams();
            if (show) {
                params.topMargin = getResources().getDimensionPixelOffset(R.dimen.sqdp_12);
            } else {
                params.topMargin = 0;
            }
        }

        if (show) {
            int type = AddressValidator.isDualTire(currentDevice) ? 2 : 1;
            if (type == 1) {
                EventBus.getDefault().post(new TireSwitchEvent(false));
            } else if (type == 2) {
                EventBus.getDefault().post(new TireFreshEvent(currentDevice.getMac(), false));
            }
        }
    }

    public final void registerFunctionOptionListener() {
        // Registered only while the SDK is running. Each callback shows or hides a host module.
        // Tire pressure is shown only when the current device supports it, or when there is no
        // device.
        if (!BleConnectionManager.isSdkRunning()) {
            return;
        }
        SQSdk.getSQInterfaceOperator().setSQFunctionOptionChangeListener(new SQFunctionOptionChangeListener() {
            @Override
            public void onModelIsScreenSaver(boolean show) {
                if (!show) {
                    homeModuleHost.getScreenSaverModule().hideModule();
                }
            }

            @Override
            public void onModelIsShowDeviceListChange(boolean show) {
                if (show) {
                    homeModuleHost.getDeviceModule().showModule();
                    homeModuleHost.setDeviceAdapter(deviceAdapter);
                    return;
                }
                homeModuleHost.getDeviceModule().hideModule();
            }

            @Override
            public void onModelIsShowDvr(boolean show) {
                if (!show) {
                    homeModuleHost.getDvrModule().hideModule();
                }
            }

            @Override
            public void onModelIsShowMapChange(boolean show) {
                if (show) {
                    homeModuleHost.getMapModule().showModule();
                    return;
                }
                homeModuleHost.getMapModule().hideModule();
            }

            @Override
            public void onModelIsShowRideStartChange(boolean show) {
                if (show) {
                    homeModuleHost.getRideStartModule().showModule();
                    return;
                }
                homeModuleHost.getRideStartModule().hideModule();
            }

            @Override
            public void onModelIsShowTirePressureChange(boolean show) {
                if (show) {
                    if (currentDevice != null && !DeviceFunctionManager.get(currentDevice.getKey()).isTirePressure()) {
                        return;
                    }
                    homeModuleHost.getTireModule().showModule();
                    return;
                }
                homeModuleHost.getTireModule().hideModule();
            }
        });
    }

    public HomeModuleHost createModuleHost() {
        // Reuses the existing host. A new host gets a presenter bridge that reports quick mode 0
        // when quick mode is disabled.
        if (homeModuleHost != null) {
            return homeModuleHost;
        }
        return new HomeFunctionalView(this, new HomePresenter2() {
            @Override
            public void requestQuickItems(int type) {
                mPresenter.requestQuickItems(type);
            }

            @Override
            public int getQuickState() {
                return quickBar == null ? 0 : quickBar.getMode();
            }
        });
    }

    public final HomeMapFragment getMapFragment() {
        // Returns null when the SDK hides the map, in basic functional status, before attach,
        // without location permission, or when logged out. The fragment is created once, after
        // mapReady and when the host allows a map.
        if (!SQSdk.getSQFunctionOptions().isModelIsShowMap()) {
            return null;
        }
        if (AppUtil.isBasicFunctionalStatus()) {
            return null;
        }
        if (!isAdded()) {
            return null;
        }
        if (!isAttachedToActivity()) {
            return null;
        }
        if (!PermissionManager.hasLocationPermissions(getActivity())) {
            return null;
        }
        if (!AccountManager.isLogin()) {
            return null;
        }
        if (mapFragment == null && mapReady && homeModuleHost.isMapAvailable()) {
            mapFragment = homeModuleHost.createMapFragment();
        }
        return mapFragment;
    }

    public SqDevice getCurrentDevice() {
        return currentDevice;
    }

    public final String getProductCode() {
        // The product code is the device's uc, with an empty string when there is no device.
        if (currentDevice == null)
            return "";
        return currentDevice.getUc();
    }

    public void showConnectTip() {
        if (connectTipView != null) {
            connectTipView.show(findViewById(R.id.unconnected_iv), currentDevice == null ? 0 : currentDevice.getConnectState(),
                    currentDevice == null ? "" : currentDevice.getName(), true);
        }
    }

    public void onBleConnectionChanged() {
        // Before the first updateHomeView, the devices are refreshed at once. Later calls within
        // 500 ms collapse into one refresh.
        LogWrapper.e(TAG, "bleConnectionChanged::" + initialized);
        if (initialized) {
            refreshDevices();
        } else {
            handler.removeMessages(bleRefreshMsg);
            handler.sendEmptyMessageDelayed(bleRefreshMsg, 500);
        }
    }

    public final Boolean getControlPermission() {
        // Returns null for devices without intelligent control, and null after starting a load
        // under code "other" when the list is empty. A list older than 30 s is reloaded, but the
        // answer still comes from the current list. For entries matching the tuc, an expireTime in
        // the past (in seconds) gives FALSE and type 2 gives TRUE. When no entry qualifies the
        // result is FALSE.
        if (!DeviceFunctionManager.get(currentDevice.getKey()).isIntelligentControl()) {
            return null;
        }
        if (userPermissions == null || userPermissions.size() == 0) {
            mPresenter.loadPermissions("other");
            return null;
        }
        if (System.currentTimeMillis() - permissionsTime > permissionsTimeout) {
            mPresenter.loadPermissions(null);
        }
        long time = System.currentTimeMillis() / 1000;
        for (VehicleUserPermissions up : userPermissions) {
            if (TextUtils.equals(up.getUuid(), currentDevice.getTuc())) {
                if (up.getExpireTime() > 0 && up.getExpireTime() < time) {
                    return Boolean.FALSE;
                }
                if (up.getType() == 2) {
                    return Boolean.TRUE;
                }
            }
        }
        return Boolean.FALSE;
    }

    public void onClickToServicePage() {
        GlobalData.openPage(getActivity(), 5, null, false, null);
    }

    public final void showSecurityLocation(SecurityLocation location) {
        // A location without coordinates shows an unknown address and 0km. When equals reports the
        // same location and no geocoded feature is set yet, only the create time is copied and
        // nothing is redrawn.
        if (location == null)
            return;
        if (!location.hasCoordinates()) {
            homeDisplayView.showVehicleAddress(LocaleUtils.getString(getContext(), R.string.addr_unkown));
            homeDisplayView.showVehicleDistance("0km");
            return;
        }

        if (location.equals(securityLocation) && TextUtils.isEmpty(location.getFeature())) {
            securityLocation.setCreateTime(location.getCreateTime());
            return;
        }
        securityLocation = location;

        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // An existing vehicle map is moved directly. Without one, the location goes through the
        // debounced handler message, which also triggers map creation.
        if (vehicleMapFragment != null) {
            if (location.hasCoordinates()) {
                vehicleMapFragment.moveTo(latLng.getLatitude(), latLng.getLongitude());
            }
        } else {
            postVehicleLocation(latLng);
        }

        if (AppEnvironment.hasMap()) {
            // Distance here is truncated to whole metres below 1000. Example: 850.7 gives "850m",
            // and 1534 gives "1.5km". The reverse-geocode callback then fills in the address.
            if (GlobalData.getInstance().getCurrentLatLng() != null) {
                double totalDistance = AppEnvironment.getMap().calculateLineDistance(GlobalData.getInstance().getCurrentLatLng(), new LatLng(location.getLatitude(), location.getLongitude()));
                String distanceText;
                if (totalDistance >= 1000) {
                    distanceText = String.format("%.1fkm", totalDistance / 1000);
                } else {
                    distanceText = (int) (totalDistance) + "m";
                }
                homeDisplayView.showVehicleDistance(distanceText);
            }

            AppEnvironment.getMap().reGeocode(getContext(), new LatLng(location.getLatitude(), location.getLongitude()), address -> applyAddress(location, address));
        }
    }

    public void setDeviceTitle(String title) {
        homeModuleHost.setDeviceTitle(title);
    }

    public final void openRouteSearch(boolean start) {
        // The offline-map flag is computed before the permission check, so the grant callback uses
        // the value from the time of the click.
        int offlineMap = DeviceFunctionManager.get(currentDevice != null && AccountManager.isLogin() ? currentDevice.getKey() : "").getShowOfflineMap() ? 1 : 0;

        if (!LocationUtils.isOpenGPS(getActivity()))
            return;
        if (PermissionManager.hasLocationPermissions(getActivity())) {
            GlobalData.openRouteSearch(getContext(), currentDevice, start, offlineMap);
        } else {
            PermissionManager.requestLocationPermission(getActivity(), new PermissionCallback2() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    GlobalData.openRouteSearch(getContext(), currentDevice, start, offlineMap);
                }
            });
        }
    }

    /**
     * 骑行中切换设备时先处理当前骑行，返回true表示已拦截
     */
    public final boolean checkRidingBeforeSwitch() {
        // Devices without local ride data end the ride and never block the switch. Without an
        // active or paused ride, a map navigation on the emulator is stopped and the switch goes
        // ahead. An active ride is paused, and then the stop dialog opens and true is returned.
        boolean pause = false;
        if (currentDevice != null && !DeviceFunctionManager.get(currentDevice.getKey()).isLocalData()) {
            endRide();
            return false;
        }
        Riding riding = Riding.INSTANCE;
        if (!riding.inRiding() && !riding.inPause()) {
            if (AppEnvironment.getNavigator().hasMapNavi() && riding.isEmulator()) {
                postStopNavi();
            }
            return false;
        }
        if (!riding.inPause()) {
            pauseRide();
            pause = true;
        }
        confirmStopRide(pause);
        return true;
    }

    public void setUnreadVisible(boolean unread) {
        // The badge view exists only when quick mode is enabled, since initQuickBar finds it.
        if (unreadView != null) {
            unreadView.setVisibility(unread ? View.VISIBLE : View.GONE);
        }
    }

    public final void restoreRideState(String address) {
        // With an empty or different address the latest record is closed and RideStateEvent is
        // posted. For the matching device, status 3 is closed. Other records resume when the last
        // point is at most 10000 ms old and at most 500 away from the current fix, for example
        // 8000 ms and 300. Status 1 continues and status 2 pauses. Otherwise the record is closed.
        RideRecordEntity entity = RideRecordManager.getInstance().getLatestRecord();
        if (entity == null) {
            return;
        }
        Riding plugin = Riding.INSTANCE;
        if (plugin.inRiding() || !AppEnvironment.hasMap()) {
            return;
        }

        LocationInfo loc = AppEnvironment.getMap().getLocation();
        if (!TextUtils.isEmpty(address) && entity.getBlueDeviceId().equals(address)) {
            RidePoint point = RideRecordManager.getInstance().getLastLocation(entity.getId());

            if (entity.getStatus() == 3) {
                EventBus.getDefault().post(new RideStateEvent(1, true));
                RideRecordManager.getInstance().completeRecordSilently();
            } else if (loc != null && point != null) {
                long time = loc.getTime() - point.getCreateTime();
                float distance = (float) AppEnvironment.getMap().calculateLineDistance(new LatLng(point.getLatitude(), point.getLongitude()), new LatLng(loc.getLatitude(), loc.getLongitude()));
                if (time <= 10000 && !(distance > 500)) {
                    plugin.setRecordId(entity.getId());
                    switch (entity.getStatus()) {
                        case 1:
                            if (!plugin.inRiding()) {
                                plugin.toContinue();
                            }
                            plugin.setRidingTime((int) (entity.getDuration() / 1000));
                            if (ConnectHelper.getSelectedFunction().getRideTiming()) {
                                ConnectHelper.sendToSelected(DeviceMessageBuilder.timeFunctionMessage(1, plugin.getRidingTime()));
                            }
                            plugin.setRecordId(entity.getId());
                            plugin.toContinue();
                            break;
                        case 2:
                            if (!plugin.inRiding()) {
                                plugin.pause();
                            }
                            plugin.setRecordId(entity.getId());
                            plugin.pause();
                            break;
                    }
                } else {
                    EventBus.getDefault().post(new RideStateEvent(1, true));
                    RideRecordManager.getInstance().completeRecordSilently();
                }
            } else {
                RideRecordManager.getInstance().completeRecordSilently();
            }
            // After restoring, the device gets a timing message with type 2 when paused and type 1
            // when riding, so its clock matches Riding's seconds.
            if (RideTimingConfig.getInstance().isSyncing() && plugin.inRiding() && ConnectHelper.getSelectedFunction().getRideTiming()) {
                if (plugin.inPause()) {
                    ConnectHelper.getInstance().sendMessageTo(address, DeviceMessageBuilder.timeFunctionMessage(2, plugin.getRidingTime()));
                } else {
                    ConnectHelper.getInstance().sendMessageTo(address, DeviceMessageBuilder.timeFunctionMessage(1, plugin.getRidingTime()));
                }
            }
        } else {
            EventBus.getDefault().post(new RideStateEvent(1, true));
            RideRecordManager.getInstance().completeRecordSilently();
        }
    }

    public void requestDeviceInfo(boolean force) {
        // Fetches only for a device whose function is still unknown, unless force is set. The
        // result is not handled here.
        if (currentDevice == null || !DeviceFunctionManager.get(!AccountManager.isLogin() ? "" : currentDevice.getKey()).isUnknown() && !force) {
            return;
        }
        RequestDeviceInfo.fetchDeviceInfo(currentDevice.getMac(), currentDevice.getName(), currentDevice.getUc(), currentDevice.getKey(), currentDevice.getConnectType(), null, "visible");
    }

    public final void postVehicleLocation(LatLng latLng) {
        // Debounced: each call replaces the pending location message. The 500 ms delay gives
        // getVehicleMapFragment time to create the map.
        handler.removeMessages(locationMsg);
        Message msg = handler.obtainMessage(locationMsg);
        msg.obj = latLng;
        handler.sendMessageDelayed(msg, 500);
    }

    public void updateQuickItem(int item) {
        if (quickBar != null) {
            quickBar.updateItem(item);
        }
    }

    public HomeDeviceAdapter createDeviceAdapter(IDeviceAdapterListener listener) {
        // Created once. A layout id of 0 from the device module means the default item layout.
        // Otherwise the module's layout is used and the module binds the item views.
        if (deviceAdapter == null) {
            int layoutId = homeModuleHost.getDeviceModule().getAdapterItemLayoutId();
            if (layoutId == 0) {
                deviceAdapter = new HomeDeviceAdapter(R.layout.item_home_devices, listener);
            } else {
                (deviceAdapter = new HomeDeviceAdapter(layoutId, listener)).setBindView(homeModuleHost.getDeviceModule());
            }
        }
        return (HomeDeviceAdapter) deviceAdapter;
    }

    public final void endRide() {
        // Sends the ride report when supported, stops the ride UI, and then closes the record
        // without asking.
        if (ConnectHelper.getSelectedFunction().getRideReport()) {
            Riding.sendRideReport();
        }
        stopRideUi();
        RideRecordManager.getInstance().completeRecordSilently();
    }

    /**
     * 显示车辆报警数量
     */
    public void updateVehicleAlarm(int count) {
        if (currentDevice == null)
            return;
        try {
            // TBox devices are shown in control state 2 and others in state 1, with the alarm
            // count.
            homeDisplayView.updateControlState(TBoxDeviceUtil.isTBox(currentDevice) ? 2 : 1, count);
        } catch (Exception e) {
            LogWrapper.e("Exception 2", e.toString());
        }
    }

    public final int getControlTarget(int action) {
        // Items 6, 9, 11 and 12 toggle: a cached flag of 0 gives target 1, and anything else gives
        // 0. Example: isUnlock 0 gives 1. Items 7, 8 and 10 always send 1. Unknown items get -1.
        TBoxInfo info = HomeHelper.getBoxInfo(getTuc());
        if (action == 6) {
            if (info.getIsUnlock() == 0) {
                return 1;
            }
            return 0;
        } else if (action == 7) {
            return 1;
        } else if (action == 8) {
            return 1;
        } else if (action == 9) {
            if (info.getIsSeat() == 0) {
                return 1;
            }
            return 0;
        } else if (action == 10) {
            return 1;
        } else if (action == 11) {
            if (info.getIsAlarm() == 0) {
                return 1;
            }
            return 0;
        } else if (action == 12) {
            if (info.getIsWheel() == 0) {
                return 1;
            }
            return 0;
        }
        return -1;
    }

    private void applyAddress(SecurityLocation location, SqRegeocodeAddress address) {
        // The feature is set on the geocoded location, but the address is read from the
        // securityLocation field. That field is this same object unless a newer location replaced
        // it meanwhile.
        location.setFeature(address.getFormatAddress());
        homeDisplayView.showVehicleAddress(securityLocation.getAddress(getActivity()));
    }

    private void onBindDialogConfirm(String tuc, View v) {
        mPresenter.bindDevice(tuc, 1);
    }

    public final void handleSettingClick(View v) {
        // Both settings buttons require login. A guest is sent to login even for clicks on other
        // views, since onClick calls this for every click.
        if (!AccountManager.isLogin()) {
            GlobalData.toLogin(getActivity());
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_device_sdk_menu) {
            showSdkMenu();
        } else if (id == R.id.device_set_iv) {
            openDeviceSetting();
        }
    }

    /**
     * 目的地
     */
    public final void openNavigation(boolean showRoute) {
        // While navigating, only a tip is shown. Otherwise the route plan or the destination page
        // opens for the current device.
        if (GlobalData.getInstance().isNavigating()) {
            GlobalData.showNavigatingTip(getActivity());
        } else {
            if (showRoute) {
                GlobalData.openRoutePlan(getActivity(), getCurrentDevice(), 1, false);
            } else {
                GlobalData.openDestination(getActivity(), getCurrentDevice());
            }
        }
    }

    public final void handleFunctionClick(View view) {
        // Guests are ignored here without a login prompt, unlike handleSettingClick. The DVR ids
        // map local files to local mode.
        if (!AccountManager.isLogin())
            return;
        int id = view.getId();
        if (id == R.id.ib_location_refresh) {
            refreshVehicleLocation();
        } else if (id == R.id.ll_local_file || id == R.id.ll_camera_file) {
            openDvr(id == R.id.ll_local_file);
        } else if (id == R.id.cl_find_car_root || id == R.id.iv_map_find_car) {
            onClickToFindCar();
        } else if (id == R.id.cl_send_navi_root) {
            onClickToMap(true);
        } else if (id == R.id.cl_racing_speed_root) {
            openRacingRecord();
        } else if (id == R.id.cl_early_warning) {
            onClickToSecurityWarning();
        } else if (id == R.id.cl_adas) {
            onClickToSecurityAdas();
        }
    }

    public final boolean isDeviceAvailable(SqDevice device) {
        // A device counts as available only when ConnectHelper reports it connected.
        return device == null ? false : ConnectHelper.isDeviceConnected(device);
    }

    public void onClickToRideRecord() {
        if (!AccountManager.isLogin())
            return;
        // Server-data devices open the AI record list by id. All others, and the no-device case,
        // open the general ride records.
        if (currentDevice == null) {
            GlobalData.openRideRecords(getActivity());
        } else {
            if (DeviceFunctionManager.get(currentDevice.getKey()).isServerData()) {
                AIRidingRecordListActivity.launch(getActivity(), currentDevice.getId().longValue());
            } else {
                GlobalData.openRideRecords(getActivity());
            }
        }
    }

    public void onControlResult(String tuc, int result) {
        // Without a device, every pending control field is cleared. A result other than 1 leaves
        // the control pending, so the timeout keeps polling.
        if (currentDevice == null) {
            handler.removeMessages(controlTimeoutMsg);
            pendingControlItem = -1;
            pendingControlValue = 0;
            lastCommandTime = 0;
            return;
        }
        if (result != 1) {
            return;
        }
        handler.removeMessages(controlTimeoutMsg);

        // On success, the unlock and seat states are written into the cached box info from
        // pendingControlValue, with value 1 meaning unlocked or opened. The pending item is then
        // cleared. pendingControlValue keeps its value.
        quickBar.onControlFinish(pendingControlItem);

        if (pendingControlItem == 6) {
            HomeHelper.getBoxInfo(getTuc()).setIsUnlock(pendingControlValue);
            ToastUtil.show(getContext(), StringResUtil.getString(pendingControlValue == 1 ? R.string.the_vehicle_is_unlock : R.string.the_vehicle_is_locked));
        } else if (pendingControlItem == 9) {
            HomeHelper.getBoxInfo(getTuc()).setIsSeat(pendingControlValue);
            ToastUtil.show(getContext(), StringResUtil.getString(pendingControlValue == 1 ? R.string.the_bucket_lock_has_been : R.string.the_seat_bucket_is_locked));
        }
        pendingControlItem = -1;
        lastCommandTime = 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTireFreshEvent(TireSwitchEvent event) {
        // Single-tire counterpart of the TireFreshEvent overload. It skips dual-tire devices,
        // devices without tire function 1, disabled pairing, and connectType 5 devices whose TBox
        // tire status is set, since showTBoxTire draws those.
        if (AddressValidator.isDualTire(currentDevice)) {
            return;
        }
        if ((currentDevice != null && currentDevice.getTirePressureFunc() != 1) || tirePairDisabled) {
            return;
        }
        LogWrapper.e(TAG, "onTireFreshEvent::" + event);
        if (currentDevice != null && currentDevice.getConnectType() == 5 && HomeHelper.getIntValue(getTuc()) != 0) {
            return;
        }
        boolean showTire = BusinessUtil.isShowTire(currentDevice);
        boolean alarm = false;
        if (!showTire) {
            homeModuleHost.showTireData(false);
            homeModuleHost.showTirePair(false);
            return;
        }
        int tireMode = currentDevice == null ? 2 : currentDevice.getTpConfigType();
        TireUnit single = TireConfigManager.getSingleConfig();
        TireUnit front = TireConfigManager.getFrontConfig();
        TireUnit rear = TireConfigManager.getRearConfig();
        int frontFormat = R.string.tire_pressure_format_bar;
        String tip = LocaleUtils.getString(getContext(), R.string.no_tire_info_get);
        int rearFormat;
        // Units follow the same rule as the dual-tire path, and the tip also comes from the tire
        // config. Readings come from the config's front and rear tire devices, with getPressure
        // called with 1 for front and 2 for rear.
        if (TireConfigManager.isEnabled()) {
            frontFormat = "bar".equals((tireMode == 1 ? single : front).getUnit())
                    ? R.string.tire_pressure_format_bar : R.string.tire_pressure_format_psi;
            rearFormat = "bar".equals((tireMode != 1 ? rear : single).getUnit())
                    ? R.string.tire_pressure_format_bar : R.string.tire_pressure_format_psi;
            tip = TireConfigManager.getTip();
        } else {
            rearFormat = frontFormat;
        }
        String frontPressure = String.format(LocaleUtils.getString(getContext(), frontFormat), "0");
        String rearPressure = String.format(LocaleUtils.getString(getContext(), rearFormat), "0");
        String frontTemp = String.format(LocaleUtils.getString(getContext(), R.string.tire_temperature_format), "0");
        String rearTemp = String.format(LocaleUtils.getString(getContext(), R.string.tire_temperature_format), "0");
        boolean hasFront;
        boolean hasRear;
        boolean rearAlarm;
        boolean frontAlarm;
        if (TireConfigManager.isEnabled()) {
            TireDevice frontTire = TireConfigManager.getFrontTire();
            boolean anyAlarm;
            if (frontTire != null) {
                anyAlarm = frontTire.getAlarm() == 1;
                frontAlarm = frontTire.getAlarm() == 1;
                frontPressure = String.format(LocaleUtils.getString(getContext(), frontFormat),
                        String.valueOf(frontTire.getPressure(1)));
                frontTemp = String.format(LocaleUtils.getString(getContext(), R.string.tire_temperature_format),
                        String.valueOf(frontTire.getTemperature()));
                hasFront = true;
            } else {
                anyAlarm = false;
                hasFront = false;
                frontAlarm = false;
            }
            TireDevice rearTire = TireConfigManager.getRearTire();
            if (rearTire != null) {
                if (rearTire.getAlarm() == 1) {
                    anyAlarm = true;
                }
                if (rearTire.getAlarm() == 1) {
                    alarm = true;
                }
                rearPressure = String.format(LocaleUtils.getString(getContext(), rearFormat), String.valueOf(rearTire.getPressure(2)));
                rearTemp = String.format(LocaleUtils.getString(getContext(), R.string.tire_temperature_format),
                        String.valueOf(rearTire.getTemperature()));
                hasRear = true;
                rearAlarm = alarm;
            } else {
                hasRear = false;
                rearAlarm = false;
            }
            alarm = anyAlarm;
        } else {
            hasFront = false;
            frontAlarm = false;
            hasRear = false;
            rearAlarm = false;
        }
        LogWrapper.e(TAG, "胎压22======================================>>" + event.manual);
        if (event.manual) {
            AppManager.getInstance().onTireState("", alarm);
        }
        homeDisplayView.showTireInfo(tirePairDisabled, hasFront, frontPressure, frontTemp, frontAlarm, hasRear, rearPressure, rearTemp, rearAlarm, tip);
    }

    public final void resetControl(int item) {
        // Cancels both control timers, clears the pending state, and tells the quick panel that
        // the item failed.
        handler.removeMessages(controlDoneMsg);
        handler.removeMessages(controlTimeoutMsg);
        pendingControlValue = 0;
        pendingControlItem = -1;
        lastCommandTime = 0;
        quickBar.onControlFail(item);
    }

    public void showRidingStatistics(RidingStatistics res) {
        if (res == null)
            return;
        // Missing mileage or riding time is shown as "0.0".
        String mil = res.getMileage();
        if (TextUtils.isEmpty(mil)) {
            mil = "0.0";
        }
        String riding = res.getRidingTime();
        if (TextUtils.isEmpty(riding)) {
            riding = "0.0";
        }
        homeDisplayView.showRideData(riding, mil, "" + res.getRideCount());
    }

    public void showRacingRank(RacingRecordRank rank) {
        // Caches the rank and refreshes the racing module. A null rank keeps the previous state.
        if (rank != null) {
            racingRank = rank;
            DeviceFunction function = DeviceFunctionManager.get(currentDevice == null ? "" : currentDevice.getKey());
            boolean vis = AccountManager.isLogin() && function.getStraightRace();
            homeModuleHost.setRacingVisible(vis, racingRank);
        }
    }

    public Boolean checkUserPermission(String type) {
        // FALSE without a device or intelligent control. An empty list starts a load keyed by type
        // and returns null. A matching entry that has expired gives FALSE, otherwise TRUE only for
        // type 2. No matching entry gives null.
        if (currentDevice == null) {
            return Boolean.FALSE;
        }
        if (!DeviceFunctionManager.get(currentDevice.getKey()).isIntelligentControl()) {
            return Boolean.FALSE;
        }

        if (userPermissions == null || userPermissions.size() == 0) {
            mPresenter.loadPermissions(type);
            return null;
        }

        long time = System.currentTimeMillis() / 1000;
        for (VehicleUserPermissions up : userPermissions) {
            if (TextUtils.equals(up.getUuid(), currentDevice.getTuc())) {
                if (up.getExpireTime() > 0 && up.getExpireTime() < time) {
                    return Boolean.FALSE;
                }
                return up.getType() == 2 ? Boolean.TRUE : Boolean.FALSE;
            }
        }
        return null;
    }

    public void onSecurityLocation(SecurityLocation location) {
        // Ends the host's locating state before showing the new position.
        homeModuleHost.stopVehicleLocating();
        showSecurityLocation(location);
    }

    public void onBindResult(String tuc, int result) {
        // -1 is a network error and 0 a failed bind. On 1 the bind status is stored locally and
        // the vehicle data is fetched again.
        if (result == -1) {
            showToast(LocaleUtils.getString(getContext(), R.string.network_error));
        } else if (result == 0) {
            showToast(LocaleUtils.getString(getContext(), R.string.bind_failed));
        } else if (result == 1) {
            showToast(LocaleUtils.getString(getContext(), R.string.device_bind_success));
            AddressStatusUtil.setBindStatus(tuc, 1);
            refreshBindState();
        }
    }

    public void showDevice(boolean refresh, SqDevice device) {
        // Cached rank and location are cleared, so updateHomeView requests fresh data for the new
        // device. The selection is saved and ConnectHelper switches to the new mac. The vehicle
        // position is parsed last, after updateHomeView.
        if (refresh) {
            deviceAdapter.refresh();
        }
        homeModuleHost.setTuc(getTuc());
        deviceAdapter.setShowDevice(device);
        PreferencesManager.setLastSelected(device.getSelectKey());
        racingRank = null;
        securityLocation = null;
        ConnectHelper.getInstance().switchDevice(device.getMac(), true);
        updateHomeView();
        refreshModuleLayout();
        if (quickBar != null) {
            quickBar.refresh(true);
        }
        parseVehicleLatLng();
    }

    public void onAuthResult(boolean isSuccess) {
        // Only success is stored. Failure leaves the auth status as it is.
        if (isSuccess) {
            AddressStatusUtil.setAuthStatus(getTuc(), 1);
        }
    }

    public void onNaviLicense(String key, String secret, boolean expired, long startTime, long endTime) {
        // The license fields are stored in GlobalData. The map provider is set up only for an
        // unexpired license, and event 405 is posted in both cases.
        LogWrapper.e(TAG, "导航过期时间：： " + expired + " - " + startTime + " - " + endTime);
        GlobalData.getNaviLicense().setKey(key);
        GlobalData.getNaviLicense().setSecret(secret);
        GlobalData.getNaviLicense().setExpired(expired);
        GlobalData.getNaviLicense().setStartTime(startTime);
        GlobalData.getNaviLicense().setEndTime(endTime);
        if (!expired && AppEnvironment.hasMap()) {
            AppEnvironment.getMap().setupLicense(getContext(), secret, key);
        }
        EventBus.getDefault().post(new MessageEvent(405));
    }

    public void onMotorInfo(CarInfo info) {
        LogWrapper.e(TAG, "摩托车信息:: " + info);
        GlobalData.setMotorInfo(info);
    }

    public void onClickToAppNotify() {
        if (!AccountManager.isLogin()) {
            return;
        }
        AppNotifyActivity.start(getActivity());
    }

    public void onUserPermissions(List<VehicleUserPermissions> permissions, String code, long time) {
        // code records why the load started. "other" recomputes the control permission, "use"
        // opens device settings again, and any other non-empty code goes through checkAuth.
        permissionsTime = time;
        userPermissions = permissions;
        if (!TextUtils.isEmpty(code)) {
            if (TextUtils.equals(code, "other")) {
                getControlPermission();
            } else if (TextUtils.equals(code, "use")) {
                openDeviceSetting();
            } else {
                checkAuth(code);
            }
        }
        parseVehicleLatLng();
    }

    public void onUploadResult(boolean success) {
        LogWrapper.e(TAG, "上传结果----> " + success);
        if (success) {
            EventBus.getDefault().post(new MessageEvent(302));
        }
    }

    public void showRemainValue(int value) {
        homeDisplayView.showRemainValue(value);
    }

    public void updateScenes(List<SceneData> scenes) {
        homeModuleHost.setScenes(scenes);
    }

    public final Boolean checkPermission(String type, ResultCallback<Boolean> callback) {
        // The callback is called with the same value that is returned, except in two cases. With
        // no device, it returns null without calling the callback. For a list older than 30 s, it
        // returns null and answers asynchronously after refreshPermissions. Entry type 1 gives
        // TRUE. Type 2 gives FALSE when expired, otherwise TRUE if its auth contains the type.
        // Other types give null.
        if (currentDevice == null) {
            return null;
        }
        if (!DeviceFunctionManager.get(currentDevice.getKey()).isIntelligentControl()) {
            callback.result(null);
            return null;
        }

        if (userPermissions == null || userPermissions.size() == 0) {
            mPresenter.loadPermissions(type);
            callback.result(null);
            return null;
        }

        if (System.currentTimeMillis() - permissionsTime > permissionsTimeout) {
            // 权限数据过期，刷新后再判断
            mPresenter.refreshPermissions(null, new Runnable() {
                @Override
                public void run() {
                    long time = System.currentTimeMillis() / 1000;
                    for (VehicleUserPermissions up : userPermissions) {
                        if (TextUtils.equals(up.getUuid(), currentDevice.getTuc())) {
                            if (up.getType() == 1) {
                                callback.result(Boolean.TRUE);
                                return;
                            } else if (up.getType() == 2) {
                                if (up.getExpireTime() > 0 && up.getExpireTime() < time) {
                                    callback.result(Boolean.FALSE);
                                    return;
                                }
                                if (up.getAuth() != null && up.getAuth().contains(type)) {
                                    callback.result(Boolean.TRUE);
                                    return;
                                }
                                callback.result(Boolean.FALSE);
                                return;
                            }
                            callback.result(null);
                            return;
                        }
                    }
                    callback.result(null);
                }
            });
            return null;
        }

        long time = System.currentTimeMillis() / 1000;
        for (VehicleUserPermissions up : userPermissions) {
            if (TextUtils.equals(up.getUuid(), currentDevice.getTuc())) {
                if (up.getType() == 1) {
                    callback.result(Boolean.TRUE);
                    return Boolean.TRUE;
                } else if (up.getType() == 2) {
                    if (up.getExpireTime() > 0 && up.getExpireTime() < time) {
                        callback.result(Boolean.FALSE);
                        return Boolean.FALSE;
                    }
                    if (up.getAuth() != null && up.getAuth().contains(type)) {
                        callback.result(Boolean.TRUE);
                        return Boolean.TRUE;
                    }
                    callback.result(Boolean.FALSE);
                    return Boolean.FALSE;
                }
                callback.result(null);
                return null;
            }
        }
        callback.result(null);
        return null;
    }

    /**
     * @return true:已授权，false:未授权，null:未知
     */
    public final Boolean checkAuth(String type) {
        // Same rules as checkPermission, but with no callback. A list older than 30 s is reloaded
        // while the current list still answers. No matching entry gives null.
        if (!DeviceFunctionManager.get(currentDevice.getKey()).isIntelligentControl()) {
            return null;
        }

        if (userPermissions == null || userPermissions.size() == 0) {
            mPresenter.loadPermissions(type);
            return null;
        }

        if (System.currentTimeMillis() - permissionsTime > permissionsTimeout) {
            mPresenter.loadPermissions(null);
        }

        long time = System.currentTimeMillis() / 1000;
        for (VehicleUserPermissions up : userPermissions) {
            if (TextUtils.equals(up.getUuid(), currentDevice.getTuc())) {
                if (up.getType() == 1) {
                    return Boolean.TRUE;
                } else if (up.getType() == 2) {
                    if (up.getExpireTime() > 0 && up.getExpireTime() < time) {
                        return Boolean.FALSE;
                    }
                    if (up.getAuth() != null && up.getAuth().contains(type)) {
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                }
                break;
            }
        }
        return null;
    }

    public void onQuickControl(String tuc, int controlResult, QuickItem.QuickChildItem childItem, int itemStatus) {
        // -1 means the command failed. Items 6 and 9 start the 3 s result poll. Items 7 and 8
        // finish after 10 s with a countdown. Item 11 updates the cached alarm at once and
        // finishes after 1 s. Others finish after 1 s.
        if (controlResult == -1) {
            resetControl(childItem.id);
            return;
        }
        pendingControlValue = itemStatus;
        lastCommandTime = System.currentTimeMillis();
        quickBar.onControlStart(childItem.id, itemStatus);
        switch (childItem.id) {
            case 6:
            case 9: {
                Message expireMessage = handler.obtainMessage(controlTimeoutMsg, tuc);
                expireMessage.arg1 = childItem.id;
                handler.sendMessageDelayed(expireMessage, 3 * 1000);
                break;
            }
            case 7:
            case 8: {
                showToast(StringResUtil.getString(childItem.id == 7 ? R.string.vehicle_flashes_lights_and_honks
                        : R.string.vehicle_flashing_lights_for_10));
                Message done = handler.obtainMessage(controlDoneMsg, tuc);
                handler.sendMessageDelayed(done, 10 * 1000);
                quickBar.startCountdown(pendingControlItem);
                break;
            }
            case 11: {
                HomeHelper.getBoxInfo(getTuc()).setIsAlarm(itemStatus);
                showToast(StringResUtil.getString(itemStatus == 0 ? R.string.the_vehicle_has_been_disarmed
                        : R.string.the_vehicle_has_been_equipped));
                Message done = handler.obtainMessage(controlDoneMsg, tuc);
                handler.sendMessageDelayed(done, 1000);
                break;
            }
            default: {
                showToast(StringResUtil.getString(R.string.power_outage_execution_successful));
                Message done = handler.obtainMessage(controlDoneMsg, tuc);
                handler.sendMessageDelayed(done, 1000);
                break;
            }
        }
    }

    public final void showTBoxTire(TBoxInfo info) {
        // The tire status from HomeHelper selects the sides: 0 shows nothing, 1 front, 2 rear, 3
        // both. A side is in alarm outside its config's min to max range. Example: min 2.2, max
        // 2.9 and reading 2.5 gives no alarm. A parsed 0 sets the no-data tip for that side, and
        // the rear tip wins when both sides read 0.
        int status = HomeHelper.getIntValue(getTuc());
        if (status == 0) {
            return;
        }
        String tip = getString(R.string.no_tire_info_get);
        boolean front;
        boolean frontAlarm;
        if (status != 1 && status != 3) {
            front = false;
            frontAlarm = false;
        } else {
            float tirePressure = NumberParser.parseFloat(info.getFrontTirePressure());
            if (tirePressure == 0) {
                tip = getString(R.string.tire_front_no_data);
            }
            frontAlarm = TireConfigManager.getFrontConfig().getMinPressure() > tirePressure
                    || tirePressure > TireConfigManager.getFrontConfig().getMaxPressure();
            front = true;
        }

        boolean rear;
        boolean rearAlarm;
        if (status != 2 && status != 3) {
            rear = false;
            rearAlarm = false;
        } else {
            float tirePressure = NumberParser.parseFloat(info.getRearTirePressure());
            if (tirePressure == 0) {
                tip = getString(R.string.tire_back_no_data);
            }
            rear = true;
            rearAlarm = TireConfigManager.getRearConfig().getMinPressure() > tirePressure
                    || tirePressure > TireConfigManager.getRearConfig().getMaxPressure();
        }

        if (front || rear) {
            homeDisplayView.showTireInfo(tirePairDisabled, front, info.getFrontTirePressure(), info.getFrontTireTemperature(), frontAlarm, rear, info.getRearTirePressure(), info.getRearTireTemperature(), rearAlarm, tip);
        }
    }

    public void setConnectTipView(ConnectTipView tipView) {
        this.connectTipView = tipView;
    }

    public void showConnectTip(View view, int state, String name, boolean showGuide) {
        if (connectTipView != null) {
            connectTipView.show(view, state, name, showGuide);
        }
    }

    public final boolean checkLoseMode(int type) {
        // Lost mode blocks only items 6, 9, 10, 11, 12 and the 10000 unlock code. The reminder can
        // switch lost mode off through the alarm presenter. A true return stops the caller.
        TBoxInfo info = HomeHelper.getBoxInfo(getTuc());
        if (info == null) {
            return false;
        }
        if (!info.isLose()) {
            return false;
        }
        if (type != 6 && type != 9 && type != 10 && type != 12 && type != 11 && type != 10000) //10000为无感解锁
        {
            return false;
        }

        homeModuleHost.getCentralControl().showModeLoseControlFailRemind(AddressStatusUtil.getBindStatus(getTuc()) == 1, new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(View view) {
                if (alarmSetPresenter == null) {
                    alarmSetPresenter = new TBoxAlarmSetPresenter();
                    HomeFragment.this.addPresenter(alarmSetPresenter);
                    alarmSetPresenter.attach(HomeFragment.this);
                }
                alarmSetPresenter.saveSetInfo(getTuc(), "is_lose", "0");
            }
        });
        return true;
    }

    public final void setCurrentDevice(SqDevice device) {
        // Leaving a non-Wi-Fi, connectType 0 device during active road navigation stops and
        // releases the navigator, and sends msg_id 15 to the selected device. The previous data
        // address is read before the assignment, for comparison with the new device.
        handler.removeMessages(routeCheckMsg);
        if (currentDevice != null && device != null && !Objects.equals(currentDevice.getId(), device.getId())
                && !DeviceFunctionManager.get(currentDevice.getKey()).getWifi() && currentDevice.getConnectType() == 0
                && GlobalData.getInstance().isNavigating() && GlobalData.getInstance().isRoadNaviActive()) {
            AppEnvironment.getNavigator().stopNavigation();
            AppEnvironment.getNavigator().releaseNavi();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msg_id", 15);
                ConnectHelper.sendToSelected(jsonObject);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        String lastMac = ConnectHelper.getInstance().getDataAddress();
        currentDevice = device;
        // Selecting a different non-Wi-Fi, connectType 0 road-navigation device while navigating
        // without active road navigation schedules a status check after 500 ms.
        if (device != null && !TextUtils.equals(lastMac, device.getMac())) {
            DeviceFunction function = DeviceFunctionManager.get(device.getKey());
            if (!function.getWifi() && device.getConnectType() == 0 && GlobalData.getInstance().isNavigating()
                    && !GlobalData.getInstance().isRoadNaviActive() && function.isRoadNavi()) {
                handler.removeMessages(routeCheckMsg);
                handler.sendEmptyMessageDelayed(routeCheckMsg, 500);
            }
        }
    }

    @Override
    public void afterSetPresenter() {

    }

    @Override
    public void beforeInitView() {
    }

    @Override
    public void doItemMove(int from, int to) {

    }

    @Override
    public int getSqFragmentId() {
        // Fragment id 1 is reported to the base class. No title view or top bar is used on this
        // page.
        return 1;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public void initRecycler() {

    }

    @Override
    public void initTopBar() {
    }

    @Override
    public void showCheckFrequentPlaceResult(boolean canSave) {

    }

    @Override
    public void showDeleteSpecialAddressResult(int type, int address) {

    }

    @Override
    public void showFrequentPlaces(List<FrequentPlace> places) {

    }
}
