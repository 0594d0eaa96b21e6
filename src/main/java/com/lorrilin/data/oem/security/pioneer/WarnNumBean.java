/*
 * Gson target holding only the total count, read through getTotal.
 */
package com.lorrilin.data.oem.security.pioneer;

import com.google.gson.annotations.SerializedName;

/**
 * Number of warnings that a pioneer count query returns.
 */
public class WarnNumBean {
    @SerializedName("total")
    private int total;

    public int getTotal() {
        return total;
    }
}
