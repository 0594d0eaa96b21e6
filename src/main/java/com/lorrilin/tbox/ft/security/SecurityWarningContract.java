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
         * pageNo and pageSize page the results; longTime is passed through to the request as
         * given.
         */
        Request2<JsonObject> requestWarning(String ip, String vin, int type, int pageNo, int pageSize, long longTime);
        Request2<JsonObject> requestTBoxWarning(String ip, String vin, int type, int pageSize);
        Request2<JsonObject> warningRead(String ip, String vin, int uniqueCode);
        /**
         * Unlike warningRead, this takes the unique code as a String.
         */
        Request2 warningDel(String ip, String vin, String uniqueCode);
        Request2 queryTBoxFaultAlarmLists(String vin, String alarmType, int typeVal);
        Request2 clearFaultAlarm(String alarmUniqueCode, String vin);
    }

    public interface Presenter extends IBasePresenter {
        void requestWarning(String vin, int type, int pageNo, int pageSize, long longTime);
        /**
         * The model request takes no message count; msgSize is a presenter-side value.
         */
        void requestSelfTBoxWarning(String vin, String alarmType, int typeVal, int msgSize);
        void warningRead(String vin, int uniqueCode);
        void onWarningDel(String vin, String uniqueCode);
        void queryTBoxFaultAlarmLists(String vin, String alarmType, int typeVal);
        void clearFaultAlarm(String vin);
    }

    public interface View extends IBaseView {
        /**
         * total and totalRead are reported alongside the parsed result.
         */
        void onWarning(int total, int totalRead, SecurityWarningList result);
        void onWarningRead(boolean success);
        void onWarningDel(boolean success);
    }
}
