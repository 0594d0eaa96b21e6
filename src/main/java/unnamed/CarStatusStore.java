/*
 * Persists one JSON object per device in the preferences, under "car_status_" followed by the
 * device id. Each save method loads the current object, overwrites only its own keys and writes
 * the whole object back. That way the fuel, mileage and speed groups can be saved independently
 * without erasing each other.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The last car state each device reported (fuel, range, voltage, mileages, speeds), kept in the
 * preferences by device so it outlives the session.
 */
public class CarStatusStore {

    private static final String KEY = "car_status_";

    public static JsonObject get(String deviceId) {
        String json = PreferenceHelper.getString(KEY + deviceId);
        // A missing or empty string yields a new empty JsonObject, so callers never get null. A
        // malformed stored string makes Gson throw from here.
        JsonObject status = json == null || json.isEmpty() ? null : new Gson().fromJson(json, JsonObject.class);
        return status == null ? new JsonObject() : status;
    }

    private static void put(String deviceId, JsonObject status) {
        PreferenceHelper.putString(KEY + deviceId, status.toString());
    }

    /**
     * Fuel, range and voltage are written together; any other keys already stored are kept.
     */
    public static void saveFuel(String deviceId, int fuel, int range, int voltage) {
        JsonObject status = get(deviceId);
        status.addProperty("fuel", fuel);
        status.addProperty("range", range);
        status.addProperty("voltage", voltage);
        put(deviceId, status);
    }

    public static void saveMileage(String deviceId, double totalMileage, double tripMileage) {
        JsonObject status = get(deviceId);
        status.addProperty("total_mileage", totalMileage);
        status.addProperty("trip_mileage", tripMileage);
        put(deviceId, status);
    }

    public static void saveSpeed(String deviceId, int speed, int maxSpeed, int avgSpeed) {
        JsonObject status = get(deviceId);
        status.addProperty("speed", speed);
        status.addProperty("max_speed", maxSpeed);
        status.addProperty("avg_speed", avgSpeed);
        put(deviceId, status);
    }
}
