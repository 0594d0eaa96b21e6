/*
 * Splits on the comma and trims both halves, e.g. " 31.2, 121.5" gives latitude 31.2 and longitude
 * 121.5.
 */
package unnamed;

import com.amap.api.maps.model.LatLng;

/**
 * Reads back the "latitude,longitude" text that a ride's path points are stored in
 * (LatLngFormatter writes it).
 */
public final class PathLineConverter {

    private PathLineConverter() {
    }

    public static LatLng parsePoint(String point) {
        String[] parts = point.split(",");
        // Text without a comma, or with a half that is not a number, throws instead of returning a
        // point.
        return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
    }
}
