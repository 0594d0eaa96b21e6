/*
 * Touch listener that finishes each gesture and passes every event on to a GestureDetector. On
 * release or cancel it resets the scene to 1, then either seeks the VideoPlayerManager to the
 * accumulated seek time and clears the pending flag, or resets the controller with 800 instead of
 * 0.
 */
package com.lorrilin.videoplayer.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lorrilin.videoplayer.base.BaseSQGestureController;
import com.lorrilin.videoplayer.utils.LogUtils;

import unnamed.VideoPlayerManager;

/**
 * 滑动和触摸事件的监听
 */
public class OnScreenTouchListener implements View.OnTouchListener {
    public static final String TAG = "OnScreenTouchListener";
    private BaseSQGestureController mGestureController;
    private GestureDetector mScreenGestureDetector;

    public OnScreenTouchListener(BaseSQGestureController gestureController, GestureDetector screenGestureDetector) {
        this.mGestureController = gestureController;
        this.mScreenGestureDetector = screenGestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Runs before forwarding, so the seek and reset happen even if the detector ignores the
        // event.
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            mGestureController.setGestureScene(1);
            if (mGestureController.isSpeedSeek() && mGestureController.getSpeedTime() > 0) {
                if (mGestureController != null) {
                    mGestureController.onReset(0);
                }
                LogUtils.d(TAG, "mSpeedTime:" + mGestureController.getSpeedTime());
                VideoPlayerManager.getInstance().seekTo(mGestureController.getSpeedTime());
                mGestureController.setSpeedSeek(false);
            } else {
                if (mGestureController != null) {
                    mGestureController.onReset(800);
                }
            }
        }
        if (mScreenGestureDetector != null) {
            // The detector's result becomes this listener's result, so onDown returning true keeps
            // the move events coming.
            return mScreenGestureDetector.onTouchEvent(event);
        }
        return false;
    }
}
