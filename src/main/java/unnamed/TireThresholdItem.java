/*
 * A Gson model of one threshold entry. Each field's JSON key is fixed by its annotation, so the
 * keys stay snake_case while the fields use camel case. A key missing from the reply leaves the
 * field at 0; for type, that reads as the whole-vehicle entry.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One tire threshold from the server: type 0 whole vehicle, 1 front, 2 rear; pressures in the
 * unit the rider chose, temperatures in degrees Celsius.
 */
public class TireThresholdItem {
    @SerializedName("type")
    public int type;
    @SerializedName("mode")
    public int mode;
    @SerializedName("high_pressure")
    public float highPressure;
    @SerializedName("low_pressure")
    public float lowPressure;
    @SerializedName("high_temperature")
    public float highTemperature;
    @SerializedName("low_temperature")
    public float lowTemperature;
    @SerializedName("alarm_level")
    public int alarmLevel;

    public int getType() {
        return type;
    }

    public int getMode() {
        return mode;
    }

    public float getHighPressure() {
        return highPressure;
    }

    public float getLowPressure() {
        return lowPressure;
    }

    public float getHighTemperature() {
        return highTemperature;
    }

    public float getLowTemperature() {
        return lowTemperature;
    }

    public int getAlarmLevel() {
        return alarmLevel;
    }
}
