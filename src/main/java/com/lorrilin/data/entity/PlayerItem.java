/*
 * A video entry implementing IPlayerItem. Title, URL and duration are fixed at construction, and
 * only the vertical flag can change afterward.
 */
package com.lorrilin.data.entity;

public class PlayerItem implements IPlayerItem {

    private String title;
    private String url;
    private int duration;
    private boolean isVertical;

    /**
     * Defaults isVertical to false, matching IPlayerItem's default.
     */
    public PlayerItem(String title, String url, int duration) {
        this(title, url, duration, false);
    }

    public PlayerItem(String title, String url, int duration, boolean isVertical) {
        this.title = title;
        this.url = url;
        this.duration = duration;
        this.isVertical = isVertical;
    }

    @Override
    public String getVideoUrl() {
        return url;
    }

    @Override
    public int getVideoDuration() {
        return duration;
    }

    @Override
    public String getVideoTitle() {
        return title;
    }

    @Override
    public boolean isVertical() {
        return isVertical;
    }

    /**
     * The only mutator. It changes what isVertical reports, replacing the interface default of
     * false.
     */
    public void setVertical(boolean vertical) {
        isVertical = vertical;
    }

    @Override
    public String toString() {
        return "PlayerItem{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", duration=" + duration +
                ", isVertical=" + isVertical +
                '}';
    }
}
