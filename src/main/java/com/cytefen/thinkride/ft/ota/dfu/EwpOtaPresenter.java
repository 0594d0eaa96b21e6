package com.cytefen.thinkride.ft.ota.dfu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.pelnorex.thinkride.base.IBaseView;
import com.cytefen.thinkride.ft.ota.hc.update.BleOtaPresenter;

import java.util.List;

import unnamed.BackgroundRunner;
import unnamed.BaseModel;
import unnamed.DeviceLog;
import unnamed.GlobalData;
import unnamed.OtaLogger;

/**
 * EWP 升级：拆分固件包后通过 BLE DFU 传输
 */
public class EwpOtaPresenter extends BleOtaPresenter {

    public Handler handler;
    public volatile DfuUpgrader dfuUpgrader;
    public List<PackSplitter.BitEntry> splitFiles;

    /**
     * Allows up to three 1.5-second waits for device info before connecting without the space
     * check; reset on each startUpgrade.
     */
    public int retryCount = 3;

    BaseModel getOtaModel() {
        return mModel;
    }

    IBaseView getOtaView() {
        return mView;
    }

    @Override
    public void detach() {
        super.detach();
        OtaLogger.release();
        // Pending retry runnables are removed here; later callbacks that post to handler will fail
        // once it is null.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (dfuUpgrader != null) {
            dfuUpgrader.release();
        }
    }

    /** 创建 DFU 升级器，回调写入 OTA 日志 */
    public final DfuUpgrader createCallback() {
        OtaLogger.init(GlobalData.getUserId(), DeviceLog.getDeviceInfo());
        // This listener only logs; the model set by setListener in startUpgrade receives the
        // upgrade results.
        return new DfuUpgrader(mView.getContext(), new DfuUpgrader.DfuListener() {
            @Override
            public void logMessage(String text) {
                OtaLogger.log(text);
            }

            @Override
            public void onError(String message) {
                OtaLogger.log("升级错误");
            }

            @Override
            public void onReadyToTransfer() {
                OtaLogger.log("可以传输了");
                dfuUpgrader.startUpgrade(splitFiles);
            }

            @Override
            public void onComplete() {
                OtaLogger.log("升级完成");
            }

            @Override
            public void onProgress(String mac, int position, int total, float percent, String stage) {
                OtaLogger.log(String.format("%s,%s,%.2f,%s", mac, position + "/" + total, percent, stage));
            }

            @Override
            public void onConnected() {
                OtaLogger.log("连接成功");
            }

            @Override
            public void onDisconnected() {
                OtaLogger.log("连接断开");
            }
        });
    }

    @Override
    public void startUpgrade(String mac, String tuc, List<String> filePaths) {
        retryCount = 3;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                }
            };
        }

        // A previous upgrader is released before a new one replaces it.
        if (dfuUpgrader != null) {
            dfuUpgrader.release();
        }

        dfuUpgrader = createCallback();
        mModel.setCurrentMac(mac);
        mModel.setCurrentTuc(tuc);
        dfuUpgrader.setListener(mModel);
        // Only the first entry of filePaths is used as the firmware path.
        dfuUpgrader.setFirmwarePath(filePaths.get(0));
        BackgroundRunner.runAsync(() -> startSplit(tuc, mac));
    }

    /** 拆分 Bin 文件（异步） */
    private void startSplit(String tuc, String mac) {
        // Runs in the background; the device is marked as updating before splitting.
        updateDeviceFlag(tuc, true);
        dfuUpgrader.splitFirmwareAsync(new SplitTransferCallback(this, mac));
    }
}
