/*
 * Describes one racing run as a type, a start and end time, a top speed, a rate and a flag. It can
 * be built from a RacingEvent.RacingPoint, filled by Gson from the JSON keys named in the
 * annotations, or rebuilt from a Parcel. Records sort by run length, and equality and hashing use
 * the same four fields.
 */
package com.cytefen.thinkride.ft.racing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import unnamed.RacingEvent;

public class RacingRecord implements Comparable<RacingRecord>, Parcelable {
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("start_time")
    @Expose
    private long startTime;
    @SerializedName("end_time")
    @Expose
    private long endTime;
    @SerializedName("max_speed")
    @Expose
    private float maxSpeed;
    @SerializedName("rate")
    @Expose
    private float rate;
    @SerializedName("flag")
    @Expose
    private int flag;

    /**
     * Only four values come from the point, so rate and flag keep their default 0 until Gson or a
     * Parcel sets them.
     */
    public RacingRecord(RacingEvent.RacingPoint point) {
        type = point.getType();
        startTime = point.getStartTime();
        endTime = point.getEndTime();
        maxSpeed = point.getMaxSpeed();
    }

    /**
     * The long difference is narrowed to int; the adapter divides it by 1000.0 to show seconds, so
     * start 1000 and end 13450 give 12450 and display as "12.45".
     */
    public int getDuration() {
        return (int) (endTime - startTime);
    }

    public long getDurationMillis() {
        return endTime - startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getFlag() {
        return flag;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RacingRecord that = (RacingRecord) o;
        // Rate and flag are left out of equality, matching hashCode, so two records that differ
        // only in those fields count as equal.
        return type == that.type &&
                startTime == that.startTime &&
                endTime == that.endTime &&
                maxSpeed == that.maxSpeed;
    }

    public float getRate() {
        return rate;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, startTime, endTime, maxSpeed);
    }

    @Override
    public String toString() {
        return "RacingRecord{" +
                "type=" + type +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", maxSpeed=" + maxSpeed +
                ", rate=" + rate +
                ", flag=" + flag +
                '}';
    }

    public RacingRecord() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later value.
     */
    public RacingRecord(Parcel in) {
        type = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        maxSpeed = in.readFloat();
        rate = in.readFloat();
        flag = in.readInt();
    }

    public static final Creator<RacingRecord> CREATOR = new Creator<RacingRecord>() {
        @Override
        public RacingRecord createFromParcel(Parcel in) {
            return new RacingRecord(in);
        }

        @Override
        public RacingRecord[] newArray(int size) {
            return new RacingRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(type);
        parcel.writeLong(startTime);
        parcel.writeLong(endTime);
        parcel.writeFloat(maxSpeed);
        parcel.writeFloat(rate);
        parcel.writeInt(flag);
    }

    @Override
    public int compareTo(RacingRecord o) {
        // Orders records by run length, shortest first: lengths 9000 and 12000 give -3000, so the
        // 9000 record comes first.
        return (int) (getDurationMillis() - o.getDurationMillis());
    }
}
