/*
 * handle tests, in order, BleMessageRouter's user and auto-off checks, the NOTIFICATION func and
 * msg_id 25, and the first match wins. A msg_id 25 message whose msg_type postDvrSetting does not
 * know goes on to DelegatedCommandHandler like any other unmatched message.
 */
package unnamed;

import com.cytefen.thinkride.ft.ota.hc.info.OtaInfoPresenter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The unit's messages that BleConnectWrapper routes to no handler of their own: ride records
 * ("USER"), the auto power-off status ("AUTOOFF"), the notification switch ("NOTIFICATION"), the
 * dash-cam settings (msg_id 25) and theme install results (by type); any other is logged.
 */
public class GeneralMessageHandler {

    public static void handle(JSONObject jsonObject, boolean isEnableFT69, String mac) {
        String func = jsonObject.optString("func");
        if (BleMessageRouter.isUserFunc(jsonObject)) {
            BleMessageRouter.handleRideRecord(jsonObject, mac);
        } else if (BleMessageRouter.isAutoOffFunc(jsonObject)) {
            // the unit's auto power-off status, which the update-info screen waits for
            OtaInfoPresenter.cachedInfo = jsonObject;
        } else if ("NOTIFICATION".equals(func)) {
            BleMessageRouter.handleNotificationControl(mac, jsonObject);
        } else if (jsonObject.optInt("msg_id") != 25 || !postDvrSetting(jsonObject, mac)) {
            DelegatedCommandHandler.handle(jsonObject, isEnableFT69, mac, null);
        }
    }

    /**
     * The unit's answer to a dash-cam setting that DeviceMessageBuilder asks or sets, under the
     * same msg_type: language (18, 13), record time (20, 19) and mirror (24, 23), posted as the
     * BleDvrEvent of type 1, 3 or 4 with the value the unit reports. False for another msg_type.
     */
    public static boolean postDvrSetting(JSONObject jsonObject, String mac) {
        // optInt gives 0 for a missing msg_type, which lands in default; each case pair shares one
        // event type, so msg_type 19 with time 30 posts type 3 and value 30.
        switch (jsonObject.optInt("msg_type")) {
            case 13:
            case 18:
                EventBus.getDefault().post(new BleDvrEvent(1, mac, jsonObject.optInt("language")));
                return true;
            case 19:
            case 20:
                EventBus.getDefault().post(new BleDvrEvent(3, mac, jsonObject.optInt("time")));
                return true;
            case 23:
            case 24:
                EventBus.getDefault().post(new BleDvrEvent(4, mac, jsonObject.optInt("status")));
                return true;
            default:
                return false;
        }
    }
}
