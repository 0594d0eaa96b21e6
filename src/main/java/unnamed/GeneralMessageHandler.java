package unnamed;

import org.json.JSONObject;

/**
 * The unit's messages that BleConnectWrapper routes to no handler of their own: ride records
 * ("USER"), theme install results ("THEME" by type) and the notification switch ("NOTIFICATION");
 * any other is logged.
 */
public class GeneralMessageHandler {

    public static void handle(JSONObject jsonObject, boolean isEnableFT69, String mac) {
        String func = jsonObject.optString("func");
        if (BleMessageRouter.isUserFunc(jsonObject)) {
            BleMessageRouter.handleRideRecord(jsonObject, mac);
        } else if ("NOTIFICATION".equals(func)) {
            BleMessageRouter.handleNotificationControl(mac, jsonObject);
        } else {
            DelegatedCommandHandler.handle(jsonObject, isEnableFT69, mac, null);
        }
    }
}
