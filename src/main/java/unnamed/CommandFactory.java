/*
 * Builds JSON command objects with msg_id 27 and a func/act pair.
 */
package unnamed;

import com.cytefen.thinkride.manager.PreferencesManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's replies to two of the unit's requests: the acknowledgement of an ADAS connect-mode
 * switch, and the phone's notification-forwarding switch.
 */
public class CommandFactory {

    public static JSONObject adasConnectModeCommand() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "ADAS");
            jsonObject.put("act", "connect_mode_confirm");
            return jsonObject;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * status -1: the switch as the user set it in the app (1 on, 0 off).
     */
    public static JSONObject notificationStatusCommand(int status) {
        // Only -1 is replaced by the saved preference; any other value, such as 2, is sent as
        // given.
        if (status == -1) {
            status = PreferencesManager.isOpenAppNotify() ? 1 : 0;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "NOTIFICATION");
            jsonObject.put("act", "status");
            // The resolved status is sent as an int.
            jsonObject.put("status", status);
            return jsonObject;
        } catch (JSONException e) {
            return null;
        }
    }
}
