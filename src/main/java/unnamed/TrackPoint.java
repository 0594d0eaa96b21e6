/*
 * A location sample with a type, an optional accuracy and a duration stored as whole minutes.
 */
package unnamed;

public class TrackPoint {
    public double latitude;
    public double longitude;
    /**
     * Not set by the constructor, so it stays 0.0f until setAccuracy is called.
     */
    public float accuracy;
    public int type;
    public int durationMinutes;

    public TrackPoint(double latitude, double longitude, int type, long duration) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
        // Converts milliseconds to minutes with truncating integer division, for example 179999 ms
        // / 1000 = 179 s, and 179 / 60 = 2 minutes. There is no setter, so this can only change
        // through the public field.
        this.durationMinutes = (int) (duration / 1000 / 60);
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public int getType() {
        return type;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setType(int type) {
        this.type = type;
    }
}
