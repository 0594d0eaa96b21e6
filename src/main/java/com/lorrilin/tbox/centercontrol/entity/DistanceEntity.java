/*
 * Describes one selectable distance option: a range value, a string resource id for its label, and
 * a flag marking it as the current choice.
 */
package com.lorrilin.tbox.centercontrol.entity;

import java.io.Serializable;

public class DistanceEntity implements Serializable {

    private int range;

    private int nameResId;

    /**
     * The constructor does not set this, so every new option starts unchecked until setChecked
     * marks the selection.
     */
    private boolean isChecked;

    public DistanceEntity(int range, int nameResId) {
        this.range = range;
        this.nameResId = nameResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getRange() {
        return range;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }
}
