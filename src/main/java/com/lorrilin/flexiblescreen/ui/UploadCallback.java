package com.lorrilin.flexiblescreen.ui;

import com.lorrilin.data.entity.OSSSecret;

import unnamed.ResultCallback;
import unnamed.UiThread;

/**
 * Upload result handler. "extra" is empty for the first upload and holds the first url for the HD
 * upload. The result is always passed to the UI thread.
 */
public class UploadCallback implements ResultCallback<String> {
    public final GrafCreateActivity activity;
    public final String extra;
    public final OSSSecret secret;

    public UploadCallback(GrafCreateActivity activity, String extra, OSSSecret secret) {
        this.activity = activity;
        this.extra = extra;
        this.secret = secret;
    }

    @Override
    public void result(String url) {
        UiThread.post(new UploadFinishTask(this, url));
    }
}
