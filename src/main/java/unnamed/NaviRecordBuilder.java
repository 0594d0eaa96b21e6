/*
 * Each call returns a fresh JSONObject, stamped with the wall-clock time in milliseconds at the
 * moment it is built.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the record of a navigation trip: its type, destination POI id and name, length (m) and
 * time (s) of the chosen route, and when it started.
 */
public final class NaviRecordBuilder {

    private NaviRecordBuilder() {
    }

    /**
     * A null poiId or name leaves that key out, because org.json's put removes a key whose value
     * is null; a JSONException is swallowed and the record is returned as filled so far.
     */
    public static JSONObject build(int type, String poiId, String name, int distance, int time) {
        JSONObject record = new JSONObject();
        try {
            record.put("type", type);
            record.put("poiId", poiId);
            record.put("name", name);
            record.put("distance", distance);
            record.put("time", time);
            record.put("startTime", System.currentTimeMillis());
        } catch (JSONException e) {
        }
        return record;
    }
}
