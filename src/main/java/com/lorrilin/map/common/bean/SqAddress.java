/*
 * Holds the address fields found for the current location as plain strings; each stays null until
 * its setter is called, and the getters return it as stored, with no formatting or validation.
 */
package com.lorrilin.map.common.bean;

/**
 * The address found for the current location: province, city, street, house number and the
 * formatted address.
 */
public class SqAddress {

    private String province;
    private String city;
    private String street;
    private String streetNum;
    /**
     * The full formatted address, kept apart from the separate parts above; nothing here builds
     * one from the other.
     */
    private String address;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
