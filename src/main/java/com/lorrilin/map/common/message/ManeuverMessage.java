/*
 * Mutable message of maneuver data: total length, remaining distance for the current step and for
 * the whole path, remaining path time, an icon type, an icon value and the next road's name, each
 * set by a setter and returned unchanged by its getter.
 */
package com.lorrilin.map.common.message;

/**
 * Maneuver 消息
 */
public class ManeuverMessage extends Message {
    /**
     * Distances here are plain ints with no unit field, unlike NavigationMessage, which keeps its
     * distances as strings with separate unit codes.
     */
    private int allLength;
    private int curStepRetainDistance;
    private int iconType;

    /**
     * Stored as a String, unlike the Bitmap that JunctionMessage holds.
     */
    private String iconBitmap;
    private int pathRetainDistance;
    private int pathRetainTime;
    private String nextRoadName;

    public int getAllLength() {
        return this.allLength;
    }

    public int getCurStepRetainDistance() {
        return this.curStepRetainDistance;
    }

    public String getIconBitmap() {
        return this.iconBitmap;
    }

    public int getIconType() {
        return this.iconType;
    }

    public String getNextRoadName() {
        return this.nextRoadName;
    }

    public int getPathRetainDistance() {
        return this.pathRetainDistance;
    }

    public int getPathRetainTime() {
        return this.pathRetainTime;
    }

    public void setAllLength(int allLength) {
        this.allLength = allLength;
    }

    public void setCurStepRetainDistance(int curStepRetainDistance) {
        this.curStepRetainDistance = curStepRetainDistance;
    }

    public void setIconBitmap(String iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setNextRoadName(String nextRoadName) {
        this.nextRoadName = nextRoadName;
    }

    public void setPathRetainDistance(int pathRetainDistance) {
        this.pathRetainDistance = pathRetainDistance;
    }

    public void setPathRetainTime(int pathRetainTime) {
        this.pathRetainTime = pathRetainTime;
    }
}
