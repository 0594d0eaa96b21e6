/*
 * Runs one step of GrafCreateActivity's two-stage upload after OssUploader reports a URL.
 */
package com.lorrilin.flexiblescreen.ui;

import android.text.TextUtils;

public class UploadFinishTask implements Runnable {
    public final UploadCallback callback;
    public final String result;

    public UploadFinishTask(UploadCallback callback, String result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // An empty URL means the upload failed: loading is hidden and a type 0 retry is offered.
        // On success, an empty extra marks the first stage, and otherwise both URLs are submitted.
        if (!TextUtils.isEmpty(this.result)) {
            // First upload done: upload the HD image next, then submit both urls.
            if (TextUtils.isEmpty(callback.extra)) {
                GrafCreateActivity activity = this.callback.activity;
                activity.uploadToOss(this.callback.secret, activity.hdCanvasPath, this.result);
            } else {
                this.callback.activity.submitResult(this.callback.extra, this.result);
            }
        } else {
            this.callback.activity.hideLoadingDialog();
            this.callback.activity.showRetryDialog(0, "", "");
        }

    }
}
