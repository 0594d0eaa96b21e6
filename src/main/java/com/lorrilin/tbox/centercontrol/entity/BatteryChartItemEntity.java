/*
 * Holds one dated pair of float values, date with max and min, matched by Gson to keys of the same
 * names. A float that is never set reads as 0.
 */
package com.lorrilin.tbox.centercontrol.entity;

import java.io.Serializable;

public class BatteryChartItemEntity implements Serializable {
    private String date;
    private float max;
    private float min;

    public String getDate() {
        return date;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public void setMin(float min) {
        this.min = min;
    }
}
