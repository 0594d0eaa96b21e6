/*
 * Shows a preview of the screen saver marked as current for the connected device and opens image
 * selection once storage permission is granted. getPageBaseView builds the page view and keeps it
 * in pageView. initView asks the presenter to load the list for the current device's mac, and the
 * results set the preview image in onScreenSaversLoaded. Selection is refused while navigation is
 * active.
 */
package com.cytefen.thinkride.ft.screensaver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.screensaver.entity.ScreenSaverListEntity;
import com.cytefen.thinkride.ft.screensaver.mvp.ScreenSaverPresenter;

import java.util.List;

import unnamed.AppContext;
import unnamed.BleConnectionManager;
import unnamed.DialogBuilder;
import unnamed.PageBaseView;
import unnamed.PermissionCallback2;
import unnamed.PermissionManager;
import unnamed.ScreenSaverImageView;
import unnamed.ScreenSaverPageView;
import unnamed.ScreenSaverView;

public class ScreenSaverActivity extends BaseProActivity<ScreenSaverPresenter>
        implements ScreenSaverView, ScreenSaverPageView.OnPreviewListener {
    public ScreenSaverImageView pageView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ScreenSaverActivity.class));
    }

    @Override
    public ScreenSaverPresenter setPresenter() {
        return new ScreenSaverPresenter();
    }

    @Override
    public PageBaseView getPageBaseView() {
        // Kept in pageView so load results can set its image; the activity serves as both context
        // and preview listener.
        this.pageView = new ScreenSaverPageView(this,this);
        return (PageBaseView) this.pageView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.screen_saver_preview));
        // With no current device nothing is loaded and the preview stays as built.
        if (BleConnectionManager.getInstance().getCurrentDbSqDevice() != null) {
            mPresenter.loadScreenSaverList(BleConnectionManager.getInstance().getCurrentDbSqDevice().getMac());
        }
    }

    @Override
    public void onScreenSaverSelected(ScreenSaverListEntity screenSaverListEntity) {

    }

    @Override
    public void onScreenSaversLoaded(List<ScreenSaverListEntity> result) {
        // Each entry flagged 1 sets the image in list order, so with several flagged the last one
        // shows; a null list or one with no flagged entry leaves the preview unchanged.
        if (result != null) {
            for (ScreenSaverListEntity entity : result) {
                if (entity.getIsScreenSaver() == 1) {
                    pageView.setScreenSaverImage(entity.getImage());
                }
            }
        }
    }

    @Override
    public void onPageChanged(int currentPosition) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 15 refreshes the preview from the presenter's static list
        // without a new load.
        if (resultCode == RESULT_OK && requestCode == 15) {
            onScreenSaversLoaded(ScreenSaverPresenter.screenSaverList);
        }
    }

    @Override
    public void requestStoragePermission() {
        PermissionManager.requestStoragePermissions(this, new PermissionCallback2() {
            @Override
            public void onGranted(List<String> permissionsGranted, boolean isAllGranted) {
                // A partial grant does nothing.
                if (isAllGranted) {
                    // During navigation a non-cancelable dialog is shown and selection is not
                    // opened.
                    if(AppContext.getInstance().isNavigating()){
                        DialogBuilder.create(ScreenSaverActivity.this)
                                .setMessage(getString(R.string.screen_saver_innavi_tip))
                                .setCancelable(false)
                                .show();
                        return;
                    }
                    ScreenSaverSelectActivity.launch(ScreenSaverActivity.this);
                }
            }
        });
    }
}
