/*
 * Maps latitude/longitude to pixel positions in a square image that is size pixels wide and
 * centred on a given point. It uses a flat local approximation: degree offsets become meters, with
 * a fixed meters per degree of latitude and a longitude factor scaled by the cosine of the centre
 * latitude. The meter offset is then rotated and divided by metersPerPixel.
 */
package unnamed;

public class GeoPixelMapper {
    public final double centerLat;
    public final double centerLng;
    public final double metersPerPixel;
    public final double metersPerDegreeLng;
    public final double METERS_PER_DEGREE_LAT = 111320.0;
    public final int size;
    public final double rotationRadians;
    public int rotationDegrees;
    public int zoom;

    public GeoPixelMapper(double centerLat, double centerLng, double metersPerPixel, int size, double rotationDegrees, int zoom) {
        this.metersPerPixel = metersPerPixel;
        this.size = size;
        this.centerLat = centerLat;
        this.centerLng = centerLng;
        // The stored degrees are truncated, while the radians keep the fraction. For example, 45.7
        // gives getRotation 45, but the rotation uses 45.7.
        this.rotationDegrees = (int)rotationDegrees;
        this.rotationRadians = Math.toRadians(rotationDegrees);
        this.zoom = zoom;
        
        // Calculate meters per degree of longitude at this latitude
        this.metersPerDegreeLng = this.METERS_PER_DEGREE_LAT * Math.cos(Math.toRadians(centerLat));
    }

    public double getRotation() {
        return this.rotationDegrees;
    }

    public int[] toPixel(double lat, double lng) {
        int[] pixel = new int[2];

        // Convert lat/lng to meters offset from center
        double deltaLng = lng - this.centerLng;
        // The subtraction is reversed, so points north of the centre get a negative y and appear
        // above it in the image.
        double deltaLat = this.centerLat - lat;

        // Convert degrees to meters
        double xMeters = deltaLng * this.metersPerDegreeLng;
        double yMeters = deltaLat * this.METERS_PER_DEGREE_LAT;

        // Apply rotation
        double cosRot = Math.cos(rotationRadians);
        double sinRot = Math.sin(rotationRadians);
        // This rotates the meter offset by rotationRadians before scaling.
        double rotatedX = xMeters * cosRot + yMeters * sinRot;
        double rotatedY = -xMeters * sinRot + yMeters * cosRot;

        // Convert to pixel coordinates with center as origin
        pixel[0] = (int)((rotatedX / this.metersPerPixel) + (this.size / 2.0));
        pixel[1] = (int)((rotatedY / this.metersPerPixel) + (this.size / 2.0));

        return pixel;
    }
    public int getZoomLevel() {
        return zoom;
    }
}
