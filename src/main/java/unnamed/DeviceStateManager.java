/*
 * Keeps a cached SQDeviceModel of the selected device and serves it to the SDK through the ISQData
 * callbacks. updateCurrentDeviceModel derives Bluetooth status and OTA status from getOtaStatus.
 * It asks getChangeReason whether the cache is stale, and rewrites the cache and sets
 * deviceHasChange when it is. EventBus handlers, active between registerEventBus and
 * unregisterEventBus, react to connection, message and projection events. They either call
 * notifyDeviceChanged, which refreshes the model and calls ScanEventDispatcher.notifyStatus after
 * a change, or play voice prompts. wifiConnectPending links a type-409 message to the prompt
 * played when a later ProjectionEvent reports status 2.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.util.LocaleUtils;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.ota.OtaHelper;
import com.cytefen.thinkride.ft.theme.ui.ThemeEventManager;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.sdk.code.SQStatusConnect;
import com.cytefen.thinkride.sdk.data.SQDeviceModel;
import com.cytefen.thinkride.sdk.data.SQNotificationParam;
import com.cytefen.thinkride.sdk.imp.ISQData;
import com.cytefen.thinkride.sdk.imp.SQWifiConnectListener;
import com.cytefen.thinkride.util.AppUtil;

import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

public class DeviceStateManager implements ISQData {
    /**
     * Holds null until a device is selected and again after the selection is cleared. Otherwise
     * updateCurrentDeviceModel rewrites it in place.
     */
    public SQDeviceModel currentDeviceModel;
    public SQNotificationParam notificationParam;
    /**
     * Set by message type 409. Cleared by message type 104, or when a ProjectionEvent with status
     * 2 triggers the 457 prompt.
     */
    public boolean wifiConnectPending;
    /**
     * Starts true, so the first notifyDeviceChanged call always reaches notifyStatus.
     * updateCurrentDeviceModel sets it, and notifyDeviceChanged clears it after notifying.
     */
    public boolean deviceHasChange = true;
    /**
     * Checked once at construction. onDeviceConnected may later set it true without checking
     * again.
     */
    public boolean hasLocationPermission;

    public DeviceStateManager() {
        hasLocationPermission = PermissionChecker.hasPermissions(AppContext.getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        DebugLogger.log("SQDataImp create " + "lpermission:" + hasLocationPermission + " " + this.toString());
    }

    /**
     * Returns 0 when OTA does not apply to this device, 1 when the session is ready but the OTA
     * link is down, and 2 when the connected OTA link belongs to this device.
     */
    public final int getOtaStatus(SqDevice sqDevice) {
        if (sqDevice == null) {
            return 0;
        }
        // Requires a logged-in account and a session ready for Wi-Fi before reporting any status
        // other than 0.
        if (!AccountManager.isLoggedIn() || !DeviceSessionManager.getInstance().isReadyForWifi()) {
            return 0;
        }
        // With multi-device support, only the device whose MAC is the current connection can get 1
        // or 2. Every other device gets 0.
        if (SqSdkImp.getFactory().supportMultiple()) {
            if (!TextUtils.equals(sqDevice.getMacOrEmpty(), ConnectHelper.getInstance().getCurrentMac())) {
                return 0;
            }
        }

        if (!DeviceWrapper.INSTANCE.isOtaConnected()) {
            return 1;
        }
        // && binds tighter than ||, so a non-empty matching TUC or a non-empty matching MAC is
        // each enough for 2.
        if (!TextUtils.isEmpty(sqDevice.getTucOrEmpty()) && Objects.equals(sqDevice.getTucOrEmpty(), DeviceWrapper.INSTANCE.getTuc())
                || !TextUtils.isEmpty(sqDevice.getMacOrEmpty()) && Objects.equals(sqDevice.getMacOrEmpty(), DeviceWrapper.INSTANCE.getDeviceMac())) {
            return 2;
        }
        return 0;
    }

    /**
     * Returns the first mismatch in check order. Both null gives 0, one null gives 10, and an
     * update time more than 30000 ms ago gives 1. Reasons 2 to 9 cover Bluetooth status, Wi-Fi
     * status, MAC, TUC, name, system version, MCU version and id, and -1 means nothing differs.
     * updateCurrentDeviceModel rebuilds only for reasons of 1 or more.
     */
    public final int getChangeReason(@Nullable SQDeviceModel model, @Nullable SqDevice sqDevice, @SQStatusConnect int statusBlue, int statusOta) {
        int reason;
        if (model == null && sqDevice == null) {
            reason = 0;
        } else if (model == null || sqDevice == null) {
            reason = 10;
        } else if (System.currentTimeMillis() - model.getUpdateTime() > 30000) {
            reason = 1;
        } else if (model.getStatusBluetooth() != statusBlue) {
            reason = 2;
        } else if (model.getStatusWifi() != statusOta) {
            reason = 3;
        } else if (!TextUtils.equals(model.getDeviceMac(), sqDevice.getMac())) {
            reason = 4;
        } else if (!TextUtils.equals(model.getDeviceTuc(), sqDevice.getTuc())) {
            reason = 5;
        } else if (!TextUtils.equals(model.getDeviceName(), sqDevice.getName())) {
            reason = 6;
        } else if (sqDevice.getSysVersion() != null && !sqDevice.getSysVersion().endsWith(model.getSysVersion())) {
            reason = 7;
        } else if (sqDevice.getMcuVersion() != null && !sqDevice.getMcuVersion().endsWith(model.getMcuVersion())) {
            reason = 8;
        } else if (model.getDeviceId() != sqDevice.getIdBoxed().longValue()) {
            reason = 9;
        } else {
            reason = -1;
        }
        return reason;
    }

    /**
     * Refreshes the cached model and calls notifyStatus when this refresh or an earlier, not yet
     * notified one set deviceHasChange. The Bluetooth statuses before and after are only logged,
     * with -1 when there is no model.
     */
    public void notifyDeviceChanged() {
        int lastBleStatus = -1;
        if (currentDeviceModel != null) {
            lastBleStatus = currentDeviceModel.getStatusBluetooth();
        }
        // Captured before the refresh. A change already recorded, for example by
        // getCurrentDeviceModel, still leads to a notification even if this refresh finds nothing
        // new.
        boolean lastHasChange = deviceHasChange;
        updateCurrentDeviceModel();
        int newBleStatus = -1;
        if (currentDeviceModel != null) {
            newBleStatus = currentDeviceModel.getStatusBluetooth();
        }
        SQSdk.log("deviceHasChange: " + deviceHasChange + "  lastBle: " + lastBleStatus + "  newBleStatus:" + newBleStatus);
        if (!deviceHasChange && !lastHasChange) {
            return;
        }
        DebugLogger.log("deviceHasChange: " + deviceHasChange + "  lastBle: " + lastBleStatus + "  newBleStatus:" + newBleStatus);
        ScanEventDispatcher.getInstance().notifyStatus();
        // Cleared only after notifying, so later calls stay silent until another change sets the
        // flag.
        deviceHasChange = false;
    }

    /**
     * Types 409, 457 and 414 are handled whenever the SDK is initialised. Types 410 to 413 speak
     * only when ConnectionMode is enabled. Before SQSdk is initialised the call is only logged.
     */
    public final void playVoicePrompt(int type, Object data) {
        if (!SQSdk.isInit()) {
            DebugLogger.log("sdk not init playVoice " + type + " " + data + " " + this.toString());
            return;
        }
        DebugLogger.log("playVoice " + type + " " + data + " " + AppEnvironment.getInstance() + " hasMapNavi：" + AppEnvironment.getNaviManager().hasMapNavi() + " " + this.toString());
        if (type == 409) {
            // 连接WiFi
            wifiConnectPending = true;
            LogWrapper.e("TAG", "接收到WiFi连接---》》》");
        } else if (type == 457) {
            // Wi-Fi已连接
            String message = LocaleUtils.getString(AppContext.getAppContext(), R.string.wifi_connected);
            // While map navigation is active, the projection tip is appended to the same spoken
            // message rather than played separately.
            if (AppEnvironment.getNaviManager().hasMapNavi()) {
                message += LocaleUtils.getString(AppContext.getAppContext(), R.string.auto_connect_wifi_projection_tip);
            }

            AppEnvironment.getNaviManager().playVoiceInControl(message, false);
            LogWrapper.e("TAG", "播报WiFi连接---》》》");
        } else if (type == 414) {
            // 蓝牙已连接
            AppEnvironment.getNaviManager().playVoiceInControl(LocaleUtils.getString(AppContext.getAppContext(), R.string.bluetooth_connected), false);
        }
        // Types 409, 457 and 414 also reach the switch below, but no case matches them.
        if (!ConnectionMode.isEnabled()) {
            return;
        }
        switch (type) {
            case 412:
                AppEnvironment.getNaviManager().playVoiceInControl(LocaleUtils.getString(AppContext.getAppContext(), R.string.auto_open_ble_tip), true);
                break;
            case 410:
                AppEnvironment.getNaviManager().playVoiceInControl(LocaleUtils.getString(AppContext.getAppContext(), R.string.auto_open_wifi_tip), true);
                break;
            case 411:
                //恢复蓝牙连接失败的提示处理
                SqDevice ride = ConnectHelper.getInstance().getSelectedDevice();
                if (ride != null && data != null) {
                    // data is compared as a string with the selected device's MAC. The prompt is
                    // spoken only when the failed restore concerns that device.
                    if (TextUtils.equals(ride.getMacOrEmpty(), "" + data)) {
                        AppEnvironment.getNaviManager().playVoiceInControl(LocaleUtils.getString(AppContext.getAppContext(), R.string.unable_to_restore_ble_connection), true);
                    }
                }
                break;
            case 413:
                LogWrapper.e("播报手动连接wifi提醒");
                AppEnvironment.getNaviManager().playVoiceInControl(LocaleUtils.getString(AppContext.getAppContext(), R.string.unable_to_restore_wifi_connection), true);
                break;
        }
    }

    /**
     * Needs notification-listener access to read media info, then sends it to the selected device.
     * The reader is closed on both the empty path and the send path.
     */
    public final void sendMusicInfo() {
        if (!PermissionManager.hasNotificationListener(AppContext.getAppContext())) {
            return;
        }
        MediaInfoReader infoReader = new MediaInfoReader(AppContext.getAppContext());
        MusicInfo musicInfo = infoReader.read();
        if (musicInfo == null) {
            infoReader.close();
            return;
        }
        String img;
        // A non-empty lyrics URL is preferred over the cover URL; musicInfoMessage sends it as the author.
        if (TextUtils.isEmpty(musicInfo.getLyricsUrl())) {
            img = musicInfo.getCoverUrl();
        } else {
            img = musicInfo.getLyricsUrl();
        }
        JSONObject message = DeviceMessageBuilder.musicInfoMessage(musicInfo.getTitle(), img, musicInfo.getAlbum(), "");
        ConnectHelper.sendToSelected(message);
        infoReader.close();
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public SQDeviceModel getCurrentDeviceModel() {
        // Refreshes before returning, so a pull from the SDK can set deviceHasChange, which the
        // next notifyDeviceChanged then reports.
        currentDeviceModel = updateCurrentDeviceModel();
        return currentDeviceModel;
    }

    @Override
    public String getIdentificationCode() {
        return SqSdkImp.getUserId();
    }

    @Override
    public SQNotificationParam getNotificationParam() {
        return notificationParam;
    }

    /**
     * Calls are serialized on this instance. Any reason of 1 or more copies every field from the
     * device, not only the one that differs.
     */
    public final synchronized SQDeviceModel updateCurrentDeviceModel() {
        SqDevice sqDevice = ConnectHelper.getInstance().getSelectedDevice();
        if (sqDevice == null) {
            if (currentDeviceModel != null) {
                DebugLogger.log("getCurrentDeviceModel: " + "设置null");
                currentDeviceModel = null;
                deviceHasChange = true;
            }
            return null;
        }
        int statusBlue;
        // Status 2 means a data connection on the selected MAC, 1 a plain connection and 0
        // neither.
        if (ConnectHelper.getInstance().isDataConnected(sqDevice.getMacOrEmpty())) {
            statusBlue = 2;
        } else {
            if (ConnectHelper.getInstance().isConnected(sqDevice.getMacOrEmpty())) {
                statusBlue = 1;
            } else {
                statusBlue = 0;
            }
        }
        int statusWifi = getOtaStatus(sqDevice);
        int reason = getChangeReason(currentDeviceModel, sqDevice, statusBlue, statusWifi);
        // 无变化时直接返回缓存的模型
        if (reason < 1) {
            return currentDeviceModel;
        }
        if (currentDeviceModel == null) {
            // Created on first use. After that the same instance is updated in place, so holders
            // of the returned reference see later updates.
            currentDeviceModel = new SQDeviceModel();
        }
        DebugLogger.log("更新 原因：" + reason + currentDeviceModel.getDeviceName());
        deviceHasChange = true;
        currentDeviceModel.setDeviceId(sqDevice.getIdBoxed());
        currentDeviceModel.setDeviceName(sqDevice.getName());
        currentDeviceModel.setDeviceMac(sqDevice.getMac());
        currentDeviceModel.setDeviceTuc(sqDevice.getTuc());
        currentDeviceModel.setStatusBluetooth(statusBlue);
        currentDeviceModel.setStatusWifi(statusWifi);
        currentDeviceModel.setSysVersion(AppUtil.getTerminalVersionCode(sqDevice.getSysVersion()));
        currentDeviceModel.setMcuVersion(AppUtil.getTerminalVersionCode(sqDevice.getMcuVersion()));
        // Wi-Fi, video-record and small-system capabilities come from DeviceFunctionManager, keyed
        // by the device key, not from the device object.
        DeviceFunction deviceFunction = DeviceFunctionManager.get(sqDevice.getKey());
        currentDeviceModel.setSupportWifiFun(deviceFunction.getWifi());
        currentDeviceModel.setSupportDvrVideo(deviceFunction.getVideoRecord());
        currentDeviceModel.setThemeVersion(sqDevice.getThemeVersion());
        currentDeviceModel.setSmallSystem(deviceFunction.isSmallSystem());
        return currentDeviceModel;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectCallback(ConnectEvent2 event) {
        SQSdk.log("sdk_device", "onConnectCallback " + event.toString());
        if (event.getStatus() == 1 || event.getStatus() == 5) {
            notifyDeviceChanged();
        } else if (event.getStatus() == 3) {
            DeviceSortUtil.sortDevices(null);
            notifyDeviceChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceConnected(DeviceConnectedEvent event) {
        if (!hasLocationPermission) {
            AppContext.restartLocationService();
            if (AppEnvironment.getNaviManager().hasMapNavi()) {
                hasLocationPermission = true;
            }
        }
        // Requests theme info only while a theme install is flagged and
        // OtaHelper.isOtaQueryRecent() is false.
        if (ThemeEventManager.INSTANCE.mDeviceInstalling && !OtaHelper.isOtaQueryRecent()) {
            ThemeEventManager.reqInfo(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        String address;
        SQWifiConnectListener sqWifiConnectListener;
        switch (event.getType()) {
            case 400:
                ScanEventDispatcher.getInstance().onLoginElsewhere();
                break;
            case 102:
                notifyDeviceChanged();
                break;
            case 101:
                address = ConnectHelper.getInstance().getDataAddress();
                notifyDeviceChanged();
                // Music info is sent when no data address is known or the event address equals it.
                // For example, data address A with event address B skips sending.
                if (!TextUtils.isEmpty(address)) {
                    if (!TextUtils.equals(event.getAddress(), address)) {
                        break;
                    }
                }
                sendMusicInfo();
                break;
            case 103:
                notifyDeviceChanged();
                sqWifiConnectListener = ScanEventDispatcher.getInstance().getSQWifiConnectListener();
                if (sqWifiConnectListener != null) {
                    sqWifiConnectListener.onWifiConnected();
                } else { // 没有监听时主动注册
                    // With no listener yet, one is registered through SqSdkImp using the top
                    // activity's application context and then told of the connection. Without an
                    // initialised SDK or a top activity, no listener is called.
                    if (SQSdk.isInit()) {
                        Context activity = AppContext.getInstance().getTopActivity();
                        if (activity == null) {
                            break;
                        }
                        ISQSdk sqSdk = SQSdk.getISQSdk();
                        if (sqSdk instanceof SqSdkImp) {
                            ((SqSdkImp) sqSdk).registerWifiListener(activity.getApplicationContext());
                            ScanEventDispatcher.getInstance().getSQWifiConnectListener().onWifiConnected();
                        }
                    }
                }
                break;
            case 104:
                // Clearing the flag stops a later status-2 ProjectionEvent from announcing a Wi-Fi
                // connection that has already dropped.
                wifiConnectPending = false;
                if (currentDeviceModel != null) {
                    // Refreshes only when the cached model still shows a non-zero Wi-Fi status. A
                    // disconnect while the status is already 0 sends no status update.
                    if (currentDeviceModel.getStatusWifi() != 0) {
                        notifyDeviceChanged();
                    }
                }
                sqWifiConnectListener = ScanEventDispatcher.getInstance().getSQWifiConnectListener();
                if (sqWifiConnectListener != null) {
                    sqWifiConnectListener.onWifiDisConnected();
                }
                break;
            default:
                playVoicePrompt(event.getType(), event.getData());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketConnectStatus(ProjectionEvent event) {
        if (wifiConnectPending && event.getStatus() == 2) {
            wifiConnectPending = false;
            playVoicePrompt(457, null);
        }
    }

    @Override
    public void setNotificationParam(SQNotificationParam param) {
        this.notificationParam = param;
    }

}
