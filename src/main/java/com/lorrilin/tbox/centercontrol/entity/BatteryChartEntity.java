/*
 * Carries three battery readings as strings, which Gson fills from the battery_voltage,
 * inside_voltage and battery_heat keys. The values stay as text, so turning them into numbers is
 * up to whoever reads them.
 */
package com.lorrilin.tbox.centercontrol.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BatteryChartEntity implements Serializable {
    /**
     * Gson matches the JSON keys through these annotations, so a renamed field keeps its mapping
     * only while its annotation stays.
     */
    @SerializedName("battery_voltage")
    private String batteryVoltage;

    @SerializedName("inside_voltage")
    private String insideVoltage;

    @SerializedName("battery_heat")
    private String batteryHeat;

    public String getBatteryHeat() {
        return batteryHeat;
    }

    public String getBatteryVoltage() {
        return batteryVoltage;
    }

    public String getInsideVoltage() {
        return insideVoltage;
    }

    public void setBatteryHeat(String batteryHeat) {
        this.batteryHeat = batteryHeat;
    }

    public void setBatteryVoltage(String batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public void setInsideVoltage(String insideVoltage) {
        this.insideVoltage = insideVoltage;
    }
}
