/*
 * Holds eight integer readings that Gson maps to and from JSON keys through @SerializedName, with
 * @Expose for Gson setups that keep only annotated fields. Getters and setters pass the values
 * through unchanged, and a key missing from the JSON leaves its field at 0.
 */
package com.cytefen.thinkride.ft.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdasWarnBean implements Serializable {
    /**
     * The distance fields use lower-case names (lDis, mDis, rDis) while the speed fields use
     * capitalised ones, yet every getter is spelled with a capital, so getLDis returns lDis.
     */
    @SerializedName("L_DIS")
    @Expose
    private int lDis;
    @SerializedName("M_DIS")
    @Expose
    private int mDis;
    @SerializedName("R_DIS")
    @Expose
    private int rDis;
    @SerializedName("M_Speed")
    @Expose
    private int MSpeed;
    @SerializedName("L_Speed")
    @Expose
    private int LSpeed;
    @SerializedName("R_Speed")
    @Expose
    private int RSpeed;
    @SerializedName("Dir")
    @Expose
    private int Dir;
    /**
     * The key here is lower-case "speed", unlike the other speed keys such as "M_Speed", so the
     * two must not be confused when editing the mapping.
     */
    @SerializedName("speed")
    @Expose
    private int speed;

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getLDis() {
        return lDis;
    }

    public void setLDis(int lDis) {
        this.lDis = lDis;
    }

    public int getMDis() {
        return mDis;
    }

    public void setMDis(int mDis) {
        this.mDis = mDis;
    }

    public int getRDis() {
        return rDis;
    }

    public void setRDis(int rDis) {
        this.rDis = rDis;
    }

    public int getMSpeed() {
        return MSpeed;
    }

    public void setMSpeed(int MSpeed) {
        this.MSpeed = MSpeed;
    }

    public int getLSpeed() {
        return LSpeed;
    }

    public void setLSpeed(int LSpeed) {
        this.LSpeed = LSpeed;
    }

    public int getRSpeed() {
        return RSpeed;
    }

    public void setRSpeed(int RSpeed) {
        this.RSpeed = RSpeed;
    }

    public int getDir() {
        return Dir;
    }

    public void setDir(int Dir) {
        this.Dir = Dir;
    }
}
