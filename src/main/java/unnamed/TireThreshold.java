/*
 * Adds nothing to TireUnit. The constructor forwards all six values, so the high temperature is
 * rounded there and the type stays 0.
 */
package unnamed;

/** The server's name for a slot's thresholds (TireUtil.syncTireThresholds); it is a TireUnit. */
public class TireThreshold extends TireUnit {

    public TireThreshold(int mode, float highPressure, float lowPressure, float highTemperature, float lowTemperature, int alarmLevel) {
        super(mode, highPressure, lowPressure, highTemperature, lowTemperature, alarmLevel);
    }
}
