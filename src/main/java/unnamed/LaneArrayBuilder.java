/*
 * Converts AMap lane info into a JSON array of numeric lane codes via LaneCodeTable, returning
 * null when the info or either lane array is missing.
 */
package unnamed;

import com.amap.api.navi.model.AMapLaneInfo;

import org.json.JSONArray;

/**
 * The lane list of a lane message: one LaneCodeTable code per lane, up to the first lane without
 * a background (255). A lane whose pair has no code is sent as its kind with no direction.
 */
public class LaneArrayBuilder {
    public static JSONArray toLaneArray(AMapLaneInfo info) {
        if (info == null || info.backgroundLane == null || info.frontLane == null) {
            return null;
        }
        JSONArray lanes = new JSONArray();
        // Bounded by laneCount and both array lengths, so a short array is never overrun.
        int count = Math.min(info.laneCount, Math.min(info.backgroundLane.length, info.frontLane.length));
        for (int i = 0; i < count; i++) {
            int background = info.backgroundLane[i];
            if (background == 255) {
                break;
            }
            int code = LaneCodeTable.getCode(Integer.toString(background) + info.frontLane[i]);
            // Kind 14 with an unknown recommendation is sent as 14 * 256 + 255 = 3839.
            lanes.put(code == -1 ? background * 256 + 255 : code);
        }
        return lanes;
    }
}
