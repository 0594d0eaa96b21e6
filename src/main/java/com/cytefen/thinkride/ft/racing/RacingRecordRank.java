/*
 * Pairs a speed record with a distance record, either of which may be null, and makes the pair
 * Parcelable so RacingRecordActivity.launch can pass it in an Intent. Each record is written with
 * writeParcelable and read back with RacingRecord's class loader.
 */
package com.cytefen.thinkride.ft.racing;

import android.os.Parcel;
import android.os.Parcelable;

public class RacingRecordRank implements Parcelable {
    public RacingRecord speedRecord;
    public RacingRecord distanceRecord;

    public RacingRecordRank(RacingRecord speedRecord, RacingRecord distanceRecord) {
        this.speedRecord = speedRecord;
        this.distanceRecord = distanceRecord;
    }

    public RacingRecord getDistanceRecord() {
        return distanceRecord;
    }

    public RacingRecord getSpeedRecord() {
        return speedRecord;
    }

    @Override
    public String toString() {
        return "RacingRecordRank{" +
                "speedRecord=" + speedRecord +
                ", distanceRecord=" + distanceRecord +
                '}';
    }

    /**
     * Reads speed then distance, the order writeToParcel writes them; writeParcelable stores a
     * null record as null, so readParcelable returns null for it.
     */
    public RacingRecordRank(Parcel in) {
        speedRecord = in.readParcelable(RacingRecord.class.getClassLoader());
        distanceRecord = in.readParcelable(RacingRecord.class.getClassLoader());
    }

    public static final Creator<RacingRecordRank> CREATOR = new Creator<RacingRecordRank>() {
        @Override
        public RacingRecordRank createFromParcel(Parcel in) {
            return new RacingRecordRank(in);
        }

        @Override
        public RacingRecordRank[] newArray(int size) {
            return new RacingRecordRank[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument is passed on unchanged to each nested record.
        parcel.writeParcelable(speedRecord, i);
        parcel.writeParcelable(distanceRecord, i);
    }
}
