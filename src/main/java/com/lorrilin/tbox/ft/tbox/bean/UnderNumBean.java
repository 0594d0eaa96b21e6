/*
 * Carries three counters of unhandled events as ints, under the keys bonk_count, danger_count and
 * fault_count. Each counter reads 0 when its key is missing.
 */
package com.lorrilin.tbox.ft.tbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @describe:此消息用来对信息中心未处理事件表述
 */

public class UnderNumBean implements Serializable {

    /**
     * The counters are independent, and no total is computed here.
     */
    @SerializedName("bonk_count")
    private int bonkCount;

    @SerializedName("danger_count")
    private int dangerCount;

    @SerializedName("fault_count")
    private int faultCount;


    public int getBonkCount() {
        return bonkCount;
    }

    public int getDangerCount() {
        return dangerCount;
    }

    public int getFaultCount() {
        return faultCount;
    }

    public void setBonkCount(int bonkCount) {
        this.bonkCount = bonkCount;
    }

    public void setDangerCount(int dangerCount) {
        this.dangerCount = dangerCount;
    }

    public void setFaultCount(int faultCount) {
        this.faultCount = faultCount;
    }
}
