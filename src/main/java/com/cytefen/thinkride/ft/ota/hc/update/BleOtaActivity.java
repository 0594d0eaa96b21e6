/*
 * Runs a Bluetooth firmware update for one device, named by the "mac" and "uc" intent extras, from
 * download through to the result dialog. Once the presenter reports the device, checkAndProceed
 * moves the task through download, presenter verification and file upload, resuming at whichever
 * step is not yet done. For ecology type 4 the flow differs: it first exchanges versions with the
 * device, then sends a user-data transfer, MCU firmware or both, according to bits of the task's
 * upgrade mask. A main-looper Handler carries the tip rotation, the file-count resend, the
 * transfer and verification timeouts and the delayed MCU start. The stopped flag is set by
 * suspendUi whenever a dialog appears, and it keeps later callbacks and timeouts from stacking
 * more dialogs until a retry clears it.
 */
package com.cytefen.thinkride.ft.ota.hc.update;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeHelper;
import com.cytefen.thinkride.ft.home.device.DeviceSettingActivity;
import com.cytefen.thinkride.ft.ota.OtaHelper;
import com.cytefen.thinkride.ft.ota.dfu.EwpOtaPresenter;
import com.cytefen.thinkride.ft.ota.hc.info.OtaInfoActivity;
import com.cytefen.thinkride.ft.ota.update.about.AboutEquipmentActivity;
import com.cytefen.thinkride.ota.bean.RtkOtaTask;
import com.cytefen.thinkride.util.BleUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DeviceLog;
import unnamed.ActivationTypeDef;
import unnamed.AppManager;
import unnamed.BitFlagUtil;
import unnamed.SqDevice;
import unnamed.CompleteDialog;
import unnamed.ConfirmDialog3;
import unnamed.ConnectHelper;
import unnamed.DeviceConfig;
import unnamed.DeviceMessageBuilder;
import unnamed.DeviceNameUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.FlexFile;
import unnamed.GlobalData;
import unnamed.MessageEvent;
import unnamed.BleConnectEvent;
import unnamed.OtaListener;
import unnamed.OtaManager;
import unnamed.PromptDialog;
import unnamed.RetryDialog;
import unnamed.RtkOtaEvent;
import unnamed.SendCallback;
import unnamed.StorageUtil;
import unnamed.StringResUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.DialogBuilder;
import unnamed.TaskUpgradeEvent;

public class BleOtaActivity extends BaseActivity<BleOtaPresenter> {
    public SqDevice device;
    public String macAddress;
    public AnimationDrawable animation;
    public ImageView animationView;
    public TextView tipText, progressText, upgradingText, leftTimeText;
    public View progressDoneView;
    public RtkOtaTask otaTask;
    /**
     * Absolute path of the Downloads subfolder that holds the task file; initRtkDirectory sets it
     * before any download, and it is used to build the task file path.
     */
    public String rtkDir = null;
    @ActivationTypeDef
    public int phase = 0;
    public Handler handler;
    /**
     * Set by suspendUi when a failure, link-loss or result dialog appears; while true, later
     * failure, completion, download and connection callbacks return early. The retry paths clear
     * it.
     */
    public volatile boolean stopped;
    /**
     * Files handed to the upload, in order; startFileUpgrade rebuilds the list and addFilePath
     * extends it without duplicates. Its size is the count sent in the ready message.
     */
    public List<String> filePaths;
    /**
     * Guards startUpgrade so the transfer starts only once, even when CONFIRM arrives again or
     * after the direct start path.
     */
    public boolean upgradeStarted;
    /**
     * Chosen from the "uc" extra in setPresenter; is8773() switches the presenter, the download
     * folder and the file list.
     */
    public DeviceFunction deviceFunction;

    /**
     * Tip strings shown one after another, 10 seconds apart, during the upgrade; getTipTexts picks
     * between the two arrays.
     */
    public int[] normalTips = new int[]{R.string.please_do_not_turn_off_the_vehicle, R.string.do_not_turn_off_device_power, R.string.please_keep_the_app_foreground_running, R.string.do_not_keep_your_phone_away};
    public int[] flexTips = new int[]{R.string.flex_upgrade_tip_0, R.string.flex_upgrade_tip_1, R.string.flex_upgrade_tip_2};

    /**
     * Returns without opening a second screen when GlobalData already tracks a BleOtaActivity;
     * otherwise passes the address and uc as the "mac" and "uc" extras read in onCreate and
     * setPresenter.
     */
    public static void launch(Context context, String address, String uc) {
        if (GlobalData.getInstance().hasActivity(BleOtaActivity.class)) {
            return;
        }
        Intent intent = new Intent(context, BleOtaActivity.class);
        intent.putExtra("mac", address);
        intent.putExtra("uc", uc);
        context.startActivity(intent);
    }

    @Override
    public BleOtaPresenter setPresenter() {
        // 8773 devices get EwpOtaPresenter and every other device gets BleOtaPresenter;
        // deviceFunction is assigned only here.
        deviceFunction = DeviceFunctionManager.get(getIntent().getStringExtra("uc"));
        if (deviceFunction.is8773()) {
            return new EwpOtaPresenter();
        }
        return new BleOtaPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        macAddress = getIntent().getStringExtra("mac");
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.sq_activity_ble_ota);
        // initRtkDirectory reads deviceFunction, so it must run only after setPresenter has
        // assigned it.
        initRtkDirectory();
        initViews();
        // The presenter answers through onDeviceReady, which starts the update flow.
        mPresenter.loadDevice(macAddress);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Message codes: 1000 resends the ready count, 1 rotates the tip with arg1 as
                // index, 2 is the transfer timeout, 3 is the send-verification timeout and 4
                // starts the MCU firmware.
                if (msg.what == 1000) {
                    // Resend the file count until the device confirms
                    if (BleUtil.isBluetoothEnabled() && ConnectHelper.getInstance().isActuallyConnected(macAddress) && filePaths != null && filePaths.size() > 0) {
                        // This message is queued once, 4 seconds after the first ready message in
                        // startFileUpgrade, and onRtxOta removes it when CONFIRM arrives.
                        ConnectHelper.sendMessageToDevice(macAddress, DeviceMessageBuilder.updateReadyMessage(filePaths.size()));
                    }
                } else if (msg.what == 1) {
                    // Rotate the upgrade tip text
                    int startPoint = msg.arg1;
                    // arg1 is the index of the tip to show now, and the next index wraps to 0;
                    // with the three flexTips the order is 0, 1, 2, 0, each step 10 seconds apart.
                    upgradingText.setText(getTipTexts()[startPoint]);
                    startPoint = startPoint + 1;
                    if (startPoint >= getTipTexts().length) {
                        startPoint = 0;
                    }
                    sendProgressMessage(startPoint);
                } else if (msg.what == 2) {
                    LogWrapper.e(TAG, "文件发送超时!");
                    AppManager.getInstance().writeLog("文件发送超时");
                    // Both timeouts call sendNormalData for the device before showing the failure
                    // dialog without reconnect.
                    AppManager.getInstance().sendNormalData(macAddress);
                    showUpgradeFailure(false);
                } else if (msg.what == 3) {
                    LogWrapper.e(TAG, "文件发送校验超时!");
                    AppManager.getInstance().writeLog("文件发送校验超时");
                    AppManager.getInstance().sendNormalData(macAddress);
                    showUpgradeFailure(false);
                } else if (msg.what == 4) {
                    // Queued by scheduleReturnMessage after event code 428 or after a finished
                    // user-data transfer.
                    startMcuUpgrade();
                }
            }
        };
    }

    public final int[] getTipTexts() {
        if (phase == 4) {
            return flexTips;
        } else {
            return normalTips;
        }
    }

    public void initRtkDirectory() {
        // The folder is the storage root's Download/RtkDfu for 8773 devices and Download/RtkOta
        // otherwise; it is created if missing.
        File extStore = new File(StorageUtil.getStorageRoot(this));
        File parent = new File(extStore, Environment.DIRECTORY_DOWNLOADS);
        File directory = null;
        if (deviceFunction.is8773()) {
            directory = new File(parent, "RtkDfu");
        } else {
            directory = new File(parent, "RtkOta");
        }
        if (!directory.exists()) {
            directory.mkdirs();
        }
        rtkDir = directory.getAbsolutePath();
        LogWrapper.e(TAG, "init RtkFile---->>> " + rtkDir);
    }

    public final void sendProgressMessage(int startPoint) {
        // Each call queues one rotation step 10 seconds later, and handleMessage queues the next,
        // so the chain runs until releaseHandler clears it.
        Message message = handler.obtainMessage(1);
        message.arg1 = startPoint;
        handler.sendMessageDelayed(message, 10000);
    }

    /**
     * Time in ms when the current progress run started; -1 means no run is being timed.
     */
    public long progressStartTime = -1;

    public void updateDownloadProgress(int progress) {
        updateLeftTime(progress);
        progressText.setText(getString(R.string.rtk_download_progress_format, String.valueOf(progress)));
        // The layout weight equals the percent, so the filled view's share of the bar follows
        // progress relative to its siblings' weights.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progressDoneView.getLayoutParams();
        params.weight = progress;
        progressDoneView.setLayoutParams(params);
    }

    public final void updateLeftTime(int progress) {
        // A start time is captured only when progress below 1 is reported; reaching 99 clears it
        // and leaves the last text unchanged.
        if (progress < 1) {
            progressStartTime = System.currentTimeMillis();
        } else if (progress >= 99) {
            progressStartTime = -1;
        } else {
            // Estimate only after 10 seconds of progress
            if (System.currentTimeMillis() - progressStartTime > 1000 * 10) {
                float costTime = System.currentTimeMillis() - progressStartTime;
                float perTime = costTime / progress;
                // Linear estimate: after 30000 ms at 20 percent, perTime is 1500 ms per percent,
                // so the 80 remaining percent give 120 seconds, shown as 02:00.
                int leftTime = (int) ((100 - progress) * perTime / 1000);
                leftTimeText.setText(getString(R.string.ota_progress_left_time) + " " + formatRemainingTime(leftTime));
            } else {
                leftTimeText.setText(getString(R.string.ota_progress_calculating));
            }
        }
    }

    public static String formatRemainingTime(int seconds) {
        // Minutes are not capped at 59: 125 gives 02:05 and 6000 gives 100:00.
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;
        return String.format("%02d:%02d", minutes, remainingSeconds);
    }

    /**
     * Uses the same bar and time estimate as the download, with the upload text format.
     */
    public void updateUpgradeProgress(int progressOfUpgrade) {
        updateLeftTime(progressOfUpgrade);
        progressText.setText(getString(R.string.rtk_ble_ota_progress_format, String.valueOf(progressOfUpgrade)));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progressDoneView.getLayoutParams();
        params.weight = progressOfUpgrade;
        progressDoneView.setLayoutParams(params);
    }

    public void initViews() {
        animationView = findViewById(R.id.iv_animation);
        tipText = findViewById(R.id.tv_action_tip);
        progressText = findViewById(R.id.tv_progress);
        leftTimeText = findViewById(R.id.tv_left_time);
        progressDoneView = findViewById(R.id.v_progress_done);
        upgradingText = findViewById(R.id.tv_upgrade_ing);
        // The cast expects the image view's background to be an AnimationDrawable; onResume starts
        // it, and onPause and suspendUi stop it.
        animation = (AnimationDrawable) animationView.getBackground();
    }

    @Override
    public void onDestroy() {
        // Deletes OTA files through OtaHelper and releases the DeviceConfig singleton used by
        // startFileTransfer.
        OtaHelper.deleteOtaFiles();
        stopped = false;
        releaseHandler();
        animation = null;
        DeviceConfig.release();
        super.onDestroy();
    }

    public final void releaseHandler() {
        if (handler != null) {
            // Removing all messages stops the tip rotation, the resend and both timeouts; handler
            // is then nulled, so code that checks for null skips scheduling.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Called by the presenter after loadDevice; a null device leaves the screen idle.
     */
    public void onDeviceReady(SqDevice device) {
        this.device = device;
        if (device != null) {
            // Marks the OTA status as 2 for this device; closeActivity resets it to 0.
            OtaManager.getInstance().setStatus(2, device.getTucOrEmpty());
            EventBus.getDefault().post(new TaskUpgradeEvent(device.getTucOrEmpty()));
            // The task comes from the DeviceConfig singleton; when it is null the tips still
            // rotate, but no download or upload starts.
            otaTask = DeviceConfig.getInstance().getOtaTask();
            phase = device.getEcologyType();
            upgradingText.setText(getTipTexts()[0]);
            sendProgressMessage(0);
            handler.sendEmptyMessageDelayed(1, 10000);
            if (otaTask != null) {
                tipText.setText(getString(R.string.rtk_downloading_format, DeviceNameUtil.getDeviceName(device)));
                checkAndProceed();
            }
        }
    }

    /**
     * The order matters. First the task file is downloaded. Then the presenter's prepareUpgradeTask
     * verifies it and fills in the image and user-data paths. Only when both paths are set are the
     * files sent.
     */
    public void checkAndProceed() {
        if (!isTaskFileDownloaded()) {
            startDownload();
        } else if (!hasUpgradeFiles()) {
            mPresenter.prepareUpgradeTask(otaTask, rtkDir);
        } else {
            startFileUpgrade();
        }
    }

    public boolean isTaskFileDownloaded() {
        // The task file sits directly in rtkDir under the task's name; handleVerifyFailure deletes
        // it, so the next pass downloads it again.
        File taskFile = new File(rtkDir + File.separator + otaTask.getTask());
        return taskFile.exists();
    }

    public boolean hasUpgradeFiles() {
        String imagePath = otaTask.getImageFilePath();
        String userDataFilePath = otaTask.getUserDataFilePath();
        // Both paths must be non-empty; prepareUpgradeTask fills them, so an empty one sends
        // checkAndProceed back to verification.
        return (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(userDataFilePath));
    }

    public final void startFileUpgrade() {
        if (filePaths == null) {
            filePaths = new ArrayList<>();
        }
        // Cleared on each call, so a retry rebuilds the list from the current task.
        filePaths.clear();
        if (deviceFunction.is8773()) {
            // 8773 devices get only the image path, added directly without addFilePath's null and
            // duplicate checks.
            filePaths.add(otaTask.getImageFilePath());
        } else {
            // Status 0 sends the image, then the user data. For status 1, a car update file
            // containing app_MP_sdk sends only the user data, otherwise both; status 2 reverses
            // that choice, and any other status leaves the list empty.
            if (otaTask.getCarUpdateStatus() == 0) {
                addFilePath(otaTask.getImageFilePath());
                addFilePath(otaTask.getUserDataFilePath());
            } else {
                // Appending "" turns a null file into the text "null", so contains never receives
                // null.
                String storeUrlFile = otaTask.getCarUpdateFile() + "";
                if (otaTask.getCarUpdateStatus() == 1) {
                    if (storeUrlFile.contains("app_MP_sdk")) {
                        addFilePath(otaTask.getUserDataFilePath());
                    } else {
                        addFilePath(otaTask.getImageFilePath());
                        addFilePath(otaTask.getUserDataFilePath());
                    }
                }
                if (otaTask.getCarUpdateStatus() == 2) {
                    if (storeUrlFile.contains("app_MP_sdk")) {
                        addFilePath(otaTask.getImageFilePath());
                        addFilePath(otaTask.getUserDataFilePath());
                    } else {
                        addFilePath(otaTask.getUserDataFilePath());
                    }
                }
            }
        }
        tipText.setText(getString(R.string.rtk_upgrading_format, DeviceNameUtil.getDeviceName(device)));
        if (BleUtil.isBluetoothEnabled() && ConnectHelper.getInstance().isActuallyConnected(macAddress)) {
            if (deviceFunction.is8773()) {
                mPresenter.startUpgrade(macAddress, device.getTucOrEmpty(), filePaths);
            } else {
                // With status 0 the device must first acknowledge the file count: the ready
                // message goes out now, one resend follows after 4 seconds, and the upload starts
                // in onRtxOta on CONFIRM.
                if (otaTask.getCarUpdateStatus() == 0) {
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(1000, 4000);
                    }
                    ConnectHelper.sendMessageToDevice(macAddress, DeviceMessageBuilder.updateReadyMessage(filePaths.size()));
                } else {
                    // Set before the call so a later CONFIRM does not start the same upload again.
                    upgradeStarted = true;
                    mPresenter.startUpgrade(macAddress, device.getTucOrEmpty(), filePaths);
                }
            }
        } else {
            // When a dialog is already showing, the lost-link case adds none.
            if (stopped) {
                return;
            }
            suspendUi();
            new PromptDialog(BleOtaActivity.this, null, null, () -> {
                exitOnPromptDone();
            }).showDialog();
        }
    }

    public final void addFilePath(String path) {
        // Null paths and repeats are skipped and insertion order is kept, so the image stays ahead
        // of the user data when both are added.
        if (path != null) {
            if (filePaths == null) {
                filePaths = new ArrayList<>();
            }
            if (!filePaths.contains(path)) {
                filePaths.add(path);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Code 428 is the device's reply after logUpgradeInfo has sent the versions; the event
        // data is cast to int.
        if (event.getCode() == 428) {
            int cmd = (int) event.getData();
            LogWrapper.e(TAG, "收到确认升级任务::" + cmd + " - " + otaTask.getUserDataFilePath() + " - \n" + otaTask.getImageFilePath() + " - \n bt:" + otaTask.getSysVersion() + " - " + device.getSysVersion());
            if (device != null) {
                // Clears the recorded upgrade task with -1 and re-enables the home entry for this
                // device.
                ConnectHelper.getInstance().updateUpgradeTask(device.getTucOrEmpty(), otaTask.getTask(), -1);
                HomeHelper.setEntryEnabled(device.getTucOrEmpty(), true);
            }
            // With bit 1 set, the user-data file is transferred first, and onSuccess follows with
            // the MCU step if bit 0 is also set. With only bit 0 set, the MCU firmware is
            // scheduled at once; with neither set, nothing more happens.
            if (isUpgradeTaskFlag(2)) {
                startFileTransfer(otaTask.getUserDataFilePath());
            } else if (isUpgradeTaskFlag(1)) {
                scheduleReturnMessage(false);
            }
        }
    }

    /**
     * Task 1 tests bit index 0 and task 2 tests bit index 1 of the task's upgrade mask; any other
     * value, or a null task, gives false.
     */
    public final boolean isUpgradeTaskFlag(int task) {
        if (otaTask == null) {
            return false;
        }
        int current = otaTask.getUpgradeTask();
        boolean isMcuTask = false;
        switch (task) {
            case 1:
                if (BitFlagUtil.getBit(current, 0) == 1) {
                    isMcuTask = true;
                }
                break;
            case 2:
                if (BitFlagUtil.getBit(current, 1) == 1) {
                    isMcuTask = true;
                }
                break;
        }
        return isMcuTask;
    }

    public final void startMcuUpgrade() {
        // Message 4 is delayed, so the screen may already be closing when it runs.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (otaTask != null) {
            sendMcuFirmware(otaTask.getImageFilePath());
        }
    }

    public final void sendMcuFirmware(String imagePath) {
        LogWrapper.e(TAG, "开始升级mcu固件");
        FlexFile file = FlexFile.createByPathLegacy(imagePath);
        // Arms the 10-second verification timeout (message 3), which code 446 in handleSendResult
        // cancels.
        handler.sendEmptyMessageDelayed(3, 10000);
        AppManager.getInstance().sendFile(macAddress, file, new SendCallback() {
            @Override
            public void onSendCallback(int what, @Nullable Object resultData) {
                LogWrapper.e(TAG, "数据发送回调::" + what + " - " + resultData);
                if (!isFinishing() && !isDestroyed()) {
                    // The callback may arrive on another thread; results off the main thread go
                    // through postIfAlive, so UI work stays on the main looper.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        handleSendResult(what, resultData);
                    } else {
                        postIfAlive(() -> handleSendResult(what, resultData));
                    }
                } else {
                    LogWrapper.e(TAG, "mcu Activity status:: " + isFinishing() + " - " + isDestroyed());
                }
            }
        });
    }

    public final void startFileTransfer(String filePath) {
        addFilePath(filePath);
        LogWrapper.e(TAG, "传输文件路径::" + filePaths);
        // Configures the shared DeviceConfig singleton with the path list and listener before
        // start; onDestroy releases it.
        DeviceConfig.getInstance().init(this, false);
        DeviceConfig.getInstance().setFilePaths(filePaths);
        DeviceConfig.getInstance().setOtaListener(new OtaListener() {
            @Override
            public void onStart() {
                // onStart and onFailed update the presenter's device flag on the callback thread,
                // while progress and results are posted to the main thread.
                mPresenter.updateDeviceFlag(device.getTucOrEmpty(), true);
                LogWrapper.e(TAG, "onUpgradeStart");
                DeviceLog.log("LED:REV::RTK:onUpgradeStart" + macAddress);
            }

            @Override
            public void onProgress(int progress, long totalBytes) {
                LogWrapper.e(TAG, "progress:: - " + progress + " - " + totalBytes);
                DeviceLog.log("LED:REV::RTK:" + macAddress + " progress::" + progress + " - " + totalBytes);
                postIfAlive(() -> {
                    updateUpgradeProgress(progress);
                });
            }

            @Override
            public void onSuccess(String filePath) {
                LogWrapper.e(TAG, "onUpgradeSuccess::");
                DeviceLog.log("LED:REV::RTK:onUpgradeSuccess:" + macAddress + " - " + Process.myPid() + " - " + Process.myTid());
                postIfAlive(() -> {
                    // When bit 0 is also set, the MCU firmware follows 500 ms later; otherwise the
                    // upgrade is finished and the success dialog shows.
                    if (isUpgradeTaskFlag(1)) {
                        scheduleReturnMessage(true);
                    } else {
                        showUpgradeComplete();
                        AppManager.getInstance().upgradeDone(macAddress);
                    }
                });
            }

            @Override
            public void onFailed(String filePath, boolean needReconnect) {
                mPresenter.updateDeviceFlag(device.getTucOrEmpty(), false);
                LogWrapper.e(TAG, "onUpgradeFailed::");
                DeviceLog.log("LED:REV::RTK:onUpgradeFailed:" + macAddress);
                postIfAlive(() -> {
                    showUpgradeFailure(needReconnect);
                });
            }
        });
        DeviceConfig.getInstance().start(macAddress);
    }

    public final void scheduleReturnMessage(boolean upgradeSuccess) {
        if (handler == null) {
            return;
        }
        // The delay is 0 ms when called straight from code 428 and 500 ms after a successful
        // user-data transfer.
        int delay = 0;
        if (upgradeSuccess) {
            delay = 500;
        }
        handler.sendEmptyMessageDelayed(4, delay);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bleConnectChange(BleConnectEvent event) {
        if (stopped || handler == null) {
            return;
        }
        String bleDevAddress = event.getAddress();
        // Checks again 100 ms later, so a brief drop that has reconnected by then shows no dialog.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    return;
                }
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // An event with an empty address counts as this device, and another address is
                // ignored; the comparison uses the device's mac when known, else the intent
                // address.
                if (!(TextUtils.isEmpty(bleDevAddress) || TextUtils.equals(bleDevAddress, device == null ? macAddress : device.getMacOrEmpty()))) {
                    return;
                }
                if ((BleUtil.isBluetoothEnabled() && ConnectHelper.getInstance().isActuallyConnected(macAddress))) {
                    return;
                }
                if (stopped) {
                    return;
                }
                suspendUi();
                new PromptDialog(BleOtaActivity.this, null, null, () -> closeActivity()).showDialog();
            }
        }, 100);
    }

    @Override
    public void doOnBackPressed() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean needEventBus() {
        return true;
    }

    public void startDownload() {
        // Stamps the task's start time, then the presenter downloads the task file into rtkDir.
        otaTask.setStartTime(System.currentTimeMillis());
        mPresenter.downloadIniFile(otaTask, rtkDir);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (animation != null) {
            animation.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
    }

    public void showFileVerifying() {
        // Shows the verifying text and has the presenter verify the downloaded file, as
        // checkAndProceed does when paths are missing.
        progressText.setText(getString(R.string.file_verification_in_progress));
        mPresenter.prepareUpgradeTask(otaTask, rtkDir);
    }

    public void handleVerifyFailure(int errorCode) {
        if (stopped) {
            return;
        }
        // Deleting the task file makes the retry download it again instead of verifying the same
        // file.
        File file = new File(rtkDir + File.separator + otaTask.getTask());
        if (file.exists()) {
            file.delete();
        }
        progressText.setText(getString(R.string.file_verification_failed));
        suspendUi();
        // The first action closes the screen; the second clears stopped and re-runs
        // checkAndProceed.
        new RetryDialog(BleOtaActivity.this, () -> {
            exitOnVerifyFailed();
        }, () -> {
            restartFlow();
        }).showDialog();
    }

    public void onDownloadError(int code, String msg) {
        LogWrapper.e(TAG, "下载失败::" + code + " - " + msg + " - " + stopped);
        DeviceLog.log("LED:下载失败::" + code + " - " + msg);
        // The error is logged even when stopped, but no second dialog is shown.
        if (stopped) {
            return;
        }
        suspendUi();
        new RetryDialog(BleOtaActivity.this, () -> {
            exitOnDownloadFailed();
        }, () -> {
            retryAfterDownloadFailed();
        }).showDialog();
    }

    public void onOtaFileVerified(RtkOtaTask rtkOtaTask) {
        LogWrapper.e(TAG, "OTA文件验证成功=====》》" + rtkOtaTask);
        // Replaces the task with the verified copy, so its paths are used from here on.
        otaTask = rtkOtaTask;
        // Ecology type 4 tasks send the versions to the device and wait for code 428 in
        // onMessageEvent instead of uploading here.
        if (rtkOtaTask.getEcologyType() == 4) {
            logUpgradeInfo();
        } else {
            startFileUpgrade();
        }
    }

    public final void logUpgradeInfo() {
        int type = otaTask.getUpgradeTask();
        String sysVersion = otaTask.getSysVersion();
        String btVersion = otaTask.getBtVersion();
        String mcuVersion = otaTask.getMcuVersion();
        LogWrapper.e(TAG, "type====>>> " + type + " - " + sysVersion + " - " + mcuVersion + " - " + btVersion + " - " + otaTask);
        // Besides logging, sends the upgrade mask and the system, MCU and BT versions to the
        // device, which answers with event code 428.
        ConnectHelper.sendMessageToDevice(macAddress, DeviceMessageBuilder.versionMessage(type, sysVersion, mcuVersion, btVersion));
    }

    /**
     * Clears stopped and upgradeStarted, so the retried flow can upload again and show its result.
     */
    private void retryFlow() {
        stopped = false;
        upgradeStarted = false;
        checkAndProceed();
    }

    /**
     * Unlike retryFlow, leaves upgradeStarted unchanged; it runs after a verification failure.
     */
    private void restartFlow() {
        stopped = false;
        checkAndProceed();
    }

    public final void suspendUi() {
        // Once this is set, showUpgradeFailure, showUpgradeComplete, onDownloadError,
        // handleVerifyFailure and showDiskSpaceError return early, so only the first dialog is
        // shown.
        stopped = true;
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
    }

    public final void closeActivity() {
        // Releasing the handler first keeps pending timeouts and tip steps from firing after
        // finish.
        releaseHandler();
        OtaManager.getInstance().setStatus(0, device == null ? "" : device.getTucOrEmpty());
        finish();
        GlobalData.getInstance().ignoreActivity(OtaInfoActivity.class);
        GlobalData.getInstance().ignoreActivity(AboutEquipmentActivity.class);
        GlobalData.getInstance().ignoreActivity(DeviceSettingActivity.class);
    }

    private void exitOnVerifyFailed() {
        closeActivity();
    }

    private void retryAfterDownloadFailed() {
        stopped = false;
        checkAndProceed();
    }

    private void exitOnDownloadFailed() {
        closeActivity();
    }

    public final void cancelTransferTimeout() {
        // Called when the send ends; the timeout is first armed by the first progress report in
        // resetTransferTimeout.
        handler.removeMessages(2);
    }

    public final void resetTransferTimeout() {
        // Each progress report moves the deadline, so 10 seconds with no progress fires message 2
        // and the failure dialog.
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 10000);
    }

    public final void handleSendResult(int what, @Nullable Object resultData) {
        switch (what) {
            // Codes from sendFile: 428 means verification failed, 422 sent, 446 verification
            // passed, 437 progress and 423 send failed; any other code is ignored.
            case 428:
                LogWrapper.e(TAG, "发送信息校验失败!");
                showUpgradeFailure(false);
                cancelTransferTimeout();
                break;
            case 422:
                LogWrapper.e(TAG, "文件发送成功! - " + what + " - " + resultData);
                cancelTransferTimeout();
                showUpgradeComplete();
                AppManager.getInstance().upgradeDone(macAddress);
                break;
            case 446:
                LogWrapper.e(TAG, "发送信息校验成功");
                handler.removeMessages(3);
                break;
            case 437:
                if (resultData instanceof Pair) {
                    int total = (int) ((Pair<?, ?>) resultData).first;
                    int sent = (int) ((Pair<?, ?>) resultData).second;
                    // Percent of bytes sent: a total of 2000 with 500 sent gives 25.
                    int progressSend = sent * 100 / total;
                    LogWrapper.e(TAG, "文件传输中::" + total + " - " + sent + " - " + progressSend);
                    updateUpgradeProgress(progressSend);
                    resetTransferTimeout();
                }
                break;
            case 423:
                LogWrapper.e(TAG, "文件发送失败!");
                showUpgradeFailure(false);
                break;
        }
    }

    public final void postIfAlive(Runnable runnable) {
        if (!isFinishing() && !isDestroyed()) {
            // Posts even when already on the main thread, so the runnable runs after the current
            // message.
            handler.post(runnable);
        } else {
            LogWrapper.e(TAG, "Activity status:: " + isFinishing() + " - " + isDestroyed());
        }
    }

    private void exitOnBleLost() {
        closeActivity();
    }

    public void showDiskSpaceError() {
        if (stopped) {
            return;
        }
        suspendUi();
        // The dialog is not cancelable, so its single exit button, which closes the screen, is the
        // only way out.
        DialogBuilder.with(this).setView(LayoutInflater.from(this).inflate(R.layout.sq_ewp_ota_diskspace_no, null)).setButton(getString(R.string.exit_ota), view -> {
            exitOnDiskDialog(view);
        }).setCancelable(false).show();
    }

    private void exitOnDiskDialog(View v) {
        closeActivity();
    }

    public void showUpgradeFailure(boolean needToReconnect) {
        if (stopped) {
            return;
        }
        suspendUi();
        // Retry is offered only while the link is up, and retryFlow clears upgradeStarted so
        // startUpgrade can run again; otherwise a prompt closes the screen.
        if (ConnectHelper.getInstance().isActuallyConnected(macAddress)) {
            new ConfirmDialog3(BleOtaActivity.this, () -> {
                exitOnRetryDeclined();
            }, () -> {
                retryFlow();
            }).showDialog();
        } else {
            new PromptDialog(BleOtaActivity.this, null, null, () -> exitOnPromptCancel()).showDialog();
        }
    }

    public void showUpgradeComplete() {
        if (stopped) {
            return;
        }
        suspendUi();
        // The device name is placed into the completion string, which is then parsed as HTML.
        Spanned upgradeSuccess = Html.fromHtml(StringResUtil.getString(R.string.update_completion_prompt, DeviceNameUtil.getDeviceName(device)));
        new CompleteDialog(this, upgradeSuccess, () -> {
            exitAfterHelperReset();
        }).showDialog();
    }

    private void exitOnRetryDeclined() {
        closeActivity();
    }

    private void exitAfterHelperReset() {
        // Removes downloaded OTA files before closing, as onDestroy also does.
        OtaHelper.deleteOtaFiles();
        closeActivity();
    }

    private void exitOnPromptCancel() {
        closeActivity();
    }

    private void exitOnPromptDone() {
        closeActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRtxOta(RtkOtaEvent event) {
        // Only CONFIRM is handled; other actions do nothing.
        switch (event.getAction()) {
            case "CONFIRM":
                if (handler != null) {
                    // The device has answered, so the pending file-count resend is dropped before
                    // any other check.
                    handler.removeMessages(1000);
                }
                if (stopped) {
                    return;
                }
                // This check uses BleUtil.isConnected, unlike the ConnectHelper checks elsewhere;
                // a lost link shows a prompt that closes the screen, without setting stopped.
                if (!BleUtil.isBluetoothEnabled() || !BleUtil.isConnected(this, macAddress)) {
                    new PromptDialog(BleOtaActivity.this, null, null, () -> exitOnBleLost()).showDialog();
                    return;
                }
                // startUpgrade may already have run, directly or from an earlier CONFIRM.
                if (upgradeStarted) {
                    return;
                }
                if (otaTask != null) {
                    // Clears the recorded task with -1, as code 428 does.
                    ConnectHelper.getInstance().updateUpgradeTask(device.getTucOrEmpty(), otaTask.getTask(), -1);
                }
                upgradeStarted = true;
                mPresenter.startUpgrade(macAddress, device.getTucOrEmpty(), filePaths);
                break;
        }
    }
}
