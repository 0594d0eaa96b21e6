/*
 * Carries the code and ICCID of a SIM attached to an order, read from JSON by Gson via the
 * annotated keys, with only getters and setters.
 */
package com.cytefen.thinkride.ft.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderSim implements Serializable {
    @SerializedName("code")
    private String code;
    @SerializedName("iccid")
    private String iccid;

    public String getCode() {
        return code;
    }

    public String getIccid() {
        return iccid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }
}
