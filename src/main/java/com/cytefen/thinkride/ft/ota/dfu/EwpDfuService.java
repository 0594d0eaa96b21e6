/*
 * Runs a foreground service that splits a firmware pack file and sends the pieces to one device
 * over BLE DFU, reporting to a bound client through a Messenger. onStartCommand reads the pack
 * path, the mode and the MAC, then splits on a new thread. SplitForwarder stores the file list and
 * totals and calls startDfu, which connects on another thread through DfuUpgrader and
 * DfuForwarder. The transfer begins once the device is ready. The client must send a message with
 * replyTo set before any reply can reach it; replies sent earlier are dropped.
 */
package com.cytefen.thinkride.ft.ota.dfu;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import unnamed.GlobalData;

/**
 * EWP 固件升级服务：拆分固件包后通过 BLE DFU 传输，并经 Messenger 回传状态与进度
 */
public class EwpDfuService extends Service {

    public static final int MSG_CANCEL_DFU = 500;

    /**
     * Given to binding clients; its handler takes their cancel request or their reply address.
     */
    public final Messenger messenger = new Messenger(new RequestHandler());
    /**
     * Null until a client sends any message other than cancel; sendReply drops every reply while
     * it is null.
     */
    public Messenger replyMessenger;

    // ===== 状态 =====
    public DfuUpgrader dfuTransfer;
    /** 拆分后的 BIN 文件列表 */
    public List<PackSplitter.BitEntry> splitFiles;
    public int fileCount;
    /**
     * Sum of the split file lengths, set by SplitForwarder; used as the denominator of batch
     * progress.
     */
    public long totalSize;
    /**
     * Running byte count across all files, kept in step with fileSent by DfuForwarder.
     */
    public long sentBytes;
    /** 每个bin已发送字节数 */
    public final long[] fileSent = new long[128];
    /** true:单条进度（不整体换算）*/
    public boolean singleMode;
    /** 目标设备MAC */
    public String singleMac;

    /**
     * Payload of reply 2 during splitting and in batch transfer mode, as an overall percent from 0
     * to 100.
     */
    public static class TotalProgressBean implements Serializable {
        public float percent;

        public TotalProgressBean(float percent) {
            this.percent = percent;
        }
    }

    /**
     * Payload of reply 2 in single mode, carrying the values exactly as the upgrader reports them.
     */
    public static class SingleProgressBean implements Serializable {
        public int fileIndex;
        public int totalFiles;
        public float percent;

        public SingleProgressBean(int fileIndex, int totalFiles, float percent) {
            this.fileIndex = fileIndex;
            this.totalFiles = totalFiles;
            this.percent = percent;
        }
    }

    // ==================== 生命周期 ====================

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Enters the foreground as soon as the service is created; onStartCommand repeats this on
        // each start.
        startForegroundNotification();
    }

    @Override
    public void onDestroy() {
        // Releases the BLE transfer only if a DFU was started.
        if (dfuTransfer != null) {
            dfuTransfer.release();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundNotification();

        String packBinPath = intent.getStringExtra("pack_bin_path");
        // single_bar selects per-file progress, and single_mac is the only device the DFU targets.
        singleMode = intent.getBooleanExtra("single_bar", false);
        singleMac = intent.getStringExtra("single_mac");

        // Without a pack path the client gets error 4 and the service stops; START_NOT_STICKY
        // keeps the system from restarting it.
        if (packBinPath == null) {
            sendReply(4, "pack_bin_path missing");
            stopSelf();
            return START_NOT_STICKY;
        }

        File packBinFile = new File(packBinPath);
        startSplitThread(packBinFile);
        return START_NOT_STICKY;
    }

    public final void startForegroundNotification() {
        // API 30 and above gets the data-sync foreground type; older versions use the two-argument
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            startForeground(GlobalData.notificationId, GlobalData.getInstance().createNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(GlobalData.notificationId, GlobalData.getInstance().createNotification());
        }
    }

    // ==================== 请求处理 ====================

    public class RequestHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Cancel sends a log line and a stopped notice before stopping; any other message
                // only records its replyTo.
                case MSG_CANCEL_DFU:
                    onTransferCancelled();
                    sendReply(1, "用户手动停止");
                    sendReply(8, "已停止");
                    stopSelf();
                    break;
                default:
                    // 记录 replyTo
                    EwpDfuService.this.replyMessenger = msg.replyTo;
                    break;
            }
        }
    }

    private void splitFirmware(File packBinFile) {
        try {
            // Pieces go to a "split" folder in the app's external files directory; an exception
            // from the splitter becomes error 4 and stops the service.
            File outputDir = new File(getExternalFilesDir(null), "split");
            PackSplitter splitter = new PackSplitter();
            splitter.split(packBinFile, outputDir, new SplitForwarder(this));
        } catch (Exception e) {
            sendReply(4, "split exception: " + e.getMessage());
            stopSelf();
        }
    }
    public final void onTransferCancelled() {
    }
    // ==================== BLE DFU 升级 ====================

    public final void startSplitThread(File packBinFile) {
        new Thread(() -> splitFirmware(packBinFile)).start();
    }

    private void startDfuTransfer() {
        dfuTransfer = new DfuUpgrader(this, new DfuForwarder(this));
        dfuTransfer.connectDevice(singleMac);
    }

    public final void startDfu(BluetoothDevice device) {
        // A null or empty list reports error 4 and returns without starting a transfer.
        if (splitFiles == null || splitFiles.isEmpty()) {
            sendReply(4, "没有可升级文件");
            return;
        }
        // The connection is made on a new thread, off the caller's.
        new Thread(() -> startDfuTransfer()).start();
    }

    // ==================== 消息发送 ====================

    /**
     * what: 1 日志, 2 进度, 3 完成, 4 错误, 5 已连接, 6 已断开, 7 可传输, 8 已停止
     */
    public final void sendReply(int what, Object payload) {
        // Send failures are ignored, so the upgrade goes on even if the client cannot be reached.
        if (replyMessenger != null) {
            try {
                Message msg = Message.obtain();
                msg.what = what;
                msg.obj = payload;
                replyMessenger.send(msg);
            } catch (Exception ignored) {
            }
        }
    }
}
