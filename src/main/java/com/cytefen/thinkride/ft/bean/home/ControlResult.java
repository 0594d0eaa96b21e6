/*
 * Gson model that holds the single int status of a control reply. A reply without the field leaves
 * it at 0.
 */
package com.cytefen.thinkride.ft.bean.home;

import com.google.gson.annotations.SerializedName;

/**
 * The result of a remote control command sent to the vehicle: its status code.
 */
public class ControlResult {
    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
