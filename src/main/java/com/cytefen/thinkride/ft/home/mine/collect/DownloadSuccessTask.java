/*
 * Runs on the UI thread after a download succeeds: it hides the loading dialog, reads the
 * downloaded file into a string, logs the path and contents, and opens navigation for the road
 * with that text.
 */
package com.cytefen.thinkride.ft.home.mine.collect;

import com.pelnorex.thinkride.util.LogWrapper;

import unnamed.FileUtil;

public class DownloadSuccessTask implements Runnable {
    public final DownloadCallback callback;
    public final String path;

    public DownloadSuccessTask(DownloadCallback callback, String path) {
        this.callback = callback;
        this.path = path;
    }

    @Override
    public void run() {
        callback.fragment.hideLoadingDialog();
        String fileString = FileUtil.readFile(path);
        LogWrapper.e(callback.fragment.getLogTag(), "下载文件--->> " + path + " - " + fileString);
        callback.fragment.openNavi(callback.detail, fileString);
    }
}
