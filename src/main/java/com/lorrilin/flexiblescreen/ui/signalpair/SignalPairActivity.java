/*
 * Shows a selection page for pairing the brake (1), left-turn (2) and right-turn (3) signals of
 * the device named by the mac extra, and hands the chosen signal to SignalPairDetailActivity.
 * onCreate registers the page as a device status listener until onDestroy, so the connect button
 * follows the connection state. initView binds the views, paints each icon from KeySettingManager
 * and, if connected, asks the device for part-match info. A signal row only navigates while
 * connected, and the first tap on each signal while the page is open shows a tip dialog first.
 * Events with code 456 repaint the icons.
 */
package com.lorrilin.flexiblescreen.ui.signalpair;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.util.LogWrapper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DialogHelper;
import unnamed.BleConnectionManager;
import unnamed.R;
import unnamed.OnResultCallback;
import unnamed.DeviceStatusListener;
import unnamed.DialogUtils;
import unnamed.AppManager;
import unnamed.KeySettingManager;
import unnamed.EventMessage;
import unnamed.LedJsonBuilder;
import org.greenrobot.eventbus.Subscribe;

public class SignalPairActivity extends BaseProActivity implements DeviceStatusListener {
    public View cl_pair_turn_left;
    public View cl_pair_turn_right;
    public View cl_pair_brake;
    public ImageView iv_brake, iv_turn_left, iv_turn_right;
    public TextView tv_brake, tv_turn_left, tv_turn_right;
    public Button bt_ble_connect;
    /**
     * Signal picked by the last row tap. The tip dialog's callback reads it later, so it must be
     * set before showPairTipDialog runs.
     */
    public int mCurrentSignal = 2;
    public String mac;//当前mac

    /**
     * 启动对码选择页。
     *
     * @param context 当前上下文
     * @param mac 当前设备 mac
     */
    public static void start(Context context, String mac) {
        // The "mac" key must match the one initView reads with getExtraString.
        Intent intent = new Intent(context, SignalPairActivity.class);
        intent.putExtra("mac", mac);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration lasts until onDestroy removes it, and each status change calls
        // onDeviceStatus.
        BleConnectionManager.addDeviceStatusListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.flex_activity_signal_pair;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.flex_key_signal_pair_car));
        mac = getExtraString("mac");
        cl_pair_turn_left = findViewById(R.id.cl_pair_turn_left);
        cl_pair_turn_right = findViewById(R.id.cl_pair_turn_right);
        cl_pair_brake = findViewById(R.id.cl_pair_brake);
        iv_brake = findViewById(R.id.iv_brake);
        iv_turn_left = findViewById(R.id.iv_turn_left);
        iv_turn_right = findViewById(R.id.iv_turn_right);
        tv_brake = findViewById(R.id.tv_brake);
        tv_turn_left = findViewById(R.id.tv_turn_left);
        tv_turn_right = findViewById(R.id.tv_turn_right);
        bt_ble_connect = findViewById(R.id.bt_ble_connect);

        tv_brake.setText(getString(R.string.flex_signal_pair_brake) + ">>");
        tv_turn_left.setText(getString(R.string.flex_signal_pair_turn_left) + ">>");
        tv_turn_right.setText(getString(R.string.flex_signal_pair_turn_right) + ">>");

        // All four views route clicks to onClick, which relies on the base activity being a
        // View.OnClickListener.
        cl_pair_turn_left.setOnClickListener(this);
        cl_pair_turn_right.setOnClickListener(this);
        cl_pair_brake.setOnClickListener(this);
        bt_ble_connect.setOnClickListener(this);

        // Icons and button text are set here from the current state. Later changes arrive through
        // onLedEvent and onDeviceStatus.
        updateSignalIcons();
        updateConnectButton();

        // The part-match query is sent only when connected; otherwise an error is only logged.
        if (isBleConnected()) {
            AppManager.getInstance().sendMessage(mac, LedJsonBuilder.buildGetPartMatchInfo());
        } else {
            LogWrapper.e(TAG, "未连接");
        }

    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The connect button returns early. Each row branch only sets mCurrentSignal, and any
        // other id keeps the previous value and still reaches the connection check.
        int id = v.getId();
        if (id == R.id.bt_ble_connect) {
            if (isBleConnected()) {
                showToast(getString(R.string.flex_ble_connected));
            } else {
                BleConnectionManager.getInstance().toBleConnectActivity(this);
            }
            return;
        } else if (id == R.id.cl_pair_turn_left) {
            mCurrentSignal = 2;
        } else if (id == R.id.cl_pair_turn_right) {
            mCurrentSignal = 3;
        } else if (id == R.id.cl_pair_brake) {
            mCurrentSignal = 1;
        }
        // Same test as isBleConnected: state 1 counts as connected. When not connected, only a
        // dialog is shown and nothing opens.
        if (AppManager.getInstance().getBleConnectState(mac) == 1) {
            // This is true only on the first tap of a signal on this page instance. For example,
            // tapping brake twice shows the tip once, then opens the detail page directly.
            if (markSignalShown(mCurrentSignal)) {
                //首次进入
                showPairTipDialog();
            } else {
                SignalPairDetailActivity.start(this, mCurrentSignal);
            }
        } else {
            showBleConnectDialog();
        }
    }

    public final void showBleConnectDialog() {
        DialogUtils.showTipWithTitle(this, "",
                getString(R.string.flex_signal_pair_ble_connect),
                getString(R.string.flex_screen_known), null);
    }

    /**
     * Continue (result 1) opens the detail page with mCurrentSignal as read when the callback
     * runs. Any other result, such as pair later, keeps the user here.
     */
    public final void showPairTipDialog() {
        DialogHelper.showTipDialogWithButtons(this,"",
                getString(R.string.flex_signal_pair_tip),
                getString(R.string.flex_pair_later),
                getString(R.string.flex_continue),
                new OnResultCallback<Integer>() {
                    @Override
                    public void onResult(Integer result) {
                        if (result == 1) {
                            SignalPairDetailActivity.start(SignalPairActivity.this, mCurrentSignal);
                        }
                    }
                });
    }

    /**
     * Returns whether this is the first time the signal was marked. Key membership decides the
     * answer, not the stored Boolean.
     */
    public final boolean markSignalShown(int signalType) {
        if (mapShown.containsKey(signalType)) {
            return false;
        }
        mapShown.put(signalType, true);
        return true;
    }

    public final boolean isBleConnected() {
        return AppManager.getInstance().getBleConnectState(mac) == 1;
    }

    /**
     * Label and selected state come from the same connection check, so the button's style matches
     * its text.
     */
    public final void updateConnectButton() {
        if (isBleConnected()) {
            bt_ble_connect.setText(R.string.flex_ble_connected);
        } else {
            bt_ble_connect.setText(R.string.flex_ble_connect);
        }
        bt_ble_connect.setSelected(isBleConnected());
    }

    /**
     * Key numbers 1, 2 and 3 in KeySettingManager match the brake, left and right rows. An enabled
     * key gets the on-drawable, otherwise the plain one.
     */
    public final void updateSignalIcons() {
        int brakeIcon = R.drawable.flex_img_signal_pair_brake;
        if (KeySettingManager.isKeyEnabled(1)) {
            brakeIcon = R.drawable.flex_img_signal_pair_on_brake;
        }
        iv_brake.setImageResource(brakeIcon);

        int turnLeftIcon = R.drawable.flex_img_signal_pair_turn_left;
        if (KeySettingManager.isKeyEnabled(2)) {
            turnLeftIcon = R.drawable.flex_img_signal_pair_on_turn_left;
        }
        iv_turn_left.setImageResource(turnLeftIcon);

        int turnRightIcon = R.drawable.flex_img_signal_pair_turn_right;
        if (KeySettingManager.isKeyEnabled(3)) {
            turnRightIcon = R.drawable.flex_img_signal_pair_on_turn_right;
        }
        iv_turn_right.setImageResource(turnRightIcon);
    }

    @Override
    public void onDestroy() {
        BleConnectionManager.removeDeviceStatusListener(this);
        super.onDestroy();
    }


    @Override
    public void onDeviceStatus(String device, int connectStatus, int notifyEnable) {
        updateConnectButton();
    }

    /**
     * Per-instance record of signals whose tip was shown. It starts empty each time the page is
     * created, so the tip appears again after the page is reopened.
     */
    public Map<Integer, Boolean> mapShown = new HashMap<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLedEvent(EventMessage event) {
        if (event.getCode() != 456) {
            return;
        }

        updateSignalIcons();
    }
}
