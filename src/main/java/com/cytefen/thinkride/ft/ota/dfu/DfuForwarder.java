/*
 * Passes the DfuUpgrader events of the service's transfer to its client as reply codes. In batch
 * mode it turns per-file progress into overall progress. It starts the transfer once the device is
 * ready and stops the service on completion or error.
 */
package com.cytefen.thinkride.ft.ota.dfu;

class DfuForwarder implements DfuUpgrader.DfuListener {
    private final EwpDfuService service;

    public DfuForwarder(EwpDfuService service) {
        this.service = service;
    }

    //BLE DFU 回调

    @Override
    public void logMessage(String text) {
        // BLE 交互日志
        service.sendReply(1, text);
    }

    @Override
    public void onProgress(String macAddress, int fileIndex, int fileSize, float percent, String message) {
        // 单条模式：直接回传单文件进度
        if (service.singleMode) {
            service.sendReply(2, new EwpDfuService.SingleProgressBean(fileIndex, fileSize, percent));
            return;
        }

        // 批量传输，计算单文件字节进度
        long newFileSent = (long) (service.splitFiles.get(fileIndex - 1).file.length() * (percent / 100f));
        // fileIndex is 1-based, and only the change since the last report is added, so repeated
        // callbacks are not counted twice: a 1000-byte file at 50% gives 500, and with 200 already
        // stored sentBytes grows by 300.
        service.sentBytes += newFileSent - service.fileSent[fileIndex - 1];
        service.fileSent[fileIndex - 1] = newFileSent;
        //批量进度
        float totalPercent = service.sentBytes * 100f / service.totalSize;
        service.sendReply(2, new EwpDfuService.TotalProgressBean(totalPercent));
    }

    @Override
    public void onConnected() {
        //设备状态
        service.sendReply(5, null);
    }

    @Override
    public void onReadyToTransfer() {
        //DFU数据传输
        service.sendReply(7, null);
        // Sends the file list that SplitForwarder stored.
        service.dfuTransfer.startUpgrade(service.splitFiles);
    }

    @Override
    public void onComplete() {
        //升级完成
        service.sendReply(3, null);
        service.stopSelf();
    }

    @Override
    public void onDisconnected() {
        //设备状态
        service.sendReply(6, null);
    }

    @Override
    public void onError(String message) {
        service.sendReply(4, message);
        service.stopSelf();
    }
}
