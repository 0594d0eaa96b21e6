/*
 * Holds one wheel's reading and converts the bar value to a display unit on demand. The stored
 * pressure itself never changes unit.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * One wheel's tire reading from a directly connected vehicle: pressure in bar, temperature in
 * degrees Celsius and the alarm state the vehicle sends (1 abnormal, 0 normal).
 */
public class TirePressureData {
    /**
     * Factors from bar: one bar is 14.5038 psi and 100 kPa.
     */
    public static final float PSI_PER_BAR = 14.5038f;
    public static final float KPA_PER_BAR = 100f;

    public float pressure;
    public int temperature;
    public int alarm;

    public TirePressureData() {
    }

    public TirePressureData(float pressure, int temperature, int alarm) {
        this.pressure = pressure;
        this.temperature = temperature;
        this.alarm = alarm;
    }

    /** The pressure in the given unit ("bar", "psi" or "kpa"; anything else is bar), one decimal. */
    public float getPressure(String unit) {
        // The unit match ignores case. A null unit falls through to bar, since
        // equalsIgnoreCase(null) is false.
        float value = pressure;
        if ("psi".equalsIgnoreCase(unit)) {
            value = pressure * PSI_PER_BAR;
        } else if ("kpa".equalsIgnoreCase(unit)) {
            value = pressure * KPA_PER_BAR;
        }
        // Example: 2.5 bar with unit "PSI" is 2.5 × 14.5038 = 36.2595, printed and rounded half up
        // to 36.3.
        return new BigDecimal(String.valueOf(value)).setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    public int getTemperature() {
        return temperature;
    }

    public int getAlarm() {
        return alarm;
    }

    public int getAlarmState() {
        return alarm;
    }
}
