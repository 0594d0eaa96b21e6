/*
 * Runs the over-the-air update screen for one device, identified by the tuc extra. It queries the
 * device, shows the new version and downloads the package. It then sends the update task over
 * Bluetooth (connectType 1) or Wi-Fi (connectType 2) and waits for the device to start installing.
 * Progress is held in updateStep, which dispatchUpdateStep reads to resume the right phase after a
 * retry, and in connectType, which resolveConnectType recomputes from live connection state before
 * most sends. Most transitions arrive as main-thread EventBus events that move updateStep and
 * either refresh the UI or open UpdateFailedActivity, while uiHandler drives the timed work: Wi-Fi
 * polling, rotating tips, the close countdown and delayed rechecks.
 */
package com.cytefen.thinkride.ft.ota.update.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.pelnorex.thinkride.util.ImageLoader;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.data.OtaUpgradeCondition;
import com.lorrilin.tbox.ft.tbox.TBoxHelper;
import com.lorrilin.tbox.ft.tbox.bean.TBoxOtaCreateTaskBean;
import com.lorrilin.tbox.ft.tbox.constant.TBoxEvent;
import com.lorrilin.tbox.ft.tbox.ota.TBoxOtaActivity;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.link.ScanWifiConnectActivity;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.ota.OtaHelper;
import com.cytefen.thinkride.ft.ota.httputils.OtaRequest;
import com.cytefen.thinkride.ft.ota.update.fail.UpdateFailedActivity;
import com.cytefen.thinkride.ft.wifiap.failed.ConnectWIfiGuideActivity;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.util.AppUtil;
import com.cytefen.thinkride.util.BleUtil;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DebugFlags;
import unnamed.OtaResultEvent;
import unnamed.ProgressEvent;
import unnamed.TaskUpgradeEvent;
import unnamed.SavedWifiInfo;
import unnamed.NavigationHelper;
import unnamed.DeviceNameUtil;
import unnamed.OtaCannotUpdateEvent;
import unnamed.MessageEvent;
import unnamed.WifiConnector;
import unnamed.NumberUtil;
import unnamed.WifiConnectCallback;
import unnamed.TaskStatusEvent;
import unnamed.DisconnectEvent;
import unnamed.DeviceMessageBuilder;
import unnamed.DeviceSessionManager;
import unnamed.ErrorHandler;
import unnamed.DownloadStatusEvent;
import unnamed.OtaUpdateStartEvent;
import unnamed.ConnectHelper;
import unnamed.DialogHelper2;
import unnamed.SqDevice;
import unnamed.UpdateFailEvent;
import unnamed.DialogBuilder;
import org.greenrobot.eventbus.EventBus;
import unnamed.OtaConditionDialog;
import unnamed.OtaManager;
import unnamed.UpdatePresenter;
import unnamed.GlobalData;
import unnamed.ProtocolHelper;
import unnamed.ToastUtil;
import unnamed.ErrorResult;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

/**
 * OTA升级
 */
public class UpdateActivity extends ScanWifiConnectActivity<UpdatePresenter> {

    public ImageView okImage, logoImage;
    public TextView
            completeButton, downloadButton, readCheckBox, progressText, actionText, describeText,
            updateLogText, restartPromptView, remainingTimeView, updateImportantText, loopTipView;
    public LinearLayout
            versionLayout, readLayout, progressLayout;
    public View downloadedBar;
    /**
     * MAC of the current device, taken from getMacOrEmpty; empty until a device is known. It is
     * used to look up the OTA condition and to match DisconnectEvent by MAC.
     */
    public String deviceId = "";
    public SqDevice device;
    /**
     * Time of the last accepted download click; clicks within 1000 ms of it are dropped, and
     * showSwitchWifiDialog resets it to 0 so its simulated click gets through.
     */
    public long lastClickTime;
    /**
     * Handler code for one countdown tick; countdownSeconds below starts at 10 and loses 1 per
     * tick until the activity finishes at 0.
     */
    public final int countdownMessage = 100;
    public int countdownSeconds = 10;
    /**
     * Current phase: one of the STEP_ constants, or 4 to 9, which have no name but are recognised
     * by dispatchUpdateStep and setUpdateStep.
     */
    public int updateStep;
    /**
     * Handler codes: poll for the Wi-Fi OTA link, simulate a download click, show the next safety
     * tip, and re-enter the waiting state. All are posted to uiHandler.
     */
    public final int checkConnectMessage = 1;
    public final int tipRotateMessage = 2;
    public final int tipMessage = 3;
    public final int tipIntervalMillis = 10000;
    public final int recheckMessage = 8899;
    public DialogBuilder connectDialog; // wifi连接等待动画弹窗
    /**
     * otaStarted makes onOtaUpdateStart's teardown run once. sendResumePending is set when a
     * download completes, cleared when a send starts, and passed to the failure page.
     * upgradeDirectly skips the Wi-Fi suggestion. taskCreating blocks clicks until
     * onTaskCreateResult arrives. conditionPending records that the user acted on a condition
     * dialog. exitRequested stops onDestroy from resetting the OTA status.
     */
    public boolean otaStarted, sendResumePending, upgradeDirectly, taskCreating, conditionPending, exitRequested;
    /**
     * True while an AP connection attempt is in flight. onResume then keeps the connect dialog
     * open even if no session exists yet.
     */
    public boolean wifiPending;

    /**
     * 0 means neither link applies (or the device is a self TBox). Most send, wait and resume
     * paths treat 0 as a failure.
     */
    public int connectType; // 1蓝牙，2wifi

    public String deviceTuc;
    /**
     * Two-pass retry latch. dispatchUpdateStep sets it to 1 and asks the device for fresh OTA
     * info. onFileStatusReceived only accepts a TaskStatusEvent while it is 1, and the second
     * dispatchUpdateStep pass resets it to 0 before acting.
     */
    public int retryFlag = 0;
    /**
     * Safety tips shown one after another in loopTipView while a send is running; the index of the
     * next tip is stored in the view's tag.
     */
    public int[] tipResIds = new int[]{
            R.string.please_do_not_turn_off_the_vehicle,
            R.string.do_not_turn_off_device_power,
            R.string.please_keep_the_app_foreground_running,
            R.string.do_not_keep_your_phone_away,
    };
    /**
     * Copied from device.getType(). Type 3 selects the Bluetooth transfer tip text in
     * onOtaUpdateStart; any other type uses the system/MCU tip.
     */
    public int updateType; // 升级类型（3蓝牙）

    /**
     * Condition dialog for the current OtaCannotUpdateEvent. Any older one is closed before a new
     * one opens, and it is also closed on destroy and on disconnect.
     */
    public OtaConditionDialog promptDialog;

    /**
     * Opens the screen for a result with request code 0, passing the device tuc and the initial
     * connection type. onBack sets RESULT_OK.
     */
    public static void start(Activity act, String tuc, int type) {
        Intent intent = new Intent(act, UpdateActivity.class);
        intent.putExtra("tuc", tuc);
        intent.putExtra("type", type);
        act.startActivityForResult(intent, 0);
    }

    /**
     * Opens the screen for a known device with connection type 1 and a reason. Reason 2 makes
     * initView load the device locally and resume from the download-complete step instead of
     * querying.
     */
    public static void startForReason(Context context, SqDevice device, int reason) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra("tuc", device.getTucOrEmpty());
        intent.putExtra("type", 1);
        intent.putExtra("reason", reason);
        context.startActivity(intent);
    }

    /**
     * 显示连接wifi弹窗
     */
    public final void showConnectDialog() {
        // Inflates the waiting dialog with its animated GIF. "Upgrade directly" sets
        // upgradeDirectly and simulates a download click so the Bluetooth path runs without the
        // Wi-Fi suggestion. "Continue waiting" leaves polling to checkConnectMessage.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_wifi_connect, null);
        ImageView gifView = dialogView.findViewById(R.id.iv_wifi_connecting);
        ImageLoader.loadGif(getContext(), R.drawable.gif_wifi_connecting, gifView);
        connectDialog = DialogBuilder.create(this)
                .setView(dialogView)
                .setPositiveButton(getString(R.string.upgrade_directly), new DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        upgradeDirectly = true;
                        UpdateActivity.this.onClick(downloadButton);
                    }
                })
                .setNegativeButton(getString(R.string.continue_waiting), new DialogBuilder.DialogResultListener() {
                    @Override
                    public boolean onClick(DialogBuilder builder, View v) {
                        // 继续等待
                        return true;
                    }
                })
                .build();
        // Dismissal from any path stops the GIF load and clears wifiPending, so the next onResume
        // may close the dialog state normally.
        connectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ImageLoader.clear(gifView);
                wifiPending = false;
            }
        });
        connectDialog.show();
    }

    /**
     * Converts the package size in bytes to megabytes with two decimals, for example 5242880 bytes
     * gives "5.00".
     */
    public String getOtaSizeMb() {
        return String.format("%.2f", device.getEndVersionFileSize() * 1.0f / 1024 / 1024);
    }

    @Override
    public void doOnBackPressed() {
        if (getBackView() != null && getBackView().getParent() != null) {
            super.doOnBackPressed();
        }
    }

    @Override
    public boolean needEventBus() {
        return true;
    }

    @Override
    public boolean preserveRootLayoutProperties() {
        return true;
    }

    @Override
    public int dragBackDirection() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bindViews();
        setTitle(getString(R.string.search_new_version));
        deviceTuc = getIntent().getStringExtra("tuc");
        // Marks OTA status 2 for this tuc. onBack resets it to 0 for the tuc, and onDestroy resets
        // it to 0 with a null tuc unless the exit was requested.
        OtaManager.getInstance().setStatus(2, deviceTuc);
        EventBus.getDefault().post(new TaskUpgradeEvent(deviceTuc));
        // 初始化连接方式
        connectType = getIntent().getIntExtra("type", 1);
        int reason = getIntent().getIntExtra("reason", 0);
        if (reason == 2) {
            setUpdateStep(STEP_DOWNLOAD_COMPLETE);
            // 本地加载版本信息
            device = ConnectHelper.getInstance().findInListByTuc(deviceTuc);
            dispatchUpdateStep();
        } else {
            // 查询版本信息
            setUpdateStep(STEP_IDLE);
            mPresenter.queryDevice(deviceTuc);
        }
    }

    /**
     * TBox devices skip the local download/send flow. The server creates the task; on success the
     * new task is stored in ConnectHelper and TBoxOtaActivity takes over.
     */
    public final void startTboxOtaTask() {
        showLoadingDialog();
        TBoxHelper.createOtaTask(AppUtil.getVersionName(GlobalData.getAppContext()), deviceTuc,
                new ConvertConsumer<BaseBean<TBoxOtaCreateTaskBean>>() {
                    @Override
                    public void onResponse(BaseBean<TBoxOtaCreateTaskBean> bean) {
                        // The callback can arrive after the activity is closing, so it touches no
                        // UI in that case.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        hideLoadingDialog();

                        if (bean.isSuccess() && bean.getData() != null) {
                            // 更新任务
                            ConnectHelper.getInstance().updateTask(deviceTuc, bean.getData().getTask());

                            TBoxOtaActivity.start(UpdateActivity.this, deviceTuc,
                                    DeviceNameUtil.getDeviceName(device), device.getImei());
                            return;
                        } else if (bean.getStatusCode() == 500) {
                            showToast(bean.getMsg());
                        } else {
                            showToast(R.string.task_creation_failed);
                        }
                    }
                }, new ErrorHandler() {

                    @Override
                    public void handleError(String error) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        hideLoadingDialog();
                    }
                });
    }


    /**
     * Phase values for updateStep. 0 and 1 cover version shown and downloading, 2 and 3 cover
     * download done and sending, 10 and 11 cover post-send waiting, 12 is a condition failure, 13
     * and 14 cover resume, and 15 means the install started. Several checks compare ranges, such
     * as a step above 1 and below 15 counting as mid-update, so changing the values changes those
     * checks.
     */
    private static final int STEP_RETRY_SEND = 10;
    private static final int STEP_WAITING = 11;
    private static final int STEP_FAILED = 12;
    private static final int STEP_CONDITION_PENDING = 13;
    private static final int STEP_RESUMING = 14;
    private static final int STEP_START_SEND = 15;
    private static final int STEP_IDLE = 0;
    private static final int STEP_VERSION_VERIFIED = 1;
    private static final int STEP_DOWNLOAD_COMPLETE = 2;
    private static final int STEP_SEND_IN_PROGRESS = 3;
    /**
     * Retrying just opens the failure page, which reports error 301 first.
     */
    public void retryUpdate() {
        gotoFailedPage();
    }

    /**
     * Runs on the main looper. It becomes null in onDestroy, so code posting to it after destroy
     * must check for null, as onOtaUpdateStart does.
     */
    public Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull @NotNull Message msg) {
            switch (msg.what) {
                case checkConnectMessage:
                    // 检查wifi连接
                    if (!DeviceSessionManager.getInstance().isConnected()) {
                        closeConnectDialog(UpdateActivity.this);
                        return;
                    }
                    // Once the OTA link to this same tuc is up while the dialog is showing, the
                    // code switches to Wi-Fi, re-queries the device and clicks download 200 ms
                    // later. If the dialog is not showing, nothing is rescheduled and polling
                    // ends.
                    if (DeviceWrapper.INSTANCE.isOtaConnected() && TextUtils.equals(device.getTucOrEmpty(), DeviceWrapper.INSTANCE.getTuc())) {
                        if (connectDialog != null && connectDialog.isShowing()) {
                            connectDialog.dismiss();
                            connectType = 2;
                            mPresenter.queryDevice(getTuc(UpdateActivity.this));
                            sendEmptyMessageDelayed(tipRotateMessage, 200);
                        }
                    } else {
                        // 连接间隔500ms
                        sendEmptyMessageDelayed(checkConnectMessage, 500);
                    }
                    break;
                case tipRotateMessage:
                    // Ota升级时 开始提示点击下载
                    onClick(downloadButton);
                    break;
                case tipMessage:
                    // Ota升级时 提示注意事项定时变化
                    int curTipIndex;
                    // The tag holds the next index. A null tag shows tip 0 and stores 1; with 4
                    // tips, index 3 shows the last tip and stores 0, so the sequence wraps.
                    if (getLoopTipView(UpdateActivity.this).getTag() == null) {
                        curTipIndex = 0;
                    } else {
                        curTipIndex = NumberUtil.toInt(getLoopTipView(UpdateActivity.this).getTag() + "");
                    }
                    getLoopTipView(UpdateActivity.this).setText(tipResIds[curTipIndex]);
                    curTipIndex = curTipIndex + 1;
                    curTipIndex = curTipIndex < tipResIds.length ? curTipIndex : 0;
                    getLoopTipView(UpdateActivity.this).setTag(curTipIndex);
                    // 判断界面是正在进度条页面
                    if (getLoopTipView(UpdateActivity.this).getVisibility() == View.VISIBLE) {
                        // Rescheduling stops as soon as the tip view is hidden, which
                        // updateSendProgress does at 100 %.
                        sendEmptyMessageDelayed(tipMessage, tipIntervalMillis);
                    }
                    break;
                case countdownMessage:
                    // 倒计时结束，关闭页面
                    decrementCountdown(UpdateActivity.this, 1);
                    if (getCountdownSeconds(UpdateActivity.this) == 0) {
                        finish();
                    } else {
                        String close = getString(R.string.close_seconds, getCountdownSeconds(UpdateActivity.this));
                        completeButton.setText(close);
                        sendEmptyMessageDelayed(countdownMessage, 1000);
                    }
                    break;
                // Fired 5 s after condition action 4 to check again whether the device has started
                // updating.
                case recheckMessage:
                    // 重新校验
                    enterWaitingState();
                    break;
            }
        }
    };

    /**
     * Caches every view the screen updates and routes clicks for download, the read checkbox, the
     * complete button and the protocol link to onClick.
     */
    public final void bindViews() {
        okImage = findViewById(R.id.iv_ok); // OK logo
        readCheckBox = findViewById(R.id.tv_read); // 相关声明
        readLayout = findViewById(R.id.ll_read);
        logoImage = findViewById(R.id.iv_logo);
        actionText = findViewById(R.id.tv_action); // 文字描述
        downloadButton = findViewById(R.id.tv_download); // 下载按钮
        completeButton = findViewById(R.id.tv_complete); // 完成按钮
        describeText = findViewById(R.id.tv_describe); // 小描述
        progressText = findViewById(R.id.tv_progress); // 百分比
        progressLayout = findViewById(R.id.view_progress); // 进度条
        downloadedBar = findViewById(R.id.v_downloaded); // 进度条子view
        versionLayout = findViewById(R.id.ll_version_content); // 版本信息
        updateLogText = findViewById(R.id.tv_update_log_content); // ota升级日志
        restartPromptView = findViewById(R.id.tv_prompt_for_restart); // 重启提示
        remainingTimeView = findViewById(R.id.tv_remaining_time); // 预计剩余时间
        updateImportantText = findViewById(R.id.tv_update_important); // ota升级重要提示
        loopTipView = findViewById(R.id.tv_loop_tip); // 循环提示
        downloadButton.setOnClickListener(this);
        findViewById(R.id.tv_read).setOnClickListener(this);
        findViewById(R.id.tv_complete).setOnClickListener(this);
        findViewById(R.id.tv_ota_protocol).setOnClickListener(this);
    }



    /**
     * Priority order: a self TBox always gives 0; a Wi-Fi OTA link to this tuc with OtaManager
     * connected gives 2; Bluetooth enabled with a data connection to the device MAC gives 1;
     * otherwise 0.
     */
    public void resolveConnectType() {
        if (device != null && DeviceFunctionManager.get(device.getKey()).isSelfTBox()) {
            connectType = 0;
        } else if (DeviceWrapper.INSTANCE.isOtaConnected() && deviceTuc.equals(DeviceWrapper.INSTANCE.getTuc()) && OtaManager.getInstance().isConnected()) {
            connectType = 2;
        } else if (BleUtil.isBluetoothEnabled() && ConnectHelper.getInstance().isDataConnected(device.getMacOrEmpty())) {
            connectType = 1;
        } else {
            connectType = 0;
        }
    }

    /**
     * Final "sending complete" layout, shown when a send finishes or when the device already
     * reports a sent package.
     */
    public void showSendComplete() {
        progressLayout.setVisibility(View.GONE);
        logoImage.setVisibility(View.GONE);
        okImage.setVisibility(View.VISIBLE);
        okImage.setImageResource(R.drawable.log_ota_ok);
        downloadButton.setVisibility(View.GONE);
        readLayout.setVisibility(View.GONE);
        actionText.setText(R.string.system_sending_complete);
        describeText.setText(R.string.update_inspection);
    }

    /**
     * Switches from the version view to the progress view and hides the download button and the
     * statement checkbox so they cannot be used mid-update.
     */
    public void showProgressLayout() {
        versionLayout.setVisibility(View.INVISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.GONE);
        readLayout.setVisibility(View.GONE);
        completeButton.setVisibility(View.VISIBLE);
        describeText.setText("");
    }

    @Override
    public void onBack() {
        setResult(Activity.RESULT_OK);
        super.onBack();
        // 重置OTA状态
        OtaManager.getInstance().setStatus(0, deviceTuc);
    }

    @Override
    public UpdatePresenter setPresenter() {
        return new UpdatePresenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothClose(NavigationHelper event) {
        if (connectType == 1 && updateStep > STEP_VERSION_VERIFIED && updateStep < STEP_START_SEND) {
            // 蓝牙关闭
            retryFlag = 0;
            gotoFailedPage();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_complete) { // 按钮 完成
            // "Complete" closes the screen only after onOtaUpdateStart has set the order-sent
            // text; before that it does nothing.
            if (getString(R.string.action_update_order_sended).equals(actionText.getText())) {
                finish();
            }
        } else if (id == R.id.tv_download) { // 按钮 立即下载
            // 防止重复点击
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            // 创建task
            if (device == null || taskCreating) {
                return;
            }
            // The statement must be accepted, which is tracked by the selected state of tv_read
            // and toggled in the tv_read branch below.
            if (!readCheckBox.isSelected()) {
                ToastUtil.showRes(this, R.string.please_check_the_relevant_statement);
                return;
            }
            // 校验完成再判断类型
            if (DeviceFunctionManager.get(device.getKey()).isSelfTBox()) {
                startTboxOtaTask();
                return;
            }

            // On Bluetooth, when the device supports Wi-Fi and the user has not chosen a direct
            // upgrade, the user is steered to Wi-Fi unless the OTA link to this device already
            // exists.
            if (connectType == 1 && !upgradeDirectly
                    && DeviceFunctionManager.get(device.getKey()).getWifi()) {
                // 推荐连接wifi升级
                if (!DeviceWrapper.INSTANCE.isOtaConnected() || !TextUtils
                        .equals(DeviceWrapper.INSTANCE.getTuc(), device.getTucOrEmpty())) {
                    showSwitchWifiDialog();
                    return;
                }
            }
            // Without a usable task id a task is created first. taskCreating blocks further clicks
            // until onTaskCreateResult, which starts the download on code -1.
            if (!hasValidDeviceId()) {
                //需要重新创建任务
                taskCreating = true;
                OtaRequest.createTask(this,
                        device.getEcologyType() == 4,
                        device.getVersion(),
                        device.getDiskSpace(), DebugFlags.isDebug(),
                        device.getSysVersion(), device.getFaSysVersion(), device.getMcuVersion(), device.getInsideNaviVersion(),
                        device.getFaInsideNaviVersion(), device.getBtVersion(), device.getType(), device.getMacOrEmpty(), device.getTucOrEmpty(), device.getTdFile()
                );
                return;
            }
            // The connection is re-evaluated right before the download so the presenter gets the
            // link that is live now.
            resolveConnectType();
            showProgressLayout(); // 显示进度条界面
            mPresenter.startDownload(device, connectType);
            // 关闭标题栏
            removeBackView();
        } else if (id == R.id.tv_read) { // 按钮 文字前的方框
            // Toggles acceptance and restyles the download button to its enabled or disabled look.
            readCheckBox.setSelected(!readCheckBox.isSelected());
            readCheckBox.setCompoundDrawablesWithIntrinsicBounds(readCheckBox.isSelected() ? R.drawable.check_ok : R.drawable.check_false, 0, 0, 0);
            if (readCheckBox.isSelected()) {
                downloadButton.setBackgroundResource(R.drawable.btn_large_primary_bg);
                downloadButton.setTextColor(ContextCompat.getColor(this, R.color.text_c_white));
            } else {
                downloadButton.setTextColor(ContextCompat.getColor(this, R.color.text_999999));
                downloadButton.setBackgroundResource(R.drawable.bg_btn_disable);
            }
        } else if (id == R.id.tv_ota_protocol) { // 按钮 升级协议
            // Opens the OTA statement page; protocol id 21 and the URL come from ProtocolHelper.
            GlobalData.openProtocol(getContext(), 21, ProtocolHelper.getOtaStatementUrl(this), false, null);
        }
    }


    @Override
    public boolean isApAlreadyConnected(String ssid, String pwd) {
        showConnectDialog();
        wifiPending = true;
        PreferencesManager.savePanelApSupport(true);
        WifiConnector.connect(UpdateActivity.this, new SavedWifiInfo(ssid, pwd, null), new WifiConnectCallback() {

            @Override
            public void onSuccess(SavedWifiInfo savedWifiInfo) {
                LogWrapper.e(getLogTag(UpdateActivity.this), "WiFi连接成功回调::" + savedWifiInfo);
                // A Wi-Fi join alone is not enough, so polling checks every 500 ms for the device
                // session and the OTA link.
                getUiHandler(UpdateActivity.this).sendEmptyMessageDelayed(checkConnectMessage, 500);
            }

            @Override
            public void onFailed(int errorCode) {
                LogWrapper.e(getTagName(UpdateActivity.this), "WiFi连接失败::" + errorCode);
                // The failure is handled on the UI thread: the pending flag is cleared, a toast is
                // shown and the Wi-Fi guide opens.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wifiPending = false;
                        ToastUtil.showRes(UpdateActivity.this, R.string.wifi_ap_connected_failed);
                        ConnectWIfiGuideActivity.launch(UpdateActivity.this);
                    }
                });
            }

            @Override
            public void onConfirmRequired(SavedWifiInfo wifiInfo) {
                // When the device asks for confirmation, the saved network is connected through
                // DeviceSessionManager 1.5 s after the user confirms, reusing this same callback.
                DialogHelper2.showDeviceConnectedDialog(UpdateActivity.this, v -> {
                    new Handler().postDelayed(() -> connectSaved(wifiInfo), 1500);
                });
            }

            private void connectSaved(SavedWifiInfo paramSavedWifiInfo) {
                DeviceSessionManager.getInstance().connect(paramSavedWifiInfo, this);
            }
        });
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (promptDialog != null) {
            promptDialog.close();
            promptDialog = null;
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        // A user-requested exit from the failure page keeps the OTA status; any other destroy
        // resets it with a null tuc.
        if (!exitRequested) {
            // 主动退出不处理
            LogWrapper.e("tuc对比", "设置");
            OtaManager.getInstance().setStatus(0, null);
        }
    }


    /**
     * 下载状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadStatusChanged(DownloadStatusEvent event) {
        // 下载状态获取
        switch (event.getStatus()) {
            // Statuses 3 and 4 are download failures: the step returns to idle, the failure page
            // opens in mode 1, and the progress bar is reset.
            case 3:
            case 4:
                setUpdateStep(STEP_IDLE);
                UpdateFailedActivity.start(this, deviceTuc, 1, false);
                showDownloadProgress(0);
                setSendingVisible(false);
                break;
            // Download finished: the step becomes 2 and sending starts at once. sendResumePending
            // stays true if no link is available, so the failure page knows a send is still owed.
            case 2:
                setUpdateStep(STEP_DOWNLOAD_COMPLETE);
                resolveConnectType();
                sendResumePending = true;
                startUpdateTask();
                break;
            // Progress reports keep the step at 1 and update the bar and percentage.
            case 1: // 下载进度
                setUpdateStep(STEP_VERSION_VERIFIED);
                showDownloadProgress(event.getProgress());
                setSendingVisible(true);
                break;
        }
    }

    /**
     * 文件额外状态获取
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileStatusReceived(TaskStatusEvent event) {
        // Events without a device or tuc are ignored. Otherwise the event only counts for this tuc
        // while the retry latch is 1, meaning this screen requested the refresh.
        if (event.getDevice() == null || TextUtils.isEmpty(event.getTuc())) {
            LogWrapper.e("不能升级", "设备为空");
            return;
        }
        if (!deviceTuc.equals(event.getTuc()) || retryFlag != 1) {
            return;
        }
        device = event.getDevice();
        deviceId = event.getDevice().getMacOrEmpty();
        updateType = device.getType();
        upgradeCondition = ConnectHelper.getInstance().getOtaCondition(deviceId);
        // With no result text the package still needs sending (step 2). upResult 2 maps to step 4
        // and upResult 3 to STEP_RETRY_SEND. Any other upResult keeps the old step.
        if (TextUtils.isEmpty(event.getResult())) {
            // These are direct assignments, so unlike setUpdateStep they do not report upResult or
            // remove the back view.
            updateStep = STEP_DOWNLOAD_COMPLETE;
        } else {
            if (device.getUpResult() == 2) {
                updateStep = 4;
            } else if (device.getUpResult() == 3) {
                updateStep = STEP_RETRY_SEND;
            }
        }
        dispatchUpdateStep();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Code 458 for this tuc closes the screen; events for other tucs are ignored.
        if (event.getCode() == 458) {
            String tuc = event.getTuc();
            if (TextUtils.equals(deviceTuc, tuc)) {
                // 自己退出
                finish();
            }
        }
    }

    /**
     * Shows send progress, for example 40 gives "sending 40%" with a bar weight of 40, and feeds
     * the remaining-time estimate.
     */
    public void showSendingProgress(int progress) {
        if (progressLayout.getVisibility() != View.VISIBLE) {
            progressLayout.setVisibility(View.VISIBLE);
        }
        actionText.setText(getString(R.string.system_sending));
        describeText.setText(R.string.ota_file_sending_warning);
        progressText.setText(getString(R.string.in_sending) + progress + "%");
        setDownloadWeight(progress);
        // 更新剩余时间
        updateSendProgress(progress);
    }


    /**
     * ota 不能更新原因列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtaCannotUpdate(OtaCannotUpdateEvent event) {
        // 不支持升级
        if (promptDialog != null) {
            promptDialog.close();
            promptDialog = null;
        }
        // Codes 1, 5 and 6 are shown as received. For any other code, if the condition asks for
        // neither a gear nor a speed check and the user has not acted yet, the dialog is shown as
        // code 6 instead.
        int eventCode = event.getCode();
        // 冗余处理
        if (eventCode != 5 && eventCode != 1 && eventCode != 6) {
            if (upgradeCondition != null && !upgradeCondition.isCheckGear()
                    && !upgradeCondition.isCheckSpeed() && !conditionPending) {
                eventCode = 6;
            }
        }
        // Every dialog action first moves the step to STEP_RETRY_SEND, which reports upResult 3.
        // Actions 1, 5 and 6 set conditionPending before waiting; unknown actions wait without it.
        promptDialog = new OtaConditionDialog<>(this, eventCode, upgradeCondition, new OtaConditionDialog.Callback() {
            @Override
            public void onAction(int action) {
                resolveConnectType();
                setUpdateStep(STEP_RETRY_SEND);
                if (action == 1) {
                    conditionPending = true;
                    enterWaitingState();
                } else if (action == 4) {
                    // Action 4 asks the device to keep its power on, then schedules one recheck 5
                    // s later, dropping any recheck already queued.
                    handleSendFailure();
                    uiHandler.removeMessages(recheckMessage);
                    uiHandler.sendEmptyMessageDelayed(recheckMessage, 5000); //重新校验
                } else if (action == 5) {
                    conditionPending = true;
                    enterWaitingState();
                } else if (action == 6) {
                    conditionPending = true;
                    enterWaitingState();
                } else {
                    enterWaitingState();
                }
            }

            @Override
            public void onCancelBtnClicked() {
                finish();
            }
        });
        promptDialog.show();
        // The step is set to failed only after the dialog is shown. dispatchUpdateStep has no case
        // for 12, so a retry in this state does nothing until a dialog action moves it.
        setUpdateStep(STEP_FAILED);
    }

    /**
     * 开始升级
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtaUpdateStart(OtaUpdateStartEvent event) {
        // 开始升级
        progressLayout.setVisibility(View.INVISIBLE);
        // Switches to the order-sent layout, which also enables the complete button.
        actionText.setText(getString(R.string.action_update_order_sended));
        describeText.setText(R.string.update_order_sended);
        completeButton.setBackgroundResource(R.drawable.btn_large_primary_bg);
        completeButton.setTextColor(Color.WHITE);
        // 显示重启提示
        restartPromptView.setVisibility(View.VISIBLE);
        // Missing tip objects or text cause an exception that is ignored, leaving the restart
        // prompt's default text.
        if (upgradeCondition != null) {
            try {
                String tips;
                if (updateType == 3) {
                    tips = upgradeCondition.getOtaTips().getBluetoothTransfer().getText();
                } else {
                    tips = upgradeCondition.getOtaTips().getSystemMcuTransfer().getText();
                }
                restartPromptView.setText(tips);
            } catch (Exception ignore) {

            }
        }

        // The teardown runs at most once, and never after onDestroy has cleared the handler.
        if (uiHandler == null || otaStarted) {
            return;
        }
        // 执行一次,避免重复调用
        OtaHelper.enabled = false;
        // Disables OtaHelper, disconnects the device, starts the countdown and deletes local files
        // whose names contain the task id.
        otaStarted = true;
        if (device != null) {
            OtaHelper.disconnectDevice(device.getMacOrEmpty());
        }
        // 开始关闭页面倒计时
        uiHandler.sendEmptyMessage(countdownMessage);
        if (device != null) {
            // 清理OTA文件
            OtaHelper.deleteFilesContaining(device.getTask());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!DeviceSessionManager.getInstance().isConnected()) {
            if (!wifiPending) {
                closeConnectDialog(UpdateActivity.this);
            }
        } else if (DeviceWrapper.INSTANCE.isOtaConnected()) {
            closeConnectDialog(UpdateActivity.this);
        }
    }

    /**
     * 接收 发送进度变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendStatusChanged(ProgressEvent event) {
        // While the failure page is on top, send progress is ignored so it cannot overwrite that
        // flow.
        if (GlobalData.getInstance().isTopActivity(UpdateFailedActivity.class)) {
            return;
        }
        // The event's link type becomes the current connectType, which also controls whether the
        // remaining-time view may show.
        connectType = event.getType();
        int sendStatus = event.getStatus();
        if (sendStatus == 1) {
            // 进度条回调
            if (firstProgress == -2L) {
                // The first progress of a send records the start time, moves firstProgress to -1
                // so updateSendProgress captures the baseline, and starts tip rotation 10 ms
                // later.
                sendStartTime = System.currentTimeMillis();
                firstProgress = -1L;
                loopTipView.setVisibility(View.VISIBLE);
                uiHandler.removeMessages(tipMessage);
                uiHandler.sendEmptyMessageDelayed(tipMessage, 10);
            }
            showSendingProgress(event.getProgress());
            setSendingVisible(true);
        } else if (sendStatus == 2) {
            // 发送完成
            showSendComplete();
            // Send complete: the step moves to STEP_RETRY_SEND (reporting upResult 3) and the
            // screen asks the device whether the install has started.
            resolveConnectType();
            setUpdateStep(STEP_RETRY_SEND);
            enterWaitingState();
        } else if (sendStatus == 3 || sendStatus == 4) {
            // Send failure resets the estimate sentinels and stops the tips, so a later send
            // starts its timing afresh.
            firstProgress = -2L;
            lastProgress = -1;
            uiHandler.removeMessages(tipMessage);
            setSendingVisible(false);
            //文件发送失败
            retryFlag = 0;
            gotoFailedPage();
        }
    }

    /**
     * 处理退出
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTBox(TBoxEvent event) {
        // TBox event code 2 closes the screen.
        if (event.getCode() == 2) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskCreateResult(OtaResultEvent event) {
        taskCreating = false;
        switch (event.getCode()) {
            // Code -1 carries the device with its new task; the download starts using the current
            // connectType.
            case -1:
                device = event.getDevice();
                showProgressLayout();
                mPresenter.startDownload(device, connectType);
                break;
            case 5:
                ToastUtil.showText(UpdateActivity.this, event.getMessage());
                break;
            case 6:
                ToastUtil.showText(UpdateActivity.this, getString(R.string.network_error));
                break;
            // HTTP 429 opens a limit dialog whose retry re-creates the task; cancel closes the
            // screen.
            case 429:
                showTooManyRequests();
                break;
        }
    }

    /**
     * 升级失败反馈
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFailAction(UpdateFailEvent event) {
        // 失败回调处理
        resolveConnectType();
        switch (event.getAction()) {
            case 1:
                // 重试
                dispatchUpdateStep();
                break;
            case 2:
                exitRequested = true;
                finish();
                break;
        }
    }

    /**
     * The retry goes to requestOtaDownload and the cancel goes to onCancelClick.
     */
    public final void showTooManyRequests() {
        DialogHelper2.showOtaLimitDialog(this, this::requestOtaDownload, this::onCancelClick);
    }

    private void onCancelClick(View result) {
        finish();
    }

    /**
     * Re-sends the same create-task request as the download click, using the current device
     * fields.
     */
    private void requestOtaDownload(View result) {
        OtaRequest.createTask(this,
                device.getEcologyType() == 4,
                device.getVersion(),
                device.getDiskSpace(), DebugFlags.isDebug(),
                device.getSysVersion(), device.getFaSysVersion(), device.getMcuVersion(), device.getInsideNaviVersion(),
                device.getFaInsideNaviVersion(), device.getBtVersion(), device.getType(), device.getMacOrEmpty(), device.getTucOrEmpty(), device.getTdFile()
        );
    }

    /**
     * A missing file name is treated as a send failure, with the retry latch cleared.
     */
    public void onFileNameEmpty() {
        retryFlag = 0;
        LogWrapper.e("Ota发送文件", "文件名为空");
        gotoFailedPage();
    }

    /**
     * First pass of a retry: asks the device for its current OTA state over the active link, and
     * the answer comes back as a TaskStatusEvent. With no link it goes to failure.
     */
    public void refreshUpdateInfo() {
        switch (connectType) {
            case 1:
                // 蓝牙请求ota信息
                ConnectHelper.getInstance().requestOta(deviceTuc);
                break;
            case 2:
                // wifi请求ota信息
                DeviceWrapper.INSTANCE.requestUpdateInfo(1);
                break;
            default:
                // 重置校验状态
                retryFlag = 0;
                gotoFailedPage();
                break;
        }
    }

    /**
     * Sends the task id to the device over the active link and moves to STEP_SEND_IN_PROGRESS.
     * With no link it opens the failure page, and sendResumePending stays set.
     */
    public void startUpdateTask() {
        switch (connectType) {
            case 1:
                // 蓝牙
                sendResumePending = false;
                setUpdateStep(STEP_SEND_IN_PROGRESS);
                ConnectHelper.getInstance().sendMessageTo(device.getMacOrEmpty(), DeviceMessageBuilder.otaTaskMessage(device.getTask()));
                break;
            case 2:
                // wifi
                sendResumePending = false;
                setUpdateStep(STEP_SEND_IN_PROGRESS);
                DeviceWrapper.INSTANCE.sendUpdateTask();
                break;
            default:
                retryFlag = 0;
                gotoFailedPage();
                break;
        }
    }

    /**
     * Reports error 301 with the device version and task, then opens the failure page in mode 2,
     * passing whether a send is still owed.
     */
    public void gotoFailedPage() {
        OtaRequest.reportError(device.getVersion(), device.getTask(), 301);
        UpdateFailedActivity.start(this, deviceTuc, 2, sendResumePending);
    }

    /**
     * 关闭设备自动关机
     */
    public void handleSendFailure() {
        // Over Wi-Fi and Bluetooth it sends the auto-power-off message; with no link it opens the
        // failure page without reporting.
        if (connectType == 2) {
            DeviceWrapper.INSTANCE.sendOffAutoPower();
        } else if (connectType == 1) {
            ConnectHelper.getInstance().sendToDevice(deviceTuc, DeviceMessageBuilder.offAutoPowerMessage());
        } else {
            retryFlag = 0;
            UpdateFailedActivity.start(this, deviceTuc, 2, false);
        }
    }

    /**
     * 继续升级
     */
    public void resumeUpdate() {
        // Over Wi-Fi the update is marked started and ErrorResult 15 is posted, which makes
        // onOtaCannotUpdate(ErrorResult) show the install-started screen. Over Bluetooth the start
        // message is sent and the device's reply is awaited at step 14.
        resolveConnectType();
        if (connectType == 2) {
            DeviceWrapper.INSTANCE.setUpdateStart();
            setUpdateStep(STEP_RESUMING);
            // 继续升级
            EventBus.getDefault().post(new ErrorResult(STEP_START_SEND));
        } else if (connectType == 1) {
            ConnectHelper.getInstance().sendToDevice(deviceTuc, DeviceMessageBuilder.otaStartMessage());
            setUpdateStep(STEP_RESUMING);
        } else {
            retryFlag = 0;
            UpdateFailedActivity.start(this, deviceTuc, 2, false);
        }
    }

    /**
     * Drops any queued recheck first so it cannot repeat this request, then asks the device
     * whether the install has started and moves to STEP_WAITING.
     */
    public void enterWaitingState() {
        // 等待升级状态
        uiHandler.removeMessages(recheckMessage);
        if (connectType == 2) {
            DeviceWrapper.INSTANCE.checkUpdateStart();
            setUpdateStep(STEP_WAITING);
        } else if (connectType == 1) {
            // 获取升级等待状态
            ConnectHelper.getInstance().sendToDevice(deviceTuc, DeviceMessageBuilder.checkUpdateStartMessage());
            setUpdateStep(STEP_WAITING);
        } else {
            retryFlag = 0;
            UpdateFailedActivity.start(this, deviceTuc, 2, false);
        }
    }



    /**
     * OTA condition for this device from ConnectHelper. It may be null, and every use checks for
     * that.
     */
    public OtaUpgradeCondition upgradeCondition;       // OTA升级条件
    /**
     * lastProgress holds the last shown percentage (-1 for none). firstProgress is -2 before a
     * send, -1 while waiting for the first value, and afterwards the baseline percentage.
     * sendStartTime is when timing began.
     */
    public int lastProgress = -1;
    public long firstProgress = -2L, sendStartTime;

    /**
     * Uses the percentage directly as the layout weight of the filled part of the progress bar.
     */
    public void setDownloadWeight(int weight) {
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) downloadedBar.getLayoutParams();
        layout.weight = weight;
        downloadedBar.setLayoutParams(layout);
    }

    /**
     * Over Wi-Fi the remaining-time line is always hidden, whatever the caller asks.
     */
    public final void setSendingVisible(boolean isVisible) {
        if (connectType == 2) {
            isVisible = false;
        }
        remainingTimeView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    // 计算并显示剩余发送时间
    public final void updateSendProgress(int progress) {
        // Repeated percentages are ignored. The estimate starts only when progress has moved past
        // the baseline and more than 10 s have elapsed.
        if (firstProgress == -1) {
            firstProgress = progress;
        }
        if (progress != lastProgress) {
            lastProgress = progress;
            long curTime = System.currentTimeMillis();
            if (progress <= 0 || firstProgress == progress) {
                remainingTimeView.setText("用时计算中...");
            } else if (curTime - sendStartTime > 10000) { // 10秒后
                // Elapsed time per percent times the percent left. For example, with a baseline of
                // 10 %, progress of 30 % and 20 s elapsed: 20000 / 20 × 70 / 1000 gives 70 s,
                // shown as 01:10.
                int remainderSecond = (int) Math.ceil((curTime - sendStartTime) * 1.0f / (progress - firstProgress) * (100 - progress) / 1000);
                remainingTimeView.setText("还需用时 " + formatTime(remainderSecond));
            } else {
                remainingTimeView.setText("用时计算中...");
            }
            // At 100 % the screen switches to the send-complete layout here, before any completion
            // event arrives.
            if (progress == 100) {
                loopTipView.setVisibility(View.GONE);
                okImage.setVisibility(View.VISIBLE);
                okImage.setImageResource(R.drawable.ic_send_compelte);
                progressLayout.setVisibility(View.INVISIBLE);
                logoImage.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
                actionText.setText(R.string.system_sending_complete);
                describeText.setText(R.string.update_inspection);
                readLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Minutes and seconds, with minutes not wrapped into hours: 3725 s gives "62:05".
     */
    public final String formatTime(int second) {
        return String.format("%02d:%02d", second / 60, second % 60);
    }

    @SuppressLint("StringFormatInvalid")
    public void showDownloadProgress(int progress) {
        remainingTimeView.setText("用时计算中...");
        if (progressLayout.getVisibility() != View.VISIBLE) {
            progressLayout.setVisibility(View.VISIBLE);
        }
        actionText.setText(getString(R.string.system_downloading, DeviceNameUtil.getDeviceName(device)));
        progressText.setText(getString(R.string.in_downloading) + progress + "%");
        setDownloadWeight(progress);
    }

    /**
     * Shows the found version at STEP_IDLE. When an estimated time exists, newlines in the message
     * become HTML breaks and are merged with it into a formatted string.
     */
    public void showUpdateInfo() {
        // 显示版本信息
        setUpdateStep(STEP_IDLE);
        versionLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        downloadButton.setVisibility(View.VISIBLE);
        readLayout.setVisibility(View.VISIBLE);
        completeButton.setVisibility(View.GONE);
        actionText.setText(getString(R.string.device_update_found));
        if (TextUtils.isEmpty(device.getUpdateEstimatedTime())) {
            updateLogText.setText(device.getUpdateMessage());
        } else {
            String updateMessage = getString(R.string.ota_update_message, device.getUpdateMessage().replaceAll("\\n", "<br>"), device.getUpdateEstimatedTime());
            updateLogText.setText(Html.fromHtml(updateMessage));
        }
        // An empty notice falls back to the standard upgrade reminder.
        if (TextUtils.isEmpty(device.getUpdateImportantNotice())) {
            updateImportantText.setText(getString(R.string.important_reminder_for_upgrading));
        } else {
            updateImportantText.setText(device.getUpdateImportantNotice());
        }
        // Builds the label (firmware for type 1, software otherwise), a colon, the end version,
        // four spaces, the size label, the size in MB and "M".
        String text = getString(device.getType() == 1 ? R.string.firmware_version : R.string.software_version) + ":";
        text += device.getEndVersion() + "    " + getString(R.string.ota_file_size) + getOtaSizeMb() + "M";
        describeText.setText(text);
    }

    /**
     * Suggests Wi-Fi, quoting the estimated time. The negative button starts the QR scan whose
     * result comes back through isApAlreadyConnected.
     */
    public final void showSwitchWifiDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_switch_wifi_upgrade, null);
        TextView contentText = contentView.findViewById(R.id.tv_content);
        String dialogContent = getString(R.string.suggest_switching_to_wifi, device.getUpdateEstimatedTime());
        contentText.setText(Html.fromHtml(dialogContent));
        DialogBuilder.create(this).setView(contentView)
                .setPositiveButton(getString(R.string.upgrade_directly), new DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        upgradeDirectly = true;
                        // Cleared so the simulated click is not rejected by the 1000 ms debounce.
                        lastClickTime = 0;
                        UpdateActivity.this.onClick(downloadButton);
                    }
                })
                .setNegativeButton(getString(R.string.navi_debug_mode_scan_wifi), new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View v) {
                        // 扫描切换 仪表wifi
                        startQrScan();
                    }
                })
                .build().show();
    }

    /**
     * 设置当前步骤
     */
    public void setUpdateStep(int step) {
        // Any step above 0 removes the back view. Steps 4 and STEP_RETRY_SEND also report upResult
        // 2 and 3 to the presenter.
        if (step > 0) {
            removeBackView();
        }
        updateStep = step;
        if (step == 4) {
            mPresenter.reportUpResult(device, 2);
        } else if (step == STEP_RETRY_SEND) {
            mPresenter.reportUpResult(device, 3);
        }
    }

    /**
     * Static accessors used by the handler and callbacks to read or change the activity's state.
     */
    public static int getCountdownSeconds(UpdateActivity viewModel) {
        return viewModel.countdownSeconds;
    }

    public static String getTuc(UpdateActivity viewModel) {
        return viewModel.deviceTuc;
    }

    public static int setConnectType(UpdateActivity viewMode, int type) {
        viewMode.connectType = type;
        return type;
    }

    public static void closeConnectDialog(UpdateActivity activity) {
        activity.dismissConnectDialog();
    }

    public static IBasePresenter getPresenter(UpdateActivity activity) {
        return activity.mPresenter;
    }

    public static SqDevice getDevice(UpdateActivity viewModel) {
        return viewModel.device;
    }

    public static String getLogTag(UpdateActivity activity) {
        return activity.TAG;
    }

    public static String getTagName(UpdateActivity activity) {
        return activity.TAG;
    }

    /**
     * Subtracts count and returns the new value; the countdown handler passes 1.
     */
    public static int decrementCountdown(UpdateActivity viewModel, int count) {
        viewModel.countdownSeconds -= count;
        return viewModel.countdownSeconds;
    }

    public static DialogBuilder getConnectDialog(UpdateActivity viewModel) {
        return viewModel.connectDialog;
    }

    public static boolean setConditionPending(UpdateActivity viewModel, boolean flag) {
        viewModel.conditionPending = flag;
        return flag;
    }

    public static Handler getUiHandler(UpdateActivity viewModel) {
        return viewModel.uiHandler;
    }

    public static TextView getLoopTipView(UpdateActivity viewModel) {
        return viewModel.loopTipView;
    }

    /**
     * Picks the start phase from the queried device. With no usable task it shows the version
     * page; with upResult 3 it goes straight to waiting for install; with any other value except
     * -1 it resumes from download-complete; with -1 it checks the upgrade condition.
     */
    public void onDeviceQueried(SqDevice sqDevice) {
        if (sqDevice == null) {
            LogWrapper.e("Ota设备查询", "未查找到设备");
            return;
        }
        device = sqDevice;
        deviceId = sqDevice.getMacOrEmpty();
        updateType = device.getType();
        upgradeCondition = ConnectHelper.getInstance().getOtaCondition(deviceId);
        if (!hasValidDeviceId()) {
            showUpdateInfo();
            return;
        }
        // A package was already sent: the screen shows send-complete and asks over the current
        // link whether the install began, or fails when there is no link.
        if (sqDevice.getUpResult() == 3) {
            setUpdateStep(STEP_RETRY_SEND);
            showSendComplete();
            resolveConnectType();
            if (connectType == 2) {
                // 等待升级
                setUpdateStep(STEP_WAITING);
                DeviceWrapper.INSTANCE.checkUpdateStart();
            } else if (connectType == 1) {
                // 等待升级
                setUpdateStep(STEP_WAITING);
                ConnectHelper.getInstance().sendMessageTo(deviceId, DeviceMessageBuilder.checkUpdateStartMessage());
            } else {
                retryFlag = 0;
                UpdateFailedActivity.start(this, deviceTuc, 2, false);
            }
            return;
        }
        // Any recorded result other than -1 resumes from step 2 through the two-pass retry in
        // dispatchUpdateStep.
        if (sqDevice.getUpResult() != -1) {
            setUpdateStep(STEP_DOWNLOAD_COMPLETE);
            // 继续上次发送
            dispatchUpdateStep();
            return;
        }
        // A fresh update needs a condition check over the current link before anything is sent.
        resolveConnectType();
        // 需要检查是否可以升级
        mPresenter.checkUpgradeCondition(sqDevice, connectType);
    }

    /**
     * Checks the task id, not the device id: it rejects an empty task and the literal strings
     * "NULL" and "null".
     */
    public boolean hasValidDeviceId() {
        String task = device.getTask();
        if (TextUtils.isEmpty(task)) {
            return false;
        }
        if ("NULL".equals(task)) {
            return false;
        }
        return !"null".equals(task);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFailAction(DisconnectEvent event) {
        LogWrapper.e("连接断开", "设备Tuc：" + event.getTuc());
        // 失败回调处理
        int disConnectType = event.getType();
        if (deviceTuc.equals(event.getTuc()) || (!TextUtils.isEmpty(deviceId) && deviceId.equals(event.getMac()))) {
            // 当前设备连接断开
            LogWrapper.e("连接断开", "type：" + connectType + "   disConnectType:" + disConnectType);
            // A drop of the link in use while mid-update (step 2 to 14) fails the update; the
            // condition dialog is closed first so it cannot act afterwards.
            if (connectType == disConnectType && updateStep > STEP_VERSION_VERIFIED && updateStep < STEP_START_SEND) {
                // 升级过程中断开
                retryFlag = 0;
                // 清理条件弹窗
                if (promptDialog != null) {
                    promptDialog.close();
                    promptDialog = null;
                }
                gotoFailedPage();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtaCannotUpdate(ErrorResult event) {
        setUpdateStep(event.getCode());
        // Code 13: if the condition asks for no gear or speed check and the user has not acted
        // yet, code 6 is posted to show the dialog; otherwise the update resumes.
        if (updateStep == STEP_CONDITION_PENDING) {
            // 替换Msg 6当不满足时 转为满足
            if (upgradeCondition != null && !upgradeCondition.isCheckGear()
                    && !upgradeCondition.isCheckSpeed() && !conditionPending) {
                EventBus.getDefault().post(new OtaCannotUpdateEvent(6));
                return;
            }
            // 继续升级
            conditionPending = false;
            resumeUpdate();
        } else if (updateStep == STEP_START_SEND) {
            // Code 15 means the install started: the start screen is shown and the presenter
            // reports it for this tuc.
            EventBus.getDefault().post(new OtaUpdateStartEvent());
            mPresenter.reportUpdateStarted(deviceTuc);
        }
    }

    /**
     * Closes the Wi-Fi wait dialog only if it exists and is showing; its dismiss listener clears
     * wifiPending.
     */
    public final void dismissConnectDialog() {
        if (connectDialog != null && connectDialog.isShowing()) {
            connectDialog.dismiss();
        }
    }

    /**
     * Resumes the flow from updateStep, used at entry, after retries and after fresh device info.
     */
    public void dispatchUpdateStep() {
        sendStartTime = System.currentTimeMillis();
        if (sendResumePending) {
            sendResumePending = false;
            showSendingProgress(0);
        }
        resolveConnectType();
        // With no link, any step past downloading fails. Steps below STEP_RETRY_SEND go through
        // gotoFailedPage with an error report; later steps open the page directly.
        if (connectType == 0 && updateStep > STEP_VERSION_VERIFIED) {
            retryFlag = 0;
            if (updateStep < STEP_RETRY_SEND) {
                gotoFailedPage();
            } else {
                UpdateFailedActivity.start(this, deviceTuc, 2, false);
            }
            return;
        }
        // For steps above 1 the first call only requests fresh device state and returns.
        // onFileStatusReceived calls back with the latch at 1, and that second pass clears it and
        // continues below.
        if (updateStep > STEP_VERSION_VERIFIED) {
            if (retryFlag != 1) {
                retryFlag = 1;
                refreshUpdateInfo();
                return;
            } else {
                retryFlag = 0;
            }
        }
        LogWrapper.e("重试", "当前步骤：" + updateStep);
        // Steps 0 and 1 re-download, 2 and 3 resend the task, 4 to 9 recheck the task, 10 and 11
        // wait for install, and 13 and 14 resume. Steps 12 and 15 fall through and do nothing.
        switch (updateStep) {
            case STEP_IDLE:
            case STEP_VERSION_VERIFIED:
                mPresenter.startDownload(device, connectType);
                break;
            case STEP_DOWNLOAD_COMPLETE:
            case STEP_SEND_IN_PROGRESS:
                startUpdateTask();
                break;
            // Step 4 is set when the device reports upResult 2. These steps restart timing and ask
            // the presenter to recheck the task over the current link.
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                sendStartTime = System.currentTimeMillis();
                mPresenter.recheckTask(device, connectType);
                break;
            case STEP_RETRY_SEND:
            case STEP_WAITING:
                // 开始等待升级状态
                enterWaitingState();
                break;
            case STEP_RESUMING:
            case STEP_CONDITION_PENDING:
                resumeUpdate();
                break;
        }
    }

}
