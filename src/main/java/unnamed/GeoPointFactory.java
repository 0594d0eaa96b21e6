/*
 * Builds LocationInfo values from raw coordinates, an Android Location or a LatLng, and wraps
 * coordinate pairs as LatLng.
 */
package unnamed;

import android.location.Location;

import com.lorrilin.map.common.info.LatLng;

public class GeoPointFactory {

    /**
     * Only latitude, longitude and time are set; every other field gets zero or an empty string.
     */
    public static LocationInfo create(double latitude, double longitude, long time) {
        return new LocationInfo2(latitude, longitude, 0, 0, 0, 0, "", "", "", "", "", "",
                0, time);
    }

    /**
     * Time is passed as 0, not as the Location's own time.
     */
    public static LocationInfo fromLocation(Location location) {
        return create(location.getLatitude(), location.getLongitude(), 0);
    }

    public static LocationInfo fromLatLng(LatLng latLng) {
        return create(latLng.getLatitude(), latLng.getLongitude(), 0);
    }

    public static LatLng toLatLng(double latitude, double longitude) {
        return new LatLng(latitude, longitude);
    }
}
