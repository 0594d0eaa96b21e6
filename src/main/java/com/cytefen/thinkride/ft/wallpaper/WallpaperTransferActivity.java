/*
 * Sends one wallpaper package to the selected device. It picks a transfer strategy by whether the
 * selected function is a small system, then asks the presenter for an upgrade task using the
 * device's versions and free space. It downloads and verifies the package, then hands it to the
 * strategy and follows per-file completion through bus events. Listener callbacks move the page
 * view between its status states, and progress values are posted through the main-looper handler.
 * A retry first stops the current transfer; on other devices it then waits for a firmware version
 * event, guarded by waitingForVersion and a ten-second timeout message.
 */
package com.cytefen.thinkride.ft.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.JsonObject;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.bluetooth.connect.connect.BleConnectWrapper;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.ota.OtaHelper;
import com.cytefen.thinkride.ft.ota.httputils.OtaRequest;
import com.cytefen.thinkride.ft.wallpaper.entity.WallpaperInfo;
import com.cytefen.thinkride.ft.wallpaper.mvp.WallpaperPresenter;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ConnectHelper;
import unnamed.DeviceLog;
import unnamed.DefaultTransferStrategy;
import unnamed.DialogUtils;
import unnamed.MessageEvent;
import unnamed.SmallSystemTransferStrategy;
import unnamed.SqDevice;
import unnamed.StorageUtil;
import unnamed.StringResUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TransferPageView;
import unnamed.TransferPageViewImpl;
import unnamed.TransferStrategy;
import unnamed.TransferTimeoutListener;
import unnamed.UpgradeTask;
import unnamed.VehicleStatus2;
import unnamed.PageBaseView;
import unnamed.WallpaperDownloadListener;
import unnamed.WallpaperTransferListener;

public class WallpaperTransferActivity extends BaseProActivity<WallpaperPresenter> implements
        WallpaperDownloadListener, WallpaperTransferListener, TransferTimeoutListener {

    private static final String TAG = "WallpaperTransferActivity";

    /**
     * Seconds shown on the exit countdown that starts when the page view reports success.
     */
    private static final int POPUP_EXIT_SECONDS = 4;
    private static final long REQUEST_TIMEOUT_MS = 10_000L;
    private static final long PROGRESS_UPDATE_DELAY_MS = 1_500L;
    /**
     * Reported as free device space whenever a small-system device gives no real figure, so the
     * space check has a large value to work with.
     */
    private static final long MAX_DEVICE_DISK_SPACE = 9_999_999L;
    private static final int MSG_REQUEST_TIMEOUT = 1;
    private static final int MSG_SHOW_SUCCESS = 2;
    private static final int MAX_DOWNLOAD_RETRY_COUNT = 3;

    public TransferPageView pageView;
    public TransferStrategy transferStrategy;
    public WallpaperInfo wallpaperInfo;
    public String themeVersion;
    public CountDownTimer exitTimer;
    public int exitSeconds;

    /**
     * 壁纸包下载重试次数
     */
    public int downloadRetryCount;

    /**
     * 文件下载目录
     */
    public String downloadDirPath;

    /**
     * 升级文件的容器
     */
    public UpgradeTask upgradeTask;

    /**
     * True only between a retry's firmware version request and either the first 467/468 event or
     * the timeout message. Events arriving outside that window are ignored. Volatile because the
     * flag is written from the handler and bus callbacks.
     */
    public volatile boolean waitingForVersion;

    /**
     * Bound to the main looper, so posted progress updates and delayed messages always run on the
     * UI thread. onDestroy clears every pending message.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Delayed messages can outlive the screen, so nothing touches the view once the
            // activity is going away.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case MSG_REQUEST_TIMEOUT: {
                // 中控回复超时， 提示出现异常
                hideLoading();
                waitingForVersion = false;
                showToast(StringResUtil.getString(R.string.sq_request_version_timeout));
                // The same status pair is used on every failure path in this class.
                pageView.setStatus(2, 1);
                break;
            }

            // Reached after a version event. A success event arrives here 1.5 s late and a failure
            // event at once, and both cases restart preparation.
            case MSG_SHOW_SUCCESS: {
                hideLoading();
                prepareTransfer();
                break;
            }
        }
        }
    };

    /**
     * Request code 0. On success the screen returns RESULT_OK, and the error dialog path returns
     * RESULT_CANCELED.
     */
    public static void launch(Activity activity, WallpaperInfo wallpaperInfo, String version) {
        Intent intent = new Intent(activity, WallpaperTransferActivity.class);
        intent.putExtra("WALLPAPER", wallpaperInfo);
        intent.putExtra("theme_version", version);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public boolean needTitleBar() {
        return false;
    }

    @Override
    public void doOnBackPressed() {
        //  do nothing
    }

    @Override
    public PageBaseView getPageBaseView() {
        if (pageView != null) {
            return pageView;
        }
        // Built lazily and cached, so repeated calls return the same view instance that the rest
        // of the class updates.
        pageView = new TransferPageViewImpl(this, new TransferPageViewImpl.TransferPageCallback() {
            @Override
            public void onExit() {
                setResultAndFinish(true);
            }

            @Override
            public void onRetry() {
                retryTransfer();
            }

            @Override
            public void onSuccess() {
                // Starting the countdown cancels any running one first, so a repeated success
                // callback restarts it rather than stacking timers.
                startExitCountdown(POPUP_EXIT_SECONDS);
            }
        });
        return pageView;
    }

    public final void setResultAndFinish(boolean isSuccess) {
        setResult(isSuccess ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        wallpaperInfo = (WallpaperInfo) getIntent().getSerializableExtra("WALLPAPER");
        themeVersion = getExtraString("theme_version");
        // The strategy is fixed here for the life of the screen; later branches re-check
        // isSmallSystem independently.
        if (ConnectHelper.getSelectedFunction().isSmallSystem()) {
            transferStrategy = new SmallSystemTransferStrategy();
        } else {
            transferStrategy = new DefaultTransferStrategy();
        }
        // Calls both space lookups once for logging. On a small system this logs 9999999 - 0.
        LogWrapper.e(TAG, "磁盘空间------>>> " + getAvailableSpace() + " - " + getThemeSpace());
        prepareTransfer();
    }

    @Override
    public WallpaperPresenter setPresenter() {
        return new WallpaperPresenter();
    }

    @Override
    public boolean preserveRootLayoutProperties() {
        return true;
    }

    private void updateStatus(int progress) {
        pageView.setProgress(progress);
    }

    private void updateProgress(int progress) {
        pageView.setProgress(progress);
    }

    private void updateTransferProgress(int progress) {
        pageView.setProgress(progress);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogWrapper.e(TAG, "onActivityResult::" + requestCode + " - " + resultCode + " - " + data);
        // A cancelled result is passed on to this screen's own caller and closes it; RESULT_OK
        // starts a retry; any other code is ignored.
        if (resultCode == RESULT_CANCELED) {
            setResult(resultCode);
            finish();
        } else if (resultCode == RESULT_OK) {
            retryTransfer();
        }
    }

    public final void prepareTransfer() {
        transferStrategy.prepare(this);
    }

    public void retryTransfer() {
        // The current transfer is stopped before anything restarts, and restartTransfer runs as
        // the strategy's completion callback.
        transferStrategy.stopTransfer(this, WallpaperTransferActivity.this::restartTransfer);
    }

    private void restartTransfer() {
        LogWrapper.e(TAG, "执行传输流程 retry 切换UI, 创建升级任务");
        // Resets the page to the status used while transmitting, before any new data arrives.
        pageView.setStatus(1, 0);
        if (ConnectHelper.getSelectedFunction().isSmallSystem()) {
            prepareTransfer();
        } else {
            // The flag must be set before the request, so a fast 467/468 reply is not dropped. The
            // timeout is armed after it and cancelled by scheduleResultMessage.
            waitingForVersion = true;
            showLoading("");
            DeviceWrapper.INSTANCE.requestFirmwareVersion();
            scheduleTimeout();
        }
    }

    /**
     * Removing first keeps at most one pending timeout. A second retry therefore restarts the
     * ten-second window instead of adding another one.
     */
    public final void scheduleTimeout() {
        mHandler.removeMessages(MSG_REQUEST_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_TIMEOUT, REQUEST_TIMEOUT_MS);
    }

    public final void uploadWallpaperInfo() {
        // Starts from the same fallback chain as getAvailableSpace, which already returns 9999999
        // for small systems. The branch below can replace that with a value from the live
        // connection.
        long diskSpace = getAvailableSpace();
        if (ConnectHelper.getSelectedFunction().isSmallSystem()) {
            BleConnectWrapper wrapper = ConnectHelper.getInstance().getDataWrapper(ConnectHelper.getInstance().getDataAddress());
            VehicleStatus2 resp = wrapper == null ? null : wrapper.getDeviceInfo();
            // Only a connected wrapper with device info overrides the value. A null last command
            // means the maximum constant is used; otherwise the info's start time is sent as the
            // disk space.
            if (resp != null && wrapper.isConnected()) {
                if (resp.getLastCommand() == null) {
                    diskSpace = MAX_DEVICE_DISK_SPACE;
                } else {
                    diskSpace = resp.getStartTime();
                }
            }
        }
        // Every device field falls back to an empty string when no device is selected, so the
        // request is still sent, just with blanks.
        mPresenter.startUpgradeTask(wallpaperInfo.getWallpaperCode(), getFirmwareVersion(), diskSpace, getThemeSpace(), getBoardType(), getChipType(), themeVersion);
    }

    public final String getDeviceSerial() {
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        if (device == null) {
            return "";
        }
        return device.getTucOrEmpty();
    }

    public final String getChipType() {
        if (ConnectHelper.getInstance().getSelectedDevice() == null) {
            return "";
        }
        return ConnectHelper.getSelectedFunction().getChipType();
    }

    public final String getBoardType() {
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        if (device == null) {
            return "";
        }
        // The board type sent to the server is the device's theme version field. It defaults to
        // "F" when that field is null or empty.
        String boardType = device.getThemeVersion();
        if (TextUtils.isEmpty(boardType)) {
            return "F";
        }
        return boardType;
    }

    public final String getFirmwareVersion() {
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        if (device == null) {
            return "";
        }
        return device.getVersion();
    }

    /**
     * Creates <storage dir>/Download/Wallpaper if missing and returns its absolute path. A failed
     * mkdirs is only logged, and the path is returned regardless.
     */
    public final String createDownloadDir() {
        String rootDirPath = StorageUtil.getDirectory(this);
        LogWrapper.e(TAG, "文件目录::" + rootDirPath);
        File rootDir = new File(rootDirPath);
        File downloadsDir = new File(rootDir, Environment.DIRECTORY_DOWNLOADS);
        File wallpaperDir = new File(downloadsDir, "Wallpaper");
        if (!wallpaperDir.exists()) {
            boolean result = wallpaperDir.mkdirs();
            LogWrapper.e(TAG, "文件夹创建结果::" + result);
        }
        return wallpaperDir.getAbsolutePath();
    }

    /**
     * Tries sources in order and stops at the first non-zero value: the Wi-Fi device report, then
     * the connected BLE device info's expire time, then the stored device record. Zero means
     * unknown at each step. It returns 0 if no device is selected.
     */
    @Override
    public long getAvailableSpace() {
        if (ConnectHelper.getSelectedFunction().isSmallSystem()) {
            return MAX_DEVICE_DISK_SPACE;
        }
        long deviceDiskSpace = DeviceWrapper.INSTANCE.getDiskSpace();
        if (deviceDiskSpace != 0) {
            DeviceLog.log("WiFi内存磁盘空间::" + deviceDiskSpace);
            return deviceDiskSpace;
        }
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        if (device == null) {
            DeviceLog.log("磁盘空间::找不到设备");
            return 0;
        }
        BleConnectWrapper wrapper = ConnectHelper.getInstance().getConnectedWrapper(device.getMacOrEmpty());
        long sDiskSpace = wrapper != null && wrapper.getDeviceInfo() != null ? wrapper.getDeviceInfo().getExpireTime() : 0;
        if (sDiskSpace != 0) {
            DeviceLog.log("蓝牙内存磁盘空间::" + sDiskSpace);
            return sDiskSpace;
        }
        long diskSpace = device.getDiskSpace();
        DeviceLog.log("设备磁盘空间::" + diskSpace);
        return diskSpace;
    }

    @Override
    public long getThemeSpace() {
        if (ConnectHelper.getSelectedFunction().isSmallSystem()) {
            return 0;
        }
        long deviceDiskSpace = DeviceWrapper.INSTANCE.getDiskSpaceTheme();
        if (deviceDiskSpace != 0) {
            DeviceLog.log("WiFi 主题内存磁盘空间::" + deviceDiskSpace);
            return deviceDiskSpace;
        }
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        if (device == null) {
            DeviceLog.log("主题磁盘空间::找不到设备");
            return 0;
        }
        BleConnectWrapper dataWrapper = ConnectHelper.getInstance().getConnectedWrapper(device.getMacOrEmpty());
        long sDiskSpace = (dataWrapper != null && dataWrapper.getDeviceInfo() != null) ? dataWrapper.getDeviceInfo().getStartStamp() : 0;
        if (sDiskSpace != 0) {
            DeviceLog.log("蓝牙主题内存磁盘空间::" + sDiskSpace);
            return sDiskSpace;
        }
        long diskSpace = device.getDiskSpaceStamp();
        DeviceLog.log("主题设备磁盘空间::" + diskSpace);
        return diskSpace;
    }

    @Override
    public void onDestroy() {
        // Releasing the strategy and clearing the timer and handler stops any pending timeout or
        // result message from acting after the screen is gone.
        transferStrategy.release();
        cancelExitCountdown();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public final void cancelExitCountdown() {
        if (exitTimer == null) {
            return;
        }
        exitTimer.cancel();
        exitTimer = null;
    }

    public final void startExitCountdown(int totalSeconds) {
        cancelExitCountdown();
        exitSeconds = totalSeconds;
        // Total milliseconds come from totalSeconds * 1000 as an int, with one tick per second.
        exitTimer = new CountDownTimer(totalSeconds * 1000, 1000L) {
            @Override
            public void onFinish() {
                setResultAndFinish(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick lowers the count by one and clamps it at 0, so from 4 the label reads
                // 3, 2, 1 and never goes negative. When the timer finishes, the screen closes with
                // RESULT_OK.
                --exitSeconds;
                exitSeconds = Math.max(exitSeconds, 0);
                pageView.setExitText(StringResUtil.getString(R.string.sq_exit) + "（" + exitSeconds + "）");
            }
        };
        exitTimer.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Codes not listed below are ignored.
        switch (event.getCode()) {
            default:
                break;
            case 467:
            case 468: {
                // 468 为成功，467 为失败
                boolean isSuccess = event.getCode() == 468;
                // Only the first version event after a retry is acted on, and it clears the flag
                // so later duplicates do nothing.
                if (waitingForVersion) {
                    waitingForVersion = false;
                    scheduleResultMessage(isSuccess);
                }
            }
            break;

            case 464:
                LogWrapper.e(TAG, "文件传输成功");
                // upgradeTask is set only in onUpgradeTaskCreated, so this event assumes a task was
                // created before any file was sent.
                if (upgradeTask.hasPendingFiles()) {
                    upgradeTask.setPendingFiles(false);
                    transferStrategy.transfer(upgradeTask, this);
                } else {
                    LogWrapper.e(TAG, "全部传输完成:");
                    pageView.setStatus(3, 0);
                    // Passing false to the strategy's timeout scheduling follows every terminal
                    // event here, while progress callbacks pass true.
                    transferStrategy.scheduleTimeout(false);
                    String taskId = upgradeTask != null ? upgradeTask.getTaskId() : "";
                    OtaRequest.resetAndReportStatus(getFirmwareVersion(), taskId, 502);
                }
                break;

            // Code 466 (encoding check) and 465 (data check) take the same path: failure status,
            // strategy timeout scheduling with false, and a 401 report with the task id or an
            // empty one.
            case 466:
                DeviceLog.log("编码校验失败");
                pageView.setStatus(2, 1);
                transferStrategy.scheduleTimeout(false);
                String taskId = upgradeTask != null ? upgradeTask.getTaskId() : "";
                OtaRequest.resetAndReportStatus(getFirmwareVersion(), taskId, 401);
                break;

            case 465:
                DeviceLog.log("数据校验失败");
                pageView.setStatus(2, 1);
                transferStrategy.scheduleTimeout(false);
                String pp = upgradeTask != null ? upgradeTask.getTaskId() : "";
                OtaRequest.resetAndReportStatus(getFirmwareVersion(), pp, 401);
                break;
        }
    }

    /**
     * Clears the version timeout so it cannot fire after a reply, and replaces any earlier pending
     * result message.
     */
    public final void scheduleResultMessage(boolean success) {
        mHandler.removeMessages(MSG_REQUEST_TIMEOUT);
        mHandler.removeMessages(MSG_SHOW_SUCCESS);
        if (success) {
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_SUCCESS, PROGRESS_UPDATE_DELAY_MS);
        } else {
            mHandler.sendEmptyMessage(MSG_SHOW_SUCCESS);
        }
    }

    @Override
    public boolean isWallpaperApplied() {
        return WallpaperEventManager.isEqualsWallpaper(wallpaperInfo);
    }

    @Override
    public void onUpgradeTaskCreated(UpgradeTask task, String error, boolean shouldShowDialog) {
        LogWrapper.e(TAG, "传输任务::" + task);
        // A null task means the presenter refused. The page always shows failure, and
        // shouldShowDialog decides whether the error is also shown.
        if (task == null) {
            LogWrapper.e(TAG, "错误信息:" + error);
            pageView.setStatus(2, 1);
            if (!shouldShowDialog) {
                return;
            }
            // An insufficient-space error is shown inline on the page; any other error opens a
            // dialog that closes the screen with RESULT_CANCELED.
            if (TextUtils.equals(error, StringResUtil.getString(R.string.sq_insufficient_device_space))) {
                pageView.showError(error);
                return;
            }
            DialogUtils.showTipWithTitle(this, "", error, StringResUtil.getString(R.string.known), new Runnable() {
                @Override
                public void run() {
                    setResultAndFinish(false);
                }
            });
            return;
        }
        // Both the config and package checks must pass. Otherwise the file names are reported as a
        // log, nothing is downloaded, and the page status is left as it was.
        boolean isWallpaperTask = OtaHelper.isWallpaperConfig(task) && OtaHelper.isWallpaperPackage(task);
        if (!isWallpaperTask) {
            LogWrapper.e(TAG, "文件名验证不通过:" + task.getIniFileName() + " - " + task.getPackageFileName());
            DialogUtils.showSimpleTip(this, "", StringResUtil.getString(R.string.sq_wallpaper_package_error), StringResUtil.getString(R.string.known));
            JsonObject fileNames = new JsonObject();
            fileNames.addProperty("ini_file_name", task.getIniFileName());
            fileNames.addProperty("package_file_name", task.getPackageFileName());
            mPresenter.reportLog("wallpaper", fileNames.toString());
            return;
        }
        // The new task is accepted: set up the directory, keep the task and start the download.
        downloadDirPath = createDownloadDir();
        task.setDirPath(downloadDirPath);
        upgradeTask = task;
        LogWrapper.e(TAG, "init dirPath---->>> " + downloadDirPath + " - " + upgradeTask);
        pageView.setStatus(0, 0);
        pageView.setTipText(StringResUtil.getString(R.string.sq_new_wallpaper_downloading));
        mPresenter.startDownload(upgradeTask, downloadDirPath);
    }

    @Override
    public void onFileVerified(UpgradeTask task, boolean success) {
        LogWrapper.e(TAG, "文件校验结果::" + success + " - " + task);
        if (success) {
            pageView.setProgress(0);
            pageView.setStatus(1, 0);
            pageView.setTipText(StringResUtil.getString(R.string.sq_new_wallpaper_transmitting));
            wallpaperInfo.setUpgradeTask(task);
            transferStrategy.startTransfer(this, task, wallpaperInfo, () -> LogWrapper.e(TAG, "执行传输流程 prepare"));
        } else {
            DeviceLog.log("文件校验失败");
            pageView.setStatus(2, 1);
        }
    }

    /**
     * Runs while the count is at most 3, so counts 0 through 3 each trigger a reload, at most four
     * in all. It also needs an accepted task, since the URL comes from upgradeTask.
     */
    public final void retryDownload() {
        if (downloadRetryCount <= MAX_DOWNLOAD_RETRY_COUNT && upgradeTask != null) {
            downloadRetryCount++;
            mPresenter.loadWallpaperPackage(upgradeTask.getUrl(), "wallpaper", "download", getFirmwareVersion());
        }
    }

    @Override
    public void onDownloadFailed(int type, String error) {
        LogWrapper.e(TAG, "文件下载失败::" + type + " - " + error);
        pageView.setStatus(2, 0);
    }

    @Override
    public void onDownloadSuccess(UpgradeTask task, boolean isLatestVersion) {
        LogWrapper.e(TAG, "文件下载成功! " + task);
        mPresenter.checkUpgradeTask(task);
        if (!isLatestVersion) {
            retryDownload();
        }
    }

    @Override
    public void onDownloadProgress(int progress) {
        LogWrapper.e(TAG, "更新下载进度::" + progress);
        mHandler.post(() -> updateStatus(progress));
    }

    @Override
    public void onReportResult(boolean success) {
        LogWrapper.e(TAG, "壁纸下载上报结果::" + success);
        if (!success) {
            // A failed report is answered with another download attempt one second later, which is
            // still bound by the retry limit.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryDownload();
                }
            }, 1000);
        }
    }

    @Override
    public void onLogUploaded(boolean success) {
        LogWrapper.e(TAG, "日志上报结果::" + success);
    }

    @Override
    public void onTransferProgress(boolean isReady, int totalBlocks, int currentBlock) {
        transferStrategy.scheduleTimeout(true);
        // Integer percentage, so totalBlocks must be non-zero. For example, block 37 of 200 gives
        // 3700 / 200 = 18.
        int progress = currentBlock * 100 / totalBlocks;
        LogWrapper.e(TAG, "文件传输进度::" + isReady + " - " + progress + " - " + totalBlocks + " - " + currentBlock);
        mHandler.post(() -> updateProgress(progress));
    }

    @Override
    public void onBluetoothStateChanged(boolean isConnected) {
        DeviceLog.log("监测到蓝牙连接状态变化:" + isConnected + " - " + pageView.getStatus());
        // A disconnect only turns the page to failure from statuses 0 and 1, the ones set when
        // downloading and transmitting begin. Other states are left alone.
        if (!isConnected) {
            int status = pageView.getStatus();
            switch (status) {
                case 0:
                case 1:
                    pageView.setStatus(2, 1);
            }
        }
    }

    @Override
    public void onSendResult(boolean success) {
        if (success) {
            pageView.setStatus(3, 0);
        } else {
            pageView.setStatus(2, 1);
        }
    }

    @Override
    public void onTransferProgressPercent(final int progress) {
        LogWrapper.e(TAG, "传输进度::" + progress);
        mHandler.post(() -> updateTransferProgress(progress));
    }

    @Override
    public String getDeviceIdentifier() {
        return getDeviceSerial();
    }

    @Override
    public boolean hasDeviceIdentifier() {
        // The identifier is the selected device's serial, and it is empty when no device is
        // selected.
        return !TextUtils.isEmpty(getDeviceIdentifier());
    }

    @Override
    public void onPrepareRequest() {
        uploadWallpaperInfo();
    }

    @Override
    public void onTransferTimeout() {
        LogWrapper.e(TAG, "onTransferTimeout----->>>> " + isFinishing() + " - " + isDestroyed());
        // The timeout may fire after the screen starts closing, and in that case the view is not
        // touched.
        if (isFinishing() || isDestroyed()) {
            LogWrapper.e(TAG, "onTransferTimeout 页面销毁:" + isFinishing() + " - " + isDestroyed());
            return;
        }
        LogWrapper.e(TAG, "onTransferTimeout 设置页面失败");
        pageView.setStatus(2, 1);
    }
}
