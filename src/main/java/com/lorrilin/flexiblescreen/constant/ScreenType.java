/*
 * Holds per-screen display settings: pixel size, text length limits, bold and battery flags, delay
 * and font height. Every constant has public setters, so a change made through a setter alters the
 * one shared instance and is seen by every caller for the rest of the process.
 */
package com.lorrilin.flexiblescreen.constant;

import com.pelnorex.thinkride.util.LocaleUtils;

import unnamed.AppManager;

public enum ScreenType {
    SCREEN32x16(32, 16, 20, true, true, 1, 16, 90),
    SCREEN64x64(64, 64, 25, false, false, 20, 48, 90),
    SCREEN156x32(156, 32, 15, false, false, 20, 32, 90),
    SCREEN64x32(64, 32, 25, false, false, 20, 32, 90);

    private int width;
    private int height;
    private int animMax;
    private boolean bold;
    private boolean battery;
    private int delay;
    private int fontHeight;
    private int animMaxEn;

    /**
     * Parameters arrive in this fixed order, so the rows above must list animMax before the two
     * flags and animMaxEn last.
     */
    ScreenType(int width, int height, int animMax, boolean bold, boolean battery, int delay, int fontHeight, int animMaxEn) {
        this.width = width;
        this.height = height;
        this.animMax = animMax;
        this.bold = bold;
        this.battery = battery;
        this.delay = delay;
        this.fontHeight = fontHeight;
        this.animMaxEn = animMaxEn;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Rewrites the field on the shared enum constant, not on a copy.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getAnimMax() {
        return animMax;
    }

    /**
     * Checks the locale of the running activity on each call. For SCREEN64x64 it returns 90 under
     * an English locale and 25 otherwise.
     */
    public int getMaxTextLength() {
        return LocaleUtils.isEnglishLocale(AppManager.getInstance().getRunningActivity()) ? animMaxEn : animMax;
    }

    /**
     * Produces width and height joined by an asterisk, for example "156*32" for SCREEN156x32.
     */
    public String getSize() {
        return width + "*" + height;
    }

    public void setAnimMax(int animMax) {
        this.animMax = animMax;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isBattery() {
        return battery;
    }

    public void setBattery(boolean battery) {
        this.battery = battery;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getFontHeight() {
        return fontHeight;
    }

    public void setFontHeight(int fontHeight) {
        this.fontHeight = fontHeight;
    }

    public int getAnimMaxEn() {
        return animMaxEn;
    }

    public void setAnimMaxEn(int animMaxEn) {
        this.animMaxEn = animMaxEn;
    }
}
