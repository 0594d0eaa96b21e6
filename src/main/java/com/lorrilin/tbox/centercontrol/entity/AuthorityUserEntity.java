/*
 * Holds one authorised user record as Gson reads it, with SerializedName mapping the snake_case
 * keys of the compound fields. Both timestamps are kept in the unit received and multiplied by
 * 1000 whenever they are read. expireTime2Str turns an expiry value into display text.
 */
package com.lorrilin.tbox.centercontrol.entity;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.lorrilin.tbox.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AuthorityUserEntity implements Serializable {
    private int id;
    private String name;
    private String mobile;
    private String email;
    private int status;
    private int rc;
    private int ban;
    private int avl;
    @SerializedName("avl_mode")
    private Integer avlMode;
    @SerializedName("avl_lat_lon")
    private String avlLatLon;
    private int dk;
    private int type;
    private String uuid;
    /**
     * Both times are stored exactly as received; only the getters scale them.
     */
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("expire_time")
    private long expireTime;

    /**
     * Sets only the uuid, so every other field keeps its default of 0 or null until it is set.
     */
    public AuthorityUserEntity(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Expects milliseconds, since new Date reads its argument that way. A value of 0 or less
     * yields the time_limit_forever string, and a positive value is formatted as yyyy/MM/dd in the
     * default time zone. For example, a record with expire_time 0 passes 0 from getExpireTime and
     * shows the forever text.
     */
    public static String expireTime2Str(Context context, long expireTime) {
        String text = context.getString(R.string.authority_manage_user_time_limit_forever);
        if (expireTime > 0) {
            text = new SimpleDateFormat("yyyy/MM/dd").format(new Date(expireTime));
        }
        return text;
    }

    public int getAvl() {
        return avl;
    }

    public String getAvlLatLon() {
        return avlLatLon;
    }

    public Integer getAvlMode() {
        return avlMode;
    }

    public int getBan() {
        return ban;
    }

    public long getCreateTime() {
        // A stored 1500 reads as 1500000. The setter stores its argument unscaled, so feeding this
        // result back into setCreateTime would scale it a second time.
        return createTime * 1000;
    }

    public int getDk() {
        return dk;
    }

    public String getEmail() {
        return email;
    }

    public long getExpireTime() {
        // Scales the same way as getCreateTime; 0 stays 0, which expireTime2Str shows as the
        // forever text.
        return expireTime * 1000;
    }

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public int getRc() {
        return rc;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAvl(int avl) {
        this.avl = avl;
    }

    public void setAvlLatLon(String avlLatLon) {
        this.avlLatLon = avlLatLon;
    }

    public void setAvlMode(Integer avlMode) {
        this.avlMode = avlMode;
    }

    public void setBan(int ban) {
        this.ban = ban;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDk(int dk) {
        this.dk = dk;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
