/*
 * Lost-mode settings page: on start it requests the device's alarm settings, and each config that
 * comes back sets isLostMode and the switch image. Tapping the switch saves the opposite state
 * under the key "is_lose". Turning it on needs a confirm dialog first; turning it off saves at
 * once and arms pendingConnectCheck. The next onAlarmConfig consumes that flag and, if the current
 * device is BLE connected, shows a tip dialog that can't be dismissed without its button. All
 * requests use the current UUID from the center control action.
 */
package com.lorrilin.tbox.centercontrol.lostmode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.lostmode.view.LostModeView;
import com.lorrilin.tbox.component.TBoxComponent;
import com.lorrilin.tbox.ft.tbox.alarm.TBoxAlarmSetContract;
import com.lorrilin.tbox.ft.tbox.alarm.TBoxAlarmSetPresenter;
import com.lorrilin.tbox.ft.tbox.bean.AlarmSetConfig;

import unnamed.DeviceInfo;
import unnamed.BleConnectionManager;
import unnamed.StringResUtil;
import unnamed.DialogBuilder;
import unnamed.PageBaseView;

/****
 *   丢车模式
 */
public class  LostModeActivity  extends BaseProActivity<TBoxAlarmSetPresenter> implements TBoxAlarmSetContract.View {

    public static void  start(Context context){
        Intent intent  = new Intent(context,LostModeActivity.class);
        context.startActivity(intent);
    }

    public LostModeView lostModeView;

    /**
     * Stays false until the first config arrives, so a tap before that is treated as turning lost
     * mode on.
     */
    public  boolean isLostMode = false;

    @Override
    public PageBaseView getPageBaseView() {
        // Builds the view once and reuses it on later calls.
        if(lostModeView != null){
            return  lostModeView;
        }
        lostModeView  = new LostModeView(this, new LostModeView.Listener() {
            @Override
            public void onModeCheck() {   // 点击切换丢失模式
                if(!isLostMode){
                    DialogBuilder.create(LostModeActivity.this)
                            .setMessage(getString(R.string.lostmode_confirm))
                            .setNegativeButton(getString(R.string.cancel))
                            .setPositiveButton(getString(R.string.confirm), new DialogBuilder.DialogButtonListener() {
                                @Override
                                public void onClick(View v) {
                                    // isLostMode is read when the confirm button is clicked; from
                                    // the off state this sends "1".
                                    mPresenter.saveSetInfo(TBoxComponent.getCenterControlAction().getCurrentUUID() ,
                                            "is_lose" , !isLostMode ? "1" : "0");
                                }
                            })
                            .setCancelable(true)
                            .show();
                }else{
                    // Only reached when lost mode is on, so this sends "0" without a confirm
                    // dialog.
                    mPresenter.saveSetInfo(TBoxComponent.getCenterControlAction().getCurrentUUID() ,
                            "is_lose" , !isLostMode ? "1" : "0");
                    pendingConnectCheck = true;
                }
            }
        });
        return  lostModeView;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.lostmode_title));
        mPresenter.requestSetInfo(TBoxComponent.getCenterControlAction().getCurrentUUID());
    }


    @Override
    public TBoxAlarmSetPresenter setPresenter() {
        return  new TBoxAlarmSetPresenter();
    }


    @Override
    public void onAlarmConfig(AlarmSetConfig setConfig) {
        TBoxComponent.getCenterControlAction().modeLoseStatusNotify(TBoxComponent.getCenterControlAction().getCurrentUUID() ,setConfig.getIsLose());
        hideLoading();
        // getIsLose() of 1 means on and any other value means off; e.g. 0 or 2 both set the switch
        // to off.
        isLostMode = setConfig.getIsLose() == 1;
        lostModeView.setLostModeCheck(isLostMode);
        // Set only when lost mode is being turned off, so the connect tip shows at most once per
        // such tap.
        if (pendingConnectCheck) {
            pendingConnectCheck = false;
            if (isDeviceConnect()) {
                DialogBuilder.create(this)
                        .setMessage(StringResUtil.getString(R.string.alarmconfig_dialog_tip))
                        .setPositiveButton(StringResUtil.getString(R.string.i_know), null)
                        .setCancelable(false)
                        .show();
            }
        }
    }

    public boolean pendingConnectCheck;

    /**
     * True only when a stored device exists for the current UUID and its address is BLE connected;
     * a missing record gives false.
     */
    public boolean isDeviceConnect(){
        DeviceInfo dbSqDevice = BleConnectionManager.getInstance().getDbSqDevice(TBoxComponent.getCenterControlAction().getCurrentUUID());
        if(dbSqDevice == null) {
            return false;
        }
        return  BleConnectionManager.getInstance().isDeviceBleConnected(dbSqDevice.getAddress());
    }
}
