package com.lorrilin.tbox.recode;

/**
 * Callbacks for a ride record download. Success may arrive on a background runner or on the OkHttp
 * callback thread, so listeners must not assume the UI thread.
 */
public interface RideRecodeDownloadListener {

    /**
     * 下载开始
     */
    void onDownloadStart();

    /**
     * 下载进度
     */
    void onDownloading(int progress);

    /**
     * 下载成功
     * @param filePath 文件路径
     */
    void onDownloadSuccess(String filePath);

    /**
     * 下载失败
     */
    void onDownloadFailed();

    /**
     * 下载取消
     */
    void onDownloadCanceled();
}
