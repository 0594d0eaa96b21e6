/*
 * Receives PackSplitter events for EwpDfuService and passes on logs, progress and errors as
 * replies. When splitting ends it records the files and starts the BLE DFU.
 */
package com.cytefen.thinkride.ft.ota.dfu;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.List;

class SplitForwarder implements SplitListener {
    private final EwpDfuService service;

    public SplitForwarder(EwpDfuService service) {
        this.service = service;
    }

    @Override
    public void onLog(String text) {
        // 拆分过程日志
        service.sendReply(1, text);
    }

    @Override
    public void onProgress(int writtenHeaders, int totalHeaders) {
        //拆分
        float percent = writtenHeaders * 100f / totalHeaders;
        // Split progress is headers written over total headers, e.g. 3 of 12 gives 25, sent as
        // reply 2.
        service.sendReply(2, new EwpDfuService.TotalProgressBean(percent));
    }

    @Override
    public void onComplete(List<PackSplitter.BitEntry> files) {
        //拆分
        service.splitFiles = files;
        service.fileCount = files.size();
        // The totals are reset before summing, so a repeated split does not add to old counts.
        service.totalSize = 0;
        for (PackSplitter.BitEntry f : files) {
            service.totalSize += f.file.length();
        }
        service.sentBytes = 0;

        service.sendReply(1,
                "\u62c6\u5206\u5b8c\u6210\uff0c\u5171 " + service.fileCount + " \u4e2a\u6587\u4ef6");

        // 开始 BLE DFU
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The target device is looked up from singleMac through the default Bluetooth adapter.
        BluetoothDevice dev = adapter.getRemoteDevice(service.singleMac);
        service.startDfu(dev);
    }

    @Override
    public void onError(String error, Exception e) {
        service.sendReply(4,
                error + (e == null ? "" : e.getMessage()));
        service.stopSelf();
    }
}
