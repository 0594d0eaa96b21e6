/*
 * Holds the state a player shares with its drag overlay: the active scene, and for seeks the
 * target time and a flag. Subclasses draw each scene. updateGestureScene picks the scene, the
 * progress setters fill it in while the drag moves, and onReset hides it. The fields are public as
 * well as having accessors, so both routes change the same state.
 */
package com.lorrilin.videoplayer.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Base of the overlay that shows what a drag on the player does: seek (scene 1), brightness
 * (scene 2) or volume (scene 3). It keeps the seek target until the finger is lifted.
 */
public abstract class BaseSQGestureController extends FrameLayout {

    /**
     * Starts at 1, the seek scene, until a drag sets another.
     */
    public int gestureScene = 1;
    public long speedTime;
    public boolean speedSeek;

    public BaseSQGestureController(Context context) {
        this(context, null);
    }

    public BaseSQGestureController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSQGestureController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getGestureScene() {
        return gestureScene;
    }

    public void setGestureScene(int gestureScene) {
        this.gestureScene = gestureScene;
    }

    public long getSpeedTime() {
        return speedTime;
    }

    public void setSpeedTime(long speedTime) {
        this.speedTime = speedTime;
    }

    public boolean isSpeedSeek() {
        return speedSeek;
    }

    public void setSpeedSeek(boolean speedSeek) {
        this.speedSeek = speedSeek;
    }

    /** A subclass may claim a drag for itself; then the player does not seek or adjust. */
    public boolean onTouchEnevt(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /** Shows the overlay of the scene the drag started. */
    public abstract void updateGestureScene(int scene);

    public abstract void setVideoProgress(long duration, long current, int percent);

    public abstract void setSoundrogress(int percent);

    public abstract void setBrightnessProgress(int percent);

    /** Hides the overlay after delay ms. */
    public abstract void onReset(long delay);

    /**
     * Does nothing by default; a subclass that posts delayed work cancels it here.
     */
    public void onDestroy() {
    }
}
