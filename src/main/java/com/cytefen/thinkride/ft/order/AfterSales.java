/*
 * Gson-mapped, serializable holder for an order's after-sales record; the JSON fields is_no,
 * status and type bind to three ints, which stay 0 when absent, with plain getters and setters.
 */
package com.cytefen.thinkride.ft.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AfterSales implements Serializable {

    @SerializedName("is_no")
    private int isNo;

    @SerializedName("status")
    private int status;

    @SerializedName("type")
    private int type;

    public int getIsNo() {
        return isNo;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setIsNo(int isNo) {
        this.isNo = isNo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
