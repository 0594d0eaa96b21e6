/*
 * Immutable event built once with all five values; nothing converts or validates them, and the
 * start and end of the period are kept as strings.
 */
package unnamed;

/**
 * The unit's ride totals: duration (ms), mileage, number of rides, and the period they cover.
 */
public class RidingStatisticsEvent {
    /**
     * As an int of milliseconds, duration can reach at most 2,147,483,647 ms, about 24.8 days.
     */
    private final int duration;
    private final int mileage;
    private final int count;
    private final String startTime;
    private final String endTime;

    public RidingStatisticsEvent(int duration, int mileage, int count, String startTime, String endTime) {
        this.duration = duration;
        this.mileage = mileage;
        this.count = count;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getDuration() {
        return duration;
    }

    public int getMileage() {
        return mileage;
    }

    public int getCount() {
        return count;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
