/*
 * Describes one recorded ride as a Gson-mapped bean: identifiers, start and end times and
 * addresses, distance and speed figures, a trail reference and merge information. Times are longs,
 * while distances, speeds and durations arrive as strings, so callers must parse them before doing
 * arithmetic. The class carries no logic, and each accessor reads or writes exactly one field.
 */
package com.lorrilin.tbox.ft.tbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RideTBoxData implements Serializable {

    /**
     * A long id, unlike collectId, which is an int. Values above 2147483647 fit here but not
     * there.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("start_address")
    private String startAddress;
    /**
     * Start and end times are numeric longs; their unit is not fixed by this class.
     */
    @SerializedName("start_time")
    private long startTime;
    /**
     * Kept as a string, so a value such as 12.5 reaches the caller untouched; it must be parsed
     * before being summed.
     */
    @SerializedName("total_mile")
    private String totalMile;
    @SerializedName("max_speed")
    private String maxSpeed;
    @SerializedName("end_time")
    private long endTime;
    @SerializedName("ride_time")
    private String rideTime;
    @SerializedName("ride_month")
    private String rideMonth;
    @SerializedName("end_address")
    private String endAddress;
    /**
     * The key trail_file maps to the field trail, so the accessors are getTrail and setTrail
     * rather than being named after the key.
     */
    @SerializedName("trail_file")
    private String trail;
    @SerializedName("avg_speed")
    private String avgSpeed;
    /**
     * The month total travels on each ride record; the bean does not compute it from totalMile.
     */
    @SerializedName("ride_month_total_mile")
    private String rideMonthTotalMile;
    /**
     * A string separate from the numeric start and end times; nothing here relates the two.
     */
    @SerializedName("time")
    private String time;
    @SerializedName("collect_id")
    private int collectId;
    /**
     * An int flag paired with mergeData. The bean does not require mergeData to be set only when
     * this flag is nonzero.
     */
    @SerializedName("is_merge")
    private int isMerge;
    @SerializedName("merge_data")
    private String mergeData;
    /**
     * Unlike the other keys, startLoc and endLoc are camelCase in the JSON and must be matched
     * exactly as written.
     */
    @SerializedName("startLoc")
    private String startLoc;
    @SerializedName("endLoc")
    private String endLoc;

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public int getCollectId() {
        return collectId;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getEndLoc() {
        return endLoc;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getId() {
        return id;
    }

    public int getIsMerge() {
        return isMerge;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public String getMergeData() {
        return mergeData;
    }

    public String getRideMonth() {
        return rideMonth;
    }

    public String getRideMonthTotalMile() {
        return rideMonthTotalMile;
    }

    public String getRideTime() {
        return rideTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getStartLoc() {
        return startLoc;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTime() {
        return time;
    }

    public String getTotalMile() {
        return totalMile;
    }

    public String getTrail() {
        return trail;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setEndLoc(String endLoc) {
        this.endLoc = endLoc;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsMerge(int isMerge) {
        this.isMerge = isMerge;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setMergeData(String mergeData) {
        this.mergeData = mergeData;
    }

    public void setRideMonth(String rideMonth) {
        this.rideMonth = rideMonth;
    }

    public void setRideMonthTotalMile(String rideMonthTotalMile) {
        this.rideMonthTotalMile = rideMonthTotalMile;
    }

    public void setRideTime(String rideTime) {
        this.rideTime = rideTime;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setStartLoc(String startLoc) {
        this.startLoc = startLoc;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTotalMile(String totalMile) {
        this.totalMile = totalMile;
    }

    public void setTrail(String trail) {
        this.trail = trail;
    }
}
