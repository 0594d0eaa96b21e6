/*
 * Dead-reckons a fake location. It splits the distance covered in one second into north and east
 * parts by bearing, converts metres to degrees and copies the other fields onto a new
 * LocationInfo2.
 */
package unnamed;

/**
 * The mock ride: each step moves a location one second ahead along its bearing, at its speed
 * (10 m/s when it has none).
 */
public final class MockLocationHelper {

    /** Metres per degree of latitude. */
    private static final double METRES_PER_DEGREE = 111320.0;

    private static final float DEFAULT_SPEED = 10f;

    private MockLocationHelper() {
    }

    public static LocationInfo next(LocationInfo location) {
        // A zero or negative speed falls back to 10 m/s, and that fallback is written into the
        // result.
        float speed = location.getSpeed() > 0 ? location.getSpeed() : DEFAULT_SPEED;
        double bearing = Math.toRadians(location.getBearing());
        // Bearing 0 points north and cos gives the northward metres; for example, 10 m/s at
        // bearing 0 adds about 0.0000898 degrees of latitude.
        double latitude = location.getLatitude() + speed * Math.cos(bearing) / METRES_PER_DEGREE;
        // The eastward metres are divided by the width of a degree at the starting latitude, which
        // shrinks by cos(latitude); at bearing 90 on the equator, 10 m/s adds about 0.0000898
        // degrees of longitude.
        double longitude = location.getLongitude()
                + speed * Math.sin(bearing) / (METRES_PER_DEGREE * Math.cos(Math.toRadians(location.getLatitude())));
        LocationInfo2 next = new LocationInfo2(latitude, longitude);
        next.setSpeed(speed);
        next.setBearing(location.getBearing());
        next.setAltitude(location.getAltitude());
        next.setAccuracy(location.getAccuracy());
        next.setCity(location.getCity());
        // Time advances by exactly 1000 ms, matching the one-second distance step.
        next.setTime(location.getTime() + 1000);
        return next;
    }
}
