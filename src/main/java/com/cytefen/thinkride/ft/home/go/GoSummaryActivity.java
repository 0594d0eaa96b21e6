/*
 * Ride dashboard that starts, pauses, continues and stops a ride and shows its elapsed time,
 * maximum speed and distance. Button clicks and EventBus ride-state events lead into the same
 * startRide, pauseRide and continueRide methods. These toggle button visibility, send a timing
 * message to the selected device when it supports ride timing, and update the shared Riding state.
 * In this class stopping begins only from a completed long press, which opens a dialog chosen by
 * ride distance; ending clears the stats, sets result code 153 for the caller and completes the
 * ride record. The locationFailed flag links a failed start to the next ready-state event so that
 * event does not close the page.
 */
package com.cytefen.thinkride.ft.home.go;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.util.LogWrapper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.go.ride.Riding;
import com.cytefen.thinkride.util.LocationUtils;
import com.cytefen.thinkride.widget.LongClickProgressView;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppContext;
import unnamed.ConnectHelper;
import unnamed.DateTimeUtils;
import unnamed.DeviceMessageBuilder;
import unnamed.DialogBuilder;
import unnamed.DialogHelper2;
import unnamed.EventTracker;
import unnamed.HttpEvent;
import unnamed.LocationInfo;
import unnamed.AppEnvironment;
import unnamed.NumberFormatUtil;
import unnamed.PermissionCallback2;
import unnamed.PermissionManager;
import unnamed.RideRecordManager;
import unnamed.RideStateEvent;
import unnamed.RideTimeEvent;
import unnamed.ThemeColors;
import unnamed.ToastUtil;
import unnamed.WindowHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 骑行仪表盘
 */
public class GoSummaryActivity extends BaseActivity {

    public TextView chronometerTv;
    public QMUITopBarLayout topBar;
    /**
     * Holds the last default location-permission dialog so ensurePermissions does not open a
     * second one while it is still showing.
     */
    public Dialog pendingDialog;
    public ImageView goBtn;
    public ImageView continueBtn;
    public ImageView toGoBtn;
    public ImageView pauseBtn;
    public LongClickProgressView stopBtn;
    public TextView maxSpeedTv;
    public TextView distanceTv;
    public TextView bikeNameTv;
    //标记定位失败
    public boolean locationFailed;

    @Override
    public boolean needEventBus() {
        return true;
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_summary_go, null);

        setContentView(inflate);

        // Views must be bound first, because initTopBar, refreshButtons, updateStats and
        // initLongClick all use the fields set here.
        initViews();

        initTopBar();

        refreshButtons();

        updateStats();

        initLongClick();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus once the base onDestroy has run.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHttpEventReceived(HttpEvent event) {
        // An HTTP event with value 1 closes this page; other values are ignored.
        switch (event.getValue()) {
            case 1:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WindowHelper.applyImmersive(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRideTimeUpdate(RideTimeEvent event) {
        updateStats();
    }

    /**
     * 骑行状态发生变化
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRidingEventReceived(RideStateEvent event) {
        // Each state calls the same method a button would, so the UI and device timing messages
        // also follow changes that arrive as events.
        switch (event.getState()) {
            case 0://->骑行中
                startRide();
                break;
            case 2://->已暂停
                pauseRide();
                break;
            case 3://->骑行中
                continueRide();
                break;
            case 1://->准备骑行
                // The ready state zeroes the stats and shows only the start button before deciding
                // whether to close.
                showReadyStateInternal();
                //定位失败时只重置标志，不关闭此页面
                if (locationFailed) {
                    locationFailed = false;
                    return;
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Permissions are rechecked every time the page becomes visible.
        ensurePermissions();
    }

    @Override
    public void onClick(View v) {
        onViewClicked(v);
    }

    /**
     * The stop button is registered for clicks but has no branch here; stopping goes through the
     * long-press listener instead.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.go_btn) {
            EventTracker.trackEvent("ride_start");
            // startRide runs only when checkLocationPermission returns true; the tracking event is
            // recorded either way.
            if (PermissionManager.checkLocationPermission(this)) {
                startRide();
            }
        } else if (id == R.id.pause_btn) {
            EventTracker.trackEvent("ride_pause");
            pauseRide();
        } else if (id == R.id.continue_btn) {
            EventTracker.trackEvent("ride_continue");
            continueRide();
        } else if (id == R.id.to_go_btn) {
            EventTracker.trackEvent("ride_map");
            // The map screen opens only when GPS is enabled.
            if (LocationUtils.isOpenGPS(this)) {
                GoActivity.start(this);
            }
        }
    }

    /**
     * 继续骑行
     */
    public final void continueRide() {
        showRidingState();
        // Sends timing code 1 with the current ride time, as startRide does; pauseRide sends code
        // 2.
        if (ConnectHelper.getSelectedFunction().getRideTiming()) {
            ConnectHelper.sendToSelected(DeviceMessageBuilder.timeFunctionMessage(1, Riding.INSTANCE.getRidingTime()));
        }
        Riding.INSTANCE.toContinue();
    }

    /**
     * 重置骑行状态
     */
    public final void resetRideState() {
        // Resets the stats text and ends riding through AppContext. It then sets result 153 with
        // chronometer_stop_key true for the activity that opened this page via start().
        maxSpeedTv.setText(getString(R.string.initial_value));
        distanceTv.setText(getString(R.string.initial_value));
        AppContext.endRiding();
        Intent intent = new Intent();
        intent.putExtra("chronometer_stop_key", true);
        setResult(153, intent);
    }

    public final void stopRide() {
        showStopDialog();
    }

    public final void finalizeRide() {
        //骑行结束上报
        if (ConnectHelper.getSelectedFunction().getRideReport()) Riding.sendRideReport();
        // Used when a start fails on location: it sends the report if enabled, resets state and
        // completes the record without closing the page.
        resetRideState();
        RideRecordManager.getInstance().completeRecordSilently();
    }

    public final void refreshButtons() {
        applyRideState();
    }

    public final void ensurePermissions() {
        // With location permission granted, only background location is requested, and its
        // callback does nothing; without it the default location dialog is shown.
        if (PermissionManager.hasLocationPermissions(this)) {
            if (!PermissionManager.hasBackgroundLocation(this)) {
                PermissionManager.showBackgroundLocationDialog(this, new PermissionCallback2() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                    }
                });
            }
        } else {
            //避免重复显示定位权限弹窗
            if (pendingDialog == null || !pendingDialog.isShowing()) {
                pendingDialog = PermissionManager.showDefaultLocationDialog(this);
            }
        }
    }

    public final void initLongClick() {
        // Only a completed long press stops the ride; releasing early shows the
        // long_press_save_record toast.
        stopBtn.setOnLongClickStateListener(new LongClickProgressView.OnLongClickStateListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onComplete() {
                EventTracker.trackEvent("ride_stop");
                stopRide();
            }

            @Override
            public void onCancel() {
                showToast(R.string.long_press_save_record);
            }
        });
    }

    public final void initTopBar() {
        topBar.setBottomDividerAlpha(0);
        topBar.setTitle("");
        topBar.updateBottomDivider(0, 0, 0, 0);
        topBar.addLeftImageButton(R.drawable.sq_icon_back_light, ThemeColors.getBackButtonId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final void pauseRide() {
        showPausedState();
        if (ConnectHelper.getSelectedFunction().getRideTiming()) {
            ConnectHelper.sendToSelected(DeviceMessageBuilder.timeFunctionMessage(2, Riding.INSTANCE.getRidingTime()));
        }
        Riding.INSTANCE.pause();
    }

    /**
     * 显示骑行结束弹窗
     */
    public final void showStopDialog() {
        // 骑行距离不足100时不保存记录
        if (Riding.INSTANCE.getDistance() < 100.0F) {
            // Below 100 the keep-riding dialog gives two outcomes: the first listener ends the
            // ride and closes the page without calling finishRecord, the second resumes through
            // continueRide. Example: a distance of 80 lands here, 150 goes to the stop dialog.
            DialogHelper2.showKeepRidingDialog(this, new DialogBuilder.DialogClickListener() {
                @Override
                public void onClick(View binding) {
                    //骑行结束上报
                    if (ConnectHelper.getSelectedFunction().getRideReport()) Riding.sendRideReport();
                    resetRideState();
                    finish();
                    RideRecordManager.getInstance().completeRecordSilently();
                }
            }, new DialogBuilder.DialogButtonListener() {
                @Override
                public void onClick(View view) {
                    continueRide();
                }
            });
        } else {
            // At 100 or more only the second listener acts: it finishes the record at the current
            // location, clears the record id, resets state, closes the page and completes the
            // record.
            DialogHelper2.showRidingStopDialog(this, new DialogBuilder.DialogClickListener() {
                @Override
                public void onClick(View binding) {
                }
            }, new DialogBuilder.DialogButtonListener() {
                @Override
                public void onClick(View view) {
                    if (ConnectHelper.getSelectedFunction().getRideReport()) Riding.sendRideReport();
                    RideRecordManager.getInstance().finishRecord(Riding.INSTANCE.getLocationCurr());
                    Riding.INSTANCE.setRecordId(null);
                    resetRideState();
                    finish();
                    RideRecordManager.getInstance().completeRecordSilently();
                }
            });
        }
    }

    public final void showPausedState() {
        goBtn.setVisibility(View.GONE);
        continueBtn.setVisibility(View.VISIBLE);
        stopBtn.setVisibility(View.VISIBLE);
        pauseBtn.setVisibility(View.GONE);
    }

    public final void showRidingState() {
        goBtn.setVisibility(View.GONE);
        continueBtn.setVisibility(View.GONE);
        stopBtn.setVisibility(View.GONE);
        pauseBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the paused and riding views, the ready view also zeroes the stats text.
     */
    public final void showReadyState() {
        maxSpeedTv.setText("0");
        distanceTv.setText("0");
        goBtn.setVisibility(View.VISIBLE);
        pauseBtn.setVisibility(View.GONE);
        continueBtn.setVisibility(View.GONE);
        stopBtn.setVisibility(View.GONE);
    }

    /**
     * 开启骑行
     */
    public final void startRide() {
        //再去检查GPS
        if (LocationUtils.isOpenGPS(this)) {
            //当前定位数据异常->不允许骑行
            LocationInfo loc = AppEnvironment.getInstance().getLocation();
            LogWrapper.e(TAG, "------------------->>>" + loc + " - " + Riding.INSTANCE.getLocationCurr());
            // A start is refused when AppEnvironment has no location, reports a non-zero error
            // code, or Riding has no current location text. Each case sets locationFailed before
            // finalizeRide so a following ready-state event keeps the page open.
            if (loc == null || loc.getErrorCode() != 0) {
                //定位失败状态
                locationFailed = true;
                ToastUtil.show(this, R.string.failed_to_locate, 1);
                finalizeRide();
                return;
            } else {
                if (TextUtils.isEmpty(Riding.INSTANCE.getLocationCurr())) {
                    locationFailed = true;
                    ToastUtil.show(this, R.string.failed_to_locate, 1);
                    finalizeRide();
                    return;
                }
            }
            //正常的定位
            locationFailed = false;
            // AppContext.startRiding runs only when not already riding, so a start event during an
            // active ride does not restart it.
            if (!Riding.INSTANCE.inRiding()) {
                AppContext.startRiding();
            }
            // Only the start and pause buttons are toggled here; continue and stop keep their
            // current visibility.
            goBtn.setVisibility(View.GONE);
            pauseBtn.setVisibility(View.VISIBLE);
            if (ConnectHelper.getSelectedFunction().getRideTiming()) {
                ConnectHelper.sendToSelected(DeviceMessageBuilder.timeFunctionMessage(1, Riding.INSTANCE.getRidingTime()));
            }

            //无地图导航时重启定位服务
            if (!AppEnvironment.getNavigation().hasMapNavi()) {
                AppContext.restartLocationService();
            }
        }
    }

    public final void updateStats() {
        // The chronometer always shows Riding's ride time; speed and distance are shown only while
        // riding, and distance uses 2 decimals.
        chronometerTv.setText(DateTimeUtils.formatDuration(Riding.INSTANCE.getRidingTime()));
        if (Riding.INSTANCE.inRiding()) {
            maxSpeedTv.setText(Riding.INSTANCE.getMaxSpeedTip());
            distanceTv.setText(NumberFormatUtil.formatDecimal(2, Riding.INSTANCE.getDistanceForKm()));
        } else {
            // Outside a ride the shared Riding distance is reset to 0 along with the displayed
            // stats.
            Riding.INSTANCE.setDistance(0f);
            maxSpeedTv.setText("0");
            distanceTv.setText("0");
        }
    }

    /**
     * Started for a result so the caller receives code 153 from resetRideState.
     */
    public static void start(Activity activity, int reqCode) {
        Intent intent = new Intent(activity, GoSummaryActivity.class);
        activity.startActivityForResult(intent, reqCode);
    }

    public final void showReadyStateInternal() {
        showReadyState();
    }

    /**
     * 使用最新状态后，刷新UI
     */
    public final void applyRideState() {
        // Only states 2 (paused) and 1 (riding) change the buttons; any other value leaves the
        // current visibility unchanged.
        int state = Riding.INSTANCE.getRideState();
        switch (state) {
            case 2:
                showPausedState();
                break;
            case 1:
                showRidingState();
                break;
            default:
                break;
        }
    }

    public final void initViews() {
        // 从布局中找到各个视图并进行初始化设置
        goBtn = (ImageView) findViewById(R.id.go_btn);
        topBar = (QMUITopBarLayout) findViewById(R.id.top_bar);
        stopBtn = (LongClickProgressView) findViewById(R.id.stop_btn);
        toGoBtn = (ImageView) findViewById(R.id.to_go_btn);
        pauseBtn = (ImageView) findViewById(R.id.pause_btn);
        maxSpeedTv = (TextView) findViewById(R.id.max_speed_tv);
        bikeNameTv = (TextView) findViewById(R.id.bike_name_tv);
        continueBtn = (ImageView) findViewById(R.id.continue_btn);
        // The distance text is bound to the sub_duration_tv view.
        distanceTv = (TextView) findViewById(R.id.sub_duration_tv);
        chronometerTv = (TextView) findViewById(R.id.in_riding_chronometer);

        // 设置按钮点击监听
        findViewById(R.id.pause_btn).setOnClickListener(this);
        findViewById(R.id.go_btn).setOnClickListener(this);
        findViewById(R.id.stop_btn).setOnClickListener(this);
        findViewById(R.id.to_go_btn).setOnClickListener(this);
        findViewById(R.id.continue_btn).setOnClickListener(this);
    }

}
