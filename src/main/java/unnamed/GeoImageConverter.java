/*
 * Turns a latitude and longitude into a pixel on a square map image. The offset from the centre
 * position becomes east and north metres, is rotated by the capture bearing, is divided by the
 * scale and is shifted to the image centre. The rotation and zoom are handed back unchanged, and
 * getStatus counts its own calls.
 */
package unnamed;

/**
 * Places a position on a square map image captured for road navigation: the image is centred on
 * a known position, has a known scale (metres per pixel) and was captured with the map rotated by
 * a known bearing.
 */
public class GeoImageConverter {

    /** Metres per degree of latitude. */
    private static final double METRES_PER_DEGREE = 111320.0;

    private final double centerLatitude;
    private final double centerLongitude;
    private final double metresPerPixel;
    private final int size;
    private final int rotation;
    private final float zoom;
    /**
     * Changed only by getStatus; starts at 0.
     */
    private int status;

    public GeoImageConverter(double centerLatitude, double centerLongitude, double metresPerPixel, int size,
                             int rotation, float zoom) {
        this.centerLatitude = centerLatitude;
        this.centerLongitude = centerLongitude;
        this.metresPerPixel = metresPerPixel;
        this.size = size;
        this.rotation = rotation;
        this.zoom = zoom;
    }

    /** The pixel (x, y) of the position on the image; the centre is (size / 2, size / 2). */
    public int[] toPixel(double latitude, double longitude) {
        // A degree of longitude shrinks with the cosine of the latitude, so the centre's latitude
        // scales it; at latitude 60 one degree east is about 55660 m.
        double east = (longitude - centerLongitude) * METRES_PER_DEGREE * Math.cos(Math.toRadians(centerLatitude));
        double north = (latitude - centerLatitude) * METRES_PER_DEGREE;
        // Rotates the east/north offset into the image's right/up axes by the capture bearing;
        // with bearing 0, right is east and up is north.
        double angle = Math.toRadians(rotation);
        // The map's "up" points to the bearing it was captured with.
        double right = east * Math.cos(angle) - north * Math.sin(angle);
        double up = east * Math.sin(angle) + north * Math.cos(angle);
        int x = (int) Math.round(size / 2.0 + right / metresPerPixel);
        // Pixel rows grow downward, so up is subtracted. Example: size 200, 2 m per pixel, bearing
        // 0, a point 100 m north gives x 100 and y 100 - 50 = 50.
        int y = (int) Math.round(size / 2.0 - up / metresPerPixel);
        return new int[]{x, y};
    }

    /** The bearing (degrees) the map was captured with: the device turns its arrow from it. */
    public float getRotation() {
        return rotation;
    }

    /**
     * How many times the map's loaded state was asked for: 0 the first time, so the device is told
     * once that the map is loaded.
     */
    public int getStatus() {
        // Post-increment: returns the count before this call, so the first call gives 0 and every
        // later one a positive number.
        return status++;
    }

    public float getZoom() {
        return zoom;
    }
}
