/*
 * Runs after an OSS upload reports a URL and picks the next save step. A non-empty URL with no
 * previous URL on the callback starts the HD GIF upload. With a previous URL, both URLs go to
 * submitText. An empty URL restores the save UI and shows a type-0 retry dialog.
 */
package com.lorrilin.flexiblescreen.ui;

import android.text.TextUtils;

public class PostUploadTask implements Runnable {

    public final UploadCallback.ForText callback;
    public final String url;

    public PostUploadTask(UploadCallback.ForText callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(callback.previousUrl)) {
                callback.activity.uploadImage(callback.secret, callback.activity.hdGifPath, url);
            } else {
                callback.activity.submitText(callback.previousUrl, url);
            }
        } else {
            callback.activity.hideLoadingDialog();
            callback.activity.saveButton.setEnabled(true);
            callback.activity.showUploadError(0, "", "");
        }
    }
}
