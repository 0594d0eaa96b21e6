/*
 * Defines the warning feature's three contracts. Presenter lists the requests a screen can make,
 * and View2 the results delivered back to it. Api holds the network calls; each takes a session
 * token first and returns a Request2 carrying raw JSON.
 */
package com.lorrilin.data.oem.security;

import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.base.IBaseView;
import com.google.gson.JsonObject;

import unnamed.Request2;
import unnamed.SecurityWarningList;

/**
 * 安防消息相关对外提供的接口
 */
public class SecurityWarningContract {

    public interface Presenter extends IBasePresenter {
        /**
         * 设置告警消息已读
         */
        void warningRead(String sn, int alarmId);

        /**
         * 获取告警消息列表
         */
        void requestWarning(String sn, int type, int pageNum, int pageSize, long queryTime);

        /**
         * 告警消息详情
         */
        void fetchWarningDetail(int warningType, String sn, SecurityWarning warning);

        /**
         * 查询告警状态
         */
        void fetchWarningStatus(int warningType, String sn, SecurityWarning warning);

    }

    public interface View2 extends IBaseView {
        /**
         * Reports whether the mark-as-read call succeeded; false also covers network errors.
         */
        void onWarningRead(boolean success);

        /**
         * warnings is null when the list request fails, whether by an error or by an unsuccessful
         * reply.
         */
        void onWarning(int type, int pageNum, SecurityWarningList warnings);

        /**
         *
         * @param warningType 告警类型
         * @param warning 详情返回的数据
         * @param fromList 列表传过来原始数据。
         */
        void onWarningDetail(int warningType, SecurityWarning warning, SecurityWarning fromList);
    }

    public interface Api {
        Request2<JsonObject> warningRead(String token, String sn, int alarmId);
        Request2<JsonObject> warningReadAll(String  token, String sn);

        /**
         * The last argument is passed through from requestWarning's queryTime.
         */
        Request2<JsonObject> requestWarning(String token, String sn, int type, int pageNum, int pageSize,
                                             long queryTime);

        /**
         * 告警细节
         */
        Request2<JsonObject> warningDetail(String token, String sn, int alarmId);

        /**
         * Status lookup for one alarm; the presenter delivers its parsed result through
         * onWarningDetail.
         */
        Request2<JsonObject> queryWarningStatus(String token, String sn, int alarmId);
    }
}
