/*
 * Immutable holder that pairs a bitmap with the map position it was taken at.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * A captured map image of road navigation with the centre and zoom it was captured at (0, 0 when
 * the centre is not known).
 */
public class MapSnapshot {

    /**
     * The same Bitmap object is returned by getBitmap(), not a copy.
     */
    private final Bitmap bitmap;
    private final double latitude;
    private final double longitude;
    private final float zoom;

    public MapSnapshot(Bitmap bitmap, double latitude, double longitude, float zoom) {
        this.bitmap = bitmap;
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getZoom() {
        return zoom;
    }
}
