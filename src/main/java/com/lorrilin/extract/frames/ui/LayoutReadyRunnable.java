/*
 * Registers a one-shot global layout listener on the video container that runs once the container
 * has a real height. It then redraws the range seek bar, shows the end-duration label, and sizes
 * the crop box from the target aspect ratio.
 */
package com.lorrilin.extract.frames.ui;

import android.view.ViewTreeObserver;

public class LayoutReadyRunnable implements Runnable {
    private final VideoCroppingActivity activity;

    public LayoutReadyRunnable(VideoCroppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes that report height 0 are ignored and the listener stays registered
                // until a measured pass arrives.
                if (activity.videoContainer.getHeight() > 0) {
                    activity.rangeSeekBar.postInvalidate();
                    // The label starts at the video length capped at 10000 ms, e.g. a 25000 ms
                    // video shows 10.0 and a 6500 ms one shows 6.5.
                    activity.updateEndDurationText(activity.videoDurationMs <= 10_000 ? activity.videoDurationMs : 10_000);
                    activity.videoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Ratio is target height over width, e.g. 1920x1080 target gives 1080/1920 =
                    // 0.5625; exactly 1.0 takes the square layout, anything else the aspect
                    // layout.
                    float ratio = (activity.options.getTargetHeight() * 1.0f) / activity.options.getTargetWidth();
                    if (ratio == 1.0f) {
                        activity.applySquareLayoutForFrame();
                    } else {
                        activity.applyAspectLayoutForRatio(ratio);
                    }
                }
            }
        });
    }
}
