/*
 * Holds the digital key's state and range as plain ints, both 0 until Gson or a setter fills them.
 */
package com.lorrilin.tbox.centercontrol.entity;

import java.io.Serializable;

public class DigitalKeyDetailEntity implements Serializable {
    private int state;

    private int range;

    public int getRange() {
        return range;
    }

    public int getState() {
        return state;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setState(int state) {
        this.state = state;
    }
}
