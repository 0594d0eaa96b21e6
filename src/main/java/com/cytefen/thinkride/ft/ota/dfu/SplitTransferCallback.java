/*
 * Handles the end of firmware splitting for EwpOtaPresenter. It stores the files, checks that the
 * connected device has room in its target bank and user data area, then connects for DFU through
 * the presenter's main-thread handler. A missing connection reports failure. An unknown active
 * bank triggers delayed retries, each with a disk space request, and a split error shows a toast
 * and reports the log text.
 */
package com.cytefen.thinkride.ft.ota.dfu;

import android.text.TextUtils;

import com.cytefen.thinkride.ft.bluetooth.connect.connect.BleConnectWrapper;
import com.cytefen.thinkride.ft.ota.hc.update.BleOtaActivity;

import java.util.List;

import kotlin.Pair;

import unnamed.ConnectHelper;
import unnamed.DeviceMessageBuilder;
import unnamed.OtaLogger;
import unnamed.OtaUpgradeHelper;
import unnamed.VehicleStatus2;

class SplitTransferCallback implements SplitListener {

    final EwpOtaPresenter presenter;
    private final String mac;

    /** 设备信息未就绪时的重试任务 */
    private final Runnable retryRunnable;

    public SplitTransferCallback(EwpOtaPresenter presenter, String mac) {
        this.presenter = presenter;
        this.mac = mac;
        // A single instance per callback, so removeCallbacks can drop a pending retry before the
        // next one is posted.
        retryRunnable = new RetryRunnable(this);
    }

    @Override
    public void onLog(String text) {

    }

    @Override
    public void onProgress(int writtenHeaders, int totalHeaders) {
    }

    @Override
    public void onComplete(List<PackSplitter.BitEntry> files) {
        //拆分完的文件列表
        presenter.splitFiles = files;

        BleConnectWrapper connectData = ConnectHelper.getInstance().getDataWrapper(mac);
        VehicleStatus2 vehicleInfo = connectData == null ? null : connectData.getDeviceInfo();
        // No wrapper, no device info or no link ends the upgrade as failed with a null reason.
        if (connectData == null || vehicleInfo == null || !connectData.isConnected()) {
            presenter.handler.post(this::finishUpgrade);
            return;
        }

        // No last command means device info is not ready yet; a disk space request is sent and the
        // check retried after 1500 ms.
        if (vehicleInfo.getActiveBank() == null) {
            // retryCount starts at 3, so three requests go out 1500 ms apart; if the fourth pass
            // still has no bank, it connects without the space check.
            if (presenter.retryCount > 0) {
                presenter.retryCount--;
                ConnectHelper.sendToSelected(DeviceMessageBuilder.diskSpaceRequest());
                presenter.handler.removeCallbacks(retryRunnable);
                presenter.handler.postDelayed(retryRunnable, 1500);
                return;
            }

            presenter.handler.post(() -> connectDevice(mac));
            return;
        }

        // "bank0" selects bank index 1 for the size calculation and compares the first size
        // against bank 1's free space; otherwise against bank 0's.
        boolean partitionA = TextUtils.equals(vehicleInfo.getActiveBank(), "bank0");
        Pair<Long, Long> sizes = presenter.dfuUpgrader.calculateBankSizes(presenter.splitFiles, partitionA ? 1 : 0);

        if (partitionA) {
            // E.g. bank0 active, first size 5000 and bank1Space 4000: the upgrade fails with
            // InsufficientDiskSpace and no connection is made.
            if (sizes.getFirst() > vehicleInfo.getBank1Space()) {
                ((OtaUpgradeHelper) presenter.getOtaModel()).onFailed("InsufficientDiskSpace", false);
                return;
            }
        } else {
            if (sizes.getFirst() > vehicleInfo.getBank0Space()) {
                ((OtaUpgradeHelper) presenter.getOtaModel()).onFailed("InsufficientDiskSpace", false);
                return;
            }
        }

        // The second size is checked only when it is positive: 0 skips the userdata1 check, while
        // 2048 fails against 1024 free.
        if (sizes.getSecond() > 0 && sizes.getSecond() > vehicleInfo.getUserdata1Space()) {
            ((OtaUpgradeHelper) presenter.getOtaModel()).onFailed("InsufficientDiskSpace", false);
            return;
        }

        // Connecting is posted to the main handler only after every check passes.
        presenter.handler.post(() -> connectAfterCheck(mac));
    }

    private void connectAfterCheck(String mac) {
        presenter.dfuUpgrader.connectDevice(mac);
    }

    @Override
    public void onError(String error, Exception e) {
        // The error text and exception are not used; the toast and the failure report rely on the
        // OTA log text.
        presenter.handler.post(this::showUnpackError);
    }


    private void connectDevice(String mac) {
        presenter.dfuUpgrader.connectDevice(mac);
    }

    private void showUnpackError() {
        ((BleOtaActivity) presenter.getOtaView()).showToast("文件拆解错误");
        ((OtaUpgradeHelper) presenter.getOtaModel()).onFailed(OtaLogger.getLogText(), false);
    }

    private void finishUpgrade() {
        ((OtaUpgradeHelper) presenter.getOtaModel()).onFailed(null, false);
    }
}
