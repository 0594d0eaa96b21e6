/*
 * Mutable holder for one location fix. Every field is public and also has a getter and setter.
 * Subclasses such as LocationInfo2 and factories write the fields directly or through the setters.
 * Nothing is validated: a new instance holds 0 and null until it is filled in.
 */
package unnamed;

import com.lorrilin.map.common.info.LatLng;

/**
 * A location fix of the phone: position, height, speed, heading and accuracy, its time, the
 * address found for it, and the error code of the locating (0 when it succeeded).
 */
public class LocationInfo {

    /**
     * Degrees, as passed to the LatLng built by getLatLng().
     */
    public double latitude;
    public double longitude;
    public double altitude;
    public float speed;
    public float bearing;
    public float accuracy;
    public long time;
    /**
     * Stays 0 unless it is set, so an unset instance reads as a successful fix.
     */
    public int errorCode;
    public String address;
    public String city;
    public String street;
    public String streetNum;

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

    /**
     * Builds a new LatLng on every call from the current values, so later setter calls don't
     * change a LatLng returned earlier.
     */
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }
}
