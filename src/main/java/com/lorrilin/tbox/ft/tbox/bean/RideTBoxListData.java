/*
 * Wraps one page of rides from the server: the RideTBoxData list under the key list, a count and
 * the server time.
 */
package com.lorrilin.tbox.ft.tbox.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RideTBoxListData implements Serializable {
    @Expose
    @SerializedName("server_time")
    private long serverTime;

    @Expose
    @SerializedName("count")
    private int count = 0;

    /**
     * Starts as an empty list, and Gson builds this class through its no-arg constructor. A
     * response without a list key therefore yields an empty list rather than null.
     */
    @Expose
    @SerializedName("list")
    private List<RideTBoxData> data = new ArrayList<>();

    public RideTBoxListData() {
    }

    /**
     * count is stored as passed, not taken from data.size().
     */
    public RideTBoxListData(int count, List<RideTBoxData> data) {
        this.count = count;
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public List<RideTBoxData> getData() {
        return data;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(List<RideTBoxData> data) {
        this.data = data;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
