/*
 * Turns JSON messages into byte packets for the Wi-Fi port. Most methods build the message with
 * DeviceMessageBuilder and frame it through wrap. The version and MAC requests come ready-made
 * from DeviceCommands, and the navigation message is built here by hand. A failure gives an empty
 * array instead of an exception.
 */
package unnamed;

import com.cytefen.thinkride.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The unit's JSON messages (DeviceMessageBuilder) as packets for its Wi-Fi device port. A message
 * that DeviceMessageBuilder drops as a repeat gives an empty packet list.
 */
public class DeviceCommand {

    public static byte[] wrap(JSONObject message) {
        // A null message, which is how a dropped repeat comes back, gives an empty array instead
        // of throwing.
        return message == null ? new byte[0] : CommandPacketBuilder.wrapJsonPacket(message);
    }

    public static byte[] requestFirmwareVersion() {
        // Comes from DeviceCommands as raw bytes, not through the JSON wrap.
        return DeviceCommands.versionRequest();
    }

    public static byte[] requestLanguage() {
        return wrap(DeviceMessageBuilder.currentLanguageRequest());
    }

    public static byte[] setLanguage(int languageId) {
        return wrap(DeviceMessageBuilder.languageMessage(languageId));
    }

    public static byte[] requestMac() {
        return DeviceCommands.macRequest();
    }

    public static byte[] requestProductType() {
        return wrap(DeviceMessageBuilder.productTypeRequest());
    }

    public static byte[] sendLinkInfo(String linkInfo) {
        return wrap(DeviceMessageBuilder.linkInfoMessage(linkInfo));
    }

    /**
     * The phone's name, shown on the unit as the connected phone.
     */
    public static byte[] syncUserNickname() {
        // The link-info message carrying the phone's display name.
        return sendLinkInfo(AppUtil.getConnectNickname());
    }

    /**
     * The phone's music state (-1: as the player reports it now).
     */
    public static byte[] sendMusicStatus() {
        // -1 leaves the state to be read from the player when the message is built.
        return wrap(DeviceMessageBuilder.musicStatusMessage(-1));
    }

    /**
     * One turn of navigation for a unit on Wi-Fi, in the keys of naviInfoMessage (which itself
     * calls DeviceWrapper.sendNaviInfo, so it is not built through it): the turn icon, the next
     * road, the distance left on this road and on the route.
     */
    public static byte[] sendNaviInfo(int icon, String nextRoadName, int curRoadRemainDistance, int remainDistance) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The key names here must match those of naviInfoMessage for the unit to read them.
            jsonObject.put("msg_id", 1);
            jsonObject.put("icon", icon);
            jsonObject.put("next_road", nextRoadName);
            jsonObject.put("cur_retain_distance", curRoadRemainDistance);
            jsonObject.put("path_retain_distance", remainDistance);
            return wrap(jsonObject);
        } catch (JSONException e) {
            // A failed put gives an empty packet, the same as a dropped message.
            return new byte[0];
        }
    }
}
