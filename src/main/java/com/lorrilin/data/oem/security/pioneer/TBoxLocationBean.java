/*
 * Gson target with getters only. gpsTime is a long, while the two coordinates are left as strings
 * for callers to parse.
 */
package com.lorrilin.data.oem.security.pioneer;

import com.google.gson.annotations.SerializedName;

/**
 * The vehicle's last position from the pioneer API; coordinates come as text.
 */
public class TBoxLocationBean {
    @SerializedName("lat")
    private String lat;
    @SerializedName("long")
    private String longX;
    @SerializedName("gps_time")
    private long gpsTime;

    public String getLat() {
        return lat;
    }

    public String getLongX() {
        return longX;
    }

    public long getGpsTime() {
        return gpsTime;
    }
}
