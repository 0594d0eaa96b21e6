/*
 * Holds one status snapshot read by Gson: position as latitude and longitude strings, tire,
 * battery, oil, mileage, signal and switch-state fields, and an update time. Most members are
 * plain getter and setter pairs. getLatitudeDouble() and getLongitudeDouble() convert the
 * coordinate strings through NumberParser. Three fields without @SerializedName, dataTuc,
 * functionKey and dataRefreshTime, are set through setters. dataRefreshTime backs a 13-second
 * freshness window in isItEffective(), which the object updates itself.
 */
package com.lorrilin.data.oem.security.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.NumberParser;

public class TBoxInfo implements Serializable {
    @SerializedName("address")
    private String address;
    @SerializedName("battery_heat")
    private int batteryHeat;
    @SerializedName("electricity")
    private String electricity;
    @SerializedName("front_tire_pressure")
    private String frontTirePressure;
    @SerializedName("front_tire_temperature")
    private String frontTireTemperature;
    @SerializedName("status")
    private int status;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("oil_level")
    private int oilLevel;
    @SerializedName("rear_tire_pressure")
    private String rearTirePressure;
    @SerializedName("rear_tire_temperature")
    private String rearTireTemperature;
    @SerializedName("is_headlight")
    private int isHeadlight;
    @SerializedName("is_unlock")
    private int isUnlock;
    @SerializedName("is_wheel")
    private int isWheel;
    @SerializedName("is_seat")
    private int isSeat;
    @SerializedName("is_alarm")
    private int isAlarm;
    /**
     * The JSON key signal_4g fills simG and signal_gps fills gpsG, so search by the JSON key
     * rather than the field name.
     */
    @SerializedName("signal_4g")
    private int simG;
    @SerializedName("remain_km")
    private String remainKm;
    /**
     * Both mileage fields are floats, so large values keep only about seven significant digits.
     */
    @SerializedName("total_mileage")
    private float totalMileage;
    @SerializedName("subtotal_mileage")
    private float subtotalMileage;
    @SerializedName("update_time")
    private long updateTime;
    @SerializedName("voltage")
    private String voltage;
    @SerializedName("signal_gps")
    private int gpsG;
    @SerializedName("gear")
    private float gear;
    @SerializedName("water_heat")
    private int waterHeat;
    /**
     * Starts at -1. Because Gson builds this class through its implicit no-arg constructor, the -1
     * stays when the JSON has no is_dormant key, which keeps a missing value apart from 0.
     */
    @SerializedName("is_dormant")
    private int isDormant = -1;
    @SerializedName("is_lose")
    private int is_lose;
    private String dataTuc;
    private String functionKey;
    private long dataRefreshTime;


    public String getAddress() {
        return address;
    }

    public int getBatteryHeat() {
        return batteryHeat;
    }

    public String getDataTuc() {
        return dataTuc;
    }

    public String getElectricity() {
        return electricity;
    }

    public String getFrontTirePressure() {
        return frontTirePressure;
    }

    public String getFrontTireTemperature() {
        return frontTireTemperature;
    }

    public String getFunctionKey() {
        return functionKey;
    }

    public float getGear() {
        return gear;
    }

    public int getGpsG() {
        return gpsG;
    }

    public int getIsAlarm() {
        return isAlarm;
    }

    public int getIsDormant() {
        return isDormant;
    }

    public int getIsHeadlight() {
        return isHeadlight;
    }

    public int getIsSeat() {
        return isSeat;
    }

    public int getIsUnlock() {
        return isUnlock;
    }

    public int getIsWheel() {
        return isWheel;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Parses the stored latitude string through NumberParser.parseDouble on every call; the string
     * itself is what Gson fills.
     */
    public double getLatitudeDouble() {
        return NumberParser.parseDouble(latitude);
    }

    public String getLongitude() {
        return longitude;
    }

    public double getLongitudeDouble() {
        return NumberParser.parseDouble(longitude);
    }

    public int getOilLevel() {
        return oilLevel;
    }

    public String getRearTirePressure() {
        return rearTirePressure;
    }

    public String getRearTireTemperature() {
        return rearTireTemperature;
    }

    public String getRemainKm() {
        return remainKm;
    }

    public int getSimG() {
        return simG;
    }

    public int getStatus() {
        return status;
    }

    public float getSubtotalMileage() {
        return subtotalMileage;
    }

    public float getTotalMileage() {
        return totalMileage;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getVoltage() {
        return voltage;
    }

    public int getWaterHeat() {
        return waterHeat;
    }

    /**
     * Returns true when less than 13000 ms have passed since dataRefreshTime. A false result also
     * moves dataRefreshTime to now, so a call within the next 13 s returns true. For example, with
     * a refresh at t = 0, a call at t = 5000 gives true and changes nothing. A call at t = 20000
     * gives false and sets the time to 20000, and a call at t = 21000 then gives true. While
     * dataRefreshTime is still 0, the first call returns false.
     */
    public boolean isItEffective() {
        long now = System.currentTimeMillis();
        boolean effective = now - dataRefreshTime < 13000;
        if (!effective) {
            dataRefreshTime = now;
        }
        return effective;
    }

    /**
     * Only the value 1 means lost; 0 and any other value give false.
     */
    public boolean isLose() {
        return is_lose == 1;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBatteryHeat(int batteryHeat) {
        this.batteryHeat = batteryHeat;
    }

    /**
     * Stamps the current time, which starts a new 13-second window for isItEffective().
     */
    public void setDataRefreshTime() {
        this.dataRefreshTime = System.currentTimeMillis();
    }

    /**
     * Returns this so it can be chained with setFunctionKey, unlike the void setters.
     */
    public TBoxInfo setDataTuc(String dataTuc) {
        this.dataTuc = dataTuc;
        return this;
    }

    public void setElectricity(String electricity) {
        this.electricity = electricity;
    }

    public void setFrontTirePressure(String frontTirePressure) {
        this.frontTirePressure = frontTirePressure;
    }

    public void setFrontTireTemperature(String frontTireTemperature) {
        this.frontTireTemperature = frontTireTemperature;
    }

    public TBoxInfo setFunctionKey(String functionKey) {
        this.functionKey = functionKey;
        return this;
    }

    public void setGear(float gear) {
        this.gear = gear;
    }

    public void setIsAlarm(int isAlarm) {
        this.isAlarm = isAlarm;
    }

    public void setIsDormant(int isDormant) {
        this.isDormant = isDormant;
    }

    public void setIsHeadlight(int isHeadlight) {
        this.isHeadlight = isHeadlight;
    }

    public void setIsSeat(int isSeat) {
        this.isSeat = isSeat;
    }

    public void setIsUnlock(int isUnlock) {
        this.isUnlock = isUnlock;
    }

    public void setIsWheel(int isWheel) {
        this.isWheel = isWheel;
    }

    /**
     * Named after the is_lose field; it sets the value that isLose() compares with 1.
     */
    public void setIs_lose(int is_lose) {
        this.is_lose = is_lose;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setOilLevel(int oilLevel) {
        this.oilLevel = oilLevel;
    }

    public void setRearTirePressure(String rearTirePressure) {
        this.rearTirePressure = rearTirePressure;
    }

    public void setRearTireTemperature(String rearTireTemperature) {
        this.rearTireTemperature = rearTireTemperature;
    }

    public void setRemainKm(String remainKm) {
        this.remainKm = remainKm;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubtotalMileage(float subtotalMileage) {
        this.subtotalMileage = subtotalMileage;
    }

    public void setTotalMileage(float totalMileage) {
        this.totalMileage = totalMileage;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public void setWaterHeat(int waterHeat) {
        this.waterHeat = waterHeat;
    }
}
