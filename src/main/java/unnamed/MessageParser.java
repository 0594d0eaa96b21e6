/*
 * Reads the act field of a device's JSON message. For two acts it builds a result object from the
 * integer fields and posts it on the default EventBus inside an EventMessage with that act's code.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Reads the flexible screen's answers that the key pairing screen waits for and posts them: the
 * answer to a key setting (send_led_wirelessbtn, event 453) and to a scene switch
 * (send_switch_scene, event 457). Other messages are left to AppManager.
 */
public final class MessageParser {

    private MessageParser() {
    }

    public static void parse(String devId, JSONObject json) {
        // A null object is ignored and nothing is posted.
        if (json == null) {
            return;
        }
        // A missing or unknown act falls through to default, so nothing is posted.
        switch (json.optString("act")) {
            case "send_led_wirelessbtn":
                // optInt gives 0 for a missing or non-numeric field, so an incomplete answer is
                // still posted, with zeros in its fields.
                EventBus.getDefault().post(new EventMessage(453, new KeyMatchResult(json.optInt("keyid"),
                        json.optInt("scene"), json.optInt("keytype"), json.optInt("keyvalue"))));
                break;
            case "send_switch_scene":
                EventBus.getDefault().post(new EventMessage(457,
                        new SceneSwitchResult(json.optInt("scene"), json.optInt("result"))));
                break;
            default:
                break;
        }
    }
}
