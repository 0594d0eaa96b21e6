/*
 * Holds five integer parameters that Gson fills from, or writes to, JSON, each field bound to its
 * JSON key by @SerializedName and marked with @Expose for Gson setups that keep only annotated
 * fields. Values are stored and returned as given, with no range checks.
 */
package com.cytefen.thinkride.ft.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdasParamBean implements Serializable {
    @SerializedName("ttc")
    @Expose
    private int ttc;
    /**
     * The Java names drop the underscores of the JSON keys, so renaming a field leaves the JSON
     * unchanged, while editing an annotation value changes which key is read.
     */
    @SerializedName("M_Scope")
    @Expose
    private int MScope;
    @SerializedName("L_Scope")
    @Expose
    private int LScope;
    @SerializedName("R_Scope")
    @Expose
    private int RScope;
    @SerializedName("I_mode")
    @Expose
    private int IMode;

    public int getTtc() {
        return ttc;
    }

    public void setTtc(int ttc) {
        this.ttc = ttc;
    }

    public int getMScope() {
        return MScope;
    }

    public void setMScope(int MScope) {
        this.MScope = MScope;
    }

    public int getLScope() {
        return LScope;
    }

    public void setLScope(int LScope) {
        this.LScope = LScope;
    }

    public int getRScope() {
        return RScope;
    }

    public void setRScope(int RScope) {
        this.RScope = RScope;
    }

    public int getIMode() {
        return IMode;
    }

    public void setIMode(int IMode) {
        this.IMode = IMode;
    }
}
