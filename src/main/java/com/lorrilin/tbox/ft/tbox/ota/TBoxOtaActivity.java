/*
 * Drives the T-Box firmware upgrade screen. It reads the task code, device name and IMEI passed by
 * start, then uses one main-thread Handler both to rotate safety tips every 10 seconds and to poll
 * the upgrade status through TBoxHelper every 5 seconds. A poll ends with a completion dialog on
 * status 502 and keeps going on status 1. Any other status or a network error stops the animation
 * and messages and offers a RetryDialog whose retry creates a new OTA task. Callbacks return early
 * once the activity is finishing or destroyed.
 */
package com.lorrilin.tbox.ft.tbox.ota;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.ft.tbox.TBoxHelper;
import com.lorrilin.tbox.ft.tbox.bean.TBoxOtaCreateTaskBean;
import com.lorrilin.tbox.ft.tbox.bean.TBoxOtaResultBean;
import com.lorrilin.tbox.ft.tbox.constant.TBoxEvent;

import unnamed.AppResources;
import unnamed.BleConnectionManager;
import unnamed.CompleteDialog;
import io.reactivex.disposables.Disposable;
import unnamed.ErrorHandler;
import unnamed.EventDispatcher;
import unnamed.ResourceIds;
import unnamed.RetryDialog;
import unnamed.StringResUtil;

public class TBoxOtaActivity extends BaseProActivity {
    public static final String MAC_EXTRA_KEY = "mac";
    public ImageView animationView;
    public TextView actionTipView;
    public TextView progressText;
    public TextView upgradingText;
    public View progressDoneView;

    public AnimationDrawable animationDrawable;
    /**
     * Task code from the "tuc" extra, used both to create the OTA task and to poll its status.
     */
    public String taskCode;
    public String deviceName;
    /**
     * Main-looper handler that owns both timers: message 2000 triggers a status query, and
     * messages 0 to 2 index the rotating tip strings.
     */
    public Handler handler;
    /**
     * Subscription of the latest status query, kept so that a new query can cancel one still
     * pending.
     */
    public Disposable statusDisposable;
    public String deviceImei;

    /**
     * The extra keys written here must match the ones initView reads back.
     */
    public static void start(Context context, String code, String deviceName, String imei) {
        Intent intent = new Intent(context, TBoxOtaActivity.class);
        intent.putExtra("tuc", code);
        intent.putExtra("device_name", deviceName);
        intent.putExtra("device_imei", imei);
        context.startActivity(intent);
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void doOnBackPressed() {

    }

    @Override
    public int dragBackDirection() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return AppResources.layout.sq_activity_ble_ota;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContainerBackgroundColor(ResourceIds.Color2.white);
        taskCode = getIntent().getStringExtra("tuc");
        deviceName = getIntent().getStringExtra("device_name");
        deviceImei = getIntent().getStringExtra("device_imei");
        findViewById(AppResources.id.ll_progress).setVisibility(View.INVISIBLE);
        animationView = findViewById(AppResources.id.iv_animation);
        actionTipView = findViewById(AppResources.id.tv_action_tip);
        progressText = findViewById(AppResources.id.tv_progress);
        progressDoneView = findViewById(AppResources.id.v_progress_done);
        upgradingText = findViewById(AppResources.id.tv_upgrade_ing);
        // The cast requires the image view's background to be an AnimationDrawable, which onResume
        // and startProgress later start.
        animationDrawable = (AnimationDrawable) animationView.getBackground();
        actionTipView.setText(getString(R.string.tbox_oat_upgrade_info, deviceName));
        handler = new Handler(Looper.getMainLooper()) {

            public int[] messageIds = {AppResources.string.please_do_not_turn_off_the_vehicle, AppResources.string.do_not_turn_off_device_power, AppResources.string.please_ensure_that_the_vehicle_4g};

            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // 2000 lies outside the tip indices 0 to 2, so the poll message is never used as
                // an array index.
                if (msg.what == 2000) {
                    queryUpgradeStatus();
                } else {
                    // rotate through the tips, one every 10 seconds
                    upgradingText.setText(getString(messageIds[msg.what]));
                    // Wraps around: after index 2, next becomes 3 and is reset to 0, so the tips
                    // cycle 1, 2, 0, 1 and so on.
                    int next = msg.what + 1;
                    if (next >= messageIds.length) {
                        next = 0;
                    }
                    sendEmptyMessageDelayed(next, 10 * 1000);
                }
            }
        };
        // The first tip shown is index 1, 10 seconds from now, while the first status query is
        // queued 5 ms from now, so polling starts almost at once.
        handler.sendEmptyMessageDelayed(1, 10 * 1000);
        handler.sendEmptyMessageDelayed(2000, 5);
    }

    @Override
    public boolean needTitleBar() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed before teardown so that no tip update or status query runs
        // on a destroyed activity.
        stopMessageHandler();
        super.onDestroy();
        animationDrawable = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    private void stopProgress() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        stopMessageHandler();
    }

    public final void createOtaTask() {
        showLoadingDialog();
        // Sends the installed app version name, which may be null, with the task code. A
        // successful response with data records the returned task for this code in
        // BleConnectionManager before the progress loop restarts.
        TBoxHelper.createOtaTask(getAppVersionName(this), taskCode, new ConvertConsumer<BaseBean<TBoxOtaCreateTaskBean>>() {

            @Override
            public void onResponse(BaseBean<TBoxOtaCreateTaskBean> response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoadingDialog();
                if (response.isSuccess() && response.getData() != null) {
                    BleConnectionManager.getInstance().updateTBoxOtaTask(taskCode, response.getData().getTask());
                    startProgress();
                } else {
                    showToast(response.getMsg());
                }
            }

        }, new ErrorHandler() {

            @Override
            public void handleError(String errMsg) {
                // A request error shows both a network toast and the retry dialog, whereas a
                // non-success response only shows the server message.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                hideLoadingDialog();
                showToast(getString(R.string.network_error));
                showFailedDialog();
            }
        });
    }

    /**
     * Returns null when the package lookup fails.
     */
    public final String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void showFailedDialog() {
        stopProgress();
        // Retry calls createOtaTask again rather than polling again; the other action posts the
        // exit event and closes the screen.
        new RetryDialog(this, getString(R.string.system_update_failed_again),
                () -> sendExitEvent(), () -> createOtaTask()).show();
    }

    public final void sendExitEvent() {
        // Posts TBoxEvent code 2 with no payload, then finishes the activity.
        EventBus.getDefault().post(new TBoxEvent(2, null));
        finish();
    }

    public final void queryUpgradeStatus() {
        // Cancels a still-pending query so that at most one status request is outstanding and a
        // stale reply cannot start a second poll loop.
        if (statusDisposable != null && !statusDisposable.isDisposed()) {
            statusDisposable.dispose();
        }
        statusDisposable = TBoxHelper.getOtaUpgradeStatus(taskCode, new ConvertConsumer<BaseBean<TBoxOtaResultBean>>() {

            @Override
            public void onResponse(BaseBean<TBoxOtaResultBean> response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (response.isSuccess() && response.getData() != null) {
                    TBoxOtaResultBean bean = response.getData();
                    if (bean.getStatus() == 1) {
                        // still upgrading, poll again in 5 seconds
                        handler.removeMessages(2000);
                        handler.sendEmptyMessageDelayed(2000, 5000);
                    } else if (bean.getStatus() == 502) {
                        // 502 marks a finished upgrade: device info for the IMEI is refreshed, the
                        // timers stop, and the completion dialog's action exits the page.
                        TBoxHelper.updateTBoxInfo(deviceImei);
                        stopProgress();
                        Spanned name = Html.fromHtml(getString(R.string.update_completion_prompt_tbox, deviceName));
                        new CompleteDialog(TBoxOtaActivity.this, name, () -> exitPage()).show();
                    } else {
                        showFailedDialog();
                    }
                } else {
                    // A non-success response only shows its message and schedules no new query, so
                    // polling stops here while the tips keep rotating.
                    showToast(response.getMsg());
                }
            }

            public final void exitPage() {
                sendExitEvent();
            }
        }, new ErrorHandler() {

            @Override
            public void handleError(String errMsg) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Any request error ends polling through showFailedDialog, which clears all
                // handler messages.
                showFailedDialog();
            }
        });
    }

    public final void startProgress() {
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        // Clears every queued tip and poll message first, so a repeated call does not start a
        // second rotation or poll loop.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1, 10 * 1000);
        // Status is queried after 1 ms, and the tips resume from index 1 after 10 seconds.
        handler.sendEmptyMessageDelayed(2000, 1);
    }

    public final void stopMessageHandler() {
        // The handler is null until initView runs.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
