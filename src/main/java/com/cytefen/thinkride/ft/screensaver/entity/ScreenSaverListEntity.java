/*
 * Gson model for one screensaver entry, where the SerializedName annotations map the server's JSON
 * keys to fields. setIsScreenSaver is the only setter, so the in-use flag is the one value that
 * can be changed locally after a switch without reloading the list.
 */
package com.cytefen.thinkride.ft.screensaver.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One screensaver of the device's list: its id, image url, whether it is the one in use (1) and
 * whether it is built into the device (1).
 */
public class ScreenSaverListEntity {

    @SerializedName("id")
    private int id;

    @SerializedName("image")
    private String image;

    @SerializedName("is_screensaver")
    private int isScreenSaver;

    @SerializedName("built_in")
    private int builtIn;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIsScreenSaver() {
        return isScreenSaver;
    }

    public void setIsScreenSaver(int isScreenSaver) {
        this.isScreenSaver = isScreenSaver;
    }

    public int getBuiltIn() {
        return builtIn;
    }
}
