/*
 * Screen for the digital key's hands-free unlock settings. On start it loads the stored BLE device
 * for the current UUID. If Bluetooth is off, it asks the user to turn it on and waits for the
 * STATE_ON broadcast plus one second before checking the bond. A bonded device gets its connection
 * state and key detail refreshed; an unbonded one gets a tips dialog. Switch changes are first
 * written over BLE through the presenter, then saved to the server with requestDigitalKeySet, and
 * on success the presenter's shared static entity, which DistanceActivity also uses, is redrawn.
 */
package com.lorrilin.tbox.centercontrol.digitalkey;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.constants.CenterControlConstants;
import com.lorrilin.tbox.centercontrol.digitalkey.distance.DistanceActivity;
import com.lorrilin.tbox.centercontrol.digitalkey.mvp.DigitalKeySettingContract;
import com.lorrilin.tbox.centercontrol.digitalkey.mvp.DigitalKeySettingPresenter;
import com.lorrilin.tbox.centercontrol.digitalkey.permission.DigitalKeyPermissionActivity;
import com.lorrilin.tbox.centercontrol.digitalkey.view.DigitalKeySettingView;
import com.lorrilin.tbox.centercontrol.entity.DigitalKeyDetailEntity;
import com.lorrilin.tbox.component.TBoxComponent;
import com.lorrilin.tbox.dialog.DigitalkeyTipsDialog;

import unnamed.BleConnectionManager;
import unnamed.DeviceInfo;
import unnamed.DialogBuilder;
import unnamed.PageBaseView;
import unnamed.ResourceIds;

public class DigitalKeySettingActivity extends BaseProActivity<DigitalKeySettingPresenter> implements DigitalKeySettingView.Listener, DigitalKeySettingContract.View {

    public static void start(Context context) {
        Intent intent = new Intent(context, DigitalKeySettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Null when no device is stored for the current UUID; every use checks for null first.
     */
    public DeviceInfo deviceRecord;
    public IDigitalKeySettingView settingView;
    public BroadcastReceiver bluetoothReceiver;
    public boolean isBonded = false;
    /**
     * Message 15 is posted one second after Bluetooth reports STATE_ON. It hides the loading view
     * and checks the bond again.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 15) {
                hideLoading();
                checkBondAndRefresh();
            }
            return false;
        }
    });

    /**
     * True only while the user is switching the feature from on to off. After the off state is
     * written, this tells onBleSetBTKeyState to drop the BLE link; a disconnect report (state 0)
     * clears it.
     */
    public boolean pendingDisable = false;

    @Override
    public DigitalKeySettingPresenter setPresenter() {
        return new DigitalKeySettingPresenter(this);
    }

    private void refreshKeySettings() {
        // Shows the connection state immediately; the detail answer arrives later in
        // onGetDigitalKeyDetail.
        settingView.setDeviceConnect(mPresenter.isDeviceConnect());
        mPresenter.requestDigitalKeyDetail(TBoxComponent.getCenterControlAction().getCurrentUUID());
    }

    public final void showEnableBluetoothDialog() {
        DialogBuilder.with(this)
                .setMessage(getString(R.string.auto_open_ble_tip))
                .setPositiveButton(getString(R.string.tbox_input_ok), new DialogBuilder.DialogButtonListener() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onClick(View v) {
                        // Turning the adapter on fires the ACTION_STATE_CHANGED broadcast that the
                        // receiver registered in initView is waiting for.
                        BluetoothAdapter.getDefaultAdapter().enable();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling leaves the screen, because the settings cannot work without
                        // Bluetooth.
                        DigitalKeySettingActivity.this.finish();
                    }
                })
                .setCancelable(true)
                .show();
    }

    /**
     * Always returns false. Next loads the settings even though no bond was found, and close
     * finishes the activity.
     */
    public final boolean showTipsDialog() {
        new DigitalkeyTipsDialog(this, new DigitalkeyTipsDialog.OnActionListener() {
            @Override
            public void onNext() {
                refreshKeySettings();
            }

            @Override
            public void close() {
                DigitalKeySettingActivity.this.finish();
            }
        }).show();
        return false;
    }

    @Override
    public PageBaseView getPageBaseView() {
        // Created lazily and then reused; this is the only place settingView is assigned.
        if (settingView != null) {
            return settingView;
        } else {
            settingView = new DigitalKeySettingView(this, this);
            return settingView;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContainerBackgroundColor(ResourceIds.Color2.white);
        deviceRecord = BleConnectionManager.getInstance().getDbSqDevice(TBoxComponent.getCenterControlAction().getCurrentUUID());
        BluetoothAdapter mBluetooth = BluetoothAdapter.getDefaultAdapter();
        // The receiver is registered only on the Bluetooth-off path, so bluetoothReceiver stays
        // null otherwise and onDestroy skips unregistering.
        if (mBluetooth.isEnabled()) {
            checkBondAndRefresh();
        } else {
            registerBluetoothReceiver();
            showEnableBluetoothDialog();
        }
    }

    public final void registerBluetoothReceiver() {
        IntentFilter filter = new IntentFilter();
        bluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    // Only the transition to STATE_ON matters; other states and the -1 default are
                    // ignored.
                    if (state == BluetoothAdapter.STATE_ON) {
                        showLoading();
                        handler.sendEmptyMessageDelayed(15, 1000L);
                    }
                }
            }
        };
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothReceiver, filter);
    }

    @Override
    public void onDeviceConnectState(int state) {
        // State 2 is treated as connected and every other value as not connected.
        settingView.setDeviceConnect(state == 2);
        // Runs once, on the first connection after pairing completes. If the device is now bonded,
        // it switches hands-free unlock on, writes the stored range, and sets isBonded so later
        // connect reports skip this step.
        if (!isBonded && state == 2) {
            if (deviceRecord != null && TBoxComponent.getCenterControlAction().isDeviceBond(deviceRecord.getAddress())) {
                mPresenter.setBTKeyState(CenterControlConstants.NOFEELING_STATE_TURN_ON);
                mPresenter.setBTKeyDistance(DigitalKeySettingPresenter.getEntity().getRange());
                isBonded = true;
            }
        }
        if (state == 0) {
            pendingDisable = false;
        }

    }

    @Override
    public void onBleSetBTKeyState(boolean result, int state) {
        // A failed BLE write changes nothing. A successful one is saved to the server together
        // with the range from the shared entity.
        if (result) {
            mPresenter.requestDigitalKeySet(TBoxComponent.getCenterControlAction().getCurrentUUID(), state, DigitalKeySettingPresenter.getEntity().getRange());
            if (state == CenterControlConstants.NOFEELING_STATE_TURN_ON) {
                // Turning the feature on also sends the distance, so the device gets both the
                // state and the range.
                mPresenter.setBTKeyDistance(DigitalKeySettingPresenter.getEntity().getRange());
            }
            if (pendingDisable && state == CenterControlConstants.NOFEELING_STATE_TURN_OFF) {
                // Disconnects only when the user turned the switch off, not when the bond step in
                // onDeviceConnectState turned it on.
                mPresenter.setBTKeyDisconnect();
            }
        }
    }

    @Override
    public void onSetDigitalKeyResult(boolean isSuccess) {
        if (isSuccess) {
            // Draws from the presenter's shared entity rather than from the result flag.
            applyDetailToView(DigitalKeySettingPresenter.getEntity());
        }
    }

    @Override
    public void onDisableNofeelingUnlock() {
        TBoxComponent.getCenterControlAction().removeBondDevice();
        finish();
    }

    @Override
    public void onMoreClick() {
        settingView.showMore();
    }

    @Override
    public void onNofeelingCheck() {
        // 若当前是开关开的状态，则点击关闭时，断开连接
        pendingDisable = DigitalKeySettingPresenter.getEntity().getState() != CenterControlConstants.NOFEELING_STATE_TURN_OFF;
        // Flips the stored state. A value of 0 requests 1, and any other value, 1 included,
        // requests 0.
        mPresenter.setBTKeyState(DigitalKeySettingPresenter.getEntity().getState() == CenterControlConstants.NOFEELING_STATE_TURN_OFF ? CenterControlConstants.NOFEELING_STATE_TURN_ON : CenterControlConstants.NOFEELING_STATE_TURN_OFF);
    }

    @Override
    public void onDistanceClick() {
        // The distance page needs a live connection. The current range is passed on so that the
        // matching item starts checked.
        if (mPresenter.isDeviceConnect()) {
            DistanceActivity.start(this, DigitalKeySettingPresenter.getEntity().getRange());
        } else {
            showErrorToast(getString(R.string.digitalkey_setting_connect_first));
        }
    }

    @Override
    public void onPermissionClick() {
        DigitalKeyPermissionActivity.start(this);
    }

    @Override
    public void onConnectClick() {
        TBoxComponent.getCenterControlAction().checkPermissionAndScanBle(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the shared entity on every resume, so a range saved in DistanceActivity
        // shows after returning.
        applyDetailToView(DigitalKeySettingPresenter.getEntity());
    }

    @Override
    public void onGetDigitalKeyDetail(DigitalKeyDetailEntity digitalKeyDetailEntity) {
        applyDetailToView(digitalKeyDetailEntity);
    }

    public final void checkBondAndRefresh() {
        // With no stored device, isBonded keeps its earlier value, which is false on first entry.
        if (deviceRecord != null) {
            isBonded = TBoxComponent.getCenterControlAction().isDeviceBond(deviceRecord.getAddress());
        }
        if (isBonded) {
            refreshKeySettings();
        } else {
            showTipsDialog();
        }
    }

    public final void applyDetailToView(DigitalKeyDetailEntity entity) {
        // The switch is checked only for state 1. The label comes from the init-params distance
        // list and falls back to the far text.
        settingView.setNofeelingCheck(entity.getState() == CenterControlConstants.NOFEELING_STATE_TURN_ON);
        settingView.setDistanceText(CenterControlConstants.getDistanceText(entity.getRange(), TBoxComponent.getInitParams().getDistanceEntities()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending message 15 so the delayed bond check does not run after destroy.
        handler.removeMessages(15);
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }
    }

}
