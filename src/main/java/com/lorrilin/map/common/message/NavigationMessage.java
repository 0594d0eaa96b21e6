package com.lorrilin.map.common.message;

/**
 * Distances here are preformatted strings paired with separate unit codes, so a reader must use
 * each string together with its matching unit field.
 */
public class NavigationMessage extends Message {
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


    /**
     * Kept as a long, unlike curRetainTime, which is an int.
     */
    private long remainTime;
    private int retainRate;


    public int getCurRetainTime() {
        return this.curRetainTime;
    }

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

    public String getPathRetainDistance() {
        return this.pathRetainDistance;
    }

    public long getRemainTime() {
        return this.remainTime;
    }

    public int getRetainRate() {
        return this.retainRate;
    }


    public void setCurRetainTime(int i) {
        this.curRetainTime = i;
    }

    public void setCurStepRetainDistance(String str) {
        this.curStepRetainDistance = str;
    }

    public void setCurUnittype(int i) {
        this.curUnittype = i;
    }

    public void setIconType(int i) {
        this.iconType = i;
    }

    public void setNextRoadName(String str) {
        this.nextRoadName = str;
    }

    public void setPathCurUnittype(int i) {
        this.pathCurUnittype = i;
    }

    public void setPathRetainDistance(String str) {
        this.pathRetainDistance = str;
    }

    public void setRemainTime(long j) {
        this.remainTime = j;
    }

    public void setRetainRate(int i) {
        this.retainRate = i;
    }
}
