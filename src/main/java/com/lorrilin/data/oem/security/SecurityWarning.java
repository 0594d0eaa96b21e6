/*
 * Holds one security warning as Gson decodes it from the server, and carries it between Android
 * components as a Parcelable. Coordinates arrive as text and are parsed into transient double
 * caches on first read. equals, hasLocation and describeAddress use the parsed values, while
 * hashCode and toString use the text. Integer flags are exposed as booleans: isRead 1 means read,
 * isPrev 0 means a GPS signal, and noNeedQuery 1 or 2 hides the image. Only the fields written by
 * writeToParcel survive parceling; title, icon, name and queueType come back as defaults.
 */
package com.lorrilin.data.oem.security;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import unnamed.NumberParser;
import unnamed.R;

public class SecurityWarning implements Parcelable {

    public static final Creator<SecurityWarning> CREATOR = new Creator<SecurityWarning>() {
        @Override
        public SecurityWarning createFromParcel(Parcel in) {
            return new SecurityWarning(in);
        }

        @Override
        public SecurityWarning[] newArray(int size) {
            return new SecurityWarning[size];
        }
    };
    /**
     * 60,000 milliseconds, i.e. one minute.
     */
    public static final long INTERVAL_DURATION = 1000 * 60L;

    @Expose
    @SerializedName(value = "id")
    private int id;

    /**
     * Raw latitude text from JSON; getLatitude parses it into the transient latitude field.
     */
    @Expose
    @SerializedName(value = "latitude")
    private String latitudeText;

    @Expose
    @SerializedName(value = "longitude")
    private String longitudeText;

    @Expose
    @SerializedName(value = "address")
    private String address;

    @Expose
    @SerializedName(value = "img")
    private String img;

    @Expose
    @SerializedName(value = "code")
    private String uniqueCode;

    @Expose
    @SerializedName(value = "is_read")
    private int isRead;

    @Expose
    @SerializedName(value = "is_prev")
    private int isPrev;

    @Expose
    @SerializedName(value = "status")
    private int status;

    @Expose
    @SerializedName(value = "queue_type")
    private int queueType;

    @Expose
    @SerializedName(value = "no_need_query")
    private int noNeedQuery;

    @Expose
    @SerializedName(value = "icon")
    private String icon;

    @Expose
    @SerializedName(value = "name")
    private String name;


    /**
     * getDatetimeMillis treats this value as seconds and scales it by 1000.
     */
    @Expose
    @SerializedName(value = "create_time")
    private long datetime;

    public String getAddress() {
        return address;
    }

    /**
     * Returns the addr_unkown string resource when both parsed coordinates are 0, the exact
     * opposite of hasLocation. Otherwise it returns the stored address, which can be null or
     * empty.
     */
    public String describeAddress(Context context) {
        if (getLatitude() == 0 && getLongitude() == 0) {
            return context.getString(R.string.addr_unkown);
        }
        return address;
    }

    public long getDatetime() {
        return datetime;
    }

    /**
     * Scales the seconds value to milliseconds, e.g. 1,500 becomes 1,500,000. The map adapter
     * passes this form to DateTimeUtils.formatDateTime.
     */
    public long getDatetimeMillis() {
        return datetime * 1000;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Compares the parsed coordinates with Double.compare, plus datetime, address, code, image,
     * and the read, GPS, no-query and status flags. id, title, icon, name and queueType are
     * ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SecurityWarning that = (SecurityWarning) o;
        return Double.compare(that.getLatitude(), getLatitude()) == 0 &&
                Double.compare(that.getLongitude(), getLongitude()) == 0 &&
                datetime == that.datetime &&
                Objects.equals(address, that.address) &&
                Objects.equals(uniqueCode, that.uniqueCode) &&
                Objects.equals(img, that.img) &&
                isRead == that.isRead &&
                isPrev == that.isPrev &&
                noNeedQuery == that.noNeedQuery &&
                status == that.status;
    }

    /**
     * Not written to the parcel, so it is null after a round trip through CREATOR.
     */
    public String title;

    /**
     * Starts with coordinates 0, an empty address and image, and the current time in milliseconds.
     * The chain ends with id 0, an empty code, and isRead, isPrev and status all 1, so a default
     * warning reads as read and without GPS signal.
     */
    public SecurityWarning() {
        this(0, 0, "", System.currentTimeMillis(), 0, 0, "");
    }

    public SecurityWarning(double latitude, double longitude, String address, long datetime,
                           int queueType, int noNeedQuery, String img) {
        this(0, latitude, longitude, address, datetime, queueType, noNeedQuery, img, "", 1, 1, 1);
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    /**
     * Built from the coordinate text, not the parsed doubles, plus address, datetime, image, code
     * and the read, GPS and status flags.
     */
    @Override
    public int hashCode() {
        return Objects.hash(latitudeText, longitudeText,
                address, datetime, img, uniqueCode, isRead, isPrev, status);
    }

    public int getIsPrev() {
        return isPrev;
    }

    /**
     * Cache of the parsed latitudeText. It is transient so Gson does not map it, and 0 means not
     * parsed yet.
     */
    public transient double latitude;

    /**
     * Parses lazily: while the cache is 0 it asks NumberParser again, so text that yields 0 is
     * re-parsed on every call.
     */
    public double getLatitude() {
        if (this.latitude == 0) {
            this.latitude = NumberParser.parseDouble(latitudeText);
        }
        return this.latitude;
    }

    /**
     * Same lazy parse as getLatitude, applied to longitudeText.
     */
    public double getLongitude() {
        if (longitude == 0) {
            this.longitude = NumberParser.parseDouble(longitudeText);
        }
        return this.longitude;
    }

    public transient double longitude;

    public String getName() {
        return name;
    }

    public int getNoNeedQuery() {
        return noNeedQuery;
    }

    public int getQueueType() {
        return queueType;
    }

    public int getStatus() {
        return status;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public boolean hasGpsSignal() {
        return isPrev == 0;
    }

    public boolean hasImage() {
        return !TextUtils.isEmpty(this.img);
    }

    public boolean imageInvisible() {
        return noNeedQuery == 1 || noNeedQuery == 2;
    }

    public boolean isRead() {
        return this.isRead == 1;
    }


    @Override
    public String toString() {
        return "SecurityWarning{" +
                "id=" + id +
                ", latitude=" + latitudeText +
                ", longitude=" + longitudeText +
                ", address='" + address + '\'' +
                ", datetime=" + datetime +
                ", img='" + img + '\'' +
                ", uniqueCode='" + uniqueCode + '\'' +
                ", isRead=" + isRead +
                ", isPrev=" + isPrev +
                ", status=" + status +
                ", noNeedQuery=" + noNeedQuery +
                '}';
    }

    /**
     * True when either parsed coordinate is non-zero, so a point with latitude 0 still counts.
     */
    public boolean hasLocation() {
        return getLatitude() != 0 || getLongitude() != 0;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsPrev(int isPrev) {
        this.isPrev = isPrev;
    }

    /**
     * Updates the cache and the text together, so equals, hashCode and the parcel stay consistent;
     * e.g. 31.5 stores "31.5".
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
        this.latitudeText = String.valueOf(latitude);
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
        this.longitudeText = String.valueOf(longitude);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoNeedQuery(int noNeedQuery) {
        this.noNeedQuery = noNeedQuery;
    }

    public void setQueueType(int queueType) {
        this.queueType = queueType;
    }

    public void setRead(int read) {
        isRead = read;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The write order here must match the Parcel constructor field by field. The text coordinates
     * go last so both forms are restored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.address);
        dest.writeLong(this.datetime);
        dest.writeString(this.img);
        dest.writeString(this.uniqueCode);
        dest.writeInt(this.isRead);
        dest.writeInt(this.isPrev);
        dest.writeInt(this.status);
        dest.writeInt(this.noNeedQuery);
        dest.writeString(this.latitudeText);
        dest.writeString(this.longitudeText);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Sets every parcelled field directly except the coordinate text, which is derived from the
     * doubles, e.g. 0 becomes "0.0".
     */
    public SecurityWarning(int id, double latitude, double longitude, String address, long datetime, int queueType,
                           int noNeedQuery, String img, String uniqueCode, int isRead, int isPrev, int status) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.datetime = datetime;
        this.queueType = queueType;
        this.noNeedQuery = noNeedQuery;
        this.img = img;
        this.uniqueCode = uniqueCode;
        this.isRead = isRead;
        this.isPrev = isPrev;
        this.status = status;
        this.latitudeText = String.valueOf(latitude);
        this.longitudeText = String.valueOf(longitude);
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side misassigns every
     * later field.
     */
    public SecurityWarning(Parcel in) {
        this.id = in.readInt();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.address = in.readString();
        this.datetime = in.readLong();
        this.img = in.readString();
        this.uniqueCode = in.readString();
        this.isRead = in.readInt();
        this.isPrev = in.readInt();
        this.status = in.readInt();
        this.noNeedQuery = in.readInt();
        this.latitudeText = in.readString();
        this.longitudeText = in.readString();
    }
}
