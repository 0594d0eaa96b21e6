/*
 * Relays the outcome of a ride-record file download to the collect-road fragment, posting each
 * result to the activity's UI thread. Success hands the downloaded path to a DownloadSuccessTask,
 * and failure hides the loading dialog and shows a toast; start, progress and cancel are ignored.
 */
package com.cytefen.thinkride.ft.home.mine.collect;

import android.app.Activity;

import com.lorrilin.data.bean.MyCollectRoadDetail;
import com.lorrilin.tbox.recode.RideRecodeDownloadListener;
import com.cytefen.thinkride.R;

public class DownloadCallback implements RideRecodeDownloadListener {
    /**
     * The fragment that started the download and the road whose file is being fetched; both are
     * passed on to DownloadSuccessTask.
     */
    public final MyCollectRoadFragment fragment;
    public final MyCollectRoadDetail detail;

    public DownloadCallback(MyCollectRoadFragment fragment, MyCollectRoadDetail detail) {
        this.fragment = fragment;
        this.detail = detail;
    }

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onDownloading(int progress) {

    }

    @Override
    public void onDownloadSuccess(String path) {
        // getActivity() returns null once the fragment is detached; the result is dropped then.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new DownloadSuccessTask(this, path));
    }

    @Override
    public void onDownloadFailed() {
        DownloadCallback callback = this;
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> callback.showDownloadFailed());
    }

    /**
     * Runs on the UI thread and first hides the loading dialog that was shown when the list row
     * was tapped.
     */
    private void showDownloadFailed() {
        fragment.hideLoadingDialog();
        fragment.showToast(R.string.riding_trail_download_failed);
    }

    @Override
    public void onDownloadCanceled() {

    }
}
