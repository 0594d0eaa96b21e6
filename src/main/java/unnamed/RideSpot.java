/*
 * Keeps its own copy of stopTime next to TrackPoint's, plus a speed field that starts at 0 and
 * changes only through setSpeed.
 */
package unnamed;

/**
 * A marked spot of a ride on the map: its top-speed point (type 0) or a stop of three minutes or
 * more (type 1, with the stop's duration in milliseconds). It is a TrackPoint (what the map draws,
 * TrackPlayActivity's stop points) under the name RideRecordEntity uses, with its arguments in
 * RideRecordEntity's order and the top speed it keeps.
 */
public class RideSpot extends TrackPoint {

    public long stopTime;
    public float speed;

    public RideSpot(double longitude, double latitude, int type, long stopTime) {
        // Passes latitude first to the superclass constructor, the reverse of this constructor's
        // own parameter order.
        super(latitude, longitude, type, stopTime);
        this.stopTime = stopTime;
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
