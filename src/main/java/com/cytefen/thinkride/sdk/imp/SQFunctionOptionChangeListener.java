/*
 * Has one callback per display flag, each given the new boolean value. Six flags are covered; car
 * info, car model and wallpaper change have no callback here.
 */
package com.cytefen.thinkride.sdk.imp;

public interface SQFunctionOptionChangeListener {

    /**
     * 显示设备列表是否显示
     */
    void onModelIsShowDeviceListChange(boolean value);

    /**
     * 显示地图
     */
    void onModelIsShowMapChange(boolean value);

    /**
     * 显示出发骑行
     */
    void onModelIsShowRideStartChange(boolean value);

    /**
     * 显示屏幕保护
     */
    void onModelIsScreenSaver(boolean value);

    /**
     * 显示行车记录仪
     */
    void onModelIsShowDvr(boolean value);

    /**
     * 显示轮胎气压
     */
    void onModelIsShowTirePressureChange(boolean value);
}
