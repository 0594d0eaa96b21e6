/*
 * A plain holder of four strings, all null until set. The alias methods only forward, so
 * setDistance and setMile, setUnit and setMileUnit, and setRetainTime and setRemainTime change the
 * same fields.
 */
package unnamed;

/**
 * The texts of the distance and time left on the route: the distance and its unit (metres or
 * kilometres), the time left and the arrival time. The navigation screen, its model and the
 * projection each name them their own way; each name reads or sets the same text.
 */
public class TimeTextBuilder {

    private String mile;
    private String mileUnit;
    private String remainTime;
    /**
     * The only text without an alias; reach it through getArriveTime and setArriveTime.
     */
    private String arriveTime;

    public String getMile() {
        return mile;
    }

    public void setMile(String mile) {
        this.mile = mile;
    }

    public String getMileUnit() {
        return mileUnit;
    }

    public void setMileUnit(String mileUnit) {
        this.mileUnit = mileUnit;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getDistanceValue() {
        return getMile();
    }

    public void setDistance(String distance) {
        setMile(distance);
    }

    public String getDistanceUnit() {
        return getMileUnit();
    }

    public void setUnit(String unit) {
        setMileUnit(unit);
    }

    /**
     * Returns the time left, not the arrival time.
     */
    public String getTimeText() {
        return getRemainTime();
    }

    /**
     * Spelled differently from setRemainTime, but stores the same field.
     */
    public void setRetainTime(String retainTime) {
        setRemainTime(retainTime);
    }
}
