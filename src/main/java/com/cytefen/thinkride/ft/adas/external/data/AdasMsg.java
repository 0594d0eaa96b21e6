/*
 * Serializable holder for one ADAS reading: the rider's speed plus a warning flag, distance and
 * speed for each of the left, middle and right zones, along with a direction code and a source.
 * The full constructor stores every argument, then decodes dir as a bit set and turns on the
 * matching warning flags. Decoding only sets flags, never clears them, so a flag passed as true
 * stays true whatever dir holds. Every field has a setter except dir and source, which are fixed
 * once constructed.
 */
package com.cytefen.thinkride.ft.adas.external.data;

import java.io.Serializable;

public class AdasMsg implements Serializable {

    private int speed;
    private boolean leftWarning;
    private boolean middleWarning;
    private boolean rightWarning;


    private int leftDistance;       // 左侧距离
    private int middleDistance;     // 中间距离
    private int rightDistance;      // 右侧距离


    private int leftSpeed;          // 左侧速度
    private int middleSpeed;        // 中间速度
    private int rightSpeed;         // 右侧速度

    /**
     * Raw direction bit set as received; the warning flags derived from it are computed only in
     * the full constructor.
     */
    private int dir;
    private int source;

    public AdasMsg() {}

    public AdasMsg(int speed, boolean leftWarning, boolean middleWarning, boolean rightWarning, int leftDistance, int middleDistance, int rightDistance, int leftSpeed, int middleSpeed, int rightSpeed, int dir, int source) {
        this.speed = speed;
        this.leftWarning = leftWarning;
        this.middleWarning = middleWarning;
        this.rightWarning = rightWarning;
        this.leftDistance = leftDistance;
        this.middleDistance = middleDistance;
        this.rightDistance = rightDistance;
        this.leftSpeed = leftSpeed;
        this.middleSpeed = middleSpeed;
        this.rightSpeed = rightSpeed;
        this.dir = dir;
        this.source = source;
        // dir is a bit set: 4 = left, 2 = middle, 1 = right
        short bits = (short) dir;
        if (bits >= 0b100) {
            this.leftWarning = true;
            bits -= 0b100;
        }
        if (bits >= 0b10) {
            this.middleWarning = true;
            bits -= 0b10;
        }
        if (bits >= 0b1) {
            this.rightWarning = true;
        }
    }

    public int getDir() {
        return dir;
    }

    public int getLeftDistance() {
        return leftDistance;
    }

    public int getLeftSpeed() {
        return leftSpeed;
    }

    public int getMiddleDistance() {
        return middleDistance;
    }

    public int getMiddleSpeed() {
        return middleSpeed;
    }

    public int getRightDistance() {
        return rightDistance;
    }

    public int getRightSpeed() {
        return rightSpeed;
    }

    public int getSource() {
        return source;
    }

    public int getSpeed() {
        return speed;
    }

    public boolean isLeftWarning() {
        return leftWarning;
    }

    public boolean isMiddleWarning() {
        return middleWarning;
    }

    public boolean isRightWarning() {
        return rightWarning;
    }

    public void setLeftDistance(int leftDistance) {
        this.leftDistance = leftDistance;
    }

    public void setLeftSpeed(int leftSpeed) {
        this.leftSpeed = leftSpeed;
    }

    public void setLeftWarning(boolean leftWarning) {
        this.leftWarning = leftWarning;
    }

    public void setMiddleDistance(int middleDistance) {
        this.middleDistance = middleDistance;
    }

    public void setMiddleSpeed(int middleSpeed) {
        this.middleSpeed = middleSpeed;
    }

    public void setMiddleWarning(boolean middleWarning) {
        this.middleWarning = middleWarning;
    }

    public void setRightDistance(int rightDistance) {
        this.rightDistance = rightDistance;
    }

    public void setRightSpeed(int rightSpeed) {
        this.rightSpeed = rightSpeed;
    }

    public void setRightWarning(boolean rightWarning) {
        this.rightWarning = rightWarning;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
