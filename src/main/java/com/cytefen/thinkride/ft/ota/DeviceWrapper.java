/*
 * Singleton enum holding the state of the head unit currently reached over an OtaChannel link, and
 * turning that link's events into outgoing commands, stored device records and EventBus posts.
 * init() installs a DeviceEventListener whose callbacks drive the flow: onConnected queries
 * activation, firmware version, device type and link info; onVersionReceived parses SystemVersion
 * and OtaVersion, stores tuc and version, saves the device through ConnectHelper and asks for mac
 * and product type; onMacReceived completes the binding once a mac arrives. Outgoing bytes go
 * through sendDeviceMsgToRemote and structured messages through sendCommonProcessMsg, and both are
 * dropped while setMobileMsgCenter has not supplied a channel. reSet() clears the per-connection
 * fields on disconnect and announces which device left.
 */
package com.cytefen.thinkride.ft.ota;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.R;
import com.lorrilin.tbox.util.TucUtil;
import com.cytefen.thinkride.diff.RequestDeviceInfo;
import com.cytefen.thinkride.ft.home.HomeHelper;
import com.cytefen.thinkride.ft.link.ConnectionInfo;
import com.cytefen.thinkride.ft.ota.update.OtaVersion;
import com.cytefen.thinkride.ft.ota.update.SystemVersion;
import com.cytefen.thinkride.ft.process.mobile.common.CommonProcessMsg;
import com.cytefen.thinkride.util.AppUtil;

import java.util.Arrays;
import java.util.Objects;

import unnamed.ActivationTypeDef;
import unnamed.AppEnvironment;
import unnamed.AutoConnectMode;
import unnamed.BleMessageRouter;
import unnamed.CarLogWrapper;
import unnamed.CityInfo;
import unnamed.ConnectChangeEvent;
import unnamed.DisconnectEvent;
import unnamed.ConnectHelper;
import unnamed.DebugFlags;
import unnamed.DebugLogger;
import unnamed.CommandPacketBuilder;
import unnamed.DeviceCommand;
import unnamed.DeviceEventListener;
import unnamed.DeviceInfoReadyEvent;
import unnamed.DeviceMessageBuilder;
import unnamed.DeviceSessionManager;
import unnamed.DeviceStateEvent;
import unnamed.ErrorEvent;
import unnamed.EventDispatcher;
import unnamed.GlobalData;
import unnamed.MessageEvent;
import unnamed.NaviCache;
import unnamed.NaviRequestParams;
import unnamed.NavigationStopEvent;
import unnamed.OtaChannel;
import unnamed.OtaManager;
import unnamed.OtaStatus;
import unnamed.ProjectionCommandEvent;
import unnamed.ProjectionEvent;
import unnamed.ResultCallback;
import unnamed.SessionRegistry;
import unnamed.SqDevice;

// 设备包装类
public enum DeviceWrapper {
    /**
     * The single enum constant gives one process-wide instance that every caller shares.
     */
    INSTANCE;

    /**
     * Channel used for every outgoing message; it is null until setMobileMsgCenter runs, and every
     * send becomes a no-op while it is null.
     */
    private OtaChannel mMobileMsgCenter;
    /**
     * Handler bound to the main looper, handed out through getHandler so callers can post work to
     * the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set true in onConnected and false in reSet; volatile so a value written from the listener
     * callbacks is visible to readers on other threads without locking.
     */
    private volatile boolean otaConnected = false;
    private String deviceMac;            // 设备mac
    private long deviceId;                // ThinkRide设备ID
    private String versionString;        // 版本信息字符串
    private String tuc = "";             // 机器唯一识别码
    /**
     * Time of the last firmware-version request, used by requestFirmwareVersion to allow at most
     * one request per 100 ms.
     */
    private long requestVersionTime;     // 请求版本时间
    /**
     * -1 means the product type is not yet known; reSet puts it back to -1.
     */
    private int productType = -1;        // 产品形态
    private String deviceName;           // 设备名称
    private String deviceModel;          // 设备型号
    private String deviceCover;          // 设备封面
    private String devicePositionCover;  // 设备位置封面
    private int tirePressureFunc;        // 胎压功能
    private int internalTirePressure;    // 前胎标准值
    private int externalTirePressure;    // 后胎标准值
    private int tpConfigType;            // 胎压告警方式
    private int motorcycleType;
    private String nameEn;               // 车机英文名
    /**
     * Time of the last activation query, which isActivate uses to re-query at most once every 2000
     * ms.
     */
    private long requestTucsStatusTime;
    /**
     * null means no activation answer has arrived for this connection, which isActivate and
     * checkShowUnicodePage treat as undecided.
     */
    private Integer tucs = null;         // 激活状态(1已激活，-1激活失败)
    private DeviceEventListener mDeviceEventListener;  // wifi设备协议监听
    /**
     * Last auto-connect mode written to ConnectHelper, kept so checkShowUnicodePage only writes
     * when the mode changes; it starts at 0.
     */
    private int autoConnect;
    private long diskSpace;
    private long diskSpaceTheme;

    public static final String TAG = "DeviceWrapper";
    /**
     * Sort index passed to the ConnectHelper update calls when no specific index applies.
     */
    public static final int NEED_RE_TRANS_DEFAULT_FILE_INDEX = -1;

    /**
     * Fetches vehicle details at most once per connection: it returns at once when deviceName is
     * already set, and reSet clears deviceName. The callback saves the result only if the link is
     * still up when the reply arrives, so a late reply after a disconnect does not refill cleared
     * fields; it returns false after saving and true otherwise, a flag read by
     * fetchDeviceInfoWithFlag.
     */
    private void getDeviceInfo(String mac, String uc, String vendor, String model, @ActivationTypeDef int ctrlType) {
        if (!TextUtils.isEmpty(deviceName)) {
            return;
        }
        RequestDeviceInfo.fetchDeviceInfoWithFlag(mac, uc, vendor, model, ctrlType, deviceInfo -> {
            if (deviceInfo != null) {
                if (isOtaConnected()) {
                    saveDeviceInfo(deviceInfo);
                    ConnectHelper.getInstance().onDeviceDataChanged();
                    return false;
                }
            }
            return true;
        }, true, "wifi");
    }

    /**
     * Structured messages for the other side of the channel are silently dropped while no channel
     * is set.
     */
    private void sendCommonProcessMsg(CommonProcessMsg msg) {
        if (mMobileMsgCenter == null) {
            return;
        }

        mMobileMsgCenter.sendCommonMsg(msg);
    }

    /**
     * Sends the current tuc in a CommonProcessMsg; callers in this enum send it only after
     * TucUtil.isEffectiveTuc accepts it.
     */
    private void sendTucToRemote() {
        LogWrapper.e("发送tuc到远程");

        CommonProcessMsg msg = new CommonProcessMsg(1);
        msg.setTuc(tuc);

        sendCommonProcessMsg(msg);
    }

    /**
     * Called from setDeviceMac only when the mac value actually changes, so the other side is not
     * sent the same mac twice in a row.
     */
    private void sendMacToRemote() {
        CommonProcessMsg msg = new CommonProcessMsg(2);
        msg.setMac(deviceMac);

        sendCommonProcessMsg(msg);
    }

    /**
     * Sends the stored versionString; onVersionReceived calls it right after storing the version.
     */
    private void sendVersionToRemote() {
        LogWrapper.e("发送tuc到远程");
        CommonProcessMsg msg = new CommonProcessMsg(5);
        msg.setVersion(versionString);

        sendCommonProcessMsg(msg);
    }

    /**
     * When DebugFlags.enabled, the bytes are logged before sending: if any byte equals '{' they
     * are also logged decoded as a String with the platform default charset, and the array form is
     * logged in every case. For example [0x01, '{', '}'] produces both log lines, while [0x01,
     * 0x02] produces only the array line. Logging happens even when the message is then dropped
     * for lack of a channel.
     */
    private void sendDeviceMsgToRemote(byte[] msgData) {
        if (DebugFlags.enabled) {
            boolean hasJson = false;
            for (int i=0; i< msgData.length; i++) {
                if (msgData[i] == '{') {
                    hasJson = true;
                    break;
                }
            }

            if (hasJson) {
                DebugLogger.log("WIFI 发送| " + new String(msgData));
            }

            DebugLogger.log("WIFI 发送| " + Arrays.toString(msgData));
        }

        // Without a channel the bytes are discarded with no error and no retry.
        if (mMobileMsgCenter == null) {
            return;
        }

        mMobileMsgCenter.sendDeviceMsg(msgData);
    }

    public Context getContext() {
        return GlobalData.getContext();
    }

    /**
     * Resolves the stored SqDevice for this connection by tuc first, then by mac, returning null
     * when both are empty or neither lookup matches. Example: with tuc "" and a known mac, only
     * the mac lookup runs.
     */
    public SqDevice getCurrentDevice() {
        if (!TextUtils.isEmpty(tuc)) {
            SqDevice deviceByUniqueCode = ConnectHelper.getInstance().findInListByTuc(tuc);
            if (deviceByUniqueCode != null) {
                return deviceByUniqueCode;
            }
        }

        if (!TextUtils.isEmpty(deviceMac)) {
            SqDevice deviceByMac = ConnectHelper.getInstance().getDeviceByMac(deviceMac);
            if (deviceByMac != null) {
                return deviceByMac;
            }
        }

        return null;
    }

    public DeviceEventListener getDeviceEventListener() {
        return mDeviceEventListener;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public long getDiskSpace() {
        return diskSpace;
    }

    public long getDiskSpaceTheme() {
        return diskSpaceTheme;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public int getProductType() {
        return productType;
    }

    public String getTuc() {
        return tuc;
    }

    public Integer getTucs() {
        return tucs;
    }

    /**
     * type 0 reads the OTA version and type 1 the system version; any other type, or a null value
     * from either source, falls back to the initial_value string resource.
     */
    public String getVersionDes(Context context, int type) {
        String version = null;
        switch (type) {
            case 0:
                version = OtaVersion.INSTANCE.getOtaVersion();
                break;
            case 1:
                version = SystemVersion.INSTANCE.getSystemVersion();
                break;
        }
        if (version == null) {
            version = context.getString(R.string.initial_value);
        }
        return version;
    }

    public String getVersionString() {
        return versionString;
    }

    /**
     * Builds the listener and only stores it; whatever dispatches device events must later read it
     * through getDeviceEventListener, so init has to run before the first event arrives.
     */
    public void init() {
        LogWrapper.e(TAG, "初始化wifi连接容器");
        DeviceEventListener listener = new DeviceEventListener() {
            @Override
            public void onConnected() {
                // Disk space values survive an onConnected on a link already marked connected and
                // are cleared only for a fresh connection.
                if (!otaConnected) {
                    diskSpace = 0L;
                    diskSpaceTheme = 0L;
                }
                // mac and id are cleared on every connect so that onMacReceived, which stores a
                // mac only while deviceMac is empty, accepts the newly connected device's mac.
                deviceMac = null;
                deviceId = 0L;
                LogWrapper.e("17818连接");
                otaConnected = true;
                // The version request is the one that drives setup: its reply reaches
                // onVersionReceived, which then asks for mac and product type.
                queryActivateStatus();
                requestFirmwareVersion();
                sendDeviceType();
                sendLinkInfo();
                // If navigation is running, pushes a navigation info packet with fixed values;
                // sendNaviInfo repeats the isNavigating check itself.
                if (GlobalData.getInstance().isNavigating()) {
                    sendNaviInfo(1, "123", 2, 3);
                }

                EventBus.getDefault().post(new ProjectionEvent(2));

                DebugLogger.log("wifi-- 17818 connected");
            }

            @Override
            public void onPolling(int polling) {
            }

            @Override
            public void onDisconnected() {
                // The disconnect path clears all connection state through reSet before posting the
                // ProjectionEvent, so listeners of that event see the cleared state.
                LogWrapper.e("17818断开");
                DebugLogger.log("wifi-- 17818 已断开");

                reSet();
                EventBus.getDefault().post(new ProjectionEvent(3));
            }

            @Override
            public void onExitNavigation() {
                // A head-unit request to leave navigation stops local navigation, posts the
                // command and stop events, sends the end message to the selected connection via
                // ConnectHelper and, if this link is up, over this channel as well.
                LogWrapper.e(TAG, "车机端发来退出导航");
                AppEnvironment.getNavigator().stopNavigation();

                EventBus.getDefault().post(new ProjectionCommandEvent(1));
                EventBus.getDefault().post(new NavigationStopEvent());
                ConnectHelper.sendToSelected(DeviceMessageBuilder.endNaviMessage());
                if (INSTANCE.isOtaConnected()) {
                    INSTANCE.sendEndNavi();
                }
            }

            @Override
            public void onVersionReceived(String ver, String firmwareVer, String syswarVer, String faswarVer, String insidenaviversion, String fainsidenaviversion, String btversion, String themeversion) {
                // Only builds the log text; the values used below come from the parameters, not
                // from this string.
                String rawString = "车机当前系统版本 version:" + ver + " 当前固件版本 firmwareVer:" + firmwareVer + " syswarVer:" + syswarVer + " faswarVer:" + faswarVer + " insidenaviversion:" + insidenaviversion + " fainsidenaviversion: " + fainsidenaviversion;
                rawString = rawString + " btversion:" + btversion + " themeversion:" + themeversion;
                LogWrapper.e("WIFI接收到系统版本--" + rawString);
                DebugLogger.log("WIFI 收到| version: " + rawString);
                // Once a version is stored for this connection, later version replies only post
                // ErrorEvent 468 with the tuc and stop, so the setup below runs once per
                // connection until reSet clears versionString.
                if (!TextUtils.isEmpty(versionString)) {
                    EventBus.getDefault().post(new ErrorEvent(468, tuc));
                    return;
                }
                // mac and product type are requested only after a version has arrived.
                requestProductType(); // 请求车机形态
                requestMac(); // 请求mac地址

                // 系统版本解析
                SystemVersion sv = SystemVersion.INSTANCE;
                // The SystemVersion and OtaVersion singletons must be updated before the getters
                // below read vendor, model, UC and tuc from them.
                sv.updateInfo(ver);
                // 固件版本解析
                OtaVersion otaVer = OtaVersion.INSTANCE;
                otaVer.updateInfo(firmwareVer);

                // Copies the version parts into ConnectionInfo.INFO; onMacReceived reads them back
                // later when it saves a device without an effective tuc.
                ConnectionInfo connectionInfo = ConnectionInfo.INFO;
                // wifi 连接信息
                connectionInfo.setWifiConnectedVendor(sv.getVendor());
                connectionInfo.setWifiConnectedModel(sv.getModel());
                connectionInfo.setWifiConnectedUc(sv.getUC());
                connectionInfo.setWifiConnectedTuc(sv.getTuc());
                connectionInfo.setSysVersion(syswarVer);
                connectionInfo.setFasVersion(faswarVer);
                connectionInfo.setMcuVersion(firmwareVer);
                connectionInfo.setInsidenaviversion(insidenaviversion);
                connectionInfo.setFainsidenaviversion(fainsidenaviversion);
                connectionInfo.setBtversion(btversion);
                connectionInfo.setThemeversion(themeversion);

                // The tuc is stored unconditionally but sent to the other side only when TucUtil
                // judges it effective.
                setTuc(sv.getTuc()); // 保存tuc
                if (TucUtil.isEffectiveTuc(tuc)) {
                    sendTucToRemote(); // 发送tuc到远程
                }
                // versionString is set only after the guard above, which is what makes a second
                // version reply hit that guard.
                versionString = ver;
                LogWrapper.e(TAG, "车机版本信息::" + sv.getTuc() + " - " + ver);
                sendVersionToRemote(); // 发送版本信息到远程

                // 开启车机日志
                CarLogWrapper.getInstance().scheduleLogUpload(getContext());
                // 车机日志链接建立
                CarLogWrapper.getInstance().setMsgCenter(mMobileMsgCenter);
                // 更新车机信息
                CarLogWrapper.getInstance().startSelfCheckUpload(sv.getTuc());

                // 激活相关
                if (TucUtil.isEffectiveTuc(tuc) || !TextUtils.isEmpty(deviceMac)) {
                    // A device is saved only when it has a key, an effective tuc or a known mac;
                    // the save result is posted as ErrorEvent 467 together with the tuc.
                    DebugLogger.log("保存或更新版本信息到设备::tuc:" + tuc + " - tucs:" + tucs + " - mac:" + deviceMac + " - ver:" + versionString + " - softwareVer:" + ver);
                    // 保存设备信息
                    ConnectHelper.getInstance().updateByVersion(1, 0, versionString, deviceMac, sv.getUC(), sv.getVendor(), sv.getModel(), sv.getPlatform(), sv.getDate(), sv.getXOSVersion()
                            , sv.getTDGUIVersion(), sv.getSystemVersion(), sv.getOtaVersion(), sv.getTuc(), syswarVer, faswarVer, firmwareVer, insidenaviversion, fainsidenaviversion
                            , connectionInfo.getBtversion(), connectionInfo.getThemeversion(), tucs, sv.getCv(), DeviceSessionManager.getInstance().getSsid(), null, NEED_RE_TRANS_DEFAULT_FILE_INDEX, new ResultCallback<Integer>() {
                        @Override
                        public void result(Integer result) {
                            DebugLogger.log("保存设备信息结果::" + result);
                            EventBus.getDefault().post(new ErrorEvent(467, tuc, result));
                        }
                    });
                }
                // checkShowUnicodePage needs version, tucs and mac together, so at this point it
                // often returns early and runs its real work later from onMacReceived or
                // setActivate.
                checkShowUnicodePage();
                // deviceMac may still be null here, since onConnected cleared it and the mac
                // request was only just sent.
                getDeviceInfo(deviceMac, sv.getUC(), sv.getVendor(), sv.getModel(), 0);
                EventBus.getDefault().post(new ProjectionEvent(4));
                EventBus.getDefault().post(new ProjectionEvent(2));
                // Pushes the music status and the user nickname to the head unit once the version
                // is known.
                sendDeviceMsgToRemote(DeviceCommand.sendMusicStatus());
                sendDeviceMsgToRemote(DeviceCommand.syncUserNickname());

                // Asks for update info only for an effective tuc when no upgrade of that same tuc
                // is running; with ctrlType 0, requestUpdateInfo(int) resets OtaStatus's checking
                // flag and sends nothing, since only ctrlType 1 sends a request.
                if (TucUtil.isEffectiveTuc(tuc) && (!OtaManager.getInstance().isUpgrading() || !getTuc().equals(OtaManager.getInstance().getUpgradingTuc()))) {
                    requestUpdateInfo(0);
                }
            }

            @Override
            public void onMacReceived(String mac) {
                // A mac reply can arrive before the version; in that case the version is requested
                // again, subject to the 100 ms throttle.
                DebugLogger.log("WIFI 收到| mac: " + mac);
                LogWrapper.e("收到wifi设备mac地址" + mac);
                //获取版本信息
                if (TextUtils.isEmpty(versionString)) {
                    requestFirmwareVersion();
                }
                //保存绑定信息
                if (!TextUtils.isEmpty(mac) && TextUtils.isEmpty(deviceMac)) {
                    setDeviceMac(mac);

                    EventBus.getDefault().post(new ProjectionEvent(5));
                    EventBus.getDefault().post(new MessageEvent(103, mac));

                    // If the version arrived first, the binding steps that needed a mac are
                    // finished here; otherwise onVersionReceived does them when the version comes.
                    if (!TextUtils.isEmpty(versionString)) {
                        checkShowUnicodePage();
                        // With an effective tuc the record was already saved by onVersionReceived,
                        // so only its name is updated; without one, the full record is saved here
                        // from the ConnectionInfo values stored earlier.
                        if (TucUtil.isEffectiveTuc(tuc)) {
                            ConnectHelper.getInstance().updateNameAsync(tuc, mac, tucs);
                        } else {
                            // 非TUC设备：保存版本号、系统信息等
                            SystemVersion sv = SystemVersion.INSTANCE;
                            ConnectHelper.getInstance().updateByVersion(1, 0, versionString, deviceMac, sv.getUC(), sv.getVendor(), sv.getModel(), sv.getPlatform(), sv.getDate(), sv.getXOSVersion()
                                    , sv.getTDGUIVersion(), sv.getSystemVersion(), sv.getOtaVersion(), sv.getTuc(), ConnectionInfo.INFO.getSysVersion(), ConnectionInfo.INFO.getFasVersion(), ConnectionInfo.INFO.getMcuVersion(), ConnectionInfo.INFO.getInsidenaviversion(), ConnectionInfo.INFO.getFainsidenaviversion()
                                    , ConnectionInfo.INFO.getBtversion(), ConnectionInfo.INFO.getThemeversion(), tucs, sv.getCv(), DeviceSessionManager.getInstance().getSsid(), null, NEED_RE_TRANS_DEFAULT_FILE_INDEX, new ResultCallback<Integer>() {
                                @Override
                                public void result(Integer result) {
                                    EventBus.getDefault().post(new ErrorEvent(467, tuc, result));
                                }
                            });
                        }
                        requestProductType(); // 请求产品形态
                        // A non-empty deviceName means the details were already fetched, so they
                        // are written to the vehicle record; otherwise a fetch is started.
                        if (!TextUtils.isEmpty(deviceName)) {
                            ConnectHelper.getInstance().updateVehicleInfo(deviceMac, tuc, deviceName, deviceModel, deviceCover, devicePositionCover, getProductType(), tirePressureFunc, internalTirePressure, externalTirePressure, tpConfigType, 1, motorcycleType, NEED_RE_TRANS_DEFAULT_FILE_INDEX, 0, nameEn);
                        } else {
                            SystemVersion sv = SystemVersion.INSTANCE;
                            getDeviceInfo(deviceMac, sv.getUC(), sv.getVendor(), sv.getModel(), 0); // 请求设备详情
                        }
                    }
                }

            }

            @Override
            public void onProductTypeReceived(int productType) {
                // A productType of 0 is ignored; any other value is stored and, when a mac or
                // effective tuc can key the record, saved through ConnectHelper.
                DebugLogger.log("WIFI 收到| mac-" + deviceMac + " productType:" + productType);
                LogWrapper.e(TAG, "收到wifi设备产品形态" + productType);

                if (productType != 0) {
                    setProductType(productType);

                    if (!TextUtils.isEmpty(deviceMac) || TucUtil.isEffectiveTuc(tuc)) {
                        // 保存设备形态变化
                        ConnectHelper.getInstance().updateFormAsync(deviceMac, tuc, productType);
                    }
                }
            }
        };

        // Replaces any listener stored by an earlier init call.
        setDeviceEventListener(listener);
    }

    /**
     * Decides activation in order: a known tucs answers directly and is true only for 1; no
     * version yields false; a version without "_TUC=" counts as activated; otherwise an activation
     * query is sent at most once per 2000 ms. Example: versionString containing "_TUC=", tucs
     * null, last query 3000 ms ago, sends a new query and returns false.
     */
    public boolean isActivate() {
        if (this.tucs != null) {
            return this.tucs == 1;
        }
        if (TextUtils.isEmpty(this.versionString)) {
            return false;
        }
        if (!this.versionString.contains("_TUC=")) {
            return true;
        }
        if (this.tucs == null && System.currentTimeMillis() - this.requestTucsStatusTime > 2000) {
            this.requestTucsStatusTime = System.currentTimeMillis();
            queryActivateStatus();
        }

        // The query reply arrives asynchronously through setActivate, so on this path tucs is
        // still null and the result is false.
        return this.tucs != null && this.tucs == 1;
    }

    /**
     * True only when the channel is connected and its mac equals ConnectHelper's current WiFi mac;
     * Objects.equals also counts two nulls as equal.
     */
    public boolean isCurrentWiFiConnected() {
        if (isWiFiConnected()) {
            return Objects.equals(deviceMac, ConnectHelper.getInstance().getCurrentWifiMac());
        }
        return  false;
    }

    /**
     * An empty or null argument never matches, even when no mac is stored.
     */
    public boolean isDeviceConnect(String deviceMac) {
        if (TextUtils.isEmpty(deviceMac)) {
            return false;
        }
        return deviceMac.equals(this.deviceMac);
    }

    public boolean isDeviceConnectByTuc(String tuc) {
        if (TextUtils.isEmpty(tuc)) {
            return false;
        }
        return tuc.equals(getTuc());
    }

    /**
     * The tuc match is tried first and the mac match second; an empty value on either side never
     * matches.
     */
    public boolean isDeviceConnectByTucAndMac(String mac, String tuc) {
        if (TextUtils.isEmpty(tuc) && TextUtils.isEmpty(mac)) {
            return false;
        }
        if (!TextUtils.isEmpty(tuc) && tuc.equals(getTuc())) {
            return true;
        }
        return !TextUtils.isEmpty(mac) && mac.equals(this.deviceMac);
    }

    public boolean isOtaConnected() {
        return otaConnected;
    }

    /**
     * Reports false while no channel is set, otherwise delegates to the channel.
     */
    public boolean isProjectionConnected() {
        if (mMobileMsgCenter == null) {
            return false;
        }
        return mMobileMsgCenter.isProjectionConnected();
    }

    public boolean isWiFiConnected() {
        if (mMobileMsgCenter == null) {
            return false;
        }
        return mMobileMsgCenter.isConnected();
    }

    /**
     * Records the time first, so the 2000 ms throttle in isActivate counts from this send.
     */
    public void queryActivateStatus() {
        this.requestTucsStatusTime = System.currentTimeMillis();
        sendDeviceMsgToRemote(CommandPacketBuilder.buildActivationQueryPacket());
    }

    public void reSet() {
        // OTA disconnect handling runs only if the link was marked connected, then navigation
        // cache and update flag are cleared.
        diskSpace = 0L;
        // 收到车机断开信息 更新其他不必要信息
        if (otaConnected) {
            OtaHelper.onDisconnect();
        }
        NaviCache.clear();
        OtaStatus.setUpdating(false);
        // mac and tuc are captured before the fields are cleared so the events posted at the end
        // carry the identity of the device that left.
        String tempMac = getDeviceMac();
        String tempTuc = getTuc();
        HomeHelper.removeIntValue(tempTuc);

        DebugLogger.log("17818断开 mac:" + tempMac + ",tuc:" + tempTuc + ",ver:" + versionString);
        tuc = "";
        deviceMac = null;
        deviceId = 0L;
        productType = -1;
        versionString = null;
        otaConnected = false;
        deviceName = null;
        deviceModel = null;
        deviceCover = null;
        // The tire pressure function resets to 1 while both standard pressures reset to 0.
        tirePressureFunc = 1;
        internalTirePressure = 0;
        externalTirePressure = 0;
        tucs = null;
        motorcycleType = 0;
        // ConnectHelper and ConnectionInfo are reset after the local fields, and the four events
        // follow with the captured mac and tuc.
        ConnectHelper.getInstance().onDisconnected();
        ConnectionInfo.INFO.resetWifiRefer();
        EventBus.getDefault().post(new DeviceStateEvent(2, tempTuc, tempMac));
        EventBus.getDefault().post(new ConnectChangeEvent(0, tempMac, tempTuc));
        EventBus.getDefault().post(new DisconnectEvent(tempTuc, tempMac, 2));
        EventBus.getDefault().post(new MessageEvent(104, tempMac));
    }

    public void requestCarInfo() {
        if (isOtaConnected()) {
            sendDeviceMsgToRemote(CommandPacketBuilder.buildCarInfoRequestPacket());
        } else {
            LogWrapper.e(TAG, "OTA port unconnected 未连接");
        }
    }

    /**
     * Posts ProjectionEvent 0 when the link is marked connected and 1 otherwise, so a caller can
     * query state through the event stream.
     */
    public void requestConnectState() {
        if (isOtaConnected()) {
            EventBus.getDefault().post(new ProjectionEvent(0));
        } else {
            EventBus.getDefault().post(new ProjectionEvent(1));
        }
    }

    /**
     * Sends only when the channel reports connected and at least 100 ms passed since the last
     * request. Example: calls at 1000 ms and 1050 ms send once; a call at 1100 ms sends again. The
     * check uses the channel state, not otaConnected.
     */
    public void requestFirmwareVersion() {
        boolean connected = checkDeviceConnected();

        if (connected && System.currentTimeMillis() - requestVersionTime >= 100) {
            requestVersionTime = System.currentTimeMillis();
            sendDeviceMsgToRemote(DeviceCommand.requestFirmwareVersion());
        }
    }

    /**
     * Any exception while building the packet is printed and nothing is sent; the other request
     * methods wrapped in try follow the same rule.
     */
    public void requestICCID() {
        try {
            sendDeviceMsgToRemote(CommandPacketBuilder.buildIccidRequestPacket());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestLanguage() {
        sendDeviceMsgToRemote(DeviceCommand.requestLanguage());
    }

    public void requestMac() {
        sendDeviceMsgToRemote(DeviceCommand.requestMac());
    }

    public void requestOfflineMapCityList() {
        try {
            sendDeviceMsgToRemote(CommandPacketBuilder.buildPullCityListPacket());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestOfflineMapDeleteCity(String cityName) {
        try {
            sendDeviceMsgToRemote(CommandPacketBuilder.buildDeleteCityPacket(cityName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestOfflineMapRemoveCache() {
        try {
            sendDeviceMsgToRemote(CommandPacketBuilder.buildRemoveCachePacket());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestOfflineMapUpdateCity(CityInfo cityInfo) {
        try {
            sendDeviceMsgToRemote(CommandPacketBuilder.buildUpdateCityPacket(cityInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestProductType() {
        sendDeviceMsgToRemote(DeviceCommand.requestProductType());
    }

    public void requestRacing() {
        try {
            sendDeviceMsgToRemote(CommandPacketBuilder.buildRacingUserPacket());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once for an empty tuc, and for ctrlType 0 while an upgrade of this same tuc is
     * running. Any ctrlType other than 1 just clears the checking flag; ctrlType 1 with a
     * connected channel prepares the update and sends the request.
     */
    public void requestUpdateInfo(int ctrlType) {
        if (TextUtils.isEmpty(getTuc())) {
            return;
        }
        // 同一设备正在升级时跳过
        if (ctrlType == 0 && OtaManager.getInstance().isUpgrading() && OtaManager.getInstance().getUpgradingTuc().equals(getTuc())) {
            return;
        }

        if (ctrlType != 1) {
            OtaStatus.setCheckingUpdate(false);
            return;
        }
        if (checkDeviceConnected()) {
            OtaHelper.prepareUpdate();
            sendDeviceMsgToRemote(CommandPacketBuilder.buildRequestUpdateInfoPacket(ctrlType));
        }
    }

    /**
     * Copies the fetched fields, sets the product type, which posts ErrorEvent 200 if it changed,
     * and saves the vehicle record using the info's own mac and sort index but the tuc of the
     * current connection.
     */
    public void saveDeviceInfo(DeviceInfoReadyEvent deviceInfo) {
        deviceName = deviceInfo.getName();
        nameEn = deviceInfo.getNameEn();
        deviceModel = deviceInfo.getModel();
        deviceCover = deviceInfo.getCover();
        devicePositionCover = deviceInfo.getPositionCover();
        tirePressureFunc = deviceInfo.getTirePressureFunc();
        internalTirePressure = deviceInfo.getInternalTirePressure();
        externalTirePressure = deviceInfo.getExternalTirePressure();
        tpConfigType = deviceInfo.getTpConfigType();
        motorcycleType = deviceInfo.getMotorcycleType();
        setProductType(deviceInfo.getProductType());
        ConnectHelper.getInstance().updateVehicleInfo(deviceInfo.getMac(), tuc, deviceName, deviceModel, deviceCover, devicePositionCover, deviceInfo.getProductType(), tirePressureFunc, internalTirePressure, externalTirePressure, tpConfigType, 1, motorcycleType, deviceInfo.getSortIndex(), 0, nameEn);
    }

    /**
     * Sends the mobile number and token read from GlobalData at call time.
     */
    public void sendAccountToRemote() {
        CommonProcessMsg msg = new CommonProcessMsg(3);
        msg.setMobile(GlobalData.getMobile());
        msg.setToken(GlobalData.getToken());

        sendCommonProcessMsg(msg);
    }

    public void sendDeviceType() {
        sendDeviceMsgToRemote(CommandPacketBuilder.buildDeviceTypePacket());
    }

    public void sendEndNavi() {
        sendDeviceMsgToRemote(CommandPacketBuilder.buildEndNavigationPacket());
    }

    public void sendLanguage(String language) {
        CommonProcessMsg msg = new CommonProcessMsg(7);
        msg.setLanguage(language);
        sendCommonProcessMsg(msg);
    }

    public void sendLinkInfo() {
        sendDeviceMsgToRemote(DeviceCommand.sendLinkInfo(AppUtil.getConnectNickname()));
    }

    public void sendNavi_Inside_start(NaviRequestParams params) {
        try {
            sendDeviceMsgToRemote(CommandPacketBuilder.buildInsideNaviInfoPacket(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendNavi_Inside_stop() {
        try {
            sendDeviceMsgToRemote(CommandPacketBuilder.buildStopNaviPacket());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Navigation info is sent only while navigating; otherwise it is logged and dropped.
     */
    public void sendNaviInfo(int icon, String nextRoadName, int curRoadRemainDistance, int remainDistance) {
        if (GlobalData.getInstance().isNavigating()) {
            sendDeviceMsgToRemote(DeviceCommand.sendNaviInfo(icon, nextRoadName, curRoadRemainDistance, remainDistance));
        } else {
            LogWrapper.e("导航", "拦截");
        }
    }

    public void sendOffAutoPower() {
        sendDeviceMsgToRemote(CommandPacketBuilder.buildOffAutoPowerPacket());
    }

    public void sendQueryTBox() {
        try {
            sendDeviceMsgToRemote(CommandPacketBuilder.buildTboxSnRequestPacket());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendRemoveBound() {
        sendDeviceMsgToRemote(CommandPacketBuilder.buildUnbindPacket());
    }

    public void sendSpeechStatus(int status) {
        try {
            sendDeviceMsgToRemote(CommandPacketBuilder.buildRetStatusPacket(status));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendSpeechText(String text) {
        try {
            sendDeviceMsgToRemote(CommandPacketBuilder.buildSendTextPacket(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Theme and wallpaper messages are gated on otaConnected, unlike most other sends, which rely
     * only on the channel being set.
     */
    public void sendThemeStatus(int act, int type) {
        if (isOtaConnected()) {
            sendDeviceMsgToRemote(CommandPacketBuilder.buildThemePacket(act, type));
        } else {
            LogWrapper.e(TAG, "OTA port unconnected 未连接");
        }
    }

    public void sendThemeTask(String task) {
        if (isOtaConnected()) {
            sendDeviceMsgToRemote(CommandPacketBuilder.buildThemeTaskPacket(task));
        } else {
            LogWrapper.e(TAG, "OTA port unconnected 未连接");
        }
    }

    public void sendUpdateResult() {
        sendDeviceMsgToRemote(CommandPacketBuilder.buildOtaUpdateTaskPacket());
    }

    /**
     * Sends nothing when no stored device matches the current tuc; otherwise sends that record's
     * update info.
     */
    public void sendUpdateTask() {
        SqDevice device = ConnectHelper.getInstance().findInListByTuc(getTuc());
        if (device == null) {
            return;
        }

        sendDeviceMsgToRemote(CommandPacketBuilder.buildOtaTaskPacket(device.getUpdateInfo()));
    }

    public void sendWallpaperStatus(int act, int type) {
        if (isOtaConnected()) {
            sendDeviceMsgToRemote(CommandPacketBuilder.buildWallpaperPacket(act, type));
        } else {
            LogWrapper.e(TAG, "OTA port unconnected 未连接");
        }
    }

    public void sendWallpaperTask(String task) {
        if (isOtaConnected()) {
            sendDeviceMsgToRemote(CommandPacketBuilder.buildWallpaperTaskPacket(task));
        } else {
            LogWrapper.e(TAG, "OTA port unconnected 未连接");
        }
    }

    /**
     * Returns early when the value matches the stored one; a -1 is reported to SessionRegistry
     * with the version string. The new value is stored before the BLE status 300 is sent, so
     * isActivate sees it, and the tuc goes out only when activated.
     */
    public void setActivate(Integer tucs) {
        LogWrapper.e(TAG, "tucs=" + tucs);
        if (this.tucs == tucs) {
            return;
        }
        if (tucs == -1) {
            SessionRegistry.onActivateFailed(this.versionString);
        }
        this.tucs = tucs;
        BleMessageRouter.sendStatusMessage(300, isActivate() ? this.tuc : null);
        checkShowUnicodePage();
        ConnectHelper.getInstance().updateNameAsync(tuc, deviceMac, tucs);
        EventBus.getDefault().post(new ProjectionEvent(9));
    }

    public void setDeviceEventListener(DeviceEventListener deviceEventListener) {
        mDeviceEventListener = deviceEventListener;
    }

    public void setDeviceId(long id) {
        deviceId = id;
    }

    /**
     * The mac is sent to the other side only on a real change; TextUtils.equals treats two nulls
     * as equal, so null to a value or a value to null also counts as a change.
     */
    public void setDeviceMac(String deviceMac) {
        String previousMac = this.deviceMac;
        this.deviceMac = deviceMac;

        if (!TextUtils.equals(deviceMac, previousMac)) {
            sendMacToRemote();
        }
    }

    public void setDevicePlayerVoiceStatus(int voiceStatus) {
        sendDeviceMsgToRemote(CommandPacketBuilder.buildVoiceBroadcastPacket(voiceStatus));
    }

    public void setDiskSpace(long space) {
        diskSpace = space;
    }

    public void setDiskSpaceTheme(long diskSpaceTheme) {
        this.diskSpaceTheme = diskSpaceTheme;
    }

    public void setLanguage(int languageId) {
        sendDeviceMsgToRemote(DeviceCommand.setLanguage(languageId));
    }

    public void setMobileMsgCenter(OtaChannel center) {
        LogWrapper.e(TAG, "setMobileMsgCenter::" + android.os.Process.myPid());
        mMobileMsgCenter = center;
    }

    /**
     * ErrorEvent 200 is posted before storing when the value changes. Example: -1 to 3 posts it,
     * and 3 to 3 does not.
     */
    public void setProductType(int productType) {
        if (productType != getProductType()) {
            EventBus.getDefault().post(new ErrorEvent(200));
        }
        this.productType = productType;
    }

    public void setTuc(String tuc) {
        this.tuc = tuc;
        LogWrapper.e("设置tuc","tuc："+tuc);
    }

    public void setUpdateStart() {
        sendDeviceMsgToRemote(CommandPacketBuilder.buildOtaStartPacket());
    }

    public void setVersionString(String versionString) {
        this.versionString = versionString;
        DebugLogger.log("WiFi设置版本:" + versionString);
    }

    /**
     * The given bytes are forwarded unchanged, without any framing.
     */
    public void writeActivateStatus(byte[] status) {
        sendDeviceMsgToRemote(status);
    }

    /**
     * Runs only when version, tucs and mac are all known. If SessionRegistry says this version
     * needs an activation check and tucs is not activated, the page is shown and the mode becomes
     * ACTIVATION_REQUIRED, else NORMAL; ConnectHelper is written only when the mode differs from
     * autoConnect, so repeated calls do not repeat the write.
     */
    private void checkShowUnicodePage() {
        if (TextUtils.isEmpty(versionString) || tucs == null || TextUtils.isEmpty(deviceMac)) {
            return;
        }

        boolean needCheck = SessionRegistry.needCheckActivate(versionString);
        int temp = AutoConnectMode.NORMAL;
        if (needCheck && !SessionRegistry.isActivated(tucs)) {
            SessionRegistry.showUnicodePage(getContext(), deviceMac, versionString, 0);
            temp = AutoConnectMode.ACTIVATION_REQUIRED;
        }
        if (temp != autoConnect) {
            autoConnect = temp;
            ConnectHelper.getInstance().updateAutoConnectAsync(deviceMac, temp, false);
        }
    }

    public void cancelUpdateTask() {
        sendDeviceMsgToRemote(CommandPacketBuilder.buildCancelUpdateTaskPacket());
    }

    /**
     * Same test as isWiFiConnected: false without a channel, otherwise the channel's connected
     * state.
     */
    public boolean checkDeviceConnected() {
        if (mMobileMsgCenter == null) {
            return false;
        }
        return mMobileMsgCenter.isConnected();
    }

    public void checkUpdateStart() {
        sendDeviceMsgToRemote(CommandPacketBuilder.buildCheckUpdateStartPacket());
    }

    /**
     * Sends an empty message of its own type, carrying no account fields.
     */
    public void clearRemoteAccount() {
        CommonProcessMsg msg = new CommonProcessMsg(4);
        sendCommonProcessMsg(msg);
    }

    /**
     * Unlike the int overload, this one checks neither tuc, nor a running upgrade, nor the channel
     * state, and sends the request with ctrlType 0 right after preparing the update.
     */
    public void requestUpdateInfo() {
        OtaHelper.prepareUpdate();
        sendDeviceMsgToRemote(CommandPacketBuilder.buildRequestUpdateInfoPacket(0));
    }
}
