/*
 * Mutable message of navigation progress: remaining times, next-step and whole-path remaining
 * distances, an icon type, the next road's name and a rate value, each stored by a setter and
 * returned unchanged by its getter.
 */
package com.lorrilin.map.common.message;

public class NavigationMessage extends Message {
    /**
     * An int, separate from the long remainTime below; the two are set and read independently, and
     * nothing here relates them.
     */
    private int curRetainTime;

    //下一个路口的(当前)的剩余距离
    private String curStepRetainDistance;

    //表示curStepRetainDistance的单位
    private int curUnittype;

    private int iconType;

    private String nextRoadName;

    //剩余距离单位
    private int pathCurUnittype;

    //路线剩余距离
    private String pathRetainDistance;


    private long remainTime;
    /**
     * No range is enforced; any int is stored.
     */
    private int retainRate;


    public int getCurRetainTime() {
        return this.curRetainTime;
    }

    /**
     * Returns the distance text as stored; read it together with getCurUnittype, since the text
     * carries no unit of its own.
     */
    public String getCurStepRetainDistance() {
        return this.curStepRetainDistance;
    }

    public int getCurUnittype() {
        return this.curUnittype;
    }

    public int getIconType() {
        return this.iconType;
    }

    public String getNextRoadName() {
        return this.nextRoadName;
    }

    public int getPathCurUnittype() {
        return this.pathCurUnittype;
    }

    /**
     * Like the step distance, this is text whose unit comes from getPathCurUnittype.
     */
    public String getPathRetainDistance() {
        return this.pathRetainDistance;
    }

    public long getRemainTime() {
        return this.remainTime;
    }

    public int getRetainRate() {
        return this.retainRate;
    }


    public void setCurRetainTime(int curRetainTime) {
        this.curRetainTime = curRetainTime;
    }

    public void setCurStepRetainDistance(String curStepRetainDistance) {
        this.curStepRetainDistance = curStepRetainDistance;
    }

    public void setCurUnittype(int curUnittype) {
        this.curUnittype = curUnittype;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setNextRoadName(String nextRoadName) {
        this.nextRoadName = nextRoadName;
    }

    public void setPathCurUnittype(int pathCurUnittype) {
        this.pathCurUnittype = pathCurUnittype;
    }

    public void setPathRetainDistance(String pathRetainDistance) {
        this.pathRetainDistance = pathRetainDistance;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public void setRetainRate(int retainRate) {
        this.retainRate = retainRate;
    }
}
