package unnamed;

import org.json.JSONObject;

/**
 * Fields of one ride; start and end times are stored as strings.
 */
public class RideRecord {

    public String startTime;
    public String endTime;

    public int durationSeconds;
    public float distance;
    public float averageSpeed;
    public int steps;
    public int calories;

    public int rideType;

    /**
     * A ride from the unit's "RIDELIST" message (times as sent, duration in seconds, distance in
     * km, average speed in km/h).
     */
    public static RideRecord parse(JSONObject json, String mac) {
        RideRecord record = new RideRecord();
        record.startTime = json.optString("start_time");
        record.endTime = json.optString("end_time");
        record.durationSeconds = json.optInt("duration");
        record.distance = (float) json.optDouble("mileage", 0);
        record.averageSpeed = (float) json.optDouble("avg_speed", 0);
        record.steps = json.optInt("steps");
        record.calories = json.optInt("calorie");
        record.rideType = json.optInt("type");
        return record;
    }
}
