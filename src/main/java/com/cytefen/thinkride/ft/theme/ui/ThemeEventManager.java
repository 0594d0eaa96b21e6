/*
 * Coordinates installing a theme onto a connected device as a single enum instance. It listens on
 * EventBus for send progress, install results, connection changes and message events, and it runs
 * timeouts through one main-thread Handler. Static fields (themeInstallIdentifier, transferStatus,
 * continueInstallCounter, mInstallTheme) record which theme is installing. installEventEnabled
 * drops events while a different theme holds that slot. A send starts with doSendPreparedPre; code
 * 106 moves on to doSendPrepared, which polls the OTA check and then calls reqInfo(false); code
 * 114 calls doSendFile to stream packets. UI feedback goes to a weakly held ThemeDetailView, and
 * only when that view reports isCurrentTheme.
 */
package com.cytefen.thinkride.ft.theme.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.OtaUpgradeCondition;
import com.lorrilin.data.Tip;
import com.lorrilin.data.entity.mall.DeviceTheme;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.ota.OtaHelper;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.sdk.imp.theme.ISQThemeDetailRedefineDialog;
import com.cytefen.thinkride.sdk.imp.theme.ISQThemeInstall;
import com.cytefen.thinkride.sdk.imp.theme.SQThemeDialogListener;

import java.io.File;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BleConnectionManager;
import unnamed.ConnectChangeEvent;
import unnamed.ConnectHelper;
import unnamed.DeviceLog;
import unnamed.DeviceMessageBuilder;
import unnamed.DeviceSortUtil;
import unnamed.DialogBuilder;
import unnamed.DialogHelper2;
import unnamed.DialogUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.FileSource;
import unnamed.FileUtil;
import unnamed.GlobalData;
import unnamed.InstallEvent;
import unnamed.MessageEvent;
import unnamed.OtaManager;
import unnamed.OtaUpgradeTask;
import unnamed.ProgressEvent;
import unnamed.StringResUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ThemeDetailView;
import unnamed.WifiScanHelper;

/**
 * INSTANCE owns the Handler, the subscriber methods and the state for the theme on screen. Several
 * fields are public static, so they can be read and written without going through INSTANCE.
 */
public enum ThemeEventManager {
    INSTANCE;

    /**
     * Identifier of the theme whose install is under way. An empty string means no install, which
     * is what isInstalling tests. It is written through setIsInstalling, except in clearStatus,
     * which blanks it directly.
     */
    public static volatile String themeInstallIdentifier = "";
    /**
     * Set to true when code 7 arrives. Code 8 shows the failure dialog and cancels only when this
     * is true.
     */
    public boolean mDeviceInstalling;
    /**
     * Clock time at which code 7 arrived. Together with mDeviceSynthesisTimeOut it defines a 21 s
     * window that isThemeSynthesizing and reqInfo(true) both check.
     */
    public long mDeviceSynthesisStartTime;
    /**
     * True from doSendPreparedPre until code 106 continues the send or the MSG_FILE_SEND timeout
     * fires.
     */
    public static volatile boolean isSendWaiting = false;
    /**
     * Holds 0 after clearTransferStatus, 1 after code 5, 2 once MSG_INSTALL_STATUS fires, and 3
     * after reqInfo(false). At 3, reqInfo returns early. At 1 or 3, requestUpdateEnabled is false
     * and code 10 does not resend the task.
     */
    public static volatile int transferStatus;
    /**
     * Incremented when code 10 reports a task id other than the pending one. Codes 106 and 107
     * re-run the install only when it was exactly 1. It is reset to 0 whenever the install
     * identifier is cleared.
     */
    public static volatile int continueInstallCounter = 0;

    /**
     * Length of the synthesis window in milliseconds, measured from mDeviceSynthesisStartTime.
     */
    private final long mDeviceSynthesisTimeOut = 21000L;

    /**
     * Theme whose file is being sent; doSendFile fills it from mTheme. While it is non-null,
     * setTheme refuses any theme with a different id.
     */
    public static DeviceTheme mInstallTheme;
    /**
     * Theme currently shown. mIdentifier below holds its id as a string and is compared against
     * themeInstallIdentifier.
     */
    private DeviceTheme mTheme;
    private String mTuc;
    /**
     * Looked up from the tuc in setTuc and passed to OtaHelper.buildTip when codes 104, 105, 110
     * or 111 report an unmet condition.
     */
    private OtaUpgradeCondition themeUpgradeCondition;
    private String mIdentifier = "";
    /**
     * Pending install task. Clearing mInstallTheme through setInstallTheme(null) also clears it,
     * so code that needs it must read it first.
     */
    private OtaUpgradeTask upgradeTask;
    /**
     * Weak so the manager does not keep the detail view alive; every UI helper checks get() for
     * null before use.
     */
    private WeakReference<ThemeDetailView> mCallbackRef;
    private static final String TAG = "ThemeEventManager";
    /**
     * What codes handled by mHandler. Most are removed before being rescheduled, so only one of
     * each kind is normally pending.
     */
    private static final int MSG_TRANSFER_STOP = 1;
    private static final int MSG_FILE_VER = 2;
    private static final int MSG_INSTALL = 3;
    private static final int MSG_INSTALL_STATUS = 4;
    private static final int MSG_FILE_SEND = 5;
    private static final int MSG_CANCEL_INSTALL = 6;
    private static final int MSG_REQ_INFO = 7;
    private static final int MSG_OTA_CHECKING = 8;
    private static final int MSG_DELAY_QUERY_INSTALL_RESULT = 9;
    /**
     * Ten seconds, used both for the file-send wait and for the cancelling loader guard.
     */
    private static final int FILE_SEND_TIMEOUT = 10 * 1000;
    /**
     * Install timeout. Each progress event in onOtaSendEvent restarts it, so it only fires after
     * 80 s with no progress.
     */
    private static final int INSTALL_TIMEOUT = 80 * 1000;
    /**
     * Delay after code 7 before transferStatus is set to 2.
     */
    private static final int INSTALL_STATUS_DELAY = 25 * 1000;
    /**
     * Delay between cancelInstall and its doCancelInstall follow-up.
     */
    private static final long TRANSFER_STOP_DELAY = 200L;
    /**
     * Polling period used while an OTA query is still recent.
     */
    private static final int MSG_OTA_CHECKING_INTERVAL = 200; // ms
    /**
     * Cleared when code 9 reports a successful install.
     */
    public boolean hasUpdate = false;
    /**
     * Last flag passed to refreshFileStatus. setTheme replays it so the buttons of an already
     * shown theme are refreshed consistently.
     */
    private boolean lastProgress;
    /**
     * Becomes 1 on code 108. When it is still 1 as MSG_FILE_VER fires, a synthetic 109 event is
     * raised. Codes 3 and 109 and a matching connection change set it back to 0.
     */
    private int fileVerificationStatus;
    /**
     * Static because the static alertTip overload uses it to show the QR code from its confirm
     * buttons. onDestroyCheck sets it to null.
     */
    private static WifiScanHelper wifiScanQRCodeHelper;

    /**
     * Writes a static field through the instance, so the last caller's helper is the one every
     * dialog uses.
     */
    public void setWifiScanQRCodeHelper(WifiScanHelper wifiScanQRCodeHelper) {
        ThemeEventManager.wifiScanQRCodeHelper = wifiScanQRCodeHelper;
    }

    /**
     * Bound to the main looper, so timeouts run on the same thread as the ThreadMode.MAIN
     * subscribers, one message at a time.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            DeviceLog.log("theme handle what: " + msg.what);
            switch (msg.what) {
                case MSG_TRANSFER_STOP:
                    // cancelInstall stores its restore flag in obj and its delay flag in arg1;
                    // here they become doCancelInstall's cancelTask and isLoading.
                    boolean cancelTask = (boolean) msg.obj;
                    boolean isLoading = msg.arg1 == 1;
                    doCancelInstall(cancelTask, isLoading);
                    break;
                // Fires 20 s after sendFileVerDelay. If no 109 arrived by then, onThemeEvent is
                // called directly with a 109 event, bypassing EventBus, to hide the loader and
                // reset the status.
                case MSG_FILE_VER:
                    hideLoading();
                    if (fileVerificationStatus == 1) {
                        ThemeEventManager.INSTANCE.onThemeEvent(new InstallEvent(109));
                    }
                    break;
                // No progress for 80 s: state is cleared before the view is told, so the view sees
                // no install in progress.
                case MSG_INSTALL:
                    DeviceLog.log("theme install timeout =====>>> 安装超时 ");
                    clearStatus();
                    onInstallTimeout();
                    break;
                // Posted by setTransferInstalling 25 s after code 7.
                case MSG_INSTALL_STATUS:
                    transferStatus = 2;
                    LogWrapper.e(TAG, "transfer timeout =====>>> 传输完成后延迟25000毫秒设置为安装中状态 ");
                    break;
                // Fires when code 106 does not arrive within 10 s of notifyFileSend. It ends the
                // wait, clears the state and reports the transfer failure.
                case MSG_FILE_SEND:
                    isSendWaiting = false;
                    hideLoading();
                    clearStatus();
                    refreshFileStatus(false);
                    alertTip(GlobalData.getInstance().getTopActivity(), getString(R.string.theme_transfer_failed_tip), getString(R.string.theme_transfer_failed_content));
                    break;
                // Guard for the "cancelling" loader shown by doCancelInstall, in case neither 106
                // nor 107 arrives.
                case MSG_CANCEL_INSTALL:
                    hideLoading();
                    break;
                // Fires 5 s after a status request. It resets transferStatus so the next reqInfo
                // is no longer blocked at 3.
                case MSG_REQ_INFO:
                    clearTransferStatus();
                    break;
                case MSG_OTA_CHECKING:
                    // 是否OTA检测正在执行中，是则发送检测是否可以执行的消息
                    LogWrapper.e(TAG, "是否处于OTA检测中::" + OtaHelper.isOtaQueryRecent());
                    // Re-polls every 200 ms while an OTA query is recent. The install info request
                    // is sent only once that check turns false.
                    if (OtaHelper.isOtaQueryRecent()) {
                        sendOtaChecking(true);
                    } else {
                        hideLoading();
                        reqInfo(false);
                    }
                    break;
                case MSG_DELAY_QUERY_INSTALL_RESULT:
                    // Retry scheduled by reqInfo(true) for when the synthesis window ends.
                    reqInfo(true);
                    break;
            }
        }
    };

    /**
     * Must run before events are expected. The isRegistered check makes repeated calls harmless.
     */
    public static void initialize() {
        LogWrapper.e(TAG, "THEME initialize");
        DeviceLog.log("THEME initialize");
        INSTANCE.registerEvent();
    }

    /**
     * Stops event delivery, then resets the install state and OTA mode through clearStatus.
     */
    public static void release() {
        LogWrapper.e(TAG, "THEME release");
        DeviceLog.log("THEME release");
        INSTANCE.unregisterEvent();
        INSTANCE.clearStatus();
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

    public String getIdentifier() {
        return mIdentifier;
    }

    /**
     * Resets every install marker at once: identifier, retry counter, transfer status, install
     * theme with its task, and OTA packet mode.
     */
    public void clearStatus() {
        DeviceLog.log("clearStatus ");
        themeInstallIdentifier = "";
        continueInstallCounter = 0;
        clearTransferStatus();
        setInstallTheme(null);
        OtaManager.getInstance().resetMode();
    }

    /**
     * Ignores the call while a different theme is installing; for example, with mInstallTheme id
     * 7, passing id 9 returns at once. The old theme's buttons are refreshed first. While a task
     * is pending, the theme is not replaced. Passing null leaves mIdentifier unchanged.
     */
    public void setTheme(DeviceTheme theme) {
        DeviceLog.log("setTheme: " + (mTheme == null? "null" : mTheme.getThemeName()) + "  theme: " + (theme == null ? "null" : theme.getThemeName()));
        DeviceLog.log("mInstallTheme: " + (mInstallTheme == null ? "null" : mInstallTheme.getThemeId()) + "  theme: " + (theme == null ? "null" : theme.getThemeId()));
        if (mInstallTheme != null && !isEqualsInstallTheme(theme)) {
            DeviceLog.log("setTheme: 已经有主题在安装了，不允许改变");
            return;
        }
        if (mTheme != null) {
            refreshFileStatus(lastProgress);
        }
        if (upgradeTask != null) {
            return;
        }
        mTheme = theme;
        if (mTheme != null) {
            mIdentifier = "" + mTheme.getThemeId();
        }
    }

    /**
     * Compares by theme id only; null on either side gives false.
     */
    public static boolean isEqualsTheme(DeviceTheme theme) {
        return INSTANCE.mTheme != null && theme != null && INSTANCE.mTheme.getThemeId() == theme.getThemeId();
    }

    public static boolean isEqualsInstallTheme(DeviceTheme theme) {
        return mInstallTheme != null && theme != null && mInstallTheme.getThemeId() == theme.getThemeId();
    }


    /**
     * Static so the static setIsInstalling path can call it. A null theme also clears
     * INSTANCE.upgradeTask.
     */
    private static void setInstallTheme(DeviceTheme theme) {
        DeviceLog.log("theme-- setInstallTheme " + (theme == null));
        mInstallTheme = theme;
        if (theme == null) {
            INSTANCE.upgradeTask = null;
        }
    }

    /**
     * The condition looked up here is what later turns install-condition results into tip text.
     */
    public void setTuc(String tuc) {
        mTuc = tuc;
        themeUpgradeCondition = ConnectHelper.getInstance().getThemeCondition(tuc);
    }

    public String getTuc() {
        return mTuc;
    }

    public static boolean isInstalling() {
        return !TextUtils.isEmpty(themeInstallIdentifier);
    }

    /**
     * Also true after setUpgradeTask and before any identifier is set, so a queued task counts as
     * installing.
     */
    public static boolean isThemeInstalling() {
        return INSTANCE.getUpgradeTask() != null || isInstalling();
    }

    /**
     * True within 21 s after code 7. For example, 10 s after the start gives 10000 - 21000 < 0,
     * which is true. While mDeviceSynthesisStartTime is still 0, the difference is far positive
     * and the result is false.
     */
    public static boolean isThemeSynthesizing() {
        return System.currentTimeMillis() - INSTANCE.mDeviceSynthesisStartTime - INSTANCE.mDeviceSynthesisTimeOut < 0;
    }

    public static boolean isCurrentInstall(String identifier) {
        return TextUtils.equals(themeInstallIdentifier, identifier);
    }

    // 正在安装其他主题时返回false
    public boolean installEventEnabled(int action, Object event) {
        // action and event are used only for logging. For example, with themeInstallIdentifier
        // "12" and mIdentifier "15" the result is false and the caller drops the event; with an
        // empty identifier every event passes.
        DeviceLog.log("theme-- installEventEnabledT |" + themeInstallIdentifier + " - " + mIdentifier + " act:" + action + " o:" + event);
        if (TextUtils.isEmpty(themeInstallIdentifier)) {
            return true;
        }
        return isCurrentInstall(mIdentifier);
    }

    /**
     * reason is only logged. delay is always true, so a non-empty identifier restarts the 80 s
     * install timeout.
     */
    public static void setThemeInstallIdentifier(String identifier, int reason) {
        DeviceLog.log("setThemeInstallIdentifier " + identifier + " action:" + reason);
        setIsInstalling(identifier, true);
    }

    /**
     * Restarts the 25 s timer that sets transferStatus to 2.
     */
    public static void setTransferInstalling() {
        DeviceLog.log("theme-- setTransferInstalling ");
        INSTANCE.mHandler.removeMessages(MSG_INSTALL_STATUS);
        INSTANCE.mHandler.sendEmptyMessageDelayed(MSG_INSTALL_STATUS, INSTALL_STATUS_DELAY);
    }

    /**
     * For a non-empty value, any pending MSG_INSTALL is removed and re-armed only when delay is
     * true; onOtaSendEvent status 5 passes false, leaving no install timer. An empty value resets
     * the retry counter, the install theme with its task, and the OTA mode.
     */
    public static void setIsInstalling(String value, boolean delay) {
        themeInstallIdentifier = value;
        DeviceLog.log("THEME 设置安装状态---->>> " + value + " - " + delay);
        if (!TextUtils.isEmpty(value)) {
            INSTANCE.mHandler.removeMessages(MSG_INSTALL);
            if (delay) {
                INSTANCE.mHandler.sendEmptyMessageDelayed(MSG_INSTALL, INSTALL_TIMEOUT);
            }
        } else {
            continueInstallCounter = 0;
            setInstallTheme(null);
            OtaManager.getInstance().resetMode();
        }
    }

    /**
     * Repeats the user's install action on the shown view. It is used to retry after code 9
     * arrives while a task is pending, and after a cancel when continueInstallCounter was 1.
     */
    public void handleClickInstall() {
        if (mCallbackRef != null && mCallbackRef.get() != null) {
            DeviceLog.log("theme-- handleClickInstall");
            ThemeDetailView view = mCallbackRef.get();
            if (view.isCurrentTheme()) {
                view.purchaseOrInstall();
            }
        }
    }

    /**
     * Runs 200 ms after cancelInstall. When cancelTask is set, it sends theme status 5 to the
     * device and can show a "cancelling" loader guarded by the 10 s MSG_CANCEL_INSTALL timeout. It
     * then clears the transfer status if this theme may act, refreshes the buttons and drops the
     * task.
     */
    private void doCancelInstall(boolean cancelTask, boolean isLoading) {
        DeviceLog.log("theme-- cancelTask " + cancelTask + " isLoading:" + isLoading);
        if (cancelTask) {
            if (isLoading) {
                showLoading(getString(R.string.cancel_ing));
                mHandler.removeMessages(MSG_CANCEL_INSTALL);
                mHandler.sendEmptyMessageDelayed(MSG_CANCEL_INSTALL, FILE_SEND_TIMEOUT);
            }
            DeviceLog.log("theme-- doCancelInstall cancelTask：" + cancelTask + " isLoading：" + isLoading);
            DeviceWrapper.INSTANCE.sendThemeStatus(5, -1);
        }
        if (installEventEnabled(3, null)) {
            clearTransferStatus();
        }
        refreshFileStatus(false);
        upgradeTask = null;
    }

    /**
     * Clears the install identifier first, so installEventEnabled passes for later events.
     * cancelTask chooses between deleting the theme directory and cancelling the view's download.
     * restore and delay are passed on through MSG_TRANSFER_STOP. For example, (theme, false, true,
     * false, 3) cancels the download, then after 200 ms sends status 5 with no loader.
     */
    public void cancelInstall(DeviceTheme theme, boolean cancelTask, boolean restore, boolean delay, int action) {
        DeviceLog.log("theme-- cancelInstall " + cancelTask + " cancelTask:" + restore + "  isLoading:" + delay + " action:" + action);
        setThemeInstallIdentifier("", 8);
        if (upgradeTask != null) {
            OtaManager.getInstance().abort();
        }
        if (cancelTask) {
            if (theme != null) {
                FileUtil.delete(new File(theme.getThemeDir(GlobalData.getAppContext())));
            }
        } else {
            cancelDownloadTask();
        }
        refreshFileStatus(false);
        hideLoading();
        Message message = mHandler.obtainMessage(MSG_TRANSFER_STOP);
        message.obj = restore;
        message.arg1 = delay ? 1 : 0;
        mHandler.sendMessageDelayed(message, TRANSFER_STOP_DELAY);
    }

    /**
     * The shown theme is dropped only when no install and no task are pending; otherwise a running
     * install keeps its theme after the page closes.
     */
    public static void onDestroyCheck() {
        DeviceLog.log("theme-- onDestroyCheck " + isInstalling() + " " + (INSTANCE.upgradeTask == null) );
        INSTANCE.setWifiScanQRCodeHelper(null);
        LogWrapper.e(TAG, "------------->>> " + themeInstallIdentifier + " - " + transferStatus);
        if (!isInstalling() && INSTANCE.upgradeTask == null) {
            INSTANCE.setTheme(null);
        }
    }

    /**
     * Turns the shown theme into the install theme and records the task id in taskNum before
     * sending. The third argument is the translated file size divided by 10240 with integer
     * division; for example, 51200 gives 5.
     */
    private void doSendFile() {
        if (mTheme == null) return;
        setInstallTheme(mTheme);
        if (upgradeTask != null) {
            taskNum = upgradeTask.getTaskId();
        }
        DeviceLog.log("theme-- doSendFile");
        OtaManager.getInstance().sendInPackets(new FileSource(mInstallTheme), 0, mInstallTheme.getTranslatedFileSize() / 10240);
    }

    /**
     * Needs a pending task, and both the OTA link and the device matched by the task's tuc must be
     * connected; otherwise the state is cleared and the unconnected dialog is shown. After that,
     * it marks this theme as installing with an 80 s timeout and starts the OTA check poll.
     */
    private void doSendPrepared() {
        if (upgradeTask == null) {
            clearStatus();
            return;
        }
        String tuc = upgradeTask.getTuc();
        boolean connected = OtaManager.getInstance().isConnected() && DeviceWrapper.INSTANCE.isDeviceConnectByTuc(tuc);
        LogWrapper.e(TAG, "发送文件--->>> tuc:" + tuc + " 17818 connect:" + DeviceWrapper.INSTANCE.isWiFiConnected() + " - ota connect:" + OtaManager.getInstance().isConnected() + " - task device connect:" + DeviceWrapper.INSTANCE.isDeviceConnectByTuc(tuc)
                + " - wifi tuc:" + DeviceWrapper.INSTANCE.getTuc());
        DeviceLog.log("发送文件--->>> tuc:" + tuc + " 17818 connect:" + DeviceWrapper.INSTANCE.isWiFiConnected() + " - ota connect:" + OtaManager.getInstance().isConnected() + " - task device connect:" + DeviceWrapper.INSTANCE.isDeviceConnectByTuc(tuc)
                + " - wifi tuc:" + DeviceWrapper.INSTANCE.getTuc());
        if (!connected) {
            clearStatus();
            alertTip(getContext(), "unConnectDevice", getString(R.string.device_unconnect_tip), getString(R.string.device_unconnect_content));
            refreshFileStatus(false);
            return;
        }
        if (installEventEnabled(4, null)) {
            clearTransferStatus();
        }
        setThemeInstallIdentifier(ThemeEventManager.INSTANCE.getIdentifier(), 10);
        showLoading("");
        sendOtaChecking(false);
    }

    public void removeMsg(int msg) {
        mHandler.removeMessages(msg);
    }


    private void removeCancelTimeout() {
        DeviceLog.log("theme-- removeCancelTimeout ");
        mHandler.removeMessages(MSG_FILE_SEND);
    }

    /**
     * First step of a send. It sends theme status 5 and then waits up to 10 s for code 106, which
     * continues in doSendPrepared.
     */
    public void doSendPreparedPre() {
        DeviceLog.log("theme-- doSendPreparedPre ");
        isSendWaiting = true;
        DeviceWrapper.INSTANCE.sendThemeStatus(5, -1);
        notifyFileSend();
    }

    /**
     * Shows the loader and restarts the 10 s MSG_FILE_SEND timeout.
     */
    private void notifyFileSend() {
        DeviceLog.log("theme-- notifyFileSend ");
        showLoading("");
        mHandler.removeMessages(MSG_FILE_SEND);
        mHandler.sendEmptyMessageDelayed(MSG_FILE_SEND, FILE_SEND_TIMEOUT);
    }

    /**
     * The flag is stored even when no view is attached, so setTheme can replay it later.
     */
    public void refreshFileStatus(boolean lastProgress) {
        this.lastProgress = lastProgress;
        if (mCallbackRef != null && mCallbackRef.get() != null) {
            ThemeDetailView view = mCallbackRef.get();
            if (view.isCurrentTheme()) {
                view.refreshButtons(lastProgress);
            }
        }
    }

    /**
     * Drops the task before notifying the view, so the task is cleared even when no view is
     * present.
     */
    private void cancelDownloadTask() {
        upgradeTask = null;
        if (mCallbackRef != null && mCallbackRef.get() != null) {
            DeviceLog.log("theme-- cancelDownloadTask ");
            ThemeDetailView view = mCallbackRef.get();
            if (view.isCurrentTheme()) {
                view.cancelDownload();
            }
        }
    }

    /**
     * Only resets the value; any pending MSG_REQ_INFO or MSG_INSTALL_STATUS can still set it
     * again.
     */
    private void clearTransferStatus() {
        transferStatus = 0;
    }


    /**
     * Only acts for the theme being installed and only while OtaManager reports this event's mode
     * as the active packet mode. Status 1 updates progress and restarts the 80 s timeout. Status 4
     * ends the install. Status 5 marks this theme as installing without arming a timeout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtaSendEvent(ProgressEvent event) {
        if (!installEventEnabled(0, event)) return;
        if (!OtaManager.getInstance().isPacketModeActive(event.getMode())) {
            DeviceLog.log("not THEME");
            return;
        }
        int status = event.getStatus();
        DeviceLog.log("执行THEME逻辑: " + status);
        if (status == 1) {
            updateProgress(event.getProgress());
            updateInstallTimeout();
        } else if (status == 4) {
            setThemeInstallIdentifier("", 0);
            if (installEventEnabled(1, event)) {
                clearTransferStatus();
            }
            refreshFileStatus(false);
        } else if (status == 5) {
            setIsInstalling(mIdentifier, false);
        }
    }

    private void updateProgress(int progress) {
        if (mCallbackRef != null && mCallbackRef.get() != null) {
            ThemeDetailView view = mCallbackRef.get();
            if (view.isCurrentTheme()) {
                view.onInstallProgress(progress);
            }
        }
    }

    /**
     * Pushes the install timeout 80 s past the latest progress report.
     */
    private void updateInstallTimeout() {
        DeviceLog.log("theme-- updateInstallTimeout ");
        INSTANCE.mHandler.removeMessages(MSG_INSTALL);
        INSTANCE.mHandler.sendEmptyMessageDelayed(MSG_INSTALL, INSTALL_TIMEOUT);
    }

    /**
     * Skipped while transferStatus is 3. Immediate mode sends status 1, sets the status to 3 and
     * arms the 5 s reset. Delayed mode waits out the synthesis window: started 5 s ago gives 5000
     * - 21000 = -16000, so it retries in 16000 ms. After the window, it sends over the OTA link or
     * else the data device; if neither is connected, nothing is sent.
     */
    public static void reqInfo(boolean delay) {
        if (transferStatus == 3) {
            DeviceLog.log("THEME 传输中");
            return;
        }
        DeviceLog.log("theme-- reqInfo " + delay);
        INSTANCE.mHandler.removeMessages(MSG_DELAY_QUERY_INSTALL_RESULT);
        if (!delay) {
            OtaHelper.enabled = true;
            DeviceWrapper.INSTANCE.sendThemeStatus(1, -1);
            transferStatus = 3;
            sendReqInfoDelay();
        } else {
            long lastTime = INSTANCE.mDeviceSynthesisTimeOut;
            long l = System.currentTimeMillis() - INSTANCE.mDeviceSynthesisStartTime - lastTime;
            if (l < 0) {
                INSTANCE.mHandler.sendEmptyMessageDelayed(MSG_DELAY_QUERY_INSTALL_RESULT, Math.abs(l));
            } else {
                DeviceWrapper d = DeviceWrapper.INSTANCE;
                if (d.isOtaConnected()) {
                    OtaHelper.enabled = true;
                    d.sendThemeStatus(1, -1);
                    sendReqInfoDelay();
                } else {
                    if (ConnectHelper.getInstance().isDataDeviceConnected()) {
                        OtaHelper.enabled = true;
                        ConnectHelper.sendToSelected(DeviceMessageBuilder.themeMessage(1, -1));
                        sendReqInfoDelay();
                    }
                }
            }
        }
    }

    /**
     * @param isReq true 延迟后再次检测；false 立即检测
     */
    private void sendOtaChecking(boolean isReq) {
        // Removing first keeps a single poll pending even when called repeatedly.
        DeviceLog.log("theme-- sendOtaChecking " + isReq);
        mHandler.removeMessages(MSG_OTA_CHECKING);
        if (isReq) {
            mHandler.sendEmptyMessageDelayed(MSG_OTA_CHECKING, MSG_OTA_CHECKING_INTERVAL);
        } else {
            mHandler.sendEmptyMessage(MSG_OTA_CHECKING);
        }
    }

    /**
     * Sent when code 4 reports that the file send started.
     */
    private void sendPrepareCheck() {
        DeviceLog.log("theme-- sendPrepareCheck");
        DeviceWrapper.INSTANCE.sendThemeStatus(4, 0);
    }

    /**
     * After 5 s with no other change, MSG_REQ_INFO sets transferStatus back to 0.
     */
    private static void sendReqInfoDelay() {
        DeviceLog.log("theme-- sendReqInfoDelay " + DeviceWrapper.INSTANCE.isOtaConnected() + "  " + ConnectHelper.getInstance().isDataDeviceConnected());
        INSTANCE.mHandler.removeMessages(MSG_REQ_INFO);
        INSTANCE.mHandler.sendEmptyMessageDelayed(MSG_REQ_INFO, 5 * 1000L);
    }

    /**
     * Cancels that reset, which leaves transferStatus at its current value.
     */
    public static void removeReqInfo() {
        DeviceLog.log("theme-- removeReqInfo ");
        INSTANCE.mHandler.removeMessages(MSG_REQ_INFO);
    }

    public void clearTaskNum() {
        LogWrapper.e(TAG, "清除任务号:" + taskNum);
        taskNum = "";
    }

    /**
     * Task id captured in doSendFile. getTask reports "" when it was never set or has been
     * cleared.
     */
    private String taskNum;

    private void onInstallTimeout() {
        if (mCallbackRef != null && mCallbackRef.get() != null) {
            DeviceLog.log("theme-- onInstallTimeout");
            ThemeDetailView view = mCallbackRef.get();
            if (view.isCurrentTheme()) {
                view.onInstallTimeout();
            }
        }
    }

    public String getTask() {
        if (TextUtils.isEmpty(taskNum)) return "";
        return taskNum;
    }

    /**
     * Dropped when another theme is installing. Codes 114 and 115 are handled before the switch,
     * and codes with no case are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeEvent(InstallEvent event) {
        if (!installEventEnabled(2, event)) return;
        int code = event.getCode();
        DeviceLog.log("theme event: " + code);
        if (code == 114) {
            doSendFile();
            return;
        } else if (code == 115) {
            DeviceLog.log("theme--  主题传输完成--->>> " + continueInstallCounter);
            return;
        }
        switch (code) {
            // Codes 1 and 2 only log and drop the pending task.
            case 1:
                LogWrapper.e(TAG, "磁盘损坏");
                DeviceLog.log("磁盘损坏");
                upgradeTask = null;
                break;
            case 2:
                LogWrapper.e(TAG, "磁盘空间不足");
                DeviceLog.log("磁盘空间不足");
                upgradeTask = null;
                break;
            // Code 3 resends the task id only when an install is marked, a task exists and the
            // view confirms there is space; without space the install is cancelled and the space
            // dialog is shown.
            case 3:
                fileVerificationStatus = 0;
                if (isInstalling()) {
                    if (upgradeTask == null) {
                        LogWrapper.e(TAG, "安装任务为空");
                        DeviceLog.log("安装任务为空");
                    } else {
                        if (checkSpaceEnabled()) {
                            DeviceWrapper.INSTANCE.sendThemeTask(upgradeTask.getTaskId());
                        } else {
                            cancelInstall(mInstallTheme, false, true, false, 5);
                            alertSpaceError();
                            DeviceLog.log("磁盘空间不足以安装主题");
                        }
                    }
                } else {
                    LogWrapper.e(TAG, "未安装中");
                    DeviceLog.log("未安装中");
                }
                break;
            case 4:
                DeviceLog.log("theme-- 发送文件开始");
                // Code 4 answers by sending the prepare-check status.
                sendPrepareCheck();
                break;
            // Code 5 ends the transfer: the task is dropped, transferStatus becomes 1, and the
            // identifier is set again, which starts a fresh 80 s timeout.
            case 5:
                LogWrapper.e(TAG, "传输完成、校验文件、清除任务--->>> " + mIdentifier + " - " + upgradeTask);
                DeviceLog.log("传输完成、校验文件、清除任务--->>> " + mIdentifier + " - " + upgradeTask);
                upgradeTask = null;
                transferStatus = 1;
                setThemeInstallIdentifier(mIdentifier, 2);
                refreshFileStatus(false);
                break;
            // Code 6 clears the install, then prefers the SDK's transfer-failed dialog and falls
            // back to the built-in tip when the SDK shows nothing.
            case 6: {
                setThemeInstallIdentifier("", 3);
                refreshFileStatus(false);
                Activity topActivity = GlobalData.getInstance().getTopActivity();
                ISQThemeDetailRedefineDialog redefineDialog = SQSdk.getSQThemeOperator().getSQThemeDetailRedefineDialog();
                boolean shown = false;
                if (redefineDialog != null) {
                    shown = redefineDialog.showTransDataFailedDialog(topActivity, getString(R.string.theme_transfer_failed_tip), getString(R.string.theme_transfer_failed_content));
                }
                if (!shown) {
                    alertTip(topActivity, getString(R.string.theme_transfer_failed_tip), getString(R.string.theme_transfer_failed_content));
                }
                DeviceLog.log("TRANSFER_FAILED " + shown + " " + toString());
                break;
            }
            case 7:
                // Code 7 starts the synthesis window and the 25 s status timer.
                LogWrapper.e(TAG, "校验完成、安装中--->>>");
                mDeviceInstalling = true;
                mDeviceSynthesisStartTime = System.currentTimeMillis();
                setTransferInstalling();
                refreshFileStatus(false);
                break;
            case 8: {
                // Ignored unless code 7 has been seen by this instance.
                if (!mDeviceInstalling) {
                    break;
                }
                Activity topActivity = GlobalData.getInstance().getTopActivity();
                ISQThemeDetailRedefineDialog redefineDialog = SQSdk.getSQThemeOperator().getSQThemeDetailRedefineDialog();
                boolean shown;
                if (redefineDialog != null) {
                    shown = redefineDialog.showInstallThemeFailDialog(topActivity, getString(R.string.theme_install_failed_tip), getString(R.string.theme_install_failed_content));
                } else {
                    shown = false;
                }
                if (!shown) {
                    alertTip(topActivity, getString(R.string.theme_install_failed_tip), getString(R.string.theme_install_failed_content));
                }
                DeviceLog.log("INSTALL_FAILED " + shown + " " + toString());
                // The cancel clears the identifier and task before the buttons are refreshed.
                cancelInstall(mInstallTheme, false, true, false, 4);
                refreshFileStatus(false);
                upgradeTask = null;
                break;
            }
            case 9:
                // Code 9 means success. The page event 112 is posted only when no task is pending,
                // and it must be posted before the identifier is cleared below, because clearing
                // also nulls mInstallTheme.
                mHandler.removeMessages(MSG_INSTALL);
                if (BleConnectionManager.isSdkRunning()) {
                    ISQThemeInstall install = SQSdk.getSQThemeOperator().getSQThemeInstall();
                    if (install != null) {
                        install.onInstallSuccess();
                    }
                }
                if (mInstallTheme != null && upgradeTask == null) {
                    DeviceLog.log("event INSTALL_SUCCESS_NOTIFY_PAGE");
                    EventBus.getDefault().post(new InstallEvent(112, mInstallTheme.getThemeId() + ""));
                }
                // Read before setThemeInstallIdentifier(""), which nulls upgradeTask through
                // setInstallTheme(null).
                boolean hasPendingTask = upgradeTask != null;
                setThemeInstallIdentifier("", 4);
                // Marks the shown theme, not the install theme, as in use.
                setIsUsing(1);
                hasUpdate = false;
                LogWrapper.e(TAG, "安装成功:" + upgradeTask);
                if (hasPendingTask) {
                    LogWrapper.e(TAG, "先获取了安装结果，清除任务，重新执行点击安装");
                    DeviceLog.log("先获取了安装结果，清除任务，重新执行点击安装");
                    upgradeTask = null;
                    handleClickInstall();
                } else {
                    OtaManager.getInstance().resetMode();
                    refreshFileStatus(false);
                }
                upgradeTask = null;
                break;
            case 10: {
                // Task id reported by the device. With no pending task, or with a different id,
                // status 5 is sent back; a mismatch also counts toward continueInstallCounter. A
                // matching id resends the task unless a transfer or status request is under way.
                String task = event.getData();
                DeviceLog.log("theme-- 主题传输中--->>> " + continueInstallCounter  + " - " + task + " - " + upgradeTask);
                if (upgradeTask == null) {
                    DeviceWrapper.INSTANCE.sendThemeStatus(5, -1);
                    return;
                }
                if (!TextUtils.equals(task, upgradeTask.getTaskId())) {
                    continueInstallCounter++;
                    DeviceWrapper.INSTANCE.sendThemeStatus(5, -1);
                } else {
                    if (transferStatus == 3 || transferStatus == 1) {
                        DeviceLog.log("终端回应文件传输中, 处于THEME文件传输流程中，不执行下一步");
                        return;
                    }
                    DeviceWrapper.INSTANCE.sendThemeTask(upgradeTask.getTaskId());
                }
                break;
            }
            case 11:
                // Code 11 clears the install and the task without touching the UI.
                setThemeInstallIdentifier("", 6);
                LogWrapper.e(TAG, "取消传输文件::" + code);
                upgradeTask = null;
                break;
            case 104:
            case 105:
            case 110:
            case 111: {
                // Cancels first, then builds the tip from the result and the stored condition.
                // When the SDK dialog shows, the built-in tip is skipped.
                cancelInstall(mInstallTheme, false, true, false, 3);
                Tip tip = OtaHelper.buildTip(event.getResult(), themeUpgradeCondition);
                Activity topActivity = GlobalData.getInstance().getTopActivity();
                if (isAllowInstall(topActivity, tip.getHtmlTitle(), tip.getHtmlText(), new SQThemeDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Result 4 offers to switch off the device's auto power-off on confirm.
                        if (event.getResult() == 4) {
                            autoOffPower();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                })) {
                    break;
                }
                DialogUtils.showTipWithTitle(topActivity, tip.getHtmlTitle(), tip.getHtmlText(), getString(R.string.understood), () -> {
                    if (event.getResult() == 4) {
                        autoOffPower();
                    }
                });
                upgradeTask = null;
                break;
            }
            case 106:
            case 107: // 取消安装
                // Stops the install timer and the cancel-loader guard. The verification timer is
                // dropped only when no verification is pending.
                mHandler.removeMessages(MSG_INSTALL);
                if (fileVerificationStatus == 0) {
                    removeMsg(MSG_FILE_VER);
                }
                hideLoading();
                mHandler.removeMessages(MSG_CANCEL_INSTALL);
                // A 106 that arrives while doSendPreparedPre is waiting continues the send instead
                // of being treated as a cancel.
                if (code == 106 && isSendWaiting) {
                    isSendWaiting = false;
                    removeCancelTimeout();
                    doSendPrepared();
                    return;
                }
                if (!isInstalling()) {
                    break;
                }
                // Read before clearing, because clearing the identifier resets the counter to 0.
                // Exactly one earlier task-id mismatch triggers a single automatic retry.
                int retryCounter = continueInstallCounter;
                setThemeInstallIdentifier("", 5);
                refreshFileStatus(false);
                LogWrapper.e(TAG, "取消/删除安装结果::" + code + " - " + continueInstallCounter);
                if (retryCounter == 1) {
                    LogWrapper.e(TAG, "取消后继续执行升级安装::" + code);
                    handleClickInstall();
                }
                upgradeTask = null;
                break;
            case 108: // 状态检测
                // Code 108 arms the verification check that MSG_FILE_VER later evaluates.
                fileVerificationStatus = 1;
                break;
            case 109:
                // Code 109, from the device or from the MSG_FILE_VER timeout, ends the
                // verification wait.
                removeMsg(MSG_FILE_VER);
                hideLoading();
                fileVerificationStatus = 0;
                break;
        }
    }

    /**
     * Returns true only when the SDK supplies a dialog and reports it as shown. A null callback is
     * replaced by a no-op listener.
     */
    private boolean isAllowInstall(Context c, CharSequence title, CharSequence subTitle, SQThemeDialogListener callback) {
        ISQThemeDetailRedefineDialog redefineDialog = SQSdk.getSQThemeOperator().getSQThemeDetailRedefineDialog();
        if (redefineDialog != null) {
            return redefineDialog.showInstallConditionFailedDialog(c, title, subTitle,  callback == null? new SQThemeDialogListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }
            } : callback);
        } else {
            return false;
        }
    }

    /**
     * Reacts only to changes for this manager's tuc and only when the matching device entry is
     * valid. It then stops any verification wait and hides the loader.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectStatus(ConnectChangeEvent event) {
        if (TextUtils.equals(mTuc, event.getTuc())) {
            if (DeviceSortUtil.isInvalid(ConnectHelper.getInstance().findInListByTucObj(mTuc))) {
                return;
            }
            DeviceLog.log("theme-- onConnectStatus");
            fileVerificationStatus = 0;
            removeFileVer();
            hideLoading();
        }
    }

    public void removeFileVer() {
        removeMsg(MSG_FILE_VER);
    }

    /**
     * Restarts the 20 s verification timeout handled by MSG_FILE_VER.
     */
    public void sendFileVerDelay() {
        removeMsg(MSG_FILE_VER);
        if (mHandler != null) {
            DeviceLog.log("theme-- sendFileVerDelay ");
            mHandler.sendEmptyMessageDelayed(MSG_FILE_VER, 20 * 1000);
        }
    }

    private String getString(@StringRes int res) {
        return StringResUtil.getString(res);
    }

    private String getString(@StringRes int res, Object... args) {
        return StringResUtil.getFormattedString(res, args);
    }

    /**
     * Only the latest view is kept; earlier views stop getting callbacks.
     */
    public void setContext(ThemeDetailView context) {
        mCallbackRef = new WeakReference<>(context);
    }

    /**
     * Identity comparison, so only the exact registered view matches.
     */
    public boolean isContext(ThemeDetailView context) {
        return mCallbackRef != null && mCallbackRef.get() == context;
    }

    /**
     * Dialogs use the top activity, not the detail view.
     */
    private Context getContext() {
        return GlobalData.getInstance().getTopActivity();
    }

    public void showLoading(String msg) {
        if (mCallbackRef != null && mCallbackRef.get() != null) {
            ThemeDetailView view = mCallbackRef.get();
            if (view.isCurrentTheme()) {
                view.showLoading(msg);
            }
        }
    }

    public void hideLoading() {
        if (mCallbackRef != null && mCallbackRef.get() != null) {
            ThemeDetailView view = mCallbackRef.get();
            if (view.isCurrentTheme()) {
                view.hideLoading();
            }
        }
    }

    /**
     * Without a task or a view this reports no space, which leads code 3 to cancel and show the
     * space dialog.
     */
    private boolean checkSpaceEnabled() {
        if (upgradeTask == null) return false;
        if (mCallbackRef != null && mCallbackRef.get() != null) {
            return mCallbackRef.get().checkInstallSpace(upgradeTask);
        }
        return false;
    }

    private void alertSpaceError() {
        DeviceLog.log("theme-- alertSpaceError");
        // The exit button closes the detail view only when the view is an Activity.
        DialogUtils.showTipWithTitle(GlobalData.getInstance().getTopActivity(), getString(R.string.sq_device_space_low), getString(R.string.sq_device_space_low_didnt_install), getString(R.string.sq_exit), new Runnable() {
            @Override
            public void run() {
                if (mCallbackRef != null && mCallbackRef.get() != null) {
                    ThemeDetailView view = mCallbackRef.get();
                    if (view instanceof Activity) {
                        ((Activity)view).finish();
                    }
                }
            }
        });
    }

    private void autoOffPower() {
        // Needs the OTA link; otherwise it shows the unconnected dialog instead of sending the
        // request.
        if (!DeviceWrapper.INSTANCE.isOtaConnected()) {
            String log = "THEME:自动下电提示ota端口未连接:17818 connect:" + DeviceWrapper.INSTANCE.isWiFiConnected() + " - ota connect:" + OtaManager.getInstance().isConnected();
            LogWrapper.e(log);
            DeviceLog.log(log);
            alertTip(getContext(), "unConnectDevice", getString(R.string.device_unconnect_tip), getString(R.string.device_unconnect_content));
            return;
        }
        DeviceWrapper.INSTANCE.sendOffAutoPower();
    }

    /**
     * False while a transfer (1) or a status request (3) is under way.
     */
    public boolean requestUpdateEnabled() {
        return transferStatus != 3
                && transferStatus != 1;
    }

    /**
     * Setting a task makes isThemeInstalling true before any identifier exists.
     */
    public void setUpgradeTask(OtaUpgradeTask upgradeTask) {
        this.upgradeTask = upgradeTask;
        LogWrapper.e(TAG, "设置安装任务---->>" + upgradeTask);
        DeviceLog.log("theme-- 设置安装任务---->>" + upgradeTask);
    }

    public OtaUpgradeTask getUpgradeTask() {
        return upgradeTask;
    }

    public void setIsUsing(int isUsing) {
        if (mTheme == null) return;
        DeviceLog.log("theme-- setIsUsing " + isUsing);
        mTheme.setUsing(isUsing);
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only code 415, logged as a wifi disconnect, is handled; all other codes are ignored.
        int id = event.getCode();
        switch (id) {
            case 415: {
                DeviceLog.log("theme-- MSG_WIFI_DISCONNECT");
                // Captured before clearing. The transfer-failed dialog appears only if this theme
                // was installing and a status request was in flight (transferStatus 3).
                String identifier = themeInstallIdentifier;
                setThemeInstallIdentifier("", 7);
                if (!TextUtils.isEmpty(identifier)) {
                    if (TextUtils.equals(identifier, ThemeEventManager.INSTANCE.getIdentifier())) {
                        LogWrapper.e(TAG, "THEME 设备未连接提示 取消安装" + identifier + " - "  + mIdentifier + " - " + themeInstallIdentifier + " - " + transferStatus + " - " + upgradeTask + " - " + mCallbackRef);
                        // 在传输文件阶段断开连接的，需要手动提示
                        if (mCallbackRef != null && mCallbackRef.get() != null) {
                            Context c = mCallbackRef.get().getContext();
                            if (transferStatus == 3) {
                                alertTip(c, "transferFail", getString(R.string.device_unconnect_tip) , getString(R.string.device_unconnect_content));
                            }
                        }
                        refreshFileStatus(false);
                    }
                }
                // Runs for any 415, whether or not an install was marked.
                clearTransferStatus();
                setInstallTheme(null);
                break;
            }
        }
    }

    /**
     * Plain built-in tip with a single "understood" button and no action.
     */
    private void alertTip(Context c, String title, String content) {
        DialogUtils.showTipWithTitle(c, title, content, getString(R.string.understood), null);
    }

    /**
     * name selects the SDK dialog: "unConnectDevice", "networkError" or "transferFail". If the SDK
     * dialog is shown, nothing else appears. Otherwise "unConnectDevice" falls back to the wifi
     * dialog whose button shows the QR code, and any other name falls back to a plain tip.
     */
    public static void alertTip(Context c, String name, String title, String content) {
        ISQThemeDetailRedefineDialog redefineDialog = SQSdk.getSQThemeOperator().getSQThemeDetailRedefineDialog();
        if (redefineDialog != null) {
            boolean result = false;
            if (TextUtils.equals(name, "unConnectDevice")) {
                result = redefineDialog.showDeviceNotConnectedDialog(c, title, content, new SQThemeDialogListener() {
                    @Override
                    public void onConfirm() {
                           if (wifiScanQRCodeHelper != null) {
                               wifiScanQRCodeHelper.showQrCode();
                           }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else if (TextUtils.equals(name, "networkError")) {
                result = redefineDialog.showNetworkErrorDialog(c, title, content);
            } else if (TextUtils.equals(name, "transferFail")) {
                result = redefineDialog.showTransDataFailedDialog(c, title, content);
            }

            if (result) {
                return;
            }
        }
        if (TextUtils.equals(name, "unConnectDevice")) {
            DialogHelper2.showConnectWifiDialog(c, title, new DialogBuilder.DialogButtonListener() {
                @Override
                public void onClick(View v) {
                    if (wifiScanQRCodeHelper != null) {
                        wifiScanQRCodeHelper.showQrCode();
                    }
                }
            },null, content);
        } else {
            DialogUtils.showTipWithTitle(c, title, content, c.getString(R.string.understood), null);
        }
    }


}
