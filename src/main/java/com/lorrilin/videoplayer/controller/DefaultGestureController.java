/*
 * Shows one of two panels from its layout: the time-and-bar panel when seeking (scene 1), or the
 * shared level panel, whose icon tells volume from brightness (scenes 2 and 3). Each drag starts
 * with updateGestureScene, which also cancels a pending hide. The progress setters then update the
 * visible panel, and onReset schedules both panels to hide. The hide is one Runnable posted on
 * this view, so a later onReset replaces an earlier one, and onDestroy drops it.
 */
package com.lorrilin.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrilin.videoplayer.R;
import com.lorrilin.videoplayer.base.BaseSQGestureController;
import com.lorrilin.videoplayer.utils.TimeUitls;

/**
 * The player's default drag overlay: the seek target as time and progress, or the volume or
 * brightness level with its icon.
 */
public class DefaultGestureController extends BaseSQGestureController {

    private final View videoProgressLayout;
    private final TextView progressText;
    private final ProgressBar progressBar;
    private final View soundLayout;
    private final ProgressBar soundBar;
    private final ImageView soundIcon;
    /**
     * A single shared instance, so removeCallbacks can find and cancel it.
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            videoProgressLayout.setVisibility(GONE);
            soundLayout.setVisibility(GONE);
        }
    };

    public DefaultGestureController(Context context) {
        this(context, null);
    }

    public DefaultGestureController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultGestureController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.video_full_plsyer_gesture_layout, this);
        videoProgressLayout = findViewById(R.id.view_progress_video);
        progressText = findViewById(R.id.view_progress_text);
        progressBar = findViewById(R.id.view_progress_bar);
        soundLayout = findViewById(R.id.view_progress_sound);
        soundBar = findViewById(R.id.view_progress_sound_bar);
        soundIcon = findViewById(R.id.view_sound_icon);
    }

    @Override
    public void updateGestureScene(int scene) {
        removeCallbacks(hideTask);
        // Any scene other than 1 shows the level panel, unknown values included; only 2 and 3
        // change its icon.
        videoProgressLayout.setVisibility(scene == 1 ? VISIBLE : GONE);
        soundLayout.setVisibility(scene == 1 ? GONE : VISIBLE);
        if (scene == 2) {
            soundIcon.setImageResource(R.drawable.ic_video_brightness);
        } else if (scene == 3) {
            soundIcon.setImageResource(R.drawable.ic_video_sound);
        }
    }

    @Override
    public void setVideoProgress(long duration, long current, int percent) {
        progressText.setText(TimeUitls.stringForAudioTime(current) + "/" + TimeUitls.stringForAudioTime(duration));
        // percent is not derived from current and duration here; the caller supplies it.
        progressBar.setProgress(percent);
    }

    @Override
    public void setSoundrogress(int percent) {
        // A level of 0 switches to the muted icon; any other level restores the speaker icon.
        soundIcon.setImageResource(percent == 0 ? R.drawable.ic_video_sound_off : R.drawable.ic_video_sound);
        soundBar.setProgress(percent);
    }

    @Override
    public void setBrightnessProgress(int percent) {
        // Brightness uses the same bar and keeps the icon updateGestureScene set.
        soundBar.setProgress(percent);
    }

    @Override
    public void onReset(long delay) {
        // Cancelling first means only the latest delay counts: a call with 1000 ms followed by one
        // with 500 ms hides 500 ms after the second.
        removeCallbacks(hideTask);
        postDelayed(hideTask, delay);
    }

    @Override
    public void onDestroy() {
        removeCallbacks(hideTask);
    }
}
