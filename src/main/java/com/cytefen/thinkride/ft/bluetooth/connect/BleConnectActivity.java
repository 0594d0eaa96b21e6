/*
 * Uses the device-settings base activity only to run a Bluetooth scan behind a loading dialog,
 * with no title bar or presenter. initView empties the inherited layout and requests scan
 * permissions. The screen then finishes itself in three cases: when the scan stops, when notScan
 * is called, or when the loading dialog is dismissed. Every path therefore ends with the activity
 * closing.
 */
package com.cytefen.thinkride.ft.bluetooth.connect;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;

import com.pelnorex.thinkride.base.IBasePresenter;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.device.DeviceBaseSetActivity;

import unnamed.MessageLoadingDialog;

/**
 * 蓝牙连线搜索Activity
 */
public class BleConnectActivity extends DeviceBaseSetActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_connect_ble;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((ViewGroup) containerLl.getParent()).removeAllViews();
        // Requests scan permissions straight away after the layout is cleared.
        requestScanPermissions();
    }

    @Override
    public void showScanningDialog() {
        showLoading(getString(R.string.ble_scanning));
    }

    @Override
    public void showLoading(String msg) {
        // A new dialog is created on each call and replaces the one held in the inherited
        // mLoadingDialog field.
        MessageLoadingDialog dialog = new MessageLoadingDialog(this);
        dialog.showMessage(msg);
        // Dismissing the dialog, for any reason, ends the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        mLoadingDialog = dialog;
    }

    @Override
    public void onStopScan() {
        super.onStopScan();
        finish();
    }

    @Override
    public void notScan() {
        super.notScan();
        finish();
    }

    @Override
    public void toDoConnectCurrentWifi() {

    }

    @Override
    public boolean needEventBus() {
        return true;
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public boolean needTitleBar() {
        return false;
    }

    @Override
    public boolean preserveRootLayoutProperties() {
        return true;
    }
}
