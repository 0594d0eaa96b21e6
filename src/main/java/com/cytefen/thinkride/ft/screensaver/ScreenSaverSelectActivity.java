/*
 * Activity where the user picks a screen saver image for the current Bluetooth device and applies
 * it. It shows the presenter's shared static list of entries. A list entry is loaded into a
 * preview dialog through Glide. A local image instead goes through pick, crop, a background
 * rescale to the target size, and then the same preview dialog. Applying sends the bitmap to the
 * presenter's compressAndUpload, whose progress values are posted to the UI thread to drive the
 * dialog and then a success or failure dialog. Confirming success calls setScreenSaver or
 * uploadScreenSaverImage, and onScreenSaverChanged marks the one active entry and sets RESULT_OK.
 * A device status listener keeps the page's connected flag current and cancels uploads on
 * disconnect.
 */
package com.cytefen.thinkride.ft.screensaver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.DeviceFunction;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.link.ScanBean;
import com.cytefen.thinkride.ft.screensaver.entity.ScreenSaverListEntity;
import com.cytefen.thinkride.ft.screensaver.mvp.ScreenSaverPresenter;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;

import unnamed.BackgroundRunner;
import unnamed.BitmapHelper;
import unnamed.BleConnectionManager;
import unnamed.BleDeviceScanner;
import unnamed.ConnectHelper;
import unnamed.DeviceStatusListener;
import unnamed.DialogBuilder;
import unnamed.IScreenSaverPage;
import unnamed.ImagePickHelper;
import androidx.annotation.NonNull;
import unnamed.PageBaseView;
import unnamed.ResultCallback;
import unnamed.ScreenSaverPage;
import unnamed.ScreenSaverView;

/**
 * initView uses pageView, so getPageBaseView must have built it before initView runs.
 */
public class ScreenSaverSelectActivity extends BaseProActivity<ScreenSaverPresenter> implements ScreenSaverView {

    /**
     * Created in getPageBaseView and used later by initView, the device listener and
     * onScreenSaverChanged.
     */
    public IScreenSaverPage pageView;
    /**
     * Holds the path returned by startCrop. The rescaled bitmap overwrites that same file, and the
     * path is later passed to the upload.
     */
    public String imagePath;
    /**
     * Default target size is 240 by 320. initView replaces it with the selected function's cat
     * width and height, and both crop and rescale use it.
     */
    public int imageWidth = 240;
    public int imageHeight = 320;
    /**
     * Created in initView, then released and set to null in onDestroy.
     */
    public BleDeviceScanner scanHelper;

    /**
     * Ignores events whose mac differs from the current device's mac. A what of 2 means connected
     * and notifies the presenter. Any other value is handled as a disconnect, which cancels a
     * running upload.
     */
    public DeviceStatusListener deviceStatusListener = new DeviceStatusListener() {
        @Override
        public void onDeviceStatus(String mac, int what, int errCode) {
            if (mac.equals(BleConnectionManager.getInstance().getCurrentDbSqDevice().getMac())) {
                if (what == 2) { //连接成功
                    pageView.setConnected(true);
                    mPresenter.onDeviceConnected();
                } else { //连接断开
                    pageView.setConnected(false);
                    mPresenter.cancelUpload();
                }
            }
        }
    };

    /**
     * Uses request code 15 so the caller receives the RESULT_OK that onScreenSaverChanged sets.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ScreenSaverSelectActivity.class);
        activity.startActivityForResult(intent, 15);
    }

    @Override
    public PageBaseView getPageBaseView() {
        // Add starts the image picker with request code 14, which onActivityResult matches. Scan
        // starts the Bluetooth scan. Tapping an entry opens the preview with a null bitmap so the
        // entry's own image is loaded.
        pageView = new ScreenSaverPage(this, new ScreenSaverPage.Callback() {
            @Override
            public void onAddClick() {
                ImagePickHelper.pickImage(ScreenSaverSelectActivity.this, 14);
            }

            @Override
            public void onScanClick() {
                scanHelper.startScan();
            }

            @Override
            public void onItemClick(ScreenSaverListEntity screenSaverListEntity) {
                showPreviewDialog(screenSaverListEntity, null);
            }
        });

        return pageView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.screen_saver_change));

        // Without a selected function, the 240 by 320 defaults stay.
        DeviceFunction function = ConnectHelper.getSelectedFunction();
        if (function != null) {
            imageWidth = function.getCatWidth();
            imageHeight = function.getCatHeight();
        }
        // Passes the presenter's static list itself, so the insert in onScreenSaverUploaded and
        // the flag changes in onScreenSaverChanged show up after pageView.refresh.
        pageView.setData(ScreenSaverPresenter.screenSaverList);
        // A device chosen from the scan is handed to connectScanned with true. The connection
        // result then arrives through deviceStatusListener.
        scanHelper = new BleDeviceScanner(
                this, new BleDeviceScanner.ScanResultListener() {
            @Override
            public void onDeviceSelected(ScanBean bean) {
                ConnectHelper.getInstance().connectScanned(bean, true);
            }
        }, false);
        // Registered here and removed in onDestroy. The current state is then applied once, doing
        // the same thing a connect event would.
        BleConnectionManager.addDeviceStatusListener(deviceStatusListener);
        pageView.setConnected(BleConnectionManager.getInstance().isDeviceBleConnected(BleConnectionManager.getInstance().getCurrentDbSqDevice().getMac()));
        if (BleConnectionManager.getInstance().isDeviceBleConnected(BleConnectionManager.getInstance().getCurrentDbSqDevice().getMac())) {
            mPresenter.onDeviceConnected();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 14) {
                // The picked path is handed to startCrop with the target size. The returned output
                // path is kept in imagePath for the crop branch to check.
                String path = ImagePickHelper.getImagePath(this, data);
                LogWrapper.e(TAG, "path::" + path);
                imagePath = ImagePickHelper.startCrop(this, path, imageWidth, imageHeight);
            } else if (requestCode == 69) { // 裁剪图片成功
                Uri resultUri = UCrop.getOutput(data);
                LogWrapper.e(TAG, "crop result::" + resultUri);
                if (new File(imagePath).exists()) {
                    //将裁剪好的图片压缩至目标分辨率
                    BackgroundRunner.execute(()-> saveScaledPreview());
                }
            }
        }
    }



    /**
     * Runs on the background thread. If decoding fails it returns with no dialog. Otherwise it
     * scales to exactly imageWidth by imageHeight with filtering, so a 1080 by 1440 crop becomes
     * 240 by 320 and aspect is not preserved. It saves over the same file at quality 100, then
     * posts the preview to the UI thread.
     */
    private void saveScaledPreview() {
        Bitmap sourceBitmap = BitmapFactory.decodeFile(imagePath);
        if (sourceBitmap == null) {
            return;
        }
        Bitmap targetBitmap = Bitmap.createScaledBitmap(sourceBitmap, imageWidth, imageHeight, true);
        BitmapHelper.saveBitmap(targetBitmap, 100, imagePath);
        runOnUiThread(new PreviewSaveRunnable(this, targetBitmap));
    }

    /**
     * Has two modes. A non-null bitmap is a local crop, and its set button applies it with
     * imagePath and no entry. Otherwise a non-null entry is shown and its image is loaded through
     * Glide. If both are null, the dialog opens with nothing bound.
     */
    public final void showPreviewDialog(ScreenSaverListEntity selectCat, @Nullable Bitmap bitmap) {
        View layout = getLayoutInflater().inflate(R.layout.dialog_screensaver, null);
        View icon = layout.findViewById(R.id.iv_close);
        DialogBuilder dialog = DialogBuilder.with(ScreenSaverSelectActivity.this).contentView(layout).build();
        // Closing calls the presenter's resumeUpload before dismissing.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.resumeUpload();
                dialog.dismiss();
            }
        });
        ImageView previewImage = layout.findViewById(R.id.iv_preview);
        TextView usingText = layout.findViewById(R.id.tv_using);
        TextView setButton = layout.findViewById(R.id.tv_set);
        LinearLayout loadingLayout = layout.findViewById(R.id.ll_loading);
        ProgressBar progressBar = layout.findViewById(R.id.progress_bar);
        TextView loadingText = layout.findViewById(R.id.tv_loading);
        // A fresh crop can never be the current screen saver, so set is shown and the using label
        // is hidden.
        if (bitmap != null) {
            previewImage.setImageBitmap(bitmap);
            setButton.setVisibility(View.VISIBLE);
            usingText.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            setButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyScreenSaver(bitmap, progressBar, loadingText, dialog, imagePath, null, setButton, usingText, loadingLayout);
                }
            });
        } else if (selectCat != null) {
            // An entry flagged 1 is the active one, so only the using label shows and nothing can
            // be set.
            if (selectCat.getIsScreenSaver() == 1) { //已经设置的屏保
                setButton.setVisibility(View.GONE);
                usingText.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            } else {
                setButton.setVisibility(View.VISIBLE);
                usingText.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }
            // The set button's listener is attached by PreviewLoadTarget only after the bitmap
            // loads. Until then, and after a failed load, tapping set does nothing.
            Glide.with(this).asBitmap().load(selectCat.getImage()).into(new PreviewLoadTarget(this, previewImage, setButton, selectCat, dialog, progressBar, loadingText, usingText, loadingLayout));
        }
        dialog.show();
    }

    /**
     * Cancels any upload, unregisters the device listener and releases the scanner, in that order.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.cancelUpload();
        BleConnectionManager.removeDeviceStatusListener(deviceStatusListener);
        scanHelper.release();
        scanHelper = null;
    }

    /**
     * Exactly one of path and entity is non-null. A local crop passes imagePath and a list entry
     * passes itself. Every progress value from the presenter is forwarded with the dialog's
     * widgets.
     */
    public final void applyScreenSaver(Bitmap bitmap, ProgressBar bar, TextView loadingText, DialogBuilder dialog, String path, ScreenSaverListEntity entity, TextView setButton, TextView usingText, LinearLayout loadingLayout) {
        mPresenter.compressAndUpload(bitmap, new ResultCallback<Integer>() {
            @Override
            public void result(Integer progress) {
                showApplyProgress(bar, loadingText, progress, dialog, path, entity, setButton, usingText, loadingLayout);
            }
        });
    }


    /**
     * Posts to the UI thread so the widget updates happen there, whichever thread delivered the
     * progress.
     */
    public final void showApplyProgress(ProgressBar bar, TextView loadingText, int progress, DialogBuilder dialog, String path, ScreenSaverListEntity entity, TextView setButton, TextView usingText, LinearLayout linearLayout) {
        ApplyProgressRunnable applyProgressRunnable = new ApplyProgressRunnable(
                this, progress, setButton, usingText, linearLayout, bar, loadingText, dialog, entity, path
        );
        runOnUiThread(applyProgressRunnable);
    }

    @Override
    public ScreenSaverPresenter setPresenter() {
        return new ScreenSaverPresenter();
    }

    @Override
    public void onScreenSaverList(List<ScreenSaverListEntity> list) {

    }

    /**
     * Sets the flag to 1 on the entry whose id matches and to 0 on all others. For ids 3, 7 and 9
     * with scrollId 7, the flags become 0, 1 and 0, and if no id matches, all become 0. It then
     * refreshes, dismisses any pending result dialog and sets RESULT_OK.
     */
    @Override
    public void onScreenSaverChanged(int scrollId) {
        hideLoadingDialog();
        for (ScreenSaverListEntity entity : ScreenSaverPresenter.screenSaverList) {
            if (entity.getId() == scrollId) {
                entity.setIsScreenSaver(1);
            } else {
                entity.setIsScreenSaver(0);
            }
        }
        pageView.refresh();
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
        setResult(Activity.RESULT_OK);
    }

    @Override
    public void onScreenSaverUploaded(ScreenSaverListEntity entity) {
        // The uploaded entity goes to the front of the shared list; the call then passes its id to
        // setScreenSaver.
        ScreenSaverPresenter.screenSaverList.add(0, entity);
        mPresenter.setScreenSaver(entity.getId());
    }

    /**
     * Carries the rescaled bitmap from the background thread to the UI thread and opens the
     * preview in local-image mode.
     */
    public class PreviewSaveRunnable implements Runnable {

        public final Bitmap bitmap;
        public final ScreenSaverSelectActivity activity;

        public PreviewSaveRunnable(ScreenSaverSelectActivity activity, Bitmap bitmap) {
            this.activity = activity;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            activity.showPreviewDialog(null, bitmap);
        }
    }

    /**
     * Glide target holding the preview dialog's widgets, so the loaded bitmap can be shown and the
     * set action bound to it.
     */
    public class PreviewLoadTarget extends CustomTarget<Bitmap> {

        public final ScreenSaverSelectActivity activity;
        public final ImageView previewImage;
        public final TextView setButton;
        public final ScreenSaverListEntity selectCat;
        public final DialogBuilder dialog;
        public final ProgressBar progressBar;
        public final TextView loadingText;
        public final TextView usingText;
        public final LinearLayout loadingLayout;

        public PreviewLoadTarget(ScreenSaverSelectActivity activity, ImageView previewImage, TextView setButton, ScreenSaverListEntity selectCat, DialogBuilder dialog, ProgressBar progressBar, TextView loadingText, TextView usingText, LinearLayout loadingLayout) {
            this.activity = activity;
            this.previewImage = previewImage;
            this.setButton = setButton;
            this.selectCat = selectCat;
            this.dialog = dialog;
            this.progressBar = progressBar;
            this.loadingText = loadingText;
            this.usingText = usingText;
            this.loadingLayout = loadingLayout;
        }

        /**
         * Shows the bitmap at once and posts the click binding to the UI thread, so the set action
         * uses this loaded bitmap.
         */
        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            previewImage.setImageBitmap(resource);
            BindPreviewClickRunnable runnable = new BindPreviewClickRunnable(this, resource);
            activity.runOnUiThread(runnable);
        }

        /**
         * Only the default handling runs, so the image stays empty and the set button stays
         * unbound.
         */
        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {

        }
    }

    /**
     * Binds the set button to the loaded bitmap and the entry kept by the target.
     */
    public class BindPreviewClickRunnable implements Runnable {

        public final Bitmap bitmap;
        public final PreviewLoadTarget target;

        public BindPreviewClickRunnable(PreviewLoadTarget target, Bitmap bitmap) {
            this.target = target;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            target.setButton.setOnClickListener(new PreviewItemClickListener(this));
        }
    }

    /**
     * An entry with builtIn equal to 1 calls applyScreenSaver with 0 and uploads nothing. It
     * closes the preview and shows a success dialog whose confirm passes the entry's id to
     * setScreenSaver. Any other entry's bitmap goes through compressAndUpload like a local crop.
     */
    public class PreviewItemClickListener implements View.OnClickListener {

        public final BindPreviewClickRunnable runnable;

        public PreviewItemClickListener(BindPreviewClickRunnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void onClick(View view) {
            if (runnable.target.selectCat.getBuiltIn() == 1) {
                mPresenter.applyScreenSaver(0); //设置为内置
                runnable.target.dialog.dismiss();
                runnable.target.activity.resultDialog = DialogBuilder.with(runnable.target.activity)
                        .title(runnable.target.activity.getString(R.string.screen_saver_change_success))
                        .message(runnable.target.activity.getString(R.string.screen_saver_change_success_desc))
                        .positiveButton(runnable.target.activity.getString(R.string.i_know), new ApplyConfirmClickListener(PreviewItemClickListener.this))
                        .cancelable(false);
                runnable.target.activity.resultDialog.show();
            } else {
                applyScreenSaver(runnable.bitmap, runnable.target.progressBar, runnable.target.loadingText, runnable.target.dialog, null, runnable.target.selectCat, runnable.target.setButton, runnable.target.usingText, runnable.target.loadingLayout);
            }
        }
    }

    /**
     * Confirm button of the success dialog for a built-in entry.
     */
    public class ApplyConfirmClickListener implements DialogBuilder.DialogButtonListener {

        public final PreviewItemClickListener listener;
        public ApplyConfirmClickListener(PreviewItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            // Runs when the user confirms the success dialog; it passes the chosen entry's id to
            // setScreenSaver.
            mPresenter.setScreenSaver
                    (listener.runnable.target.selectCat.getId());
        }
    }

    /**
     * Success dialog shared by the built-in path and the upload path. onScreenSaverChanged
     * dismisses it and sets it to null.
     */
    public DialogBuilder resultDialog;

    /**
     * Holds one progress value from compressAndUpload, plus the dialog widgets and the entry or
     * path being applied.
     */
    public class ApplyProgressRunnable implements Runnable {

        public final int progress;
        public final TextView setButton;
        public final TextView usingText;
        public final LinearLayout linearLayout;
        public final ProgressBar bar;
        public final TextView loadingText;
        public final DialogBuilder dialog;
        public final ScreenSaverListEntity selectCat;
        public final String path;
        public final ScreenSaverSelectActivity activity;

        public ApplyProgressRunnable(ScreenSaverSelectActivity activity, int progress, TextView setButton, TextView usingText, LinearLayout linearLayout, ProgressBar bar, TextView loadingText, DialogBuilder dialog, ScreenSaverListEntity selectCat, String path) {
            this.activity = activity;
            this.progress = progress;
            this.setButton = setButton;
            this.usingText = usingText;
            this.linearLayout = linearLayout;
            this.bar = bar;
            this.loadingText = loadingText;
            this.dialog = dialog;
            this.selectCat = selectCat;
            this.path = path;
        }

        @Override
        public void run() {
            // Any non-negative value hides both buttons and shows the loading row. For example, 45
            // sets the bar to 45 and formats the loading text with "45".
            if (progress >= 0) {
                setButton.setVisibility(View.GONE);
                usingText.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
                bar.setProgress(progress);
                loadingText.setText(activity.getString(R.string.screen_saver_change_loading, progress + ""));
            } else if (progress == -1) { //成功
                dialog.dismiss();
                mPresenter.applyScreenSaver(1); //设置屏保
                activity.resultDialog = DialogBuilder.with(activity)
                        .title(activity.getString(R.string.screen_saver_change_success))
                        .message(activity.getString(R.string.screen_saver_change_success_desc))
                        .positiveButton(activity.getString(R.string.i_know), new ApplySuccessClickListener(ApplyProgressRunnable.this)).cancelable(false);
                activity.resultDialog.show();
            } else if (progress == -2) { //失败
                dialog.dismiss();
                DialogBuilder.with(activity).title(activity.getString(R.string.screen_saver_change_failed))
                        .message(activity.getString(R.string.screen_saver_change_failed_desc))
                        .positiveButton(activity.getString(R.string.i_know), new ApplyFailureClickListener(ApplyProgressRunnable.this)).cancelable(false).show();
            }
        }
    }

    /**
     * Confirm button of the success dialog after compressAndUpload reports -1.
     */
    public class ApplySuccessClickListener implements DialogBuilder.DialogButtonListener {
        public final ApplyProgressRunnable runnable;

        public ApplySuccessClickListener(ApplyProgressRunnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void onClick(View view) {
            // A list entry is passed by id to setScreenSaver. A local crop is uploaded from its
            // path instead. The check reads the activity's current imagePath, but the upload uses
            // the path this runnable captured.
            if (runnable.selectCat != null) {
                mPresenter.setScreenSaver(runnable.selectCat.getId());
            } else if (runnable.activity.imagePath != null) {
                mPresenter.uploadScreenSaverImage(runnable.path);
            }
        }
    }

    /**
     * Confirm button of the failure dialog. Its onClick is empty.
     */
    public class ApplyFailureClickListener implements DialogBuilder.DialogButtonListener {
        public final ApplyProgressRunnable runnable;

        public ApplyFailureClickListener(ApplyProgressRunnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void onClick(View view) {

        }
    }
}
