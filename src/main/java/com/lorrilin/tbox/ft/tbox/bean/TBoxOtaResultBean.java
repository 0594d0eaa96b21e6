/*
 * Gson fills status from the JSON key "status", and the class exposes it only through getStatus.
 */
package com.lorrilin.tbox.ft.tbox.bean;

import com.google.gson.annotations.SerializedName;

/**
 * State of a T-Box upgrade task: 1 while it runs, 502 once it has finished, anything else failed.
 */
public class TBoxOtaResultBean {
    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
