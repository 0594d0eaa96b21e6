/*
 * Shows the available firmware updates for one device and starts the upgrade once the user has
 * accepted the statement. initView reads the MAC and any list passed in, then asks the presenter
 * to query the device, and the result comes back through onDeviceLoaded. For ecology type 0 the
 * list is filled from the device record; other types ask the presenter to load entries, which
 * arrive in onOtaInfosLoaded. The download button runs a chain of checks, then either asks for
 * extra confirmation or calls startUpgrade. Replies come back as startOtaTask, which stores the
 * task in DeviceConfig and opens BleOtaActivity, or as showError.
 */
package com.cytefen.thinkride.ft.ota.hc.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.bluetooth.connect.connect.BleConnectWrapper;
import com.cytefen.thinkride.ft.ota.hc.update.BleOtaActivity;
import com.cytefen.thinkride.ota.bean.RtkOtaTask;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AppContext;
import unnamed.SqDevice;
import unnamed.ConnectHelper;
import unnamed.DeviceConfig;
import unnamed.DeviceMessageBuilder;
import unnamed.DialogBuilder;
import unnamed.DialogHelper2;
import unnamed.OtaManager;
import unnamed.PromptDialog;
import unnamed.ProtocolHelper;
import unnamed.ToastUtil;

/**
 * OTA信息
 */
public class OtaInfoActivity extends BaseProActivity<OtaInfoPresenter> {

    /**
     * Filled from the intent extra first, then replaced by onOtaInfosLoaded; refreshList only
     * builds or loads entries when this is null or empty.
     */
    public ArrayList<OtaInfo> otaInfos;
    public RecyclerView recyclerView;
    public TextView txt_important_tip, txt_read, txt_rtk_download;
    public String macAddress;
    /**
     * Null until onDeviceLoaded runs; the download path checks it before anything uses it.
     */
    public SqDevice device;
    /**
     * Set by startOtaTask just before startUpdate reads it.
     */
    public RtkOtaTask otaTask;
    /**
     * The retry dialog is built once and reused, while secondDialog is discarded after confirming,
     * so its message, which includes the screen type, is rebuilt next time.
     */
    public DialogBuilder dialog;
    public DialogBuilder secondDialog;

    @Override
    public boolean needEventBus() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Extra confirmation for module type 1; confirming leads into loadOtaInfo rather than straight
     * to the upgrade.
     */
    public final void showSecondDialog() {
        if (secondDialog == null) {
            secondDialog = DialogBuilder
                    .create(this)
                    .setTitle(getString(R.string.ota_cangqiong_8762dw_dialog_title1))
                    .setMessage(getString(R.string.ota_cangqiong_8762dw_dialog_content1, String.valueOf(device.getScreenType())))
                    .setNegativeText(getString(R.string.cancel))
                    .setPositiveButton(getString(R.string.confirm), view -> {
                        secondDialog.dismiss();
                        secondDialog = null;
                        loadOtaInfo();
                    }).setCancelable(true);
        }
        secondDialog.show();
    }

    public final void showDialog() {
        // 设备已上报状态时直接创建升级任务，否则提示重试
        JSONObject status = OtaInfoPresenter.cachedInfo;
        // The cached status is a static on OtaInfoPresenter, shared by every instance of this
        // screen; optInt returns 0 for a missing or non-numeric key, so a missing status counts as
        // not ready.
        if (status != null && status.optInt("status") > 0) {
            mPresenter.startUpgrade(device);
            return;
        }
        if (dialog == null) {
            dialog = DialogBuilder
                    .create(this)
                    .setTitle(getString(R.string.ota_cangqiong_8762dw_dialog_title2))
                    .setMessage(getString(R.string.ota_cangqiong_8762dw_dialog_content2))
                    .setNegativeText(getString(R.string.cancel))
                    .setPositiveButton(getString(R.string.retry), view -> {
                        dialog.dismiss();
                        loadOtaInfo();
                    }).setCancelable(true);
        }
        dialog.show();
    }

    /**
     * Shows a loading dialog, asks the device for its status and lets the presenter run the
     * callback when ready. The callback hops to the UI thread and returns early if the activity is
     * gone, so no dialog is shown on a destroyed window.
     */
    public final void loadOtaInfo() {
        showLoadingDialog(false);
        ConnectHelper.getInstance().sendMessageTo(device.getMacOrEmpty(), DeviceMessageBuilder.autoOffStatusRequest());
        mPresenter.runWhenReady(() -> {
            runOnUiThread(() -> {
                if (isDestroyed()) {
                    return;
                }
                hideLoadingDialog();
                showDialog();
            });
        });
    }

    @Override
    public OtaInfoPresenter setPresenter() {
        return new OtaInfoPresenter();
    }


    /**
     * Returns until the device is known. With no entries, ecology type 0 gets one entry built from
     * the device record. Other types call mPresenter.load and return, coming back in through
     * onOtaInfosLoaded. Once past that, each call sets a layout manager, adds a divider decoration
     * and attaches a new adapter.
     */
    public final void refreshList() {
        if (device == null) {
            return;
        }
        if (otaInfos == null || otaInfos.isEmpty()) {
            if (device.getEcologyType() == 0) {
                otaInfos = new ArrayList<>();
                // Entry type 0; for any ecology type other than 4 the adapter ignores the entry
                // type and uses the plain version format.
                otaInfos.add(new OtaInfo(
                        0,
                        device.getUpdateMessage(),
                        device.getEndVersion(),
                        device.getEndVersionFileSize(),
                        device.getUpdateImportantNotice(),
                        device.getUpdateEstimatedTime()));
            } else {
                mPresenter.load(device);
                return;
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getContext().getDrawable(R.drawable.divider_light));
        recyclerView.addItemDecoration(itemDecoration);
        OtaInfoAdapter adapter = new OtaInfoAdapter(R.layout.adapter_ota_info, device.getEcologyType(), otaInfos);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean needTitleBar() {
        return true;
    }

    @Override
    public boolean preserveRootLayoutProperties() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ota_info;
    }

    @Override
    public void initView(Bundle bundle) {
        setTitle(getString(R.string.check_update));
        // Both extras are written by start(); the list is null when no extra was passed.
        macAddress = getIntent().getStringExtra("mac");
        otaInfos = getIntent().getParcelableArrayListExtra("ota_info");
        bindViews();
        mPresenter.queryDevice(macAddress);
    }

    @Override
    public boolean needLeftBar() {
        return true;
    }


    @Override
    public void onDestroy() {
        if (device != null) {
            // Resets the OtaManager status to 0 for this device's key when the screen closes; this
            // is skipped if the device never loaded.
            OtaManager.getInstance().setStatus(0, device.getTucOrEmpty());
        }
        super.onDestroy();
    }

    /**
     * Does nothing while BleOtaActivity is in the activity stack tracked by AppContext.
     */
    public static void start(Context context, String mac, ArrayList<OtaInfo> infos) {
        if (AppContext.getInstance().hasActivity(BleOtaActivity.class)) {
            return;
        }
        Intent intent = new Intent(context, OtaInfoActivity.class);
        intent.putExtra("mac", mac);
        intent.putParcelableArrayListExtra("ota_info", infos);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_ota_protocol) {
            AppContext.openProtocol(getContext(), 21, ProtocolHelper.getOtaStatementUrl(this), false, null);
        } else if (viewId == R.id.tv_download_and_install) {
            // The checks run in order: device and entries present, statement checkbox ticked,
            // device connected, then module type 1 gets the extra confirmation. The first check
            // fails silently and the others show a toast.
            if (device == null || otaInfos == null || otaInfos.isEmpty()) {
                return;
            }
            if (!txt_read.isSelected()) {
                ToastUtil.show(this, R.string.please_check_the_relevant_statement);
                return;
            }
            if (!ConnectHelper.isDeviceConnected(device)) {
                showToast(R.string.connect_device_first);
                return;
            }

            // 8762DW升级需要二次确认
            if (device.getModuleType() == 1) {
                showSecondDialog();
                return;
            }
            mPresenter.startUpgrade(device);
        } else if (viewId == R.id.tv_read) {
            // The checkbox state lives in the view's selected flag; the button styling only
            // mirrors it, and the download handler reads isSelected again instead of relying on
            // the style.
            txt_read.setSelected(!txt_read.isSelected());
            txt_read.setCompoundDrawablesWithIntrinsicBounds(txt_read.isSelected() ? R.drawable.check_ok : R.drawable.check_false, 0, 0, 0);
            if (txt_read.isSelected()) {
                txt_rtk_download.setBackgroundResource(R.drawable.btn_large_primary_bg);
                txt_rtk_download.setTextColor(ContextCompat.getColor(this, R.color.text_c_white));
            } else {
                txt_rtk_download.setTextColor(ContextCompat.getColor(this, R.color.text_999999));
                txt_rtk_download.setBackgroundResource(R.drawable.bg_btn_disable);
            }
        }
    }

    public void bindViews() {
        recyclerView = findViewById(R.id.recycler_view);
        txt_important_tip = findViewById(R.id.tv_important_tip);
        txt_read = findViewById(R.id.tv_read);
        txt_read.setOnClickListener(this::onClick);
        findViewById(R.id.tv_ota_protocol).setOnClickListener(this::onClick);
        txt_rtk_download = findViewById(R.id.tv_download_and_install);
        txt_rtk_download.setOnClickListener(this::onClick);
    }

    public void onDeviceLoaded(SqDevice device) {
        this.device = device;
        if (!TextUtils.isEmpty(device.getUpdateImportantNotice())) {
            txt_important_tip.setText(device.getUpdateImportantNotice());
        }
        refreshList();
    }

    public void onOtaInfosLoaded(ArrayList<OtaInfo> infos) {
        this.otaInfos = infos;
        refreshList();
    }

    public void showError(int code, String msg) {
        // 429 shows the rate-limit dialog, 6 a generic network toast, and any other code the given
        // message; the model reports 5, 0, 1 and 2 for server-side and empty-result failures.
        if (code == 429) {
            bindClickListeners();
        } else if (code == 6) {
            ToastUtil.showText(this, getString(R.string.network_error));
        } else {
            ToastUtil.showText(this, msg);
        }
    }

    /**
     * Install re-runs the download click with all its checks; cancel closes the screen.
     */
    public final void bindClickListeners() {
        DialogHelper2.showOtaLimitDialog(this,
                this::onInstallClick,
                this::onCancelClick);
    }

    /**
     * Looks up the live connection by the MAC from the intent. If there is no connection or no
     * device info, a prompt is shown whose callback closes the screen. Otherwise the car update
     * file and status come from the connection's device info.
     */
    public void startOtaTask(RtkOtaTask task) {
        BleConnectWrapper wrapper = ConnectHelper.getInstance().getDataWrapper(macAddress);
        if (wrapper == null || wrapper.getDeviceInfo() == null) {
            new PromptDialog(this, null, null, this::finishActivity).show();
        } else {
            otaTask = task;
            startUpdate(wrapper.getDeviceInfo().getCarUpdateFile(), wrapper.getDeviceInfo().getCarUpdateStatus());
        }
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Writes the connection's file and status into the task and stores it in DeviceConfig before
     * launching BleOtaActivity with the MAC and the device uc. It is skipped if that screen is
     * already open.
     */
    public final void startUpdate(String version, int state) {
        if (AppContext.getInstance().hasActivity(BleOtaActivity.class)) {
            return;
        }

        otaTask.setCarUpdateFile(version);
        otaTask.setCarUpdateStatus(state);
        DeviceConfig.getInstance().setOtaTask(otaTask);

        BleOtaActivity.launch(this, macAddress, device.getUc());
    }

    private void onInstallClick(View view) {
        onClick(txt_rtk_download);
    }

    private void onCancelClick(View view) {
        finish();
    }

}
