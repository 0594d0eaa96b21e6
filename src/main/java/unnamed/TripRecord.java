/*
 * Mutable trip record with start and end dates, status, name, count, unit, timescale, version,
 * maximum and average speed, and distance, each with a getter and setter. clone gives a shallow
 * copy, so a copy shares its Date and unit objects with the original.
 */
package unnamed;

import java.util.Date;

public class TripRecord implements Cloneable{
    /**
     * Both dates default to the moment the object is built, not to null.
     */
    public Date endDate = new Date();
    /**
     * status starts at 0 and version at 1; the other numeric fields start at 0.
     */
    public int status = 0;
    public double averageSpeed;
    public String name;
    public int count;
    /**
     * unit defaults to MeasureUnit.DEFAULT rather than null.
     */
    public MeasureUnit unit = MeasureUnit.DEFAULT;

    public Date startDate = new Date();
    public long timescale;
    public long version = 1;
    public float maxSpeed;

    public double distance;

    public Date getEndDate() {
        return endDate;
    }

    public int getStatus() {
        return status;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    @Override
    public Object clone() {
        try {
            // Object.clone copies fields one by one, so the copy points at the same Date objects.
            // Calling setTime on the copy's startDate also changes the original's.
            TripRecord clone =  (TripRecord) super.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            // Not reached, because the class implements Cloneable.
            return null;
        }
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public MeasureUnit getUnit() {
        return unit;
    }

    public Date getStartDate() {
        return startDate;
    }

    public long getTimescale() {
        return timescale;
    }

    public long getVersion() {
        return version;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public double getDistance() {
        return distance;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAverageSpeed(double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUnit(MeasureUnit unit) {
        this.unit = unit;
    }

    /**
     * Stores the given Date reference without copying it, and accepts null, so later changes to
     * that Date show up here.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setTimescale(long timescale) {
        this.timescale = timescale;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

}
