/*
 * Holds one device's latest vehicle readings as public int and double fields with getters and
 * setters, plus its tyre state and a report timestamp. Only setFuel and setTotalMileage stamp
 * updateTime with the current clock, so the panel's update time moves on fuel and total-mileage
 * reports alone. setRemainingOil and setEndurance are second names that pass straight to setFuel
 * and setRange. The text getters format fuel and total mileage for display; mileage shows "--"
 * while its value is still negative.
 */
package unnamed;

import android.content.Context;

import com.cytefen.thinkride.R;

/**
 * The live state a vehicle unit reports (fuel, range, tyre pressure, speeds, mileage), one per
 * device in {@link CarInfoCache}. Mileages are -1 until the device has sent them.
 */
public class CarInfo2 {
    public int fuel;
    public int range;
    public int tirePressure;
    public int voltage;
    public int speed;
    public int maxSpeed;
    public int avgSpeed;
    /**
     * Starts at -1 so a device that never reported can be told from a real zero; getMileageText
     * shows any negative value as "--".
     */
    public double totalMileage = -1;
    public double tripMileage = -1;

    public int getFuel() {
        return fuel;
    }

    public void setFuel(int fuel) {
        this.fuel = fuel;
        // Stamps the report time. setRange and the other int setters do not, so a range-only or
        // speed-only report leaves updateTime unchanged.
        updateTime = System.currentTimeMillis();
    }

    public void setRemainingOil(int remainingOil) {
        // Goes through setFuel, so it also stamps updateTime.
        setFuel(remainingOil);
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setEndurance(int endurance) {
        // Goes through setRange, so unlike the fuel alias it does not touch updateTime.
        setRange(endurance);
    }

    public int getTirePressure() {
        return tirePressure;
    }

    public void setTirePressure(int tirePressure) {
        this.tirePressure = tirePressure;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(int avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public double getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(double totalMileage) {
        this.totalMileage = totalMileage;
        updateTime = System.currentTimeMillis();
    }

    /**
     * Narrows to float: the -1 sentinel comes back as -1.0f, and large mileages keep only about
     * seven significant digits.
     */
    public float getMileage() {
        return (float) totalMileage;
    }

    public double getTripMileage() {
        return tripMileage;
    }

    public void setTripMileage(double tripMileage) {
        this.tripMileage = tripMileage;
    }

    @Override
    public String toString() {
        return "CarInfo2{fuel=" + fuel + ", range=" + range + ", tirePressure=" + tirePressure + ", voltage=" + voltage
                + ", speed=" + speed + ", maxSpeed=" + maxSpeed + ", avgSpeed=" + avgSpeed
                + ", totalMileage=" + totalMileage + ", tripMileage=" + tripMileage + '}';
    }

    /** The vehicle's tire state and readings (TirePressureCache, TirePressureRecorder). */
    public final TireInfo tireInfo = new TireInfo();

    public TireInfo getTireInfo() {
        return tireInfo;
    }

    public DeviceRecord getTireRecord() {
        // Returns the same TireInfo object as getTireInfo, only typed as DeviceRecord.
        return tireInfo;
    }

    /** When the unit last reported fuel or mileage (ms), 0 before its first report. */
    public long updateTime;

    /** The total mileage with its unit, "--" until the unit has sent it (home panel). */
    public String getMileageText(Context context) {
        if (totalMileage < 0) {
            return "--";
        }
        // The check above keeps the -1 sentinel out of the text. The value goes through
        // NumberFormatUtil.format with 1 as its first argument, and the localized km string is
        // appended.
        return NumberFormatUtil.format(1, totalMileage) + context.getString(R.string.km);
    }

    /** The remaining fuel in percent (home panel). */
    public String getFuelText(Context context) {
        // No range check is applied: a fuel of 0 shows "0%", and a value above 100 is shown as is.
        return fuel + "%";
    }

    /** The time of the last fuel or mileage report, shown as the panel's update time. */
    public long getUpdateTime() {
        return updateTime;
    }
}
