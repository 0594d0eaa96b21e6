/*
 * Carries one vehicle's alarm settings as a Gson-mapped bean. Each private field is bound to a
 * snake_case JSON key by @SerializedName, and Gson reads and writes those fields directly, so the
 * getters and setters serve only Java callers. Most settings are plain ints, while the time
 * window, notification email and mobile number are strings. Nothing here parses, validates or
 * links the values, so there is no shared state and calls may come in any order.
 */
package com.lorrilin.tbox.ft.tbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @describe:T-Box预警设置Bean
 */

public class AlarmSetConfig implements Serializable {
    /**
     * 持续时间——结束时间
     */
    @SerializedName("alarm_end_time")
    private String alarmEndTime;
    /**
     * 报警模式
     */
    @SerializedName("alarm_mode")
    private int alarmMode;
    /**
     * 持续时间——开始时间
     */
    @SerializedName("alarm_start_time")
    private String alarmStartTime;
    /**
     * 报警类型
     */
    @SerializedName("alarm_type")
    private int alarmType;
    /**
     * 车门报警
     */
    @SerializedName("door_alarm")
    private int doorAlarm;
    /**
     * 跌倒报警
     */
    @SerializedName("fall_alarm")
    private int fallAlarm;
    /**
     * 车辆摔倒报警
     */
    @SerializedName("fall_down_alarm")
    private int fallDownAlarm;
    /**
     * 车辆摔倒报警邮箱
     */
    @SerializedName("fall_down_email")
    private String fallDownEmail;
    /**
     * 车辆摔倒报警手机
     */
    @SerializedName("fall_down_mobile")
    private String fallDownMobile;
    /**
     * 电子围栏报警
     */
    @SerializedName("fence_alarm")
    private int fenceAlarm;
    /**
     * Bound to the JSON key is_alarm. As with every int field here, a key missing from the JSON
     * leaves the Java default 0, so a missing value and an explicit 0 read the same.
     */
    @SerializedName("is_alarm")
    private int isAlarm;
    /**
     * Bound to is_lose; any int is accepted, because neither Gson nor the setter restricts the
     * range.
     */
    @SerializedName("is_lose")
    private int isLose;
    /**
     * 是否短信通知
     */
    @SerializedName("is_sms")
    private int isSms;
    /**
     * 是否微信通知
     */
    @SerializedName("is_wechat")
    private int isWechat;
    /**
     * 震动报警
     */
    @SerializedName("knock_alarm")
    private int knockAlarm;
    /**
     * 震动报警频率
     */
    @SerializedName("knock_alarm_rate")
    private int knockAlarmRate;
    /**
     * 低电量报警
     */
    @SerializedName("low_power_alarm")
    private int lowPowerAlarm;
    /**
     * 无电量报警
     */
    @SerializedName("no_power_alarm")
    private int noPowerAlarm;
    /**
     * 超速行驶报警
     */
    @SerializedName("over_speed_alarm")
    private int overSpeedAlarm;
    /**
     * 超速阈值（公里）
     */
    @SerializedName("over_speed_km")
    private int overSpeedKm;
    /**
     * 座垫报警
     */
    @SerializedName("seat_alarm")
    private int seatAlarm;
    /**
     * 强体震报警
     */
    @SerializedName("serious_knock_alarm")
    private int seriousKnockAlarm;
    /**
     * Bound to side_alarm and handled like the other int settings. A JSON decimal such as 1.5
     * cannot be read into this int and makes Gson fail the whole parse.
     */
    @SerializedName("side_alarm")
    private int sideAlarm;
    /**
     * 车辆唯一标识
     */
    @SerializedName("uuid")
    private String uuid;

    /**
     * Returns the raw string from alarm_end_time, or null if the key was absent. Its format is
     * whatever the sender used, since nothing here parses it.
     */
    public String getAlarmEndTime() {
        return alarmEndTime;
    }

    /**
     * No set of allowed modes is defined in this class, so callers must interpret the int
     * themselves.
     */
    public int getAlarmMode() {
        return alarmMode;
    }

    public String getAlarmStartTime() {
        return alarmStartTime;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public int getDoorAlarm() {
        return doorAlarm;
    }

    public int getFallAlarm() {
        return fallAlarm;
    }

    public int getFallDownAlarm() {
        return fallDownAlarm;
    }

    /**
     * Null when fall_down_email was absent; the address is not checked.
     */
    public String getFallDownEmail() {
        return fallDownEmail;
    }

    /**
     * Null when fall_down_mobile was absent. The number is kept as a string, so leading zeros and
     * a plus sign survive.
     */
    public String getFallDownMobile() {
        return fallDownMobile;
    }

    public int getFenceAlarm() {
        return fenceAlarm;
    }

    public int getIsAlarm() {
        return isAlarm;
    }

    public int getIsLose() {
        return isLose;
    }

    public int getIsSms() {
        return isSms;
    }

    public int getIsWechat() {
        return isWechat;
    }

    public int getKnockAlarm() {
        return knockAlarm;
    }

    /**
     * Returned exactly as received; the unit of the rate is not defined here.
     */
    public int getKnockAlarmRate() {
        return knockAlarmRate;
    }

    public int getLowPowerAlarm() {
        return lowPowerAlarm;
    }

    public int getNoPowerAlarm() {
        return noPowerAlarm;
    }

    public int getOverSpeedAlarm() {
        return overSpeedAlarm;
    }

    /**
     * Whole kilometres only: a threshold of 60 round-trips as 60, but 60.5 in the JSON cannot be
     * parsed into this int.
     */
    public int getOverSpeedKm() {
        return overSpeedKm;
    }

    public int getSeatAlarm() {
        return seatAlarm;
    }

    public int getSeriousKnockAlarm() {
        return seriousKnockAlarm;
    }

    public int getSideAlarm() {
        return sideAlarm;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Stores the string as given. Nothing compares it with the start time, so an end earlier than
     * the start is kept unchanged.
     */
    public void setAlarmEndTime(String alarmEndTime) {
        this.alarmEndTime = alarmEndTime;
    }

    public void setAlarmMode(int alarmMode) {
        this.alarmMode = alarmMode;
    }

    /**
     * Stored as given, with no format or order check.
     */
    public void setAlarmStartTime(String alarmStartTime) {
        this.alarmStartTime = alarmStartTime;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setDoorAlarm(int doorAlarm) {
        this.doorAlarm = doorAlarm;
    }

    public void setFallAlarm(int fallAlarm) {
        this.fallAlarm = fallAlarm;
    }

    public void setFallDownAlarm(int fallDownAlarm) {
        this.fallDownAlarm = fallDownAlarm;
    }

    public void setFallDownEmail(String fallDownEmail) {
        this.fallDownEmail = fallDownEmail;
    }

    public void setFallDownMobile(String fallDownMobile) {
        this.fallDownMobile = fallDownMobile;
    }

    public void setFenceAlarm(int fenceAlarm) {
        this.fenceAlarm = fenceAlarm;
    }

    public void setIsAlarm(int isAlarm) {
        this.isAlarm = isAlarm;
    }

    public void setIsLose(int isLose) {
        this.isLose = isLose;
    }

    public void setIsSms(int isSms) {
        this.isSms = isSms;
    }

    public void setIsWechat(int isWechat) {
        this.isWechat = isWechat;
    }

    public void setKnockAlarm(int knockAlarm) {
        this.knockAlarm = knockAlarm;
    }

    public void setKnockAlarmRate(int knockAlarmRate) {
        this.knockAlarmRate = knockAlarmRate;
    }

    public void setLowPowerAlarm(int lowPowerAlarm) {
        this.lowPowerAlarm = lowPowerAlarm;
    }

    public void setNoPowerAlarm(int noPowerAlarm) {
        this.noPowerAlarm = noPowerAlarm;
    }

    public void setOverSpeedAlarm(int overSpeedAlarm) {
        this.overSpeedAlarm = overSpeedAlarm;
    }

    public void setOverSpeedKm(int overSpeedKm) {
        this.overSpeedKm = overSpeedKm;
    }

    public void setSeatAlarm(int seatAlarm) {
        this.seatAlarm = seatAlarm;
    }

    public void setSeriousKnockAlarm(int seriousKnockAlarm) {
        this.seriousKnockAlarm = seriousKnockAlarm;
    }

    public void setSideAlarm(int sideAlarm) {
        this.sideAlarm = sideAlarm;
    }

    /**
     * Stored as given; an empty or null value is not rejected here.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
