// Stand-in for MPAndroidChart (not served): Easing, with only the members the app calls.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/**
 * Stand-in for MPAndroidChart's Easing (see README): the easing curves chart animations run on.
 * Linear runs at constant speed.
 */
public final class Easing {
    private Easing() {
    }

    /** Maps elapsed time (0..1) to progress (0..1). */
    public interface EasingFunction extends TimeInterpolator {
        @Override
        float getInterpolation(float input);
    }

    /**
     * Only Linear here; MPAndroidChart's Easing also defines the quad, cubic, sine, bounce and
     * other curves.
     */
    public static final EasingFunction Linear = input -> input;
}
