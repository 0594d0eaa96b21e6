/*
 * Declares the operations a host supplies to the center-control feature: Bluetooth key state,
 * distance and disconnect requests, bond and capability queries, BLE scan setup and teardown,
 * current location and keyword search results delivered through listeners, and a per-UUID status
 * notification.
 */
package com.lorrilin.tbox.component.imp;

import android.content.Context;

import com.pelnorex.thinkride.base.BaseActivity;
import com.lorrilin.tbox.centercontrol.authority.CurrentLocationListener;
import com.lorrilin.tbox.centercontrol.authority.adduser.LocationSearchResultListener;

public interface CenterControlAction {
    Context getGlobleContext();

    void requestBTKeyState(int state);

    void requestBTKeyDistance(int distance);

    void requestBTKeyDisconnect();

    boolean isDeviceBond(String uuid);

    boolean isSupportSelfInspection();

    boolean isSupportSoundCustom();

    void addScanBleListener();

    void checkPermissionAndScanBle(BaseActivity context);

    /**
     * Counterpart to checkPermissionAndScanBle, for teardown when the scan screen is destroyed.
     */
    void onScanBleActivityDestroy();

    String getCurrentUUID();

    void removeBondDevice();

    void getCurrentLocation(Context context, CurrentLocationListener listener);

    void searchByKeyword(Context context, String keyWord, LocationSearchResultListener listener);

    void modeLoseStatusNotify(String uuid,int on_off);
}
