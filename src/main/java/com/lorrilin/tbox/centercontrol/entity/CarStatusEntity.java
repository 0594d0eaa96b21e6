/*
 * Holds a vehicle status snapshot: an int status, an alias map from string keys to int values, and
 * the update time. update_time is stored as received and multiplied by 1000 on read, so a stored 2
 * reads as 2000.
 */
package com.lorrilin.tbox.centercontrol.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class CarStatusEntity implements Serializable {
    private int status;

    /**
     * Gson leaves this null when the alias key is missing.
     */
    private Map<String, Integer> alias;

    @SerializedName("update_time")
    private long updateTime;

    public Map<String, Integer> getAlias() {
        return alias;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime * 1000;
    }

    public void setAlias(Map<String, Integer> alias) {
        this.alias = alias;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
