/*
 * A HomeCentralControl subclass whose overrides of the show, hide, data, Bluetooth-key, alarm-dot
 * and dialog methods all have empty bodies, so none of those calls changes the screen. The
 * inherited onClick dispatch, refreshText, initTBoxWarningView and layout getters still apply
 * unchanged.
 */
package com.cytefen.thinkride.ft.home.function.imp;

import com.lorrilin.data.oem.security.bean.TBoxInfo;

import unnamed.BaseFragmentView;
import unnamed.DialogBuilder;
import unnamed.HomeActionListener;

public class DHomeCentralControl extends HomeCentralControl {

    /**
     * The listener is handed to HomeCentralControl as its ICentralControlAbility, the target of
     * the inherited click dispatch.
     */
    public DHomeCentralControl(BaseFragmentView baseFragmentView, HomeActionListener actionListener) {
        super(baseFragmentView, actionListener);
    }

    @Override
    public void hideCentralControlView() {
    }

    @Override
    public void showForcedWakeUpReminder(DialogBuilder.DialogButtonListener listener) {
    }

    @Override
    public void showModeLoseControlFailRemind(boolean hasBond, DialogBuilder.DialogButtonListener recoverListener) {
    }

    @Override
    public void hideVehicleDistance(boolean hide) {

    }

    @Override
    public void onDataTBox(TBoxInfo tBytInfo, boolean isShowLock2UnlockReadable, String remoteTime, String distance, boolean changeDistance) {
    }

    @Override
    public void showBluetoothKeyStatus(boolean isSetKey, boolean isConnect) {
    }

    @Override
    public void showCentralControlView(boolean showBleUnlock, boolean showTBoxStatus, boolean iced) {
    }

    @Override
    public void showVehicleAlarmNotReading(int size) {
    }
}
