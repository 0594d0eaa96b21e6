package com.lorrilin.tbox.ft.security;

import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.base.IBaseView;
import com.google.gson.JsonObject;

import unnamed.Request2;
import unnamed.SecurityWarningList;

/**
 * Groups the model, presenter and view interfaces of the security warning screen.
 */
public class SecurityWarningContract {
    public interface Model {
        /**
         * index and size page the results; queryTime is passed through to the request as
         * given.
         */
        Request2<JsonObject> requestWarning(String token, String deviceId, int index, int size, int type, long queryTime);
        Request2<JsonObject> requestTBoxWarning(String token, String deviceId, int skip, int limit);
        Request2<JsonObject> warningRead(String token, String deviceId, int warnId);
        /**
         * Unlike warningRead, this takes the warning id as a String.
         */
        Request2 warningDel(String token, String deviceId, String warnId);
        Request2 queryTBoxFaultAlarmLists(String token, String deviceId, int index);
        Request2 clearFaultAlarm(String token, String faultId);
    }

    public interface Presenter extends IBasePresenter {
        void requestWarning(String deviceId, int index, int size, int type, long queryTime);
        void requestSelfTBoxWarning(String token, String deviceId, int skip, int limit);
        void warningRead(String deviceId, int warnId);
        void warningDel(String deviceId, String warnId);
        void queryTBoxFaultAlarmLists(String token, String deviceId, int index);
        void clearFaultAlarm(String faultId);
    }

    public interface View extends IBaseView {
        /**
         * page and size are the request's (page 10000 marks the fault alarm list); result is null
         * when the request failed.
         */
        void onWarning(int page, int size, SecurityWarningList result);
        void onWarningRead(boolean success);
        void onWarningDel(boolean success);
    }
}
