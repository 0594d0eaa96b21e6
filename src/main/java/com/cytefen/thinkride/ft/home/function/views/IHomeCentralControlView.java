/*
 * Adds central-control display to the alarm callback: showing or hiding the panel from Bluetooth,
 * lock and accessory flags, key status, two reminder dialogs that take button listeners, and
 * distance visibility.
 */
package com.cytefen.thinkride.ft.home.function.views;

import unnamed.DialogBuilder;

public interface IHomeCentralControlView extends IHomeCarInfoView {

    void showCentralControlView(boolean bluetoothConnected, boolean lock, boolean accOpen);

    void hideCentralControlView();

    void showBluetoothKeyStatus(boolean hasLockErr, boolean isOpen);

    void showForcedWakeUpReminder(DialogBuilder.DialogButtonListener listener);

    void showModeLoseControlFailRemind(boolean lock, DialogBuilder.DialogButtonListener listener);

    void hideVehicleDistance(boolean hide);

}
