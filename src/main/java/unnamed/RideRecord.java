package unnamed;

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
}
