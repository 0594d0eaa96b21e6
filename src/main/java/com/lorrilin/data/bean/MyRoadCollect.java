/*
 * Holds the short form of a saved road: id, name and the two addresses. It reads the same JSON
 * keys as MyCollectRoadDetail but has no coordinates or file.
 */
package com.lorrilin.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyRoadCollect implements Serializable {
    /**
     * Stays 0 when the JSON has no "id".
     */
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("start_address")
    private String startAddress;

    @SerializedName("end_address")
    private String endAddress;

    public String getEndAddress() {
        return endAddress;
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

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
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
}
