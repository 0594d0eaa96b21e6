/*
 * Builds device command objects. Every builder returns a new JSONObject with msg_id 27, an act
 * name and its arguments, or null if building throws. All builders except buildSaveTuc use func
 * "LED" and log the object through LogWrapper.e. buildSaveTuc uses func "TUC" with act "SAVE",
 * writes no log line and catches only JSONException. The builders share no state, so they can be
 * called in any order.
 */
package unnamed;

import com.pelnorex.thinkride.util.LogWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class LedJsonBuilder {
    /**
     * A parameterless request with act clean_AD_data. Each call returns a fresh object, so callers
     * may add keys without affecting other requests.
     */
    public static JSONObject buildCleanAdData() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "LED");
            jsonObject.put("act", "clean_AD_data");
            LogWrapper.e("LED_LedJsonManager", jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * type is copied without range checks, so buildCleanResourceSpace(2) sends type 2 with act
     * clean_resource_space.
     */
    public static JSONObject buildCleanResourceSpace(int type) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "LED");
            jsonObject.put("act", "clean_resource_space");
            jsonObject.put("type", type);
            LogWrapper.e("LED_LedJsonManager", jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Addresses one scene by number under the scene key. The get_led_keymessage,
     * get_led_wirelessbtn, set_scene_disp_time and switch_scene requests use the same key.
     */
    public static JSONObject buildDeleteScene(int scene) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "LED");
            jsonObject.put("act", "delete_scene");
            jsonObject.put("scene", scene);
            LogWrapper.e("LED_LedJsonManager", jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A parameterless query. Its act differs from buildActionStatus only by the get_ prefix.
     */
    public static JSONObject buildGetActionStatus() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "LED");
            jsonObject.put("act", "get_action_status");
            LogWrapper.e("LED_LedJsonManager", jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A parameterless query, told apart from the other queries only by the act get_battery.
     */
    public static JSONObject buildGetBattery() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "LED");
            jsonObject.put("act", "get_battery");
            LogWrapper.e("LED_LedJsonManager", jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Requests key-message data for one scene, sent as given: buildGetLedKeyMessage(5) puts scene
     * 5.
     */
    public static JSONObject buildGetLedKeyMessage(int scene) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "LED");
            jsonObject.put("act", "get_led_keymessage");
            jsonObject.put("scene", scene);
            LogWrapper.e("LED_LedJsonManager", jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Query counterpart of buildSetSize by act name, carrying no width or height keys.
     */
    public static JSONObject buildGetSize() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "LED");
            jsonObject.put("act", "get_size");
            LogWrapper.e("LED_LedJsonManager", jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends four unchecked ints under their own names. For example, (1, 2, 0, 7) puts scene 1,
     * keyid 2, keytype 0 and keyvalue 7.
     */
    public static JSONObject buildGetLedWirelessBtn(int scene, int keyid, int keytype, int keyvalue) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "LED");
            jsonObject.put("act", "get_led_wirelessbtn");
            jsonObject.put("scene", scene);
            jsonObject.put("keyid", keyid);
            jsonObject.put("keytype", keytype);
            jsonObject.put("keyvalue", keyvalue);
            LogWrapper.e("LED_LedJsonManager", jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A parameterless query whose act name pairs with the part_match request built by
     * buildPartMatch.
     */
    public static JSONObject buildGetPartMatchInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "LED");
            jsonObject.put("act", "get_part_match_info");
            LogWrapper.e("LED_LedJsonManager", jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A parameterless query with act get_save_scene. buildSwitchScene and buildDeleteScene take a
     * scene number instead.
     */
    public static JSONObject buildGetSaveScene() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "LED");
            jsonObject.put("act", "get_save_scene");
            LogWrapper.e("LED_LedJsonManager", jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * action and type go into keys of the same names. For example, buildPartMatch(1, 4) puts
     * action 1 and type 4.
     */
    public static JSONObject buildPartMatch(int action, int type) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "LED");
            jsonObject.put("act", "part_match");
            jsonObject.put("action", action);
            jsonObject.put("type", type);
            LogWrapper.e("LED_LedJsonManager", jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A parameterless query. buildSetCustomActDisplay sends the set_custom_act_display act with a
     * state.
     */
    public static JSONObject buildGetCustomActDisplay() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "LED");
            jsonObject.put("act", "get_custom_act_display");
            LogWrapper.e("LED_LedJsonManager", jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * name and addr are put as strings. Since org.json removes a key when its value is null, a
     * null name or addr is simply left out of the request.
     */
    public static JSONObject buildFileTransfer(String name, String addr) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "LED");
            jsonObject.put("act", "file_transfer");
            jsonObject.put("name", name);
            jsonObject.put("addr", addr);
            LogWrapper.e("LED_LedJsonManager", jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the uppercase act TEMP, unlike the lowercase acts most builders here use.
     */
    public static JSONObject buildGetTemp() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "LED");
            jsonObject.put("act", "TEMP");
            LogWrapper.e("LED_LedJsonManager", jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Also uses an uppercase act, LANGUAGE. The language code is sent unchanged as an int.
     */
    public static JSONObject buildSetLanguage(int language) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "LED");
            jsonObject.put("act", "LANGUAGE");
            jsonObject.put("language", language);
            LogWrapper.e("LED_LedJsonManager", jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * value and state are independent ints sent as given: buildAction(3, 1) puts value 3 and state
     * 1.
     */
    public static JSONObject buildAction(int value, int state) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "LED");
            jsonObject.put("act", "action");
            jsonObject.put("value", value);
            jsonObject.put("state", state);
            LogWrapper.e("LED_LedJsonManager", jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The boolean is sent as a number, true as 1 and false as 0. For example, buildActionStatus(2,
     * false) puts type 2 and value 0.
     */
    public static JSONObject buildActionStatus(int type, boolean value) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "LED");
            jsonObject.put("act", "action_status");
            jsonObject.put("type", type);
            jsonObject.put("value", value ? 1 : 0);
            LogWrapper.e("LED_LedJsonManager", jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null text or color leaves out its key, because org.json removes a mapping for a null
     * value.
     */
    public static JSONObject buildCharacterString(int type, String text, String color, int size,
                                                 int row) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "LED");
            jsonObject.put("act", "character_string");
            jsonObject.put("type", type);
            // Wire keys differ from the parameter names: text is sent as value, size as speed and
            // row as num.
            jsonObject.put("value", text);
            jsonObject.put("color", color);
            jsonObject.put("speed", size);
            jsonObject.put("num", row);
            LogWrapper.e("LED_LedJsonManager", jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * state is sent unchanged. buildGetCustomActDisplay is the query with the matching act name.
     */
    public static JSONObject buildSetCustomActDisplay(int state) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "LED");
            jsonObject.put("act", "set_custom_act_display");
            jsonObject.put("state", state);
            LogWrapper.e("LED_LedJsonManager", jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * scene and time are sent as given. No unit conversion or range check is applied to time.
     */
    public static JSONObject buildSetSceneDispTime(int scene, int time) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "LED");
            jsonObject.put("act", "set_scene_disp_time");
            jsonObject.put("scene", scene);
            jsonObject.put("time", time);
            LogWrapper.e("LED_LedJsonManager", jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * w and h are written under the full key names width and height: buildSetSize(64, 32) puts
     * width 64 and height 32.
     */
    public static JSONObject buildSetSize(int w, int h) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "LED");
            jsonObject.put("act", "set_size");
            jsonObject.put("width", w);
            jsonObject.put("height", h);
            LogWrapper.e("LED_LedJsonManager", jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null tuc leaves out the tuc key, so the request still carries msg_id, func and act.
     */
    public static JSONObject buildSaveTuc(String tuc) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "TUC");
            jsonObject.put("act", "SAVE");
            jsonObject.put("tuc", tuc);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Selects a scene by number, using the same scene key as buildDeleteScene and
     * buildGetLedKeyMessage.
     */
    public static JSONObject buildSwitchScene(int scene) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "LED");
            jsonObject.put("act", "switch_scene");
            jsonObject.put("scene", scene);
            LogWrapper.e("LED_LedJsonManager", jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
