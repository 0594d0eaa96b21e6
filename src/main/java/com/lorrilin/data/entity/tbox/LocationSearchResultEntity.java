/*
 * Mutable holder with a getter and setter for each of four fields and no logic. Being Serializable
 * lets the whole object be put in an Intent.
 */
package com.lorrilin.data.entity.tbox;

import java.io.Serializable;

/**
 * One place found by a keyword search: its name, address and coordinates. It travels between
 * screens as an intent extra.
 */
public class LocationSearchResultEntity implements Serializable {

    private String name;

    private String address;

    /**
     * Coordinates are primitive doubles, so an unset one reads as 0.0, not null.
     */
    private double lat;

    private double lng;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
