/*
 * Builds JSON messages describing navigation lane guidance, either as a lane list or as per-lane
 * codes. Both builders first pass their input through isDuplicate, which shares one static
 * lastSent value, so a call that repeats the previous input returns null instead of a message,
 * even across the two builders. buildLaneInfo always passes null, so only the first of two
 * consecutive null-info calls yields a message.
 */
package unnamed;

import com.amap.api.navi.model.AMapLaneInfo;
import com.pelnorex.thinkride.util.LogWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NaviLaneJson {
    public static final String TAG = "AMapJsonManager";

    public static final String KEY_MSG_ID = "msg_id";

    public static final String KEY_FUNC = "func";

    public static final String KEY_ACT = "act";

    public static final int MSG_ID_LANE_LIST = 27;

    public static final String FUNC_NAVI = "NAVI";
    public static final int ACT_LANE_LIST = 4;

    public static final int ACT_SEND_LANE = 5;

    /**
     * Shared by buildLaneList and buildLaneSend; holds the last string accepted by isDuplicate.
     */
    public static String lastSent;

    // Returns true when the data is null or equals the previously seen value; remembers the new value.
    public static boolean isDuplicate(String data) {
        if (data == null) return true;
        if (data.equals(lastSent)) return true;
        lastSent = data;
        return false;
    }

    public static JSONObject buildLaneInfo(boolean shouldSendLaneInfo) {
        if (shouldSendLaneInfo) {
            return buildLaneSend(null);
        } else {
            return buildLaneList(null);
        }
    }

    public static JSONObject buildLaneList(AMapLaneInfo info) {

        if (info == null) {
            // A fixed marker string lets repeated null inputs be suppressed like repeated real
            // ones.
            if (isDuplicate("null_lane_info")) return null;
        } else {
            if (isDuplicate(info.toString())) return null;
        }

        try {
            JSONObject object = new JSONObject();
            object.put(KEY_MSG_ID, MSG_ID_LANE_LIST);
            object.put(KEY_FUNC, FUNC_NAVI);
            object.put(KEY_ACT, ACT_LANE_LIST);

            JSONArray laneArray = LaneArrayBuilder.toLaneArray(info);
            // An empty list_lane array is sent rather than omitting the key when no lanes are
            // produced.
            if (laneArray == null) {
                laneArray = new JSONArray();
            }
            object.put("list_lane", laneArray);

            return object;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject buildLaneSend(AMapLaneInfo info) {

        if (info == null) {
            if (isDuplicate("null_lane_info")) return null;
        } else {
            if (isDuplicate(info.toString())) return null;
        }

        try {
            JSONObject object = new JSONObject();
            object.put(KEY_MSG_ID, ACT_SEND_LANE);

            // With null info the message carries only msg_id and no lane key.
            if (info != null) {
                JSONArray recommendArray = new JSONArray();
                // Assumes backgroundLane is at least as long as frontLane, since both are indexed
                // by i.
                for (int i = 0; i < info.frontLane.length; i++) {
                    int background = info.backgroundLane[i];
                    int recommend = info.frontLane[i];

                    LogWrapper.e("sendLaneInfo", "---->>> background is " + background + " ; recommend is " + recommend);

                    // Maps the background/recommend pair to a lane code; -1 means unknown
                    int key = LaneCodeTable.getCode(Integer.toString(background) + recommend);
                    // One unmapped lane drops the whole message, yet lastSent was already updated,
                    // so the same info sent again is also dropped.
                    if (key == -1) return null;
                    recommendArray.put(key);
                }

                object.put("lane", recommendArray);
            }

            LogWrapper.d(TAG, "sendLaneInfo: " + object.toString());

            return object;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
