/*
 * Keeps one slot's limits in whatever unit is set and converts on read. The psi and bar getters
 * return the stored value when the unit already matches, and otherwise multiply or divide by
 * TirePressureData.PSI_PER_BAR. The many getters with overlapping names return the same few
 * fields. Every setter that takes a flag writes synced, so the last such call decides it.
 */
package unnamed;

/**
 * Tire pressure thresholds of one slot (type 0 whole vehicle, 1 front, 2 rear) with the display
 * unit and the recommended pressures. The setters with a flag are called twice around the device
 * message: first with false (value taken, not yet sent), then with true (sent).
 */
public class TireUnit {
    /**
     * Left at 0 by both constructors; set it through setType.
     */
    public int type;
    /**
     * A new unit shows bar until setUnit changes it. The conversion getters look for exactly "psi"
     * and read any other unit string as bar.
     */
    public String unit = "bar";
    public int mode;
    public float maxPressure;
    public float minPressure;
    /** The other bound that was shown when the max (or min) was picked. */
    public float maxPressureMin;
    public float minPressureMax;
    public int maxTemperature;
    public float minTemperature;
    public int alarmLevel;
    public float barPressure;
    public float barPressureRecord;
    public float linePressure;
    public float linePressureRecord;
    public int gasCanPressureType;
    /** False between a change and the device message that carries it. */
    public boolean synced = true;

    public TireUnit() {
    }

    /**
     * The high temperature is rounded with Math.round: 75.5 becomes 76 and 75.4 becomes 75.
     * minTemperature stays a float.
     */
    public TireUnit(int mode, float highPressure, float lowPressure, float highTemperature, float lowTemperature, int alarmLevel) {
        this.mode = mode;
        this.maxPressure = highPressure;
        this.minPressure = lowPressure;
        this.maxTemperature = Math.round(highTemperature);
        this.minTemperature = lowTemperature;
        this.alarmLevel = alarmLevel;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnitName() {
        return unit;
    }

    public void setUnit(String unit, boolean synced) {
        this.unit = unit;
        this.synced = synced;
    }

    /**
     * The pair is stored together, so the bound shown when the max was picked stays with the new
     * max.
     */
    public void setMaxPressure(float maxPressure, float maxPressureMin, boolean synced) {
        this.maxPressure = maxPressure;
        this.maxPressureMin = maxPressureMin;
        this.synced = synced;
    }

    public void setMinPressure(float minPressure, float minPressureMax, boolean synced) {
        this.minPressure = minPressure;
        this.minPressureMax = minPressureMax;
        this.synced = synced;
    }

    public void setMaxTemperature(int maxTemperature, boolean synced) {
        this.maxTemperature = maxTemperature;
        this.synced = synced;
    }

    public float getMaxPressure() {
        return maxPressure;
    }

    /** The upper pressure limit in psi, whatever unit it is shown in. */
    public float getPsiPreUp() {
        // Example: 3.0 bar gives 3.0 × 14.5038 ≈ 43.51 psi, while with unit "psi" a stored 43.5 is
        // returned unchanged. The comparison is case-sensitive, so "PSI" is converted as if it
        // were bar.
        return "psi".equals(unit) ? maxPressure : maxPressure * TirePressureData.PSI_PER_BAR;
    }

    public float getBarPreUp() {
        // The inverse of getPsiPreUp: 43.5 psi / 14.5038 ≈ 2.999 bar.
        return "psi".equals(unit) ? maxPressure / TirePressureData.PSI_PER_BAR : maxPressure;
    }

    /**
     * Same rule as the upper limit, applied to minPressure.
     */
    public float getPsiPreDown() {
        return "psi".equals(unit) ? minPressure : minPressure * TirePressureData.PSI_PER_BAR;
    }

    public float getBarPreDown() {
        return "psi".equals(unit) ? minPressure / TirePressureData.PSI_PER_BAR : minPressure;
    }

    /** The upper temperature limit. */
    public int getTempUp() {
        return maxTemperature;
    }

    public float getPressureMax() {
        return maxPressure;
    }

    public float getMinPressure() {
        return minPressure;
    }

    public float getPressureMin() {
        return minPressure;
    }

    /** A reading below this is low pressure. */
    public float getPressureLowerLimit() {
        return minPressure;
    }

    /** A reading above this is high pressure. */
    public float getPressureAlarmLimit() {
        return maxPressure;
    }

    public int getMaxTemperature() {
        return maxTemperature;
    }

    public int getTemperatureMax() {
        return maxTemperature;
    }

    public float getBarPressure() {
        return barPressure;
    }

    public float getBarPressureRecord() {
        return barPressureRecord;
    }

    public float getLinePressure() {
        return linePressure;
    }

    public float getLinePressureRecord() {
        return linePressureRecord;
    }

    public int getGasCanPressureType() {
        return gasCanPressureType;
    }

    @Override
    public String toString() {
        // Leaves out the recommended pressures and the synced flag.
        return "TireUnit{type=" + type + ", unit=" + unit + ", max=" + maxPressure + ", min=" + minPressure
                + ", maxTemp=" + maxTemperature + "}";
    }
}
