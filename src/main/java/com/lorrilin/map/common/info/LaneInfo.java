/*
 * Serializable pair of integers for one lane, an icon value and a lane type, both set in the
 * constructor and changeable later.
 */
package com.lorrilin.map.common.info;

import java.io.Serializable;

public class LaneInfo implements Serializable {

    private int laneIcon;
    private int laneType;

    public LaneInfo(int laneIcon, int laneType) {
        this.laneIcon = laneIcon;
        this.laneType = laneType;
    }

    public int getLaneIcon() {
        return laneIcon;
    }

    public void setLaneIcon(int laneIcon) {
        this.laneIcon = laneIcon;
    }

    public int getLaneType() {
        return laneType;
    }

    public void setLaneType(int laneType) {
        this.laneType = laneType;
    }
}
