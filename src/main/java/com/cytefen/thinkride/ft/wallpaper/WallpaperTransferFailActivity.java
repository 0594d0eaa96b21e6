/*
 * Full-screen failure page with no title bar, left bar or presenter, and Back does nothing. Its
 * text comes from the int "type" extra: 0 selects the download-failure wording and any other value
 * the transfer-failure wording. It closes with RESULT_OK for retry or RESULT_CANCELED for cancel.
 */
package com.cytefen.thinkride.ft.wallpaper;

import android.os.Bundle;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.cytefen.thinkride.R;

import unnamed.FailPageView;
import unnamed.FailPageViewImpl;
import unnamed.PageBaseView;
import unnamed.StringResUtil;

public class WallpaperTransferFailActivity extends BaseProActivity {

    private static final int TYPE_DOWNLOAD_FAIL = 0;

    public FailPageView failPageView;
    public int failType = TYPE_DOWNLOAD_FAIL;

    @Override
    public boolean needTitleBar() {
        return false;
    }

    @Override
    public boolean needLeftBar() {
        return false;
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public void doOnBackPressed() {
        //  do nothing
    }

    @Override
    public PageBaseView getPageBaseView() {
        // Built once and cached. initView reads failPageView, so it needs this view to exist by
        // then.
        if (failPageView != null) {
            return failPageView;
        }
        failPageView = new FailPageViewImpl(this, new FailPageViewImpl.FailPageCallback() {
            @Override
            public void onCancel() {
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onRetry() {
                setResult(RESULT_OK);
                finish();
            }
        });
        return failPageView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The default of 0 also covers a missing extra, which then shows the download-failure
        // texts.
        failType = getExtraInt("type");
        String title = StringResUtil.getString(failType == TYPE_DOWNLOAD_FAIL ? R.string.sq_wallpaper_download_fail : R.string.sq_wallpaper_transfer_fail);
        String tip = StringResUtil.getString(failType == TYPE_DOWNLOAD_FAIL ? R.string.sq_please_check_phone_network : R.string.send_failed_attention);
        failPageView.showTip(title, tip);
    }
}
