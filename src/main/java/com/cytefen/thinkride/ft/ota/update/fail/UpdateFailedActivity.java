/*
 * Full-screen page shown after a firmware update fails, opened through start, which passes the
 * device tuc, the failure reason and a download flag. onCreate reads these, and updateMessages
 * picks download texts for reason 1 and send texts for any other reason. Retry posts
 * UpdateFailEvent(1, reason) and closes the page, except that reason 2 with no connection only
 * shows a toast. Exit resets OtaManager, posts UpdateFailEvent(2, reason) and, if the device is
 * still connected, may clear its stored task and posts UpdateExitEvent before closing. The back
 * key is ignored.
 */
package com.cytefen.thinkride.ft.ota.update.fail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.util.BleUtil;

import java.util.Objects;

import unnamed.ConnectHelper;
import org.greenrobot.eventbus.EventBus;
import unnamed.GlobalData;
import unnamed.OtaManager;
import unnamed.SqDevice;
import unnamed.ToastUtil;
import unnamed.UpdateExitEvent;
import unnamed.UpdateFailEvent;
import unnamed.UpdateFailedPresenter;

public class UpdateFailedActivity extends BaseActivity<UpdateFailedPresenter> {

    public TextView exitButton;
    public TextView retryButton;
    public LinearLayout buttonsLayout;
    public QMUITopBarLayout topBar;
    /**
     * Key used to find the device in ConnectHelper's list and to match it against the OTA
     * connection.
     */
    public String tuc;
    /**
     * 1 when the intent carries no reason extra.
     */
    public int failReason;

    public boolean downloadStatus;

    public TextView contentView;
    public TextView attentionView;

    /**
     * The extra keys written here must match those that onCreate reads.
     */
    public static void start(Context context, String tuc, int reason, boolean downloadStatus) {
        Intent intent = new Intent(context, UpdateFailedActivity.class);
        intent.putExtra("reason", reason);
        intent.putExtra("tuc", tuc);
        intent.putExtra("download_status", downloadStatus);
        context.startActivity(intent);
    }

    /**
     * Left empty, so the back key does nothing and the user has to pick exit or retry.
     */
    @Override
    public void doOnBackPressed() {

    }

    /**
     * 返回连接状态 1=数据 2=升级 0=未连接
     */
    public int getConnectionState() {
        // A device missing from the list counts as unconnected before any link is checked.
        SqDevice d = ConnectHelper.getInstance().findInListByTuc(tuc);
        if (d == null) {
            return 0;
        }
        // The OTA link is tested first, so a device with both an OTA and a data connection reports
        // 2, not 1.
        if (DeviceWrapper.INSTANCE.isOtaConnected()
                && Objects.equals(tuc, DeviceWrapper.INSTANCE.getTuc())
                && OtaManager.getInstance().isConnected()) {
            return 2;
        }
        if (BleUtil.isBluetoothEnabled()
                && ConnectHelper.getInstance().isDataConnected(d.getMacOrEmpty())) {
            return 1;
        }
        return 0;
    }

    public void retry() {
        int state = getConnectionState();
        // Only reason 2 needs a live connection to retry; reason 1 retries even when the state is
        // 0.
        if (failReason == 2 && state == 0) {
            ToastUtil.show(this, getString(R.string.device_disconnected));
        } else {
            EventBus.getDefault().post(new UpdateFailEvent(1, failReason));
            finish();
        }
    }

    @Override
    public UpdateFailedPresenter setPresenter() {
        return new UpdateFailedPresenter();
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_update_failed, null);
        setContentView(view);
        initViews();
        // The extras are read before updateMessages, which depends on failReason.
        tuc = getIntent().getStringExtra("tuc");
        failReason = getIntent().getIntExtra("reason", 1);
        downloadStatus = getIntent().getBooleanExtra("download_status", false);
        initTopBar();
        updateMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public final void initViews() {
        topBar = (QMUITopBarLayout) findViewById(R.id.topbar);
        exitButton = (TextView) findViewById(R.id.tv_exit);
        retryButton = (TextView) findViewById(R.id.tv_retry);
        contentView = (TextView) findViewById(R.id.tv_content);
        attentionView = (TextView) findViewById(R.id.tv_attention);
        buttonsLayout = (LinearLayout) findViewById(R.id.buttons_download);
        // Both buttons are handled by this activity's onClick.
        retryButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    public void updateMessages() {
        // For example, failReason 1 shows the download texts, while 2 or any other value shows the
        // send texts.
        contentView.setText(getString(failReason == 1 ? R.string.download_failed : R.string.send_failed));
        attentionView.setText(getString(failReason == 1 ? R.string.download_failed_attention : R.string.send_failed_attention));
    }

    public TextView getTitleView() {
        TextView title = new TextView(this);
        title.setText(getString(R.string.about_equipment));
        // The size is a pixel dimension, so it is applied with COMPLEX_UNIT_PX to avoid scaling it
        // twice.
        float titleSize = getResources().getDimensionPixelSize(R.dimen.font_toolbar_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        title.setTextColor(getResources().getColor(R.color.textColor));
        return title;
    }

    public void initTopBar() {
        topBar.setBottomDividerAlpha(0);
        topBar.updateBottomSeparatorColor(Color.WHITE);
        TextView title = getTitleView();
        topBar.setCenterView(title);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_exit) {
            // The OTA status is reset before any event is posted.
            OtaManager.getInstance().setStatus(0, null);//退出固件升级
            EventBus.getDefault().post(new UpdateFailEvent(2, failReason));
            int state = getConnectionState();
            if (state == 0) {
                finish();
            } else {
                // A nonzero state means getConnectionState just found this tuc in the list, so d
                // is expected to be non-null here.
                SqDevice d = ConnectHelper.getInstance().findInListByTuc(tuc);
                // When the download flag is set, the device's task is cleared and the change is
                // saved to the device table.
                if (downloadStatus) {
                    d.setTask(null);
                    GlobalData.getDbHelper().getDeviceDao().update(d);
                }
                // The event code is 1 whenever downloadStatus is true; otherwise it is the fail
                // reason, for example 2 for a send failure.
                EventBus.getDefault().post(new UpdateExitEvent(downloadStatus ? 1 : failReason, d));
                finish();
            }
        } else if (id == R.id.tv_retry) {
            retry();
        }
    }
}
