/*
 * Every request takes one path: a JSON command from build or LedJsonBuilder goes to send, which
 * logs it and passes it with the screen's mac to the page host. Nothing here waits for or matches
 * replies.
 */
package unnamed;

import com.pelnorex.thinkride.util.LogWrapper;

import org.json.JSONObject;

/**
 * Asks a flexible screen for the data the app keeps of it, right after it connects
 * (ComponentManager.FlexPageAction.autoGetInfo). Each request is an LED command (msg_id 27, func
 * LED) sent through the screen module's page host; the screen's replies come back through
 * AppManager.handleJsonMessage.
 */
public class FlexDataRequester {

    private static final String TAG = "FlexDataRequester";

    private FlexDataRequester() {
    }

    public static void requestScreenSize(String mac) {
        send(mac, LedJsonBuilder.buildGetSize());
    }

    public static void requestInstallDirection(String mac) {
        send(mac, build("get_install_direction"));
    }

    /** Whether the screen plays the user's custom animation. */
    public static void requestCustomStatus(String mac) {
        send(mac, LedJsonBuilder.buildGetCustomActDisplay());
    }

    public static void requestCurrentScene(String mac) {
        send(mac, LedJsonBuilder.buildGetSaveScene());
    }

    public static void requestCurrentSounds(String mac) {
        send(mac, build("get_sound"));
    }

    /** Sets the screen's clock to the phone's; force sends even if the screen reports it set. */
    public static void syncClock(String mac, boolean force) {
        JSONObject json = build("set_time");
        // build gives null if the JSON cannot be made; then nothing is sent.
        if (json == null) {
            return;
        }
        try {
            // Sent in seconds, not milliseconds: 12345 ms goes out as 12.
            json.put("time", System.currentTimeMillis() / 1000);
            // The screen gets force as 1 or 0, not as a JSON boolean.
            json.put("force", force ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        send(mac, json);
    }

    public static void requestBlePassword(String mac) {
        send(mac, build("get_ble_password"));
    }

    /** The records of the external accessories (keys, signal sources) paired with the screen. */
    public static void requestExternalRecords(String mac) {
        send(mac, build("get_external_records"));
    }

    private static JSONObject build(String act) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Every command shares msg_id 27 and func LED and differs only in act.
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "LED");
            jsonObject.put("act", act);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void send(String mac, JSONObject json) {
        // Skips a command whose build failed, so callers need no null check.
        if (json == null) {
            return;
        }
        // Logs every command at error level, with the mac and the full JSON.
        LogWrapper.e(TAG, mac + " <- " + json);
        AppManager.getPageHost().sendMessage(mac, json);
    }
}
