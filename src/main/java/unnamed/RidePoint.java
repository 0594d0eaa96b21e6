/*
 * Holds one recorded point of a ride. It carries the location fix values (position, speed,
 * altitude, pressure, accuracy, heading, bearing) and the ids and times linking it to its record.
 * It also carries trail values that track playback reads back as lean angle, engine speed and
 * gear. It is a plain mutable bean filled by the full constructor or by setters. getHeading is the
 * one getter that changes state, while getTime and getId read other fields under other names.
 */
package unnamed;

import java.util.Random;

public class RidePoint {
    /**
     * The boxed ids and createTime may be null and are returned as such, except through getTime.
     */
    public Long recordId;
    public Long createTime;
    public String remark;
    public Long locationId;
    public double latitude;
    public double longitude;
    public float speed;
    public double altitude;
    /**
     * Starts at 0; -1000 is the unset marker that getHeading replaces on first read.
     */
    public float heading = 0.0f;
    public float accuracy;
    /**
     * Set by the constructor, setTimestamp and setTime; getTimestamp returns it unchanged.
     */
    public long timestamp;
    public double bearing;
    public int status;
    public double pressure;
    public int index;
    /**
     * Cycling values of a point read from a ride's trail data (RideRecordEntity); not stored in
     * the table.
     */
    public double avgBtm;
    /**
     * Played back by getRotation as engine speed, just as avgBtm is by getAngle; avgCadence is
     * returned by getGear.
     */
    public double avgPower;
    public int avgCadence;
    public String brakeAction;
    public long recordTime;
    /** Distance ridden up to this point, in metres; not stored in the table. */
    public double distance;

    /**
     * The argument order differs from the field order: accuracy comes before timestamp, and speed
     * after it. Heading, bearing, status, index and the trail values keep their defaults.
     */
    public RidePoint(Long locationId, Long recordId, Long createTime, double latitude, double longitude, float accuracy, long timestamp, float speed, double altitude, double pressure) {
        this.locationId = locationId;
        this.recordId = recordId;
        this.createTime = createTime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.timestamp = timestamp;
        this.speed = speed;
        this.altitude = altitude;
        this.pressure = pressure;
    }

    /**
     * Leaves the boxed fields null and heading at 0, so getHeading returns 0 until setHeading
     * stores something else.
     */
    public RidePoint() {
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getHeading() {
        // -1000 marks an unset heading; replace it with a random value
        if (heading == -1000.0f) {
            Random random = new Random();
            // Draws a whole number from 0 to 89 once and stores it, so later calls return the same
            // heading rather than a new draw.
            this.heading = random.nextInt(90);
            if (this.heading / 3 == 0.0f) {
                this.heading = -this.heading;
            }
        }
        return this.heading;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public double getBearing() {
        return bearing;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public Long getLocationId() {
        return locationId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getPressure() {
        return pressure;
    }

    public int getIndex() {
        return index;
    }

    public int getStatus() {
        return status;
    }

    public Long getRecordId() {
        return recordId;
    }

    public float getSpeed() {
        return speed;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns a new two-element array, latitude first, on each call; changing the array leaves the
     * point untouched.
     */
    public double[] getCoordinates() {
        return new double[]{latitude, longitude};
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setHeading(float heading) {
        this.heading = heading;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    @Override
    public String toString() {
        // Lists ids, times, position, speed, altitude and pressure only; heading, bearing and the
        // trail values are left out.
        return "RidingRecordLocationEntity{" +
                "id=" + locationId +
                ", recordId=" + recordId +
                ", createTime=" + createTime +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", speed=" + speed +
                ", altitude=" + altitude +
                ", pressure=" + pressure +
                '}';
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public void setAvgBtm(double avgBtm) {
        this.avgBtm = avgBtm;
    }

    public void setAvgPower(double avgPower) {
        this.avgPower = avgPower;
    }

    public void setAvgCadence(int avgCadence) {
        this.avgCadence = avgCadence;
    }

    public void setBrakeAction(String brakeAction) {
        this.brakeAction = brakeAction;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    /** The row id of the point (the table's key). */
    public Long getId() {
        return locationId;
    }

    /** The fix time of the location, stored as the point's timestamp. */
    public void setTime(long time) {
        // Writes the same field as setTimestamp; getTime reads createTime, not this field.
        this.timestamp = time;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /** When the point was taken (milliseconds; a trail's own time); track playback seeks by it. */
    public long getTime() {
        // A null createTime would throw when unboxed to long, so it reads as 0 instead.
        return createTime == null ? 0L : createTime;
    }

    /** Lean angle for track playback: the trail's fifth value (avgBtm). */
    public float getAngle() {
        // Narrowing to float drops precision beyond about seven significant digits.
        return (float) avgBtm;
    }

    /** Engine speed for the playback dashboard: the trail's sixth value (avgPower). */
    public float getRotation() {
        return (float) avgPower;
    }

    /** Gear for track playback: the trail's seventh value (avgCadence). */
    public int getGear() {
        return avgCadence;
    }
}
