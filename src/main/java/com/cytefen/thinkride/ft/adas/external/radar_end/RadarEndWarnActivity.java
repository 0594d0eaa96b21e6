/*
 * Screen for rear-end warning settings: a switch for the local collision-warning preference and a
 * sensitivity level from 1 to 5 stored on the device as ttc. On open it queries the device, shows
 * loading and schedules a 3-second timeout. Parameter replies arrive through AdasDataDispatcher
 * into onAdasParam, are filtered by adasMac, cancel the timeout and are posted to the handler. The
 * handler stores the param and updates the label. Button presses send a modified copy and wait for
 * the device's reply before the displayed level changes.
 */
package com.cytefen.thinkride.ft.adas.external.radar_end;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.adas.external.data.AdasMsg;
import com.cytefen.thinkride.ft.adas.external.data.AdasParam;
import com.cytefen.thinkride.ft.bluetooth.ecology.EcologyConnectManager;
import com.cytefen.thinkride.manager.PreferencesManager;

import unnamed.AdasListener;
import unnamed.AdasLookup;
import unnamed.AdasDataDispatcher;
import unnamed.ConnectHelper;
import unnamed.DeviceMessageBuilder;
import unnamed.GlobalData;
import unnamed.ToastUtil;

public class RadarEndWarnActivity extends BaseProActivity implements AdasListener {

    public ImageView switchView;
    public QMUIAlphaImageButton reduceButton;
    public QMUIAlphaImageButton addButton;
    public TextView sensitivityView;
    /**
     * Upper bound for ttc; the reduce path rejects values at or below 0, so the usable range is 1
     * to 5.
     */
    public final int maxLevel = 5;
    /**
     * Zero until the first reply, so the label starts as an empty string.
     */
    public int currentTtc; // 防追尾灵敏度
    /**
     * Identifies the ADAS device for connection checks and for filtering replies; mac is the send
     * target only when source is 1.
     */
    public String adasMac;
    public String mac;
    public int source;
    /**
     * Null until the device replies, and the level buttons do nothing while it is null.
     */
    public AdasParam param;


    @Override
    public int getLayoutId() {
        return R.layout.activity_radar_end_warning;
    }


    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContainerBackgroundColor(R.color.white);
        adasMac = getIntent().getStringExtra("adas_mac");
        source = getIntent().getIntExtra("adas_source", 0);
        mac = getIntent().getStringExtra("mac");
        setTitle(R.string.rear_end_warning_sensitivity);

        switchView = findViewById(R.id.iv_switch);
        reduceButton = findViewById(R.id.ib_reduce);
        sensitivityView = findViewById(R.id.tv_countdown);
        addButton = findViewById(R.id.ib_add);
        switchView.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        switchView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.switch_selector));
        // The switch state is kept in preferences and is not sent to the device.
        switchView.setSelected(PreferencesManager.getWarnCollisionStatus());
        sensitivityView.setText(getSensitivityLabel(currentTtc));

        // The listener is registered before requestData runs, so an early reply is not missed. The
        // handler must also exist first, because requestData posts to it.
        AdasDataDispatcher.addListener(this);
        // what 1: parameters received, what 2: request timed out
        handler = new Handler() {
            @Override public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Both the reply and the timeout end loading; a timeout leaves the current level
                // unchanged.
                hideLoading();
                switch (msg.what) {
                    case 1:
                        param = (AdasParam) msg.obj;
                        currentTtc = param.getTtc();
                        sensitivityView.setText(getSensitivityLabel(currentTtc));
                        break;
                    case 2:
                        break;
                }
            }
        };
        requestData();
    }

    @Override
    public void onAdasMsg(String mac, long time, AdasMsg adasMsg) {

    }

    @Override
    public void onAdasParam(String mac, AdasParam param) {
        if (!TextUtils.equals(mac, adasMac)) return;
        // Dropping the pending timeout stops it from hiding a loading indicator shown by a later
        // request.
        handler.removeMessages(2);
        Message message = new Message();
        message.what = 1;
        message.obj = param;
        handler.sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_switch:
                // Flips and persists the switch, and applies it to the secondary manager when one
                // is present.
                switchView.setSelected(!switchView.isSelected());
                PreferencesManager.saveWarnCollisionStatus(switchView.isSelected());
                if (GlobalData.getInstance().getSecondaryManager() != null) {
                    GlobalData.getInstance().getSecondaryManager().setEnabled(switchView.isSelected());
                }
                break;
            case R.id.ib_reduce:
                if (!EcologyConnectManager.isConnectedEcology(adasMac, source)) {
                    ToastUtil.show(this, R.string.bike_not_connected);
                    return;
                }
                // Example: at currentTtc 1 the new value 0 is rejected, and at 5 the add branch
                // computes 6, which exceeds maxLevel and is rejected.
                int newTTC = currentTtc - 1;
                if (newTTC <= 0 || param == null) return;
                // A copy is sent, so param and currentTtc stay at the device's last confirmed
                // values until a reply arrives.
                sendParam(copyParam().setTtc(newTTC));
                break;
            case R.id.ib_add:
                if (!EcologyConnectManager.isConnectedEcology(adasMac, source)) {
                    ToastUtil.show(this, R.string.bike_not_connected);
                    return;
                }
                newTTC = currentTtc + 1;
                if (newTTC > maxLevel || param == null) return;
                sendParam(copyParam().setTtc(newTTC));
                break;
        }
    }

    public Handler handler;

    public void sendParam(AdasParam param) {
        showLoading();
        // Each send schedules its own timeout; the first reply removes every pending timeout
        // message.
        handler.sendEmptyMessageDelayed(2, 3000);
        // Source 1 routes through ConnectHelper to mac with device-message encoding; any other
        // source sends BLE bytes directly to adasMac.
        if (source == 1) {
            ConnectHelper.getInstance().sendMessageTo(mac, AdasLookup.toDeviceData(param));
        } else {
            EcologyConnectManager.sendData(adasMac, AdasLookup.toBleBytes(param));
        }
    }


    public AdasParam copyParam() {
        // Dereferences param, so callers check it is non-null first.
        return new AdasParam().setBack(param.getBack())
                .setLeft(param.getLeft())
                .setDirection(param.getDirection())
                .setTtc(param.getTtc())
                .setRight(param.getRight());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing pending messages stops a timeout from running after the screen is gone.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        AdasDataDispatcher.removeListener(this);
    }

    public final void requestData() {
        // When not connected, no request or timeout is scheduled and only a toast is shown.
        if (!EcologyConnectManager.isConnectedEcology(adasMac, source)) {
            hideLoading();
            ToastUtil.show(this, R.string.bike_not_connected);
            return;
        }
        showLoading();
        handler.sendEmptyMessageDelayed(2, 3000);
        if (source == 1) {
            ConnectHelper.getInstance().sendMessageTo(mac, DeviceMessageBuilder.queryAdasParam());
        } else {
            EcologyConnectManager.sendData(adasMac, AdasLookup.QUERY_PARAM_BYTES);
        }
    }

    /**
     * Maps levels 1 to 5 to labels; any other value, including the initial 0, yields an empty
     * string.
     */
    public final String getSensitivityLabel(int level) {
        if (level == 5) {
            return getString(R.string.very_high_sensitivity);
        } else if (level == 4) {
            return getString(R.string.high_sensitivity);
        } else if (level == 3) {
            return getString(R.string.sensitivity_medium);
        } else if (level == 2) {
            return getString(R.string.low_sensitivity);
        } else if (level == 1) {
            return getString(R.string.very_low_sensitivity);
        }
        return "";
    }
}
