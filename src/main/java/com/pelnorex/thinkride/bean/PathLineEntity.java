/*
 * Holds two nullable Long ids and two strings (point, dateTime) and carries them across Android
 * Parcels. writeToParcel writes the fields in a fixed order, the Parcel constructor reads them
 * back in that same order, and CREATOR routes unparcelling through that constructor. The write and
 * read sides must change together, or values shift into the wrong fields.
 */
package com.pelnorex.thinkride.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PathLineEntity implements Parcelable{

    public static final String ID_KEY = "id";
    public static final String DETAILS_ID_KEY = "details_id";
    public static final String POINT_KEY = "point";
    public static final String DATE_TIME_KEY = "date_time";

    public Long id;

    public Long detailsId;

    public String point;

    public String dateTime;

    public Long getId() {
        return id;
    }

    public String getPoint() {
        return point;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeLong takes a primitive, so each Long is preceded by a flag byte: 0 means
        // null and nothing follows, 1 means a long follows. For example, id = 7 writes 1 then 7.
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        if (this.detailsId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.detailsId);
        }
        dest.writeString(this.point);
        dest.writeString(this.dateTime);
    }

    public PathLineEntity() {}

    /**
     * Mirrors writeToParcel step for step. A 0 flag leaves the field null without reading a long,
     * which keeps the following reads aligned.
     */
    public PathLineEntity(Parcel in) {
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        if (in.readByte() == 0) {
            this.detailsId = null;
        } else {
            this.detailsId = in.readLong();
        }
        this.point = in.readString();
        this.dateTime = in.readString();
    }

    /**
     * Android uses this static field to rebuild instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<PathLineEntity> CREATOR = new Parcelable.Creator<PathLineEntity>() {
        @Override
        public PathLineEntity createFromParcel(Parcel source) {
            return new PathLineEntity(source);
        }

        @Override
        public PathLineEntity[] newArray(int size) {
            return new PathLineEntity[size];
        }
    };
}
