/*
 * Each method returns the service's Request2 for the caller to run and read as a JsonObject.
 */
package unnamed;

import com.google.gson.JsonObject;

/** The device's security alarms on the server: their switches, read and set by the device's code. */
public class SecuritySettingModel {

    public Request2<JsonObject> fetchDeviceInfo(String token, String code) {
        return ApiClientHolder.getInstance().getService().switchAlarmStatus(token, code);
    }

    /**
     * alarmType picks the alarm and alarmStatus its new switch value; both are passed through
     * unchanged.
     */
    public Request2<JsonObject> setAlarmState(String token, String code, int alarmType, int alarmStatus) {
        return ApiClientHolder.getInstance().getService().setAlarmSwitch(token, code, alarmType, alarmStatus);
    }
}
