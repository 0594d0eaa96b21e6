/*
 * Joins latitude and longitude with a comma, e.g. 31.2 and 121.5 give "31.2,121.5".
 */
package unnamed;

import com.lorrilin.map.common.info.LatLng;

/**
 * Writes a coordinate as the "latitude,longitude" text that track points are stored in.
 */
public final class LatLngFormatter {

    private LatLngFormatter() {
    }

    public static String format(LatLng latLng) {
        return latLng.getLatitude() + "," + latLng.getLongitude();
    }
}
