/*
 * Holds a latitude and longitude in degrees as public mutable fields with matching getters and
 * setters, and writes and reads them across Android parcels as two doubles.
 */
package com.lorrilin.map.common.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point on the map: latitude and longitude in degrees.
 */
public class LatLng implements Parcelable {

    public double latitude;
    public double longitude;

    public LatLng() {
    }

    /** AddressInput parcels its point: latitude, then longitude. */
    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first double read becomes latitude
            // and the second longitude, the order writeToParcel writes them; swapping either side
            // would transpose every parcelled point.
            return new LatLng(in.readDouble(), in.readDouble());
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** A real position: inside the latitude and longitude ranges and not the empty 0,0. */
    public boolean isValid() {
        // The bounds are inclusive, so 90,180 passes; only the exact pair 0,0 is rejected, so 0,5
        // or 5,0 still count. A NaN fails every comparison and so is never valid.
        return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180
                && !(latitude == 0 && longitude == 0);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
