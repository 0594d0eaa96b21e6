/*
 * Sends a selected wallpaper file to a connected device and tracks the transfer and install
 * through a single enum instance that listens on EventBus. A caller sets the wallpaper and upgrade
 * task and calls doSendPreparedPre. When type-106 events arrive while a send is waiting,
 * doSendPrepared checks that the target device is connected, marks the install as running and
 * requests device info. Type-114 events start the file transfer through OtaManager, and later
 * TypeEvents and ProgressEvents move the state through verifying, installing, success, failure or
 * cancel. Shared state is the static install identifier (empty means idle) and transferStatus,
 * which is set to 3 by the info request, 1 when the transfer completes, 2 when installing and 0
 * when cleared. A main-looper Handler runs the file-send, install, cancel and info-request
 * timeouts, and initialize must run before any event is received.
 */
package com.cytefen.thinkride.ft.wallpaper;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.ota.OtaHelper;
import com.cytefen.thinkride.ft.wallpaper.entity.WallpaperInfo;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.sdk.imp.wallpaper.ISQWallpaperInstall;
import com.cytefen.thinkride.sdk.imp.wallpaper.ISQWallpaperRedefineDialog;
import com.cytefen.thinkride.sdk.imp.wallpaper.SQWallpaperDialogListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ProgressEvent;
import unnamed.BleConnectionManager;
import unnamed.StringResUtil;
import unnamed.FileSource;
import unnamed.GlobalData;
import unnamed.TypeEvent;
import unnamed.TransferTimeoutListener;
import unnamed.MessageEvent;
import unnamed.WifiScanHelper;
import unnamed.DeviceSortUtil;
import unnamed.DialogUtils;
import unnamed.ConnectHelper;
import unnamed.DialogHelper2;
import unnamed.ConnectChangeEvent;
import unnamed.DialogBuilder;
import unnamed.OtaManager;
import unnamed.UpgradeTask;
import unnamed.FileUtil;
import unnamed.DeviceLog;
import org.greenrobot.eventbus.Subscribe;

public enum WallpaperEventManager {
    INSTANCE;

    /**
     * Time allowed after doSendPreparedPre for a type-106 event to arrive before the send is
     * treated as timed out.
     */
    private static final int FILE_SEND_TIMEOUT = 10 * 1000;
    private static final String TAG = "WallpaperEventManager";
    /**
     * Install watchdog; it is restarted on every progress event and every time a non-empty install
     * identifier is set.
     */
    private static final int INSTALL_TIMEOUT = 60 * 1000;
    /**
     * Identifier of the install in progress, taken from the wallpaper code; an empty string means
     * nothing is installing.
     */
    public static volatile String mInstallIdentifier = "";
    private final static int MSG_TRANSFER_STOP = 1;
    private static final int MSG_FILE_SEND = 5;
    private static final int MSG_INSTALL = 3;
    private static final int MSG_CANCEL_INSTALL = 6;
    private static final int MSG_REQ_INFO = 7;
    /**
     * Delay between cancelInstall and the MSG_TRANSFER_STOP handling, so the follow-up clearing
     * runs after stopTransfer has been issued.
     */
    private static final long TRANSFER_STOP_DELAY = 200L;
    /**
     * True between doSendPreparedPre and either a type-106 event or the file-send timeout; only a
     * 106 event received while this is set starts doSendPrepared.
     */
    public static volatile boolean isSendWaiting = false;
    public static String mInstallWallpaperCode;
    public static WallpaperInfo mInstallWallpaper;
    /**
     * Wallpaper code of the wallpaper last passed to setWallpaper; events are only acted on while
     * it matches mInstallIdentifier or no install is running.
     */
    private String mIdentifier = "";
    private WallpaperInfo mWallpaper;
    public String mWallpaperCode;
    private static WifiScanHelper wifiScanQRCodeHelper;
    private String taskNum;
    private UpgradeTask upgradeTask;
    private String mTuc;
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_TRANSFER_STOP:
                    // obj carries the notify flag given to cancelInstall and arg1 the
                    // forceDeleteDevice flag encoded as 1 or 0.
                    doCancelInstall((boolean) msg.obj, msg.arg1 == 1);
                    break;
                case MSG_FILE_SEND:
                    // File-send timeout: no type-106 event came within 10 seconds, so the wait is
                    // dropped, all state is reset and the listener is told.
                    isSendWaiting = false;
                    hideLoading();
                    clearStatus();
                    onTransferTimeout();
                    break;
                case MSG_INSTALL: {
                    DeviceLog.log("wallpaper install timeout =====>>> 安装超时 ");
                    clearStatus();
                    onTransferTimeout();
                }
                break;
                case MSG_CANCEL_INSTALL:
                    hideLoading();
                    break;
                case MSG_REQ_INFO:
                    // Info request got no reply within 5 seconds; resetting transferStatus to 0
                    // lets reqInfo(false) send again.
                    isGetInfo = false;
                    clearTransferStatus();
                    break;
            }
        }
    };

    public static volatile int transferStatus;
    private volatile boolean isGetInfo;

    /**
     * 返回当前是否正在安装
     *
     * @return 是否安装中
     */
    public static boolean isInstalling() {
        // Reads only the static identifier, so it reports an install started for any wallpaper,
        // not only the one now selected.
        return !TextUtils.isEmpty(mInstallIdentifier);
    }

    public static boolean isEqualsWallpaper(WallpaperInfo wallpaper) {
        // Compares by wallpaper code only; returns false when either side is null.
        if (INSTANCE.mWallpaper == null || wallpaper == null) return false;
        return Objects.equals(INSTANCE.mWallpaper.getWallpaperCode(), wallpaper.getWallpaperCode());
    }

    /**
     * 是否是当前安装标识符
     *
     * @param identifier 安装的标识符
     * @return 是否安装的是当前标识符
     */
    public static boolean isCurrentInstall(String identifier) {
        return TextUtils.equals(mInstallIdentifier, identifier);
    }

    public static void setInstallIdentifier(String tuc) {
        setIsInstalling(tuc);
    }

    /**
     * Setting a non-empty identifier restarts the 60-second install watchdog; setting it empty
     * stops the watchdog, forgets the installing wallpaper and resets the OtaManager mode.
     */
    public static void setIsInstalling(String identifier) {
        mInstallIdentifier = identifier;
        LogWrapper.e(TAG, "WALLPAPER 设置安装状态---->>> " + identifier);
        if (!TextUtils.isEmpty(identifier)) {
            INSTANCE.updateInstallTimeout();
        } else {
            INSTANCE.removeInstallTimeout();
            mInstallWallpaper = null;
            OtaManager.getInstance().resetMode();
        }
    }

    public static void initialize() {
        LogWrapper.e(TAG, "WALLPAPER initialize");
        DeviceLog.log("WALLPAPER initialize");
        // registerEvent checks isRegistered first, so calling initialize twice does not register
        // twice.
        INSTANCE.registerEvent();
    }

    public static void release() {
        LogWrapper.e(TAG, "WALLPAPER release");
        DeviceLog.log("WALLPAPER release");
        INSTANCE.unregisterEvent();
        // Unregisters before clearing, so no event can arrive after the state has been reset.
        INSTANCE.clearStatus();
    }


    /**
     * 安装状态处理()
     *
     * @param act  事件
     * @param data 数据
     * @return 是否执行接收数据的操作
     */
    public boolean installEventEnabled(int act, Object data) {
        // act and data are only logged; the result depends only on the identifiers.
        DeviceLog.log("installEventEnabledW act:" + act + " o:" + data);
        if (TextUtils.isEmpty(mInstallIdentifier)) {
            return true;
        }
        // While an install is running, only events for the wallpaper set through setWallpaper are
        // accepted: the result is true only when mInstallIdentifier equals mIdentifier.
        return isCurrentInstall(mIdentifier);
    }

    /**
     * 取消安装
     *
     * @param wallpaper 当前的墙纸
     * @param delete    是否删除本地文件
     */
    public void cancelInstall(WallpaperInfo wallpaper, boolean delete, boolean notify, boolean forceDeleteDevice) {
        // Clears the identifier first, so the delayed doCancelInstall sees no running install and
        // its installEventEnabled check passes, unless a new install starts within the 200 ms.
        setInstallIdentifier("");
        OtaManager.getInstance().stopTransfer();
        if (delete && wallpaper != null) {
            // Only the local copy is deleted here; forceDeleteDevice is passed through the message
            // instead.
            FileUtil.deleteFile(new File(wallpaper.getStoragePath(GlobalData.getContext())));
        }
        hideLoading();
        Message msg = mHandler.obtainMessage(MSG_TRANSFER_STOP);
        msg.obj = notify;
        msg.arg1 = forceDeleteDevice ? 1 : 0;
        mHandler.sendMessageDelayed(msg, TRANSFER_STOP_DELAY);
    }

    public String getTuc() {
        return mTuc;
    }

    public void setTuc(String tuc) {
        mTuc = tuc;
    }

    /**
     * Held weakly so that this manager does not keep the screen that registered the listener
     * alive; every callback below becomes a no-op once that listener is collected.
     */
    private WeakReference<TransferTimeoutListener> mCallbackRef;

    public void setContext(TransferTimeoutListener l) {
        mCallbackRef = new WeakReference<>(l);
    }

    public void showLoading(String tip) {
        if (mCallbackRef != null && mCallbackRef.get() != null) {
            TransferTimeoutListener timeoutListener = mCallbackRef.get();
            // UI callbacks are only forwarded while the listener reports the wallpaper as applied;
            // onGetInfoCallback is the one helper that skips this check.
            if (timeoutListener.isWallpaperApplied()) {
                timeoutListener.showLoading(tip);
            }
        }
    }

    private String getString(@StringRes int id) {
        return StringResUtil.getString(id);
    }

    private String getString(@StringRes int id, Object... formatArgs) {
        return StringResUtil.formatString(id, formatArgs);
    }

    public void hideLoading() {
        if (mCallbackRef != null && mCallbackRef.get() != null) {
            TransferTimeoutListener timeoutListener = mCallbackRef.get();
            if (timeoutListener.isWallpaperApplied()) {
                timeoutListener.hideLoading();
            }
        }
    }

    private void updateProgress(int progress) {
        if (mCallbackRef != null && mCallbackRef.get() != null) {
            TransferTimeoutListener timeoutListener = mCallbackRef.get();
            if (timeoutListener.isWallpaperApplied()) {
                timeoutListener.onTransferProgressPercent(progress);
            }
        }
    }

    public void onTransferCallback(boolean succ) {
        if (mCallbackRef != null && mCallbackRef.get() != null) {
            TransferTimeoutListener timeoutListener = mCallbackRef.get();
            if (timeoutListener.isWallpaperApplied()) {
                timeoutListener.onSendResult(succ);
            }
        }
    }

    public void onGetInfoCallback() {
        if (mCallbackRef != null && mCallbackRef.get() != null) {
            mCallbackRef.get().onPrepareRequest();
        }
    }

    private void onTransferTimeout() {
        if (mCallbackRef != null && mCallbackRef.get() != null) {
            TransferTimeoutListener timeoutListener = mCallbackRef.get();
            if (timeoutListener.isWallpaperApplied()) {
                timeoutListener.onTransferTimeout();
            }
        }
    }

    private void updateInstallTimeout() {
        mHandler.removeMessages(MSG_INSTALL);
        mHandler.sendEmptyMessageDelayed(MSG_INSTALL, INSTALL_TIMEOUT);
    }

    private void notifyFileSend() {
        // Shows the loading view and restarts the single 10-second MSG_FILE_SEND timeout, so only
        // the latest wait is timed.
        showLoading("");
        mHandler.removeMessages(MSG_FILE_SEND);
        mHandler.sendEmptyMessageDelayed(MSG_FILE_SEND, FILE_SEND_TIMEOUT);
    }

    private void doSendFile() {
        LogWrapper.e(TAG, "开始发送文件::" + mWallpaper);
        if (mWallpaper == null) {
            return;
        }
        // Records the installing wallpaper statically so that later events (8, 9) can refer to it
        // after mWallpaper changes.
        mInstallWallpaperCode = mWallpaper.getWallpaperCode();
        mInstallWallpaper = mWallpaper;
        if (upgradeTask != null) {
            this.taskNum = upgradeTask.getTaskNum();
        }
        boolean smallSystem = ConnectHelper.getSelectedFunction().isSmallSystem();
        // The third argument is derived from the translated size: a size of 2,048,000 gives
        // 2,048,000 / 10 / 1024 = 200.
        OtaManager.getInstance().sendAsFile(new FileSource(mWallpaper, smallSystem), 0, mWallpaper.getTranslatedFileSize() / 10 / 1024);
    }

    /**
     * delay is the notify flag from cancelInstall. Only when both flags are true does it show a
     * cancelling message, and a 106/107 event or a 10-second MSG_CANCEL_INSTALL hides it again.
     */
    private void doCancelInstall(boolean delay, boolean force) {
        if (delay && force) {
            showLoading(getString(R.string.cancel_ing));
            mHandler.removeMessages(MSG_CANCEL_INSTALL);
            mHandler.sendEmptyMessageDelayed(MSG_CANCEL_INSTALL, 10 * 1000);
        }
        if (installEventEnabled(MSG_INSTALL, null)) {
            clearTransferStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtaSendEvent(ProgressEvent event) {
        if (installEventEnabled(0, event)) {
            // Progress events for other file modes of OtaManager are ignored here.
            if (!OtaManager.getInstance().isFileModeActive(event.getMode())) {
                DeviceLog.log("not WALLPAPER");
                return;
            }
            DeviceLog.log("执行WALLPAPER逻辑");
            switch (event.getStatus()) {
                case 1:
                    // Each progress step also pushes the install watchdog back by another 60
                    // seconds, so only a stall of 60 seconds ends the install.
                    updateProgress(event.getProgress());
                    updateInstallTimeout();
                    break;
                case 4:
                    // Clears the identifier before the check, so installEventEnabled then returns
                    // true and the transfer status is always reset.
                    setInstallIdentifier("");
                    if (installEventEnabled(1, event)) {
                        clearTransferStatus();
                    }
                    break;
                case 5:
                    // Re-marks the selected wallpaper as installing, which also restarts the
                    // watchdog.
                    setIsInstalling(mIdentifier);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWallpaperEvent(TypeEvent event) {
        if (!installEventEnabled(2, event)) {
            return;
        }
        switch (event.getType()) {
            case 1:
                LogWrapper.e(TAG, "磁盘损坏");
                break;
            case 2:
                LogWrapper.e(TAG, "磁盘空间不足");
                break;
            case 3:
                //如果是重新请求数据
                if (!isInstalling()) {
                    LogWrapper.e(TAG, "未安装中");
                    if (isGetInfo) {
                        isGetInfo = false;
                        hideLoading();
                        onGetInfoCallback();
                    }
                    break;
                }
                if (upgradeTask == null) {
                    LogWrapper.e(TAG, "upgradeTask is null");
                    if (isGetInfo) {
                        isGetInfo = false;
                        hideLoading();
                        onGetInfoCallback();
                    }
                    break;
                }
                LogWrapper.e(TAG, "发送任务号:" + upgradeTask.getTaskNum());
                DeviceWrapper.INSTANCE.sendWallpaperTask(upgradeTask.getTaskNum());
                break;
            case 4:
                sendPrepareCheck();
                break;
            case 5:
                LogWrapper.e(TAG, "传输完成、校验文件--->>>");
                // Transfer finished; the task is dropped and transferStatus 1 makes
                // requestUpdateEnabled return false and makes case 10 and reqInfo(false) stop
                // here.
                upgradeTask = null;
                transferStatus = 1;
                // Re-setting the same identifier restarts the 60-second watchdog for the verifying
                // step.
                setInstallIdentifier(mIdentifier);
                break;
            case 6:
                setInstallIdentifier("");
                onTransferCallback(false);
                break;
            case 7:
                LogWrapper.e(TAG, "校验完成、安装中--->>>");
                setTransferInstalling();
                onTransferCallback(true);
                break;
            case 8:
                removeInstallTimeout();
                // Uses the statically recorded installing wallpaper without deleting local files;
                // notify true with force false means the cancelling message is not shown.
                cancelInstall(mInstallWallpaper, false, true, false);
                break;
            case 9:
                removeInstallTimeout();
                if (BleConnectionManager.isConnected()) {
                    ISQWallpaperInstall sqWallpaperInstall = SQSdk.getSQWallpaperOperator().getSQWallpaperInstall();
                    if (sqWallpaperInstall != null) {
                        sqWallpaperInstall.onInstallSuccess();
                    }
                }
                // The 112 event is only posted for installs started without an upgrade task; it is
                // checked before setInstallIdentifier("") clears mInstallWallpaper.
                if (mInstallWallpaper != null && upgradeTask == null) {
                    EventBus.getDefault().post(new TypeEvent(112, mWallpaperCode));
                }
                setInstallIdentifier("");
                LogWrapper.e(TAG, "安装成功:" + upgradeTask);
                // Note that setInstallIdentifier("") above has already reset the OtaManager mode
                // in both branches.
                if (upgradeTask != null) {
                    upgradeTask = null;
                } else {
                    OtaManager.getInstance().resetMode();
                }
                break;
            case 10:
                //恢复数据,有任务号时发送任务号
                String taskNum = event.getData();
                LogWrapper.e(TAG, "壁纸传输中--->>> " + taskNum + " - " + upgradeTask);
                // Without a task, or with a task number different from the device's, the device is
                // sent status 5 instead of a task number.
                if (upgradeTask == null) {
                    //发送状态
                    DeviceWrapper.INSTANCE.sendWallpaperStatus(5, -1);
                    break;
                }
                if (!TextUtils.equals(taskNum, upgradeTask.getTaskNum())) {
                    //发送状态
                    DeviceWrapper.INSTANCE.sendWallpaperStatus(5, -1);
                    break;
                }
                // While transferStatus is 3 or 1, the device's report is ignored so the running
                // transfer is not restarted.
                if (transferStatus == 3 || transferStatus == 1) {
                    DeviceLog.log("终端回应文件传输中, " + "处于WALLPAPER文件传输流程中，不执行下一步");
                    break;
                }
                DeviceWrapper.INSTANCE.sendWallpaperTask(upgradeTask.getTaskNum());
                break;
            case 11:
                setInstallIdentifier("");
                LogWrapper.e(TAG, "取消传输文件::" + event.getType());
                break;
            case 106://开启传输
            case 107://关闭传输
                hideLoading();
                // The mode is kept while an upgrade task exists, so that task can still use it.
                if (upgradeTask == null) {
                    OtaManager.getInstance().resetMode();
                }
                mHandler.removeMessages(MSG_CANCEL_INSTALL);
                // Only a 106 event while a send is waiting starts the send; any other 106/107
                // event ends a running install.
                if (event.getType() == 106 && isSendWaiting) {
                    isSendWaiting = false;
                    // Stops the 10-second file-send timeout before continuing, so the timeout
                    // cannot reset the state mid-send.
                    removeCancelTimeout();
                    doSendPrepared();
                } else if (isInstalling()) {
                    setInstallIdentifier("");
                    LogWrapper.e(TAG, "取消/删除安装结果::" + event.getType());
                }
                break;
            case 108:
                LogWrapper.e(TAG, "壁纸文件发送完成");
                break;
            case 114:
                doSendFile();
                break;
            case 115:
                DeviceLog.log("wallpaper--壁纸回应传输完成--->>> ");
                break;
        }

    }

    /**
     * 当前终端在传输或者安装过程中，需避免二次下载
     *
     * @return 是否能进行下载和安装的操作(false是不能进行)
     */
    public boolean requestUpdateEnabled() {
        // Returns false while an info request is in flight (3) or a finished transfer is being
        // verified (1); 0 and 2 allow a new request.
        if (transferStatus == 3 || transferStatus == 1) {
            return false;
        } else {
            return true;
        }
    }

    public void setWallpaper(WallpaperInfo wallpaperInfo) {
        // A null wallpaper leaves mWallpaperCode and mIdentifier at their previous values.
        mWallpaper = wallpaperInfo;
        if (mWallpaper != null) {
            mWallpaperCode = mWallpaper.getWallpaperCode();
            mIdentifier = mWallpaperCode;
        }
    }


    public void setUpgradeTask(UpgradeTask task) {
        upgradeTask = task;
    }

    public void clearTaskNum() {
        LogWrapper.e(TAG, "清除任务号:" + taskNum);
        taskNum = "";
    }

    public String getTask() {
        // Turns a null task number into an empty string.
        return TextUtils.isEmpty(taskNum) ? "" : taskNum;
    }

    public void doSendPreparedPre() {
        // Marks the send as waiting, sends status 5 to the device and starts the 10-second wait
        // for the type-106 reply that continues in doSendPrepared.
        isSendWaiting = true;
        DeviceWrapper.INSTANCE.sendWallpaperStatus(5, -1);
        notifyFileSend();
    }

    private void doSendPrepared() {
        if (upgradeTask == null) {
            return;
        }
        if (mCallbackRef == null || mCallbackRef.get() == null) {
            return;
        }
        String currentDeviceTuc = upgradeTask.getTuc();
        // The listener's device identifier takes priority; without one, the tuc stored in the
        // upgrade task is checked instead.
        String monitorTuc = mCallbackRef.get().hasDeviceIdentifier() ? mCallbackRef.get().getDeviceIdentifier() : currentDeviceTuc;
        boolean isSameDevice = false;
        // The send goes on only when OtaManager is connected and the device with that tuc is
        // connected; otherwise the listener gets a failed result.
        if (OtaManager.getInstance().isConnected() && DeviceWrapper.INSTANCE.isDeviceConnectByTuc(monitorTuc)) {
            isSameDevice = true;
        }
        LogWrapper.e(TAG, "发送文件--->>> " + mCallbackRef.get().getDeviceIdentifier() + " - " + currentDeviceTuc + " - " + isSameDevice);
        if (!isSameDevice) {
            onTransferCallback(false);
            return;
        }
        if (installEventEnabled(4, null)) {
            clearTransferStatus();
        }
        // Marks this wallpaper as installing before requesting info, so later events pass
        // installEventEnabled.
        setInstallIdentifier(INSTANCE.getIdentifier());
        reqInfo(false);
    }

    public void setWifiScanQRCodeHelper(WifiScanHelper wifiScanQRCodeHelper) {
        WallpaperEventManager.wifiScanQRCodeHelper = wifiScanQRCodeHelper;
    }

    /**
     * 清除传输状态和安装状态
     */
    public void clearStatus() {
        // Clears the fields directly instead of calling setIsInstalling, so the install watchdog
        // message is not removed here.
        mInstallIdentifier = "";
        mInstallWallpaper = null;
        clearTransferStatus();
        OtaManager.getInstance().resetMode();
    }

    /**
     * 清除传输状态
     */
    public void clearTransferStatus() {
        transferStatus = 0;
    }

    /**
     * 请求磁盘信息
     *
     * @param disk 是否请求磁盘消息
     */
    public static void reqInfo(boolean disk) {
        // true asks for disk info: it shows loading, drops the upgrade task and sets isGetInfo so
        // the type-3 reply completes it; false starts the transfer handshake.
        if (disk) {
            DeviceLog.log("WALLPAPER 请求磁盘信息");
            INSTANCE.showLoading("");
            INSTANCE.setUpgradeTask(null);
            INSTANCE.isGetInfo = true;
            OtaHelper.enabled = true;
            DeviceWrapper.INSTANCE.sendWallpaperStatus(1, -1);
            sendReqInfoDelay();
            // An install already running keeps its watchdog alive while disk info is requested.
            if (isInstalling()) {
                INSTANCE.updateInstallTimeout();
            }
        } else {
            // Skips a second request while one is in flight; the 5-second MSG_REQ_INFO later
            // resets status 3 to 0.
            if (transferStatus == 3) {
                DeviceLog.log("WALLPAPER 传输中");
                return;
            }
            OtaHelper.enabled = true;
            DeviceWrapper.INSTANCE.sendWallpaperStatus(1, -1);
            transferStatus = 3;
            sendReqInfoDelay();
        }
    }

    public static void removeReqInfo() {
        INSTANCE.mHandler.removeMessages(MSG_REQ_INFO);
    }

    private static void sendReqInfoDelay() {
        // Only one info timeout is ever pending; each request restarts it at 5 seconds.
        INSTANCE.mHandler.removeMessages(MSG_REQ_INFO);
        INSTANCE.mHandler.sendEmptyMessageDelayed(MSG_REQ_INFO, 5 * 1000);
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public WallpaperInfo getWallpaper() {
        return mWallpaper;
    }

    private void sendPrepareCheck() {
        DeviceWrapper.INSTANCE.sendWallpaperStatus(4, 0);
    }

    /**
     * 传输完成，安装中
     */
    public static void setTransferInstalling() {
        // Status 2 still allows requestUpdateEnabled and reqInfo(false).
        transferStatus = 2;
        LogWrapper.e(TAG, "transfer done =====>>> 传输完成后壁纸直接设置为安装中状态(因为不需要关机，无需延迟设置)");
    }

    private void removeCancelTimeout() {
        mHandler.removeMessages(MSG_FILE_SEND);
    }

    private void removeInstallTimeout() {
        INSTANCE.mHandler.removeMessages(MSG_INSTALL);
    }

    private void registerEvent() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEvent() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectStatus(ConnectChangeEvent event) {
        // Hides loading only for a connect change of the device stored through setTuc, and only
        // when that device is found in ConnectHelper.
        if (TextUtils.equals(mTuc, event.getTuc())
                && !DeviceSortUtil.isEmpty(ConnectHelper.getInstance().getDeviceByTuc(mTuc))) {
            hideLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getType()) {
            case 415:
                // Copied before setInstallIdentifier("") clears the static field, so the check
                // below still sees which install was interrupted.
                String identifier = mInstallIdentifier;
                setInstallIdentifier("");
                if (!TextUtils.isEmpty(identifier)) {
                    // A failed result is reported only when the interrupted install belongs to the
                    // selected wallpaper; the task is dropped only when no transfer step had
                    // started.
                    if (TextUtils.equals(identifier, INSTANCE.getIdentifier())) {
                        LogWrapper.e(TAG, "WALLPAPER 设备未连接提示 取消安装" + identifier + " - " + mIdentifier + " - " + mInstallIdentifier + " - " + transferStatus);
                        onTransferCallback(false);
                        if (transferStatus == 0 && upgradeTask != null) {
                            LogWrapper.e(TAG, "清除安装任务..." + upgradeTask);
                            upgradeTask = null;
                        }
                    }
                }
                // Runs for every type-415 event, whether or not an install was interrupted.
                clearTransferStatus();
                break;
        }
    }

    public static void alertTip(Context context, String tag, String title, String content, Runnable runnable) {
        alertTip(context, tag, title, content, runnable, null);
    }

    /**
     * Tags unConnectDevice, networkError and transferFail are first offered to the dialog supplied
     * through SQSdk; when it is missing or returns false, the built-in dialogs below are used.
     */
    public static void alertTip(Context context, String tag, String title, String content, Runnable runnable, Runnable onCancel) {
        ISQWallpaperRedefineDialog sqWallpaperRedefineDialog = SQSdk.getSQWallpaperOperator().getSQWallpaperRedefineDialog();
        if (sqWallpaperRedefineDialog != null) {
            boolean isShow = false;
            if (TextUtils.equals(tag, "unConnectDevice")) {
                isShow = sqWallpaperRedefineDialog.showDeviceNotConnectedDialog(
                        context,
                        title,
                        content,
                        new SQWallpaperDialogListener() {
                            @Override
                            public void onConfirm() {
                                // Confirming the not-connected dialog starts a WiFi QR scan only
                                // if a helper was registered through setWifiScanQRCodeHelper.
                                if (wifiScanQRCodeHelper != null) {
                                    wifiScanQRCodeHelper.startScan();
                                }
                            }

                            @Override
                            public void onCancel() {
                                if (onCancel != null) {
                                    onCancel.run();
                                }
                            }
                        });
            } else if (TextUtils.equals(tag, "networkError")) {
                isShow = sqWallpaperRedefineDialog.showNetworkErrorDialog(
                        context,
                        title,
                        content);
            } else if (TextUtils.equals(tag, "transferFail")) {
                isShow = sqWallpaperRedefineDialog.showTransDataFailedDialog(
                        context,
                        title,
                        content);
            }
            if (isShow) {
                return;
            }
        }
        // For the not-connected tag, onCancel runs on cancel and runnable is not used.
        if (TextUtils.equals(tag, "unConnectDevice")) {
            DialogHelper2.showUnconnectedDialog(context, title, new DialogBuilder.DialogButtonListener() {
                @Override
                public void onClick(View v) {
                    if (wifiScanQRCodeHelper != null) {
                        wifiScanQRCodeHelper.startScan();
                    }
                }
            }, new DialogBuilder.DialogClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCancel != null) {
                        onCancel.run();
                    }
                }
            }, content);
            return;
        }
        // Any other tag, or a dialog that was not shown, ends in a tip with an "understood" button
        // that runs runnable when it is not null.
        DialogUtils.showTipWithTitle(context, title, content, context.getString(R.string.understood), new Runnable() {
            @Override
            public void run() {
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }
}
