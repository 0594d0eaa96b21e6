/*
 * Copies the three month figures from UserDeviceInfo once at construction, so later changes to
 * that info are not seen; mileage and riding time stay the strings it reports.
 */
package unnamed;

/**
 * The month's riding figures of the current device shown on the home page: mileage, riding time and
 * number of rides, as the trip info (UserDeviceInfo) reports them.
 */
public class RidingStatistics {
    private final String mileage;
    private final String ridingTime;
    private final int rideCount;

    /**
     * A null info throws NullPointerException here.
     */
    public RidingStatistics(UserDeviceInfo info) {
        this.mileage = info.getMonthTotalMile();
        this.ridingTime = info.getMonthRideTime();
        this.rideCount = info.getMonthRideCount();
    }

    public String getMileage() {
        return mileage;
    }

    public String getRidingTime() {
        return ridingTime;
    }

    public int getRideCount() {
        return rideCount;
    }
}
