/*
 * Shared base for the offline-map screens. It turns the adapters' listener callbacks (download,
 * delete, status text) into dialogs and into requests sent through the hosting manager activity.
 * Delete and download each show a confirmation dialog first, and only a callback result of 1 lets
 * the matching "delete_city" or "update_city" request through. Downloading checks storage space
 * before anything else. Subclasses and the adapters that get a subclass as their listener share
 * the one state-to-label mapping here, so every list shows a given state the same way.
 */
package com.cytefen.thinkride.ft.insidenavi;

import android.widget.TextView;

import com.pelnorex.thinkride.base.BaseFragment;
import com.cytefen.thinkride.R;

import unnamed.CityInfo;
import unnamed.DialogHelper;
import unnamed.DialogUtils;
import unnamed.OfflineMapListener;

/**
 * <pre>
 * desc     ：离线地图抽象fragment
 * </pre>
 */
public abstract class BaseOfflineMapFragment extends BaseFragment implements OfflineMapListener {
    /**
     * 获取离线地图管理界面活动页面
     * @return 离线地图管理界面活动页面
     */
    public OfflineMapManagerActivity getManagerActivity() {
        // The cast only works while the fragment is attached to an OfflineMapManagerActivity, and
        // every request and check below goes through this accessor.
        return (OfflineMapManagerActivity)getContext();
    }

    /**
     * 确认删除提示
     * @param item 任务条目
     */
    @Override
    public void confirmDelete(CityInfo item) {
        // The format string gets the city name as its only argument, so the dialog title names the
        // city in question.
        String title = String.format(getString(R.string.offline_map_download_city), item.getName());
        // The dialog is asynchronous, so confirmDelete returns at once and any deletion happens
        // later in onDeleteConfirmed.
        DialogHelper.showTipDialog(getContext(), title, "", result -> onDeleteConfirmed(item, result));
    }

    private void onDeleteConfirmed(CityInfo item, Integer result) {
        // The Integer result is unboxed for this comparison, so the dialog must pass a non-null
        // value. Any value other than 1 ends here without a request.
        if (result != 1) {
            return;
        }
        getManagerActivity().sendRequest("delete_city", item);

    }

    /**
     * 开始下载
     * @param item 任务条目
     */
    public final void startDownload(CityInfo item) {
        // When space is short, only an informational dialog appears. Neither the update check nor
        // the confirmation dialog runs.
        if (!getManagerActivity().hasEnoughSpace(item)) {
            String title = getString(R.string.not_enough_storage_space);
            String describe = getString(R.string.not_enough_storage_space_describe);
            String understood = getString(R.string.understood);
            DialogUtils.showTipWithTitle(getContext(), title, describe, understood, null);
            return;
        }

        // This is called before the confirmation dialog is shown, whatever the user answers. The
        // answer only controls the "update_city" request below.
        getManagerActivity().checkAndRequestUpdate(item);
        DialogHelper.showTipDialog(getContext(), getString(R.string.tip_title),
                getString(R.string.offline_map_download_tip), result -> onUpdateConfirmed(item, result));
    }

    private void onUpdateConfirmed(CityInfo item, Integer result) {
        if (result != 1) {
            return;
        }
        // This uses the same request path as deletion, with a different command string.
        getManagerActivity().sendRequest("update_city", item);
    }

    @Override
    public void download(CityInfo item) {
        // Adapter downloads funnel into startDownload. Because it is final, every subclass keeps
        // the same space check and confirmation.
        startDownload(item);
    }

    /**
     * 更新任务状态文本
     * @param statusView 任务状态文本显示对象
     * @param itemStatus 任务状态
     */
    @Override
    public void updateStatusText(TextView statusView, int itemStatus) {
        // States 7 and 4 give red retry text, 101 the update text, 5 waiting, 1 downloading, 2
        // unzipping, and 3 and 0 downloaded. Any other code matches no case, so the view keeps the
        // text and colour it already had.
        switch (itemStatus) {
            case 7:
            case 4:
                statusView.setTextColor(getResources().getColor(R.color.red));
                statusView.setText(getResources().getString(R.string.download_failed_retry));
                break;

            case 101:
                statusView.setTextColor(getResources().getColor(R.color.blue_light));
                statusView.setText(getResources().getString(R.string.download_update));
                break;

            case 5:
                statusView.setTextColor(getResources().getColor(R.color.blue_light));
                statusView.setText(getResources().getString(R.string.offline_map_download_waiting));
                break;

            case 1:
                statusView.setTextColor(getResources().getColor(R.color.blue_light));
                statusView.setText(getResources().getString(R.string.offline_map_downloading));
                break;

            case 2:
                statusView.setTextColor(getResources().getColor(R.color.textMinorColor));
                statusView.setText(getResources().getString(R.string.offline_map_unzip_processing));
                break;

            case 3:
            case 0:
                statusView.setTextColor(getResources().getColor(R.color.textMinorColor));
                statusView.setText(getString(R.string.offline_map_downloaded));
                break;
        }
    }
}
