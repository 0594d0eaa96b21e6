/*
 * Holds the full record of a saved road or route: id, name, start and end addresses, start and end
 * coordinates, and a "file" value. Gson maps the snake_case JSON keys to the camelCase fields, so
 * the annotations must match the server's key names.
 */
package com.lorrilin.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyCollectRoadDetail implements Serializable {
    /**
     * Stays 0 when the JSON has no "id", because Gson leaves a missing primitive at its default.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("start_address")
    private String startAddress;

    @SerializedName("end_address")
    private String endAddress;

    /**
     * The coordinates are kept as the strings received. Callers must parse them to numbers
     * themselves, and a missing key leaves the field null.
     */
    @SerializedName("start_lon")
    private String startLon;

    @SerializedName("start_lat")
    private String startLat;

    @SerializedName("end_lon")
    private String endLon;

    @SerializedName("end_lat")
    private String endLat;

    /**
     * Holds the raw "file" value. Nothing in this class reads or interprets it.
     */
    @SerializedName("file")
    private String file;

    /**
     * Getters and setters only store and return values, with no checks or conversion.
     */
    public String getEndAddress() {
        return endAddress;
    }

    public String getEndLat() {
        return endLat;
    }

    public String getEndLon() {
        return endLon;
    }

    public String getFile() {
        return file;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getStartLat() {
        return startLat;
    }

    public String getStartLon() {
        return startLon;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public void setEndLon(String endLon) {
        this.endLon = endLon;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public void setStartLon(String startLon) {
        this.startLon = startLon;
    }
}
