/*
 * Holds one device record mapped by Gson from snake_case keys, with the vehicle's identifiers
 * nested in CarData under car_data. The only logic is getBluetoothMac, which rewrites the raw
 * st_mac_addr value into colon-separated upper-case pairs on each call. The stored field keeps the
 * raw form, so JSON written back by Gson carries the unformatted string.
 */
package com.lorrilin.tbox.ft.tbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImeiInfo implements Serializable {

    @SerializedName("car_data")
    private CarData carData;
    @SerializedName("code")
    private String code;
    @SerializedName("function")
    private String function;
    @SerializedName("position_cover")
    private String positionCover;
    @SerializedName("version")
    private String version;
    @SerializedName("model")
    private String model;
    @SerializedName("id")
    private int id;
    @SerializedName("name_en")
    private String nameEn;
    @SerializedName("cover")
    private String cover;
    @SerializedName("form_code")
    private int formCode;
    @SerializedName("vendor_id")
    private int vendorId;
    @SerializedName("name")
    private String name;
    /**
     * The Java name differs from the JSON key, so only this annotation ties the field to
     * st_mac_addr.
     */
    @SerializedName("st_mac_addr")
    private String bluetoothMac;

    /**
     * Builds the formatted string on every call rather than caching it. It throws
     * NullPointerException when no MAC was set, because length() is called on the field.
     */
    public String getBluetoothMac() {
        StringBuilder bluetoothMacHex = new StringBuilder();
        // 每两个字符之间插入冒号，转为大写的 MAC 地址格式
        int j = 0;
        // j counts the characters copied so far, and a colon follows every second one unless that
        // character was the last. For example, a1b2c3d4e5f6 gives a1:b2:c3:d4:e5:f6, odd-length
        // abc gives ab:c, and an empty string gives an empty result.
        for (int i = 0; i < bluetoothMac.length(); i++) {
            char hex = bluetoothMac.charAt(i);
            bluetoothMacHex.append(hex);
            j++;
            if (j % 2 == 0) {
                // Skipping the final colon keeps a trailing separator off even-length input.
                if (i != bluetoothMac.length() - 1) {
                    bluetoothMacHex.append(":");
                }
            }
        }
        // Upper-casing runs after the colons are inserted, so a1:b2 becomes A1:B2.
        return bluetoothMacHex.toString().toUpperCase();
    }

    public CarData getCarData() {
        return carData;
    }

    public String getCode() {
        return code;
    }

    public String getCover() {
        return cover;
    }

    public int getFormCode() {
        return formCode;
    }

    public String getFunction() {
        return function;
    }

    public int getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getPositionCover() {
        return positionCover;
    }

    public int getVendorId() {
        return vendorId;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Stores the raw value; getBluetoothMac then returns the formatted form, not this exact
     * string.
     */
    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public void setCarData(CarData carData) {
        this.carData = carData;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFormCode(int formCode) {
        this.formCode = formCode;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setPositionCover(String positionCover) {
        this.positionCover = positionCover;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Nested object parsed from car_data; it is null when that key is absent.
     */
    public static class CarData implements Serializable {

        @SerializedName("iccid")
        private String iccid;
        @SerializedName("status")
        private int status;
        @SerializedName("uuid")
        private String uuid;


        public String getIccid() {
            return iccid;
        }

        public int getStatus() {
            return status;
        }

        public String getUuid() {
            return uuid;
        }

        public void setIccid(String iccid) {
            this.iccid = iccid;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
