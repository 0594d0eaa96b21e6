package com.lorrilin.flexiblescreen.ui;

import com.lorrilin.data.entity.OSSSecret;

import unnamed.ResultCallback;
import unnamed.UiThreadExecutor;

/**
 * Hands each upload result to PostUploadTask through UiThreadExecutor, so the follow-up touches
 * the activity's views there.
 */
public class UploadCallback implements ResultCallback<String> {
    public final TextCreateActivity activity;
    /**
     * Empty for the normal GIF upload. Holds that upload's URL during the HD upload.
     */
    public final String previousUrl;
    public final OSSSecret secret;

    public UploadCallback(TextCreateActivity activity, String previousUrl, OSSSecret secret) {
        this.activity = activity;
        this.previousUrl = previousUrl;
        this.secret = secret;
    }

    @Override
    public void result(String result) {
        UiThreadExecutor.post(new PostUploadTask(this, result));
    }
}
