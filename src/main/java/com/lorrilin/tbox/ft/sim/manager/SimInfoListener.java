package com.lorrilin.tbox.ft.sim.manager;

/**
 * Callbacks run on the Android main thread after a SIM query.
 */
public interface SimInfoListener {
    void onSimInfoReady();

    /**
     * error 说明：
     * 1 SIM卡状态接口 error 、onFailure；
     * 2 SIM卡状态接口 success 中 code != 200
     * 3 device info is empty
     */
    void onSimInfoError(int error, String msg);
}
