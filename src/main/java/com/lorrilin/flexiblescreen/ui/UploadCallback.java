/*
 * Receives OSS upload results and hands each one to a runnable posted through ThreadUtils.
 * UploadCallback serves GrafCreateActivity and ForText serves TextCreateActivity. Both carry the
 * secret for a possible follow-up upload and a string from the step before.
 */
package com.lorrilin.flexiblescreen.ui;

import com.lorrilin.data.entity.OSSSecret;

import unnamed.ResultCallback;
import unnamed.ThreadUtils;


public class UploadCallback implements ResultCallback<String> {
    public final GrafCreateActivity activity;
    /**
     * Empty for the first (normal image) upload; for the HD upload it holds the first upload's
     * URL.
     */
    public final String extra;
    public final OSSSecret secret;

    public UploadCallback(GrafCreateActivity activity, String extra, OSSSecret secret) {
        this.activity = activity;
        this.extra = extra;
        this.secret = secret;
    }

    @Override
    public void result(String url) {
        ThreadUtils.post(new UploadFinishTask(this, url));
    }

    public static class ForText implements ResultCallback<String> {
        public final TextCreateActivity activity;
        public final String previousUrl;
        public final OSSSecret secret;

        public ForText(TextCreateActivity activity, String previousUrl, OSSSecret secret) {
            this.activity = activity;
            this.previousUrl = previousUrl;
            this.secret = secret;
        }

        @Override
        public void result(String result) {
            ThreadUtils.post(new PostUploadTask(this, result));
        }
    }
}
