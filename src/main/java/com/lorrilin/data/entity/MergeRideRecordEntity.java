/*
 * Links a ride record id to a merge id under its own nullable id, and moves through Gson JSON and
 * Android Parcels. Only rideRecordId and mergeId carry @Expose and JSON names, so a Gson instance
 * set to exclude fields without @Expose skips id. All three fields are nullable Longs, and each is
 * parcelled with its own presence byte.
 */
package com.lorrilin.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MergeRideRecordEntity implements Parcelable {

    public Long id;

    @Expose
    @SerializedName("ride_record_id")
    private Long rideRecordId;

    @Expose
    @SerializedName("merge_id")
    private Long mergeId;

    /**
     * Reads three marker-plus-value groups in the order id, rideRecordId, mergeId. A 0 byte means
     * null and no long follows. For example, the bytes 1,42 then 0 then 1,9 give id 42,
     * rideRecordId null and mergeId 9.
     */
    public MergeRideRecordEntity(Parcel dest) {
        if (dest.readByte() == 0) {
            id = null;
        } else {
            id = dest.readLong();
        }
        if (dest.readByte() == 0) {
            rideRecordId = null;
        } else {
            rideRecordId = dest.readLong();
        }
        if (dest.readByte() == 0) {
            mergeId = null;
        } else {
            mergeId = dest.readLong();
        }
    }


    public MergeRideRecordEntity(Long id, Long rideRecordId, Long mergeId) {
        this.id = id;
        this.rideRecordId = rideRecordId;
        this.mergeId = mergeId;
    }

    public MergeRideRecordEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRideRecordId() {
        return rideRecordId;
    }

    public void setRideRecordId(Long rideRecordId) {
        this.rideRecordId = rideRecordId;
    }

    public Long getMergeId() {
        return mergeId;
    }

    public void setMergeId(Long mergeId) {
        this.mergeId = mergeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror the Parcel constructor: each field becomes a 0 byte when null, or a 1 byte
     * followed by its long, in the same field order.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        if (rideRecordId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(rideRecordId);
        }
        if (mergeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mergeId);
        }
    }

    public static final Parcelable.Creator<MergeRideRecordEntity> CREATOR =
            new Parcelable.Creator<MergeRideRecordEntity>() {
                @Override
                public MergeRideRecordEntity createFromParcel(Parcel source) {
                    return new MergeRideRecordEntity(source);
                }

                @Override
                public MergeRideRecordEntity[] newArray(int size) {
                    return new MergeRideRecordEntity[size];
                }
            };

}
