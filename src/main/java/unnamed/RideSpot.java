package unnamed;

/**
 * A marked spot of a ride on the map: its top-speed point (type 0) or a stop of three minutes or
 * more (type 1, with the stop's duration in milliseconds).
 */
public class RideSpot {

    public double longitude;
    public double latitude;
    public int type;
    public long stopTime;
    public float speed;

    public RideSpot(double longitude, double latitude, int type, long stopTime) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.type = type;
        this.stopTime = stopTime;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getType() {
        return type;
    }

    public long getStopTime() {
        return stopTime;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
