/*
 * Mutable serializable description of a key option: type, action code, default icon, title and a
 * selection flag, plus an optional action image string. setActionImg returns this, so it can chain
 * onto the constructor, for example new KeySetting(...).setActionImg(url). The other setters
 * return nothing.
 */
package com.lorrilin.flexiblescreen.entity;

import java.io.Serializable;

public class KeySetting implements Serializable {
    public int action;
    public int defaultIcon;
    /**
     * The constructor does not set this, so it stays null until setActionImg is called.
     */
    public String actionImg;
    public String title;
    public int type;
    public boolean isSelected;

    public KeySetting(int type, int action, int defaultIcon, String title, boolean isSelected) {
        this.type = type;
        this.action = action;
        this.defaultIcon = defaultIcon;
        this.title = title;
        this.isSelected = isSelected;
    }

    public int getAction() {
        return action;
    }

    public String getActionImg() {
        return actionImg;
    }

    public int getDefaultIcon() {
        return defaultIcon;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Returns this for chaining, unlike the void setters in this class.
     */
    public KeySetting setActionImg(String actionImg) {
        this.actionImg = actionImg;

        return this;
    }

    public void setDefaultIcon(int defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    /**
     * The parameter is named selected, so the assignment needs no this prefix.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "KeySetting{" +
                "action=" + action +
                ", defaultIcon=" + defaultIcon +
                ", actionImg='" + actionImg + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", isSelected=" + isSelected +
                '}';
    }
}
