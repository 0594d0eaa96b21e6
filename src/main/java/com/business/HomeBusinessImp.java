/*
 * Defines what the home page shows and how it builds its device list; implementations must give
 * the layout, the banner, bottom-help and go-ride flags, the device adapter and the recycler view
 * setup, while every other flag has a default and every handle or refresh hook does nothing by
 * default.
 */
package com.business;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilin.data.DeviceFunction;
import com.cytefen.thinkride.ft.home.adapter.AbstractDeviceAdapter;

/**
 * 首页UI接口
 */

public interface HomeBusinessImp {

    default void refreshText(Context context) {

    }

    default void refreshFunction(DeviceFunction function) {

    }

    boolean hasBannerView();

    /**
     * Top connect device, device function list and map-go entries default to hidden; find car,
     * ADAS and racing default to shown.
     */
    default boolean hasTopConnectDevice() {
        return false;
    }

    default boolean hasFindCar() {
        return true;
    }

    default boolean hasAdas() {
        return true;
    }

    default boolean hasRacing() {
        return true;
    }

    default boolean hasDeviceFunctionList() {
        return false;
    }

    default boolean hasMapGo() {
        return false;
    }

    boolean hasGoRide();

    default boolean supportSendNav() {
        return false;
    }

    boolean hasBottomHelp();

    @LayoutRes
    int getLayoutId();

    /**
     * Receives a listener that must not be null, for the adapter's device callbacks.
     */
    AbstractDeviceAdapter makeDeviceAdapter(@NonNull IDeviceAdapterListener listener);

    void settingDeviceRecyclerView(RecyclerView deviceRecyclerView);

    void handleDeviceRecyclerViewVisible(boolean isEmpty);

    default void handleSelectSim(View.OnClickListener click) {

    }

    /**
     * The empty-device state, driving and ride-record entries are on by default.
     */
    default boolean showDeviceEmpty() {
        return true;
    }

    default boolean showDrivingEnabled() {
        return true;
    }

    default boolean showRideRecordEnabled() {
        return true;
    }

    default void handleTopConnectDevice(Context context, View view) {

    }

    default void handleDeviceFunctionList(Context context, View view) {

    }

    default void handleBannerView(Context context, View view) {

    }

    default void showBannerView() {

    }

    default void hideBannerView() {

    }

    default void handleMapGo(Context context, View view, View.OnClickListener click) {

    }

    default void handleMapGoUI(boolean isGo) {

    }
}
