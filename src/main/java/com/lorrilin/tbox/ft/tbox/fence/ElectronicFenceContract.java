/*
 * Declares the view, model and presenter roles of the electronic fence settings screen. The
 * presenter takes a tuc and fence settings, the model adds a token and returns requests, and the
 * view gets the resulting ElectronicFenceBean through onResponse. saveSet takes the fence as an
 * on/off flag, an entry or exit alarm type, a radius and a centre point given as longitude then
 * latitude.
 */
package com.lorrilin.tbox.ft.tbox.fence;

import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.base.IBaseView;
import com.google.gson.JsonObject;
import com.lorrilin.data.oem.security.bean.ElectronicFenceBean;

import unnamed.Request2;

public class ElectronicFenceContract {

    public interface View extends IBaseView {

        void onResponse(ElectronicFenceBean bean);
    }

    public interface Model {

        Request2<JsonObject> requestDetail(String token, String tuc);

        /**
         * @param fenceAlarm     触发报警 0 - 停用， 1 - 启用
         * @param fenceAlarmType 报警类型 0 - 驶入报警， 1 - 驶出报警
         * @param radius         半径km
         * @param lng            中心经度
         * @param lat            中心纬度
         */
        Request2<JsonObject> saveSet(String token, String tuc, int fenceAlarm, int fenceAlarmType, int radius, double lng, double lat);
    }

    public interface Presenter extends IBasePresenter {

        void requestDetail(String tuc);

        void saveSet(String tuc, int fenceAlarm, int fenceAlarmType, int radius, double lng, double lat);
    }


}
