/*
 * Plain holder for a reverse-geocoding result; each field is null until set and is returned
 * exactly as stored.
 */
package com.lorrilin.map.common.bean;

/**
 * The address that reverse geocoding found for a point: country, province, street and the
 * formatted address.
 */
public class SqRegeocodeAddress {

    private String country;
    private String province;
    private String street;
    /**
     * Nothing here derives this from the separate fields or keeps it in step with them.
     */
    private String formatAddress;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }
}
