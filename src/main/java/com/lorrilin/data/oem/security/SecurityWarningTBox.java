/*
 * Serializable variant of a security warning that keeps the server's JSON values as given:
 * coordinates and create_time stay strings and nothing is parsed. Its boolean helpers read the
 * same integer flags as SecurityWarning. isRead 1 means read, isPrev 0 means a GPS signal, and
 * noNeedQuery 1 or 2 hides the image.
 */
package com.lorrilin.data.oem.security;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class SecurityWarningTBox implements Serializable {
    /**
     * 60,000 milliseconds, i.e. one minute.
     */
    public static final long INTERVAL_DURATION = 1000 * 60L;

    @Expose
    @SerializedName(value = "id")
    private int id;

    /**
     * Kept as raw JSON text, with no parsing in this class.
     */
    @Expose
    @SerializedName(value = "latitude")
    private String latitude;

    @Expose
    @SerializedName(value = "longitude")
    private String longitude;

    @Expose
    @SerializedName(value = "address")
    private String address;

    public void setImg(String img) {
        this.img = img;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIsPrev(int isPrev) {
        this.isPrev = isPrev;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    /**
     * Image reference as sent by the server; hasImage treats null and empty alike.
     */
    @Expose
    @SerializedName(value = "img")
    private String img;

    public String getAddress() {
        return address;
    }

    public String getDatetime() {
        return datetime;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getIsPrev() {
        return isPrev;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getNoNeedQuery() {
        return noNeedQuery;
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

    /**
     * Null or empty image text means there is no image.
     */
    public boolean hasImage() {
        return !TextUtils.isEmpty(this.img);
    }

    public boolean imageInvisible() {
        return noNeedQuery == 1 || noNeedQuery == 2;
    }

    public boolean isRead() {
        return this.isRead == 1;
    }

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
    @SerializedName(value = "no_need_query")
    private int noNeedQuery;


    /**
     * A string here, unlike the long seconds value in SecurityWarning.
     */
    @Expose
    @SerializedName(value = "create_time")
    private String datetime;

    /**
     * Hashes the raw strings with address, image, code and the read, GPS and status flags; id and
     * noNeedQuery are not included.
     */
    @Override
    public int hashCode() {
        return Objects.hash(latitude, longitude,
                address, datetime, img, uniqueCode, isRead, isPrev, status);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * setRead below writes the same field.
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setNoNeedQuery(int noNeedQuery) {
        this.noNeedQuery = noNeedQuery;
    }

    public void setRead(int read) {
        isRead = read;
    }
}
