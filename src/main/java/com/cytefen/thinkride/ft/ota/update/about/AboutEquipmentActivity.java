/*
 * Shows one device's name, model, cover, versions and update status, and runs its update check.
 * onCreate reads the tuc extra, asks the presenter to load the device and registers for EventBus
 * events. The presenter reports back through onDeviceLoaded and onDeviceChanged, and refreshViews
 * repaints from the device field. The first load starts a check on its own: through queryOtaTask
 * for self-TBox devices, or otherwise through a simulated press of the check button. checkUpdate
 * treats checkingUpdate as a two-press state, requestOtaInfo picks a server query from the live
 * connection, and main-thread event handlers swap in fresh device data or reload it by tuc.
 */
package com.cytefen.thinkride.ft.ota.update.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.pelnorex.thinkride.util.LogWrapper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.tbox.ft.tbox.TBoxHelper;
import com.lorrilin.tbox.ft.tbox.bean.ImeiInfo;
import com.lorrilin.tbox.ft.tbox.bean.TBoxOtaHasTaskBean;
import com.lorrilin.tbox.ft.tbox.constant.TBoxEvent;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.bluetooth.connect.connect.BleConnectWrapper;
import com.cytefen.thinkride.ft.link.ConnectionInfo;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.ota.OtaHelper;
import com.cytefen.thinkride.ft.ota.hc.info.OtaInfoActivity;
import com.cytefen.thinkride.ft.ota.httputils.OtaRequest;
import com.cytefen.thinkride.ft.ota.update.update.UpdateActivity;
import com.cytefen.thinkride.util.AppUtil;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AboutEquipmentPresenter;
import unnamed.AnalyticsHelper;
import unnamed.AppManager;
import unnamed.AutoDetectEvent;
import unnamed.ConnectHelper;
import unnamed.DebugFlags;
import unnamed.DeviceNameUtil;
import unnamed.DeviceUpdateEvent;
import unnamed.ErrorHandler;
import org.greenrobot.eventbus.EventBus;
import unnamed.GlobalData;
import unnamed.LoadingDialog;
import unnamed.NoNewerVersionEvent;
import unnamed.SqDevice;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UpgradeRefreshEvent;
import unnamed.ThemeColors;
import unnamed.ToastUtil;
import unnamed.UpdateResultEvent;
import unnamed.VehicleStatus2;

/**
 * 关于设备界面
 */
public class AboutEquipmentActivity extends BaseActivity<AboutEquipmentPresenter> {
    // 是否正在检测更新中
    public boolean checkingUpdate = false;
    /**
     * Taken from the isShowFirmware extra. When true, refreshFirmwareVisibility shows the firmware
     * rows without looking at any connection.
     */
    public boolean showFirmware;
    /**
     * Current device snapshot, null until the first onDeviceLoaded. It is replaced by presenter
     * callbacks and by the update, refresh and result event handlers.
     */
    public SqDevice device;
    /**
     * Key from the tuc extra, used for every reload and lookup. onCreate finishes the activity
     * when it is empty, so it is non-empty for every handler that runs afterwards.
     */
    public String deviceTuc;
    public QMUITopBarLayout topBar;
    public TextView versionStatusView;
    public TextView checkButton;
    public TextView deviceNameView;
    public TextView deviceModelView;
    public ImageView deviceCover;
    public TextView systemVersionView;
    public TextView systemVersionTitleView;
    /**
     * From the isRtkOta extra. On its own it makes isUpdateBlocked true, whatever the ecology
     * type.
     */
    public boolean rtkOta;
    /**
     * Ensures onDeviceLoaded starts the automatic update check only on the first successful load,
     * not on the later reloads triggered by events and queries.
     */
    public boolean deviceInitialized;
    public ImageView updateAttentionIcon;
    public View firmwareVersionLayout;
    public TextView firmwareVersionTitleView;
    public TextView firmwareVersionView;
    /**
     * Created when an update result of 4 arrives while OtaHelper.deviceReady is false. Any later
     * result that reaches the end of onUpdateResult dismisses it and sets it back to null.
     */
    public LoadingDialog loadingDialog;


    /**
     * 加载设备数据
     */
    private void loadDevice() {
        // Kept as a method so tBoxEvent can post it as a delayed Runnable.
        mPresenter.loadDevice(deviceTuc);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNotify(AutoDetectEvent notify) {
        // Reloads with the tuc held by the current device rather than deviceTuc. The device must
        // already be loaded, because it is dereferenced here directly.
        mPresenter.loadDevice(device.getTucOrEmpty());
    }

    public final boolean isUpdateBlocked() {
        // True for RTK OTA launches or for devices of ecology type 4. Such devices go to
        // OtaInfoActivity instead of UpdateActivity, and onClick refuses them unless they are
        // connected.
        return rtkOta || (device != null && device.getEcologyType() == 4);
    }

    public final boolean hasDeviceModel() {
        if (device == null) return false;
        // A model made only of whitespace counts as absent. For example, "  " is non-empty but
        // trims to empty, so this returns false and refreshViews hides the model rows.
        if (TextUtils.isEmpty(device.getModelCopy())) return false;
        return !TextUtils.isEmpty(device.getModelCopy().trim());
    }

    public TextView getTitleView() {
        TextView textView = new TextView(this);
        textView.setText(getString(R.string.about_equipment));
        // COMPLEX_UNIT_PX matches getDimensionPixelSize, which already converts the dimension to
        // pixels; any other unit would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_toolbar_title));
        textView.setTextColor(getResources().getColor(R.color.textColor));
        return textView;
    }

    public final void queryOtaTask() {
        // Asks the TBox service whether an OTA task is pending for deviceTuc, sending the app's
        // version name. Every answer or error re-enables the check button.
        TBoxHelper.queryHasOtaTask(AppUtil.getVersionName(GlobalData.getAppContext()), deviceTuc, new ConvertConsumer<BaseBean<TBoxOtaHasTaskBean>>() {
            @Override
            public void onResponse(BaseBean<TBoxOtaHasTaskBean> tBoxOtaHasTaskBeanBaseBean) {
                // The answer can arrive after the screen has started closing, so the method stops
                // before touching its views.
                if (isFinishing() || isDestroyed()) return;
                checkButton.setClickable(true);
                if (tBoxOtaHasTaskBeanBaseBean.isSuccess() && tBoxOtaHasTaskBeanBaseBean.getData() != null) {
                    if (tBoxOtaHasTaskBeanBaseBean.getData().getHasUpdate() == 1) {
                        // Passes the returned task data to ConnectHelper under deviceTuc before
                        // any navigation to the update screen.
                        ConnectHelper.getInstance().updateOtaTask(deviceTuc, tBoxOtaHasTaskBeanBaseBean.getData());
                        // Only the check-button click sets this tag, to an empty string. The
                        // automatic query from onDeviceLoaded runs before any click could set it,
                        // so it only refreshes and does not open UpdateActivity.
                        if (checkButton.getTag() != null) {
                            //用户主动点击的，直接打开更新界面
                            UpdateActivity.start(AboutEquipmentActivity.this, device.getTucOrEmpty(), 1);
                        }
                    } else {
                        // No pending task: the stored hasUpdate flag is reset to 0 before the device
                        // is reloaded.
                        ConnectHelper.getInstance().updateHasUpdate(deviceTuc, 0);
                    }
                    // Reloads the device after either branch, so refreshViews repaints once the
                    // presenter answers.
                    mPresenter.loadDevice(deviceTuc);
                } else {
                    // Status 32007 is handled like "no update" and resets the flag; 500 only shows
                    // the server message; other failures stay silent apart from re-enabling the
                    // button.
                    if (tBoxOtaHasTaskBeanBaseBean.getStatusCode() == 32007) {
                        ConnectHelper.getInstance().updateHasUpdate(deviceTuc, 0);
                        mPresenter.loadDevice(deviceTuc);
                    } else if (tBoxOtaHasTaskBeanBaseBean.getStatusCode() == 500) {
                        showToast(tBoxOtaHasTaskBeanBaseBean.getMsg());
                    }
                }
            }
        }, new ErrorHandler() {
            // A network failure re-enables the button and shows a generic network toast; the
            // stored update flags are left untouched.
            @Override
            public void handleError(String error) {
                if (isFinishing() || isDestroyed()) return;
                checkButton.setClickable(true);
                showToast(R.string.network_error);
            }
        }, 1);
    }

    @Override
    public AboutEquipmentPresenter setPresenter() {
        return new AboutEquipmentPresenter();
    }

    /**
     * 初始化Toolbar
     */

    public void initTopBar() {
        // A zero divider alpha and a white separator keep the bar visually flat. The back button
        // only finishes the activity.
        topBar.setBottomDividerAlpha(0);
        topBar.updateBottomSeparatorColor(Color.WHITE);
        TextView textView = getTitleView();
        topBar.setCenterView(textView);
        topBar.addLeftImageButton(R.drawable.sq_icon_back, ThemeColors.generateViewId()).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
    }

    /**
     * 刷新固件版本显示
     */
    public final void refreshFirmwareVisibility() {
        // The intent flag wins outright. Otherwise a BLE device-info retry count of 1 decides, and
        // an active OTA connection to this same MAC overrides that with the firmware-OTA flag from
        // ConnectionInfo.
        boolean showF = showFirmware;

        if (!showF) {
            BleConnectWrapper wrapper = ConnectHelper.getInstance().getDataWrapper(device.getMacOrEmpty());
            if (wrapper != null && wrapper.getDeviceInfo() != null) {
                showF = wrapper.getDeviceInfo().getRetryCount() == 1;
            }

            DeviceWrapper deviceWrapper = DeviceWrapper.INSTANCE;
            // Example: with the extra false, a retry count of 1, and an OTA connection to this MAC
            // reporting is_firmware_ota 0, showF ends up false and the firmware rows are hidden.
            if (deviceWrapper.isOtaConnected() && TextUtils.equals(device.getMacOrEmpty(), deviceWrapper.getDeviceMac())) {
                showF = ConnectionInfo.INFO.getIs_firmware_ota() == 1;
            }

        }
        firmwareVersionView.setVisibility(showF ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_firmware_version_title).setVisibility(showF ? View.VISIBLE : View.GONE);
        findViewById(R.id.line_firmware).setVisibility(showF ? View.VISIBLE : View.GONE);
        // With the firmware rows gone, the check-update row's top margin is set to zero so no
        // empty gap remains above it.
        if (!showF) {
            ConstraintLayout.LayoutParams params =
                    (ConstraintLayout.LayoutParams) findViewById(R.id.tv_check_update_func).getLayoutParams();
            params.topMargin = 0;
        }
    }

    /**
     * 显示搜索状态
     */
    public final void showSearchingStatus() {
        versionStatusView.setText(R.string.searching_version);
    }

    /**
     * 打开更新界面
     */
    public void openUpdatePage() {
        if (isUpdateBlocked()) {
            OtaInfoActivity.start(this, device.getMacOrEmpty(), null);
        } else {
            // Mode 2 is used only when the active OTA connection belongs to this device's tuc; in
            // every other case mode 1 is passed.
            int mode = 1;

            DeviceWrapper deviceWrapper = DeviceWrapper.INSTANCE;
            if (deviceWrapper.isOtaConnected() && device.getTucOrEmpty().equals(deviceWrapper.getTuc())) {
                mode = 2;
            }
            UpdateActivity.start(this, device.getTucOrEmpty(), mode);
        }
    }

    /**
     * 显示更新状态
     */
    public final void showUpdateStatus() {
        // Only hasUpdate equal to 1 counts as an update. Any other value shows the up-to-date text
        // and the search label.
        if (device.getHasUpdate() == 1) {
            versionStatusView.setText(getString(R.string.new_version_discovered));
            checkButton.setText(getString(R.string.update_this_device));
        } else {
            versionStatusView.setText(getString(R.string.version_neweast));
            checkButton.setText(getString(R.string.search_new_version));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK re-enables the check button; every other result
        // leaves it as it was.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            checkButton.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Runs before the id checks, so blocked devices need a live connection; non-blocked ones
        // reach the null guards below.
        if (isUpdateBlocked() && !ConnectHelper.isDeviceConnected(device)) {
            showToast(R.string.not_connected);
            return;
        }
        // Both handled ids return early when device is still null, so a click that arrives before
        // the first load does nothing.
        int id = v.getId();
        if (id == R.id.iv_check_update_func) {
            // 设置更新
            if (device == null) {
                return;
            }
            // Asks the presenter to flip update attention for this tuc. The icon is not redrawn
            // here; onDeviceChanged redraws it.
            mPresenter.toggleUpdateAttention(deviceTuc);
        } else if (id == R.id.tv_check) {
            if (device == null) {
                return;
            }
            // Removes the stored entry under this key before a fresh check starts.
            AnalyticsHelper.remove("sq_http_cache_temp:ota");
            // Ecology type 4 devices also need AppManager to allow an upgrade for their MAC.
            // Otherwise they get the same updating toast as a device that is mid-update.
            if (device.getEcologyType() == 4 &&
                    !AppManager.getInstance().upgradeEnabled(device.getMacOrEmpty())) {
                ToastUtil.makeText(this, getString(R.string.device_updating)).show();
                return;
            }
            if (device.isUpdating()) {
                ToastUtil.makeText(this, getString(R.string.device_updating)).show();
                return;
            }

            // Self-TBox devices check through the TBox task query. The empty-string tag marks the
            // query as user-triggered, and the button stays unclickable until the answer or error
            // callback re-enables it.
            if (DeviceFunctionManager.get(device.getKey()).isSelfTBox()) {
                checkButton.setTag("");
                queryOtaTask();
                checkButton.setClickable(false);
            } else {
                checkUpdate();
            }
        }
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_about_equipment, null);
        setContentView(view);
        initViews();

        // Without a tuc there is nothing to load, so the activity closes before reading the other
        // extras or registering with EventBus.
        deviceTuc = getIntent().getStringExtra("tuc");
        if (TextUtils.isEmpty(deviceTuc)) {
            finish();
            return;
        }
        showFirmware = getIntent().getBooleanExtra("isShowFirmware", false);
        rtkOta = getIntent().getBooleanExtra("isRtkOta", false);

        // The presenter reports the loaded device back through onDeviceLoaded, which repaints the
        // screen and may start the first check.
        mPresenter.loadDevice(deviceTuc);
        initTopBar();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, so no event handler runs against views of a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceUpdating(DeviceUpdateEvent event) {
        // Events without a device, or for another tuc, are ignored. A matching event replaces
        // device and shows the disabled button look while isUpdating is true.
        SqDevice sqDevice = event.getDevice();
        if (sqDevice == null) return;
        if (deviceTuc.equals(sqDevice.getTucOrEmpty())) {
            this.device = sqDevice;
            checkButton.setBackgroundResource(this.device.isUpdating() ? R.drawable.btn_large_disabled_bg : R.drawable.btn_large_primary_bg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNotify(NoNewerVersionEvent notify) {
        // Only the status text changes here; the button keeps whatever label it already had.
        showToast(getString(R.string.no_need_update_tip));
        versionStatusView.setText(getString(R.string.version_neweast));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskFresh(UpgradeRefreshEvent taskFresh) {
        // Clears the two-press state, refetches the device by tuc, and repaints with update
        // attention temporarily forced off. This makes refreshViews show an empty status and the
        // search label instead of re-arming checkingUpdate. The real attention value is then
        // restored and drives the icon.
        checkingUpdate = false;
        device = ConnectHelper.getInstance().findInListByTuc(deviceTuc);
        boolean attention = device.isUpdateAttention();
        device.setUpdateAttention(false);
        refreshViews();
        device.setUpdateAttention(attention);
        updateAttentionIcon.setImageResource(
                device.isUpdateAttention() ? R.drawable.icon_update_attention_open :
                        R.drawable.icon_update_attention_close
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateResult(UpdateResultEvent event) {
        // Results for other devices are ignored. Device must be loaded here, because it is read
        // before any other check.
        if (!TextUtils.equals(event.getTuc(), device.getTucOrEmpty())) {
            return;
        }
        int result = event.getUpResult();
        // Result 1 clears the updating flag in ConnectHelper and on the copy refetched by tuc,
        // which brings back the primary button look. It then falls through to dismiss any loading
        // dialog.
        if (result == 1) {
            ConnectHelper.getInstance().updateFlagAsync(deviceTuc, false);
            device = ConnectHelper.getInstance().findInListByTuc(event.getTuc());
            device.setUpdating(false);
            checkButton.setBackgroundResource(device.isUpdating() ? R.drawable.btn_large_disabled_bg : R.drawable.btn_large_primary_bg);
        }
        // Result 4 does nothing while OtaHelper.deviceReady is true. Otherwise it opens a loading
        // dialog if none is showing. A 4 that arrives while the dialog is already showing falls
        // through and dismisses it, as every other result does; for example, the sequence 4, 4
        // opens and then closes the dialog.
        if (result == 4) {
            if (OtaHelper.deviceReady) {
                return;
            }

            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new LoadingDialog<>(this);
                loadingDialog.show();
                return;
            }
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tBoxEvent(TBoxEvent event) {
        // Code 3 for this device's IMEI carries version data. The data is parsed through
        // VehicleStatus2 to refresh the system version text, and any failure in that step is
        // swallowed.
        if (event.getCode() == 3) {
            if (TextUtils.equals(event.getImei(), device.getImei())) {
                try {
                    VehicleStatus2 vehicleStatus = new VehicleStatus2(device.getImei(), device.getEcologyType());
                    vehicleStatus.applyParams(((ImeiInfo) event.getData()).getVersion());
                    systemVersionView.setText("v" + vehicleStatus.getSystemVersion());
                } catch (Exception ignore) {
                }
                // The reload is posted on the button's handler, so it runs on the main thread 300
                // ms later whether or not the parsing succeeded.
                checkButton.postDelayed(this::loadDevice, 300);
            }
        }
    }

    public static void start(Context context, String devTuc, boolean showFirmware, boolean rtkOTA) {
        // Writes the same extra keys that onCreate reads: tuc, isShowFirmware and isRtkOta.
        Intent intent = new Intent(context, AboutEquipmentActivity.class);
        intent.putExtra("tuc", devTuc);
        intent.putExtra("isShowFirmware", showFirmware);
        intent.putExtra("isRtkOta", rtkOTA);
        context.startActivity(intent);
    }

    /**
     * 在设备信息发生变化后调用
     *
     * @param device 设备信息
     */
    public void onDeviceChanged(SqDevice device) {
        // Null means setting update attention failed: the previous device stays in place and a
        // toast is shown. Otherwise only the device field and the attention icon change; the other
        // views are not repainted.
        if (device != null) {
            this.device = device;

            updateAttentionIcon.setImageResource(
                    device.isUpdateAttention() ? R.drawable.icon_update_attention_open :
                            R.drawable.icon_update_attention_close
            );
        } else {
            // 设置失败
            ToastUtil.showText(this, getString(R.string.set_update_attention_failed));
        }
    }

    /**
     * 网络请求更新信息
     */
    public final void requestOtaInfo() {
        // Requires a connected device. Any case that reaches no query below returns silently and
        // leaves the status text unchanged.
        if (!ConnectHelper.isDeviceConnected(device)) {
            showToast(R.string.connect_device_first);
            return;
        }
        DeviceWrapper deviceWrapper = DeviceWrapper.INSTANCE;
        // An active OTA connection on the same MAC takes priority. Its upgrade-info query is built
        // from DeviceWrapper and ConnectionInfo values.
        if (deviceWrapper.isOtaConnected() && TextUtils.equals(deviceWrapper.getDeviceMac(), device.getMacOrEmpty())) {
            showSearchingStatus();
            OtaRequest.queryUpgradeInfo(device.getEcologyType(),
                    0,
                    deviceWrapper.getVersionString(),
                    deviceWrapper.getDiskSpace(), 0,
                    DebugFlags.getOtaAppVersion(), ConnectionInfo.INFO.getSysVersion(), ConnectionInfo.INFO.getFasVersion(),
                    ConnectionInfo.INFO.getMcuVersion(),
                    ConnectionInfo.INFO.getInsidenaviversion(),
                    ConnectionInfo.INFO.getFainsidenaviversion(),
                    ConnectionInfo.INFO.getBtversion(),
                    deviceWrapper.getDeviceMac(), deviceWrapper.getTuc(),
                    ConnectionInfo.INFO.getIs_system_ota(),
                    ConnectionInfo.INFO.getIs_firmware_ota(),
                    ConnectionInfo.INFO.getIs_apk_ota(),
                    ConnectionInfo.INFO.getIs_btooth_ota(),
                    0, deviceWrapper.getDiskSpaceTheme());
            return;
        }
        if (ConnectHelper.getInstance().isActuallyConnected(device.getMacOrEmpty())) {
            BleConnectWrapper bleWrapper = ConnectHelper.getInstance().getDataWrapper(device.getMacOrEmpty());
            // Over an actual BLE link, a query is sent only when device info exists and the device
            // is either blocked or has an OTA in progress.
            if (bleWrapper != null && bleWrapper.getDeviceInfo() != null && (isUpdateBlocked() || bleWrapper.isOtaInProgress())) {
                VehicleStatus2 deviceInfo = bleWrapper.getDeviceInfo();
                // A status flag other than 1 on a non-blocked device queries upgrade info. Blocked
                // devices, and those whose flag is 1, query the upgrade task instead, which also
                // sends the wrapper's upgrade stage.
                if (deviceInfo.getStatusFlag() != 1 && !isUpdateBlocked()) {
                    showSearchingStatus();
                    OtaRequest.queryUpgradeInfo(
                            device.getEcologyType(),
                            0,
                            deviceInfo.getRawParams(),
                            deviceInfo.getExpireTime(), 0,
                            DebugFlags.getOtaAppVersion(),
                            deviceInfo.getVinValue(), deviceInfo.getWifiName(), deviceInfo.getConnectionId(), deviceInfo.getTagValue(), deviceInfo.getNameValue(), deviceInfo.getVehicleName(),
                            device.getMacOrEmpty(), deviceInfo.getTucCode(), deviceInfo.getSessionCode(),
                            deviceInfo.getRetryCount(), deviceInfo.getBatchCount(), deviceInfo.getSyncState(),
                            0, deviceInfo.getStartStamp()
                    );
                } else {
                    showSearchingStatus();

                    OtaRequest.queryUpgradeTask(
                            device.getEcologyType(),
                            0,
                            deviceInfo.getRawParams(),
                            deviceInfo.getExpireTime(), 0,
                            DebugFlags.getOtaAppVersion(),
                            deviceInfo.getVinValue(), deviceInfo.getWifiName(), deviceInfo.getConnectionId(), deviceInfo.getTagValue(), deviceInfo.getNameValue(), deviceInfo.getVehicleName(),
                            device.getMacOrEmpty(), deviceInfo.getTucCode(), deviceInfo.getSessionCode(),
                            deviceInfo.getRetryCount(), deviceInfo.getBatchCount(), deviceInfo.getSyncState(),
                            bleWrapper.getUpgradeStage(), 0, deviceInfo.getStartStamp()
                    );
                }
            }
        }
    }

    /**
     * Activity检测更新
     */
    public void checkUpdate() {
        // checkingUpdate splits the check into two presses. On the first press, a nonzero OTA
        // error code shows the cannot-get text and stops; otherwise the flag is set, hasUpdate 1
        // only relabels the button, and anything else also queries the server. On later presses,
        // hasUpdate 1 opens the update page and anything else queries again.
        if (device == null) {
            return;
        }
        LogWrapper.e(TAG, "版本更新::" + checkingUpdate + " - " + device.getHasUpdate()
                + " - " + device.getOtaErrorCode());
        // refreshViews also sets this flag when attention is on, and onTaskFresh clears it, so the
        // very first press can already act as the second step.
        if (checkingUpdate) {
            if (device.getHasUpdate() == 1) {
                // 有新版本，进入升级页面
                LogWrapper.e("更新", "更新更高版本");
                openUpdatePage();
            } else {
                // 检测更新
                LogWrapper.e("更新", "无更高版本");
                requestOtaInfo();
            }
            return;
        }
        if (device.getOtaErrorCode() != 0) {
            versionStatusView.setText(getString(R.string.cannot_get_new_version));
            return;
        }
        // Example: with hasUpdate 1, the first press only shows the update label, and the next
        // press goes to openUpdatePage.
        checkingUpdate = true;
        if (device.getHasUpdate() == 1) {
            LogWrapper.e("更新", "检查更新:发现更高版本");
            versionStatusView.setText(getString(R.string.new_version_discovered));
            checkButton.setText(getString(R.string.update_this_device));
        } else {
            LogWrapper.e("更新", "检查更新:无更高版本");
            versionStatusView.setText(getString(R.string.version_neweast));
            checkButton.setText(getString(R.string.search_new_version));

            // 检测更新
            requestOtaInfo();
        }
    }

    public final void initViews() {
        // Must run after setContentView, because every lookup goes into the inflated layout.
        topBar = (QMUITopBarLayout) findViewById(R.id.top_bar);
        checkButton = (TextView) findViewById(R.id.tv_check);
        deviceNameView = (TextView) findViewById(R.id.tv_device_name);
        deviceModelView = (TextView) findViewById(R.id.tv_device_model);
        deviceCover = (ImageView) findViewById(R.id.iv_device_cover);
        systemVersionTitleView = (TextView) findViewById(R.id.tv_system_version_title);
        systemVersionView = (TextView) findViewById(R.id.tv_system_version);
        versionStatusView = (TextView) findViewById(R.id.tv_version_status);
        updateAttentionIcon = (ImageView) findViewById(R.id.iv_check_update_func);
        firmwareVersionLayout = findViewById(R.id.cl_firmware_version);
        firmwareVersionTitleView = (TextView) findViewById(R.id.tv_firmware_version_title);
        firmwareVersionView = (TextView) findViewById(R.id.tv_firmware_version);

        // Only the attention icon and the check button get listeners, and both route to onClick.
        findViewById(R.id.iv_check_update_func).setOnClickListener(this);
        findViewById(R.id.tv_check).setOnClickListener(this);
    }

    public void refreshViews() {
        // Repaints everything from device, which must be non-null here.
        deviceNameView.setText(DeviceNameUtil.getDisplayName(device));
        findViewById(R.id.v_model_line).setVisibility(hasDeviceModel() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_device_model_title).setVisibility(hasDeviceModel() ? View.VISIBLE : View.GONE);
        deviceModelView.setVisibility(!hasDeviceModel() ? View.GONE : View.VISIBLE);
        deviceModelView.setText(device.getModelCopy());
        refreshFirmwareVisibility();

        // Ecology type 4 hides the firmware block and always shows the terminal form of
        // sysVersion. Other devices show "v" plus svVersion when they are self-TBox, and the
        // terminal version otherwise.
        if (device.getEcologyType() != 4) {
            if (DeviceFunctionManager.get(device.getKey()).isSelfTBox()) {
                systemVersionView.setText("v" + device.getSvVersion());
            } else {
                systemVersionView.setText(AppUtil.getTerminalVersion(device.getSysVersion()));
            }
            firmwareVersionView.setText(AppUtil.getTerminalVersion(device.getMcuVersion()));
        } else {
            firmwareVersionLayout.setVisibility(View.GONE);
            systemVersionTitleView.setText(R.string.system_version);
            systemVersionView.setText(AppUtil.getTerminalVersion(device.getSysVersion()));
        }

        Glide.with(this)
                .load(device.getCover())
                .placeholder(R.drawable.img_layer_placeholder)
                .error(R.drawable.img_layer_placeholder_fail).into(deviceCover);
        updateAttentionIcon.setImageResource(
                device.isUpdateAttention() ? R.drawable.icon_update_attention_open :
                        R.drawable.icon_update_attention_close
        );

        checkButton.setBackgroundResource(this.device.isUpdating() ? R.drawable.btn_large_disabled_bg : R.drawable.btn_large_primary_bg);
        // With attention on, a nonzero OTA error shows the cannot-get text and returns before the
        // button label is set. Otherwise checkingUpdate is armed, so the next press goes straight
        // to the second step.
        if (device.isUpdateAttention()) {
            if (device.getOtaErrorCode() != 0) {
                versionStatusView.setText(getString(R.string.cannot_get_new_version));
                return;
            }
            checkingUpdate = true;
            showUpdateStatus();
        } else {
            versionStatusView.setText("");
            checkButton.setText(getString(R.string.search_new_version));
        }
    }

    /**
     * 加载设备完成后调用
     *
     * @param device 设备信息
     */
    public void onDeviceLoaded(SqDevice device) {
        this.device = device;
        // Device has already been set to null at this point. The screen closes with a toast rather
        // than showing empty views.
        if (device == null) {
            ToastUtil.showText(this, getString(R.string.no_device_find));
            finish();
            return;
        }
        refreshViews();
        // Only the first load starts a check. Self-TBox devices query the TBox task. Others with
        // no flagged update go through onClick, including its not-connected toast for blocked
        // devices that are offline.
        if (!deviceInitialized) {
            deviceInitialized = true;
            if (DeviceFunctionManager.get(this.device.getKey()).isSelfTBox()) {
                queryOtaTask();
            } else if (device.getHasUpdate() != 1) {
                onClick(checkButton);
            }
        }
    }
}
