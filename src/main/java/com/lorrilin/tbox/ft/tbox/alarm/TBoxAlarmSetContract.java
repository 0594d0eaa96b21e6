package com.lorrilin.tbox.ft.tbox.alarm;

import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.base.IBaseView;
import com.google.gson.JsonObject;
import com.lorrilin.tbox.ft.tbox.bean.AlarmSetConfig;

import unnamed.Request2;

/**
 * Groups the model, view and presenter interfaces for the alarm-setting feature. The presenter
 * calls the model's requestSetInfo or saveSetInfo, which return Request2 requests of JsonObject,
 * and passes a parsed AlarmSetConfig to View.onAlarmConfig. A save carries one key/value setting
 * per call for the given tuc.
 */
public class TBoxAlarmSetContract {
    public interface Model {

        /**
         * 请求超速报警配置等数据
         */
        Request2<JsonObject> requestSetInfo(String tuc);

        /**
         * 保存设置项
         */
        Request2<JsonObject> saveSetInfo(String tuc, String key, String value);

    }

    public interface View extends IBaseView {

        /**
         * 请求到车机的配置
         *
         * @param data 配置
         */
        void onAlarmConfig(AlarmSetConfig data);
    }

    public interface Presenter extends IBasePresenter {

        /**
         * 请求超速报警配置等数据
         */
        void requestSetInfo(String tuc);

        /**
         * 保存设置项
         */
        void saveSetInfo(String tuc, String key, String value);

    }
}
