/*
 * Creates a LocationInfo that has only latitude, longitude and time set.
 */
package unnamed;

/**
 * Builds a LocationInfo from stored coordinates and fix time.
 */
public final class LocationFactory {

    private LocationFactory() {
    }

    /**
     * All other fields keep their Java defaults (0 or null), so errorCode is 0 and the fix reads
     * as a success.
     */
    public static LocationInfo create(double latitude, double longitude, long time) {
        LocationInfo info = new LocationInfo();
        info.setLatitude(latitude);
        info.setLongitude(longitude);
        info.setTime(time);
        return info;
    }
}
