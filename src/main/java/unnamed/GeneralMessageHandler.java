package unnamed;

import com.cytefen.thinkride.ft.ota.hc.info.OtaInfoPresenter;

import org.json.JSONObject;

/**
 * The unit's messages that BleConnectWrapper routes to no handler of their own: ride records
 * ("USER"), the auto power-off status ("AUTOOFF"), the notification switch ("NOTIFICATION") and
 * theme install results (by type); any other is logged.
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
        } else {
            DelegatedCommandHandler.handle(jsonObject, isEnableFT69, mac, null);
        }
    }
}
