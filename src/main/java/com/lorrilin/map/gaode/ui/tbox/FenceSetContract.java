/*
 * Declares the three roles of the fence-adjustment screen: the Api the model implements to send a
 * save request, the Presenter the activity calls, and the View the presenter calls back with an
 * address line or the stored fence.
 */
package com.lorrilin.map.gaode.ui.tbox;

import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.base.IBaseView;
import com.google.gson.JsonObject;
import com.lorrilin.data.oem.security.bean.ElectronicFenceBean;

import unnamed.Request2;

/**
 * desc: 调整围栏模块 Contract
 */
public class FenceSetContract
{
    public interface Api
    {
        Request2<JsonObject> saveSet(String token,
                                    String tboxCode,
                                    int opened,
                                    int alarmType,
                                    int fenceAlarmKm,
                                    double longitude,
                                    double latitude);
    }

    public interface Presenter extends IBasePresenter
    {
        void fetchFenceAddress(double latitude, double longitude);

        /**
         * Takes longitude before latitude, the reverse of fetchFenceAddress, so callers must keep
         * the argument order straight.
         */
        void saveSet(String tboxCode,
                     int opened,
                     int alarmType,
                     int fenceAlarmKm,
                     double longitude,
                     double latitude);
    }

    public interface View extends IBaseView
    {
        void showAddress(String addressLine);

        void onResponse(ElectronicFenceBean response);
    }
}
