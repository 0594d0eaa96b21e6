/*
 * Requests from a unit are answered at once: a message is built and passed to send, which hands it
 * to ConnectHelper for that mac. Reports from a unit only reach post, which writes one log line.
 * No state is kept between calls.
 */
package unnamed;

import org.json.JSONObject;

/**
 * The tyre-sensor messages between the app and a unit ("TIRE"): the unit asks for the phone's
 * match status and sensor data, and reports its own; notifyTireMatchStatus tells a unit the
 * current match status after the phone's sensor list changed.
 */
public class NaviStopper {

    /** The unit asks whether the phone has tyre sensors matched. */
    public static void onGetTireMatchStatus(String mac) {
        send(mac, DeviceMessageBuilder.tireMatchStatusMessage());
    }

    /** The unit asks for the phone's tyre data: front and rear. */
    public static void onGetTireData(String mac, JSONObject jsonObject) {
        // Front goes first, then rear, as two separate messages to the same unit.
        send(mac, DeviceMessageBuilder.tireDataMessage(1));
        send(mac, DeviceMessageBuilder.tireDataMessage(2));
    }

    /** The unit's own tyre data, match result or match status: logged (no screen shows them). */
    public static void onTireData(String mac, JSONObject jsonObject) {
        post(mac, jsonObject);
    }

    public static void onTireMatchResult(String mac, JSONObject jsonObject) {
        post(mac, jsonObject);
    }

    public static void onTireMatchStatus(String mac, JSONObject jsonObject) {
        post(mac, jsonObject);
    }

    /**
     * Sends, unprompted, the same status message a unit gets when it asks.
     */
    public static void notifyTireMatchStatus(String mac) {
        send(mac, DeviceMessageBuilder.tireMatchStatusMessage());
    }

    public static void send(String mac, JSONObject message) {
        // A null message is dropped instead of being passed on to sendMessageTo.
        if (message != null) {
            ConnectHelper.getInstance().sendMessageTo(mac, message);
        }
    }

    public static void post(String mac, JSONObject jsonObject) {
        DeviceLog.log("TIRE " + mac + " " + jsonObject);
    }
}
