/*
 * Holds a vehicle user's permission data as mapped by Gson from JSON keys such as "auth",
 * "avl_mode" and "expire_time", plus a local creation time. The constructor stamps updateTime and
 * no setter changes it, so isCacheExpired measures the age of this object since it was built.
 */
package com.cytefen.thinkride.ft.bean.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆用户权限信息
 */
public class VehicleUserPermissions implements Serializable {

    //创建时间，用于判断缓存是否过期
    private long updateTime;


    /**
     * 权限集合
     */
    @SerializedName("auth")
    private List<String> auth;
    /**
     * 车辆离线时，位置上报的触发方式
     */
    @SerializedName("avl_lat_lon")
    private String avlLatLon;
    /**
     * 车辆离线时，车辆位置功能状态
     */
    @SerializedName("avl_mode")
    private int avlMode;
    /**
     * 用户密码过期时间
     */
    @SerializedName("expire_time")
    private int expireTime;
    /**
     * 用户类型
     */
    @SerializedName("type")
    private int type;
    /**
     * 设备唯一编号
     */
    @SerializedName("uuid")
    private String uuid;

    public List<String> getAuth() {
        return auth;
    }

    public String getAvlLatLon() {
        return avlLatLon;
    }

    public int getAvlMode() {
        return avlMode;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public int getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * True once more than 300000 ms (5 minutes) have passed since construction. For example, built
     * at time t, it returns false at t + 300000 and true at t + 300001.
     */
    public boolean isCacheExpired() {
        return (System.currentTimeMillis() - updateTime) > 5 * 60 * 1000;
    }

    public void setAuth(List<String> auth) {
        this.auth = auth;
    }

    public void setAvlLatLon(String avlLatLon) {
        this.avlLatLon = avlLatLon;
    }

    public void setAvlMode(int avlMode) {
        this.avlMode = avlMode;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Records the creation time that isCacheExpired compares against. Nothing else writes
     * updateTime.
     */
    public VehicleUserPermissions() {
        updateTime = System.currentTimeMillis();
    }
}
