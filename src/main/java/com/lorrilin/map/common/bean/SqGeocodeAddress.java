/*
 * Serializable holder for one geocoded place: a coordinate, an ad code, a formatted address, and
 * the province, city, district and township names. Each setter returns the same instance, so a
 * result can be filled in one chained expression. Any field that was never set reads back as null.
 */
package com.lorrilin.map.common.bean;

import com.lorrilin.map.common.info.LatLng;

import java.io.Serializable;

public class SqGeocodeAddress implements Serializable {
    /**
     * Because the class is Serializable, serializing an instance with this field set also requires
     * LatLng to be serializable. Otherwise Java serialization fails.
     */
    private LatLng latLng;
    private String adCode;
    private String formatAddress;
    private String province;
    private String city;
    private String district;
    private String township;

    public String getAdCode() {
        return adCode;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getProvince() {
        return province;
    }

    public String getTownship() {
        return township;
    }

    public SqGeocodeAddress setAdCode(String adCode) {
        this.adCode = adCode;
        return this;
    }

    public SqGeocodeAddress setCity(String city) {
        this.city = city;
        return this;
    }

    public SqGeocodeAddress setDistrict(String district) {
        this.district = district;
        return this;
    }

    public SqGeocodeAddress setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
        return this;
    }

    public SqGeocodeAddress setLatLng(LatLng latLng) {
        this.latLng = latLng;
        return this;
    }

    public SqGeocodeAddress setProvince(String province) {
        this.province = province;
        return this;
    }

    public SqGeocodeAddress setTownship(String township) {
        this.township = township;
        return this;
    }
}
