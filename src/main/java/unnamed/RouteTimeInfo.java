/*
 * Gson fills this from the route_detail answer by reflection, mapping the snake_case keys through
 * SerializedName. A key the server omits leaves its field at null or 0, so getNextFlag returns 0
 * when no flag came.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer for a route's ride: mileage and duration as text, start and end in seconds,
 * and whether a next page follows (next_flag 1).
 */
public class RouteTimeInfo {

    private String mileage;
    private String duration;
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("end_time")
    private long endTime;
    @SerializedName("next_flag")
    private int nextFlag;

    public String getMileage() {
        return mileage;
    }

    public String getDuration() {
        return duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getNextFlag() {
        return nextFlag;
    }
}
