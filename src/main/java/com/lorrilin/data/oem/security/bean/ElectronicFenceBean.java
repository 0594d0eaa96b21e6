/*
 * Holds one fence record as read by Gson: an alarm switch, an alarm distance and type, a raw
 * lon-lat string and a uuid, plus separate latitude and longitude values, each with a getter and
 * setter.
 */
package com.lorrilin.data.oem.security.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ElectronicFenceBean implements Serializable {
    @SerializedName("fence_alarm")
    private int fenceAlarm;

    /**
     * Gson reads this as an int, so the JSON value must be a whole number.
     */
    @SerializedName("fence_alarm_km")
    private int fenceAlarmKm;

    @SerializedName("fence_alarm_type")
    private int fenceAlarmType;

    @SerializedName("fence_lon_lat")
    private String fenceLonLat;

    private double latitude;
    private double longitude;

    @SerializedName("uuid")
    private String uuid;

    public int getFenceAlarm() {
        return fenceAlarm;
    }

    public int getFenceAlarmKm() {
        return fenceAlarmKm;
    }

    public int getFenceAlarmType() {
        return fenceAlarmType;
    }

    public String getFenceLonLat() {
        return fenceLonLat;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getUuid() {
        return uuid;
    }

    public void setFenceAlarm(int fenceAlarm) {
        this.fenceAlarm = fenceAlarm;
    }

    public void setFenceAlarmKm(int fenceAlarmKm) {
        this.fenceAlarmKm = fenceAlarmKm;
    }

    public void setFenceAlarmType(int fenceAlarmType) {
        this.fenceAlarmType = fenceAlarmType;
    }

    public void setFenceLonLat(String fenceLonLat) {
        this.fenceLonLat = fenceLonLat;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
