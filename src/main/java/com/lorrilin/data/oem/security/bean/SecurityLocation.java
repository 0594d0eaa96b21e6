/*
 * Holds one reported location of a device, with its place names, battery level, image reference,
 * read and prev flags, and creation time. The same object is filled by Gson through the
 * @SerializedName keys, passed between Android components as a Parcelable, and copied with
 * clone(). Equality and hashing cover the coordinates, type, battery, place strings, img,
 * uniqueCode and both flags, but not id or createTime. So two records of the same place and state
 * taken at different times compare equal. A latitude and longitude that are both zero mean no
 * position, both to getAddress() and to hasCoordinates().
 */
package com.lorrilin.data.oem.security.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import com.lorrilin.tbox.R;

public class SecurityLocation implements Parcelable, Cloneable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("province")
    private String province;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("feature")
    private String feature;

    @Expose
    @SerializedName("create_time")
    private long createTime;

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("battery")
    private int battery;

    @Expose
    @SerializedName("img")
    private String img;

    @Expose
    @SerializedName("uniqueCode")
    private String uniqueCode;

    @Expose
    @SerializedName("is_read")
    private boolean isRead;

    @Expose
    @SerializedName("is_prev")
    private int isPrev;

    /**
     * One minute in milliseconds, 1000 × 60 = 60000; the L suffix makes the product a long.
     */
    public static final long MILLIS_PER_MINUTE = 1000L * 60;

    /**
     * Starts with zero coordinates, empty place strings and the current time as createTime.
     * Through the constructor chain, id, type, battery and isPrev become 0, isRead becomes false,
     * and img and uniqueCode become empty.
     */
    public SecurityLocation() {
        this(0,0,"","","","",
                System.currentTimeMillis(),0, 0, "");
    }

    /**
     * Delegates to the full constructor with id 0, an empty uniqueCode, isRead false and isPrev 0.
     */
    public SecurityLocation(double latitude, double longitude, String country, String province,
                            String city, String feature, long createTime, int type, int battery, String img) {
        this(0, latitude, longitude, country, province, city, feature, createTime, type, battery, img,"",false,0);
    }

    public SecurityLocation(int id, double latitude, double longitude, String country, String province,
                            String city, String feature, long createTime, int type, int battery, String img,
                            String uniqueCode, boolean isRead,int isPrev) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.province = province;
        this.city = city;
        this.feature = feature;
        this.createTime = createTime;
        this.type = type;
        this.battery = battery;
        this.img = img;
        this.uniqueCode = uniqueCode;
        this.isRead = isRead;
        this.isPrev = isPrev;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsPrev(int isPrev) {
        this.isPrev = isPrev;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    /**
     * Builds a new object through the full constructor instead of calling super.clone(), so no
     * CloneNotSupportedException can arise. The String fields are shared with the original, and
     * strings cannot be changed in place.
     */
    @Override
    public SecurityLocation clone() {

        return new SecurityLocation(id, latitude, longitude, country, province, city, feature, createTime, type, battery, img,uniqueCode,isRead,isPrev);
    }
    /**
     * Returns a localized unknown-address string when both coordinates are exactly zero. Otherwise
     * it joins country and feature with no separator and leaves out province and city, so country
     * "A" with feature "B" gives "AB". A null field prints as the text null, since String.format
     * writes it that way.
     */
    public String getAddress(Context context) {
        if (latitude == 0D && longitude == 0D) {
            return context.getString(R.string.addr_unkown);
        }
        return String.format("%s%s", country, feature);
    }

    public int getBattery() {
        return battery;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SecurityLocation location = (SecurityLocation) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with the boxed Double hashing in hashCode.
        if (Double.compare(location.latitude, latitude) != 0 || Double.compare(location.longitude, longitude) != 0) {
            return false;
        }

        if (type != location.type || battery != location.battery) {
            return false;
        }

        // String fields may be null, for example after Gson or a Parcel left one unset; a null
        // field equals only a null field.
        return (Objects.equals(country, location.country))
                && (Objects.equals(province, location.province))
                && (Objects.equals(city, location.city))
                && (Objects.equals(feature, location.feature))
                && (Objects.equals(uniqueCode, location.uniqueCode))
                && (Objects.equals(img, location.img))
                && (isRead == location.isRead)
                && (isPrev == location.isPrev);
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFeature() {
        return feature;
    }

    public int getId() {
        return id;
    }

    /**
     * Leaves out createTime, as equals() does, so objects equal apart from createTime hash
     * alike.
     */
    @Override
    public int hashCode() {
        // id is also left out, matching equals. Objects.hash boxes each double, and
        // Double.hashCode uses the same bit pattern that Double.compare checks, so equal objects
        // hash alike.
        return Objects.hash(latitude, longitude, country, province, city, feature,
                type, battery, img, uniqueCode, isRead, isPrev);
    }

    public String getImg() {
        return img;
    }

    public int getIsPrev() {
        return isPrev;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProprovince() {
        return province;
    }

    public int getType() {
        return type;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }


    /**
     * True only when isPrev is 0; any other value, negative ones included, returns false.
     */
    public boolean isNotPrev() {
        return isPrev == 0;
    }

    /**
     * TextUtils.isEmpty counts both null and an empty string as no image.
     */
    public boolean hasImg() {
        return !TextUtils.isEmpty(img);
    }

    public boolean isRead() {
        return isRead;
    }

    /**
     * Labels createTime as datetime and prints isPrev in quotes, although it is an int.
     */
    @Override
    public String toString() {
        return "SecurityLocation{" +
                "id=" + id +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", feature='" + feature + '\'' +
                ", datetime=" + createTime +
                ", type=" + type +
                ", uniqueCode='" + uniqueCode + '\'' +
                ", battery=" + battery +
                ", isRead=" + isRead +
                ", img='" + img + '\'' +
                ", isPrev='" + isPrev + '\'' +
                '}';
    }

    /**
     * The opposite of the unknown-address test in getAddress(): true when either coordinate is
     * non-zero. A value of -0.0 counts as zero because == compares numerically.
     */
    public boolean hasCoordinates() {
        return latitude != 0.0 || longitude != 0.0;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    /**
     * Android needs this public static CREATOR field to rebuild the object from a Parcel; it calls
     * the Parcel constructor below.
     */
    public static final Creator<SecurityLocation> CREATOR = new Creator<SecurityLocation>() {
        @Override
        public SecurityLocation createFromParcel(Parcel in) {
            return new SecurityLocation(in);
        }

        @Override
        public SecurityLocation[] newArray(int size) {
            return new SecurityLocation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order and types written here must match the reads in the Parcel constructor exactly, or
     * each later field is read from the wrong place. isRead is written as a byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(feature);
        dest.writeLong(createTime);
        dest.writeInt(type);
        dest.writeInt(battery);
        dest.writeString(img);
        dest.writeString(uniqueCode);
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeInt(isPrev);
    }

    public SecurityLocation(Parcel in) {
        id = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        country = in.readString();
        province = in.readString();
        city = in.readString();
        feature = in.readString();
        createTime = in.readLong();
        type = in.readInt();
        battery = in.readInt();
        img = in.readString();
        uniqueCode = in.readString();
        // Any non-zero byte reads back as true, which matches the 1 written for true.
        isRead = in.readByte() != 0;
        isPrev = in.readInt();
    }
}
