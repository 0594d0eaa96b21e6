/*
 * Routes one JSON message from the unit by the keys it carries.
 */
package unnamed;

import org.json.JSONObject;

/**
 * The unit's replies to a theme or wallpaper transfer that arrive without a func of their own
 * (a "type" and "result"): handed to the theme install handling. A flexible screen's messages
 * (func "LED") go to the screen module (AppManager.dispatchEvent); anything else is logged.
 */
public class DelegatedCommandHandler {

    public static void handle(JSONObject jsonObject, boolean isEnableFT69, String mac, DiskSpaceHolder spaceHolder) {
        // Checked first: a message with "type" and no "func" always goes to theme handling.
        if (jsonObject.has("type") && !jsonObject.has("func")) {
            BleMessageRouter.handleThemeInstallResult(jsonObject, isEnableFT69, mac, spaceHolder);
            return;
        }
        if (BleMessageRouter.isLedFunc(jsonObject)) {
            AppManager.dispatchEvent(mac, jsonObject);
            return;
        }
        // Any other message is only logged; nothing is thrown and no reply is sent.
        DeviceLog.log("unhandled device message " + mac + " " + jsonObject);
    }
}
