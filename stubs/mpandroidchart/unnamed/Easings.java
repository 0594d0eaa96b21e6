// Stand-in for MPAndroidChart (not served): Easings, with only the members the app calls.
package unnamed;

import android.animation.TimeInterpolator;

/**
 * Stand-in for MPAndroidChart's Easing (see README): the easing curves chart animations run on.
 * DEFAULT runs at constant speed.
 */
public final class Easings {
    private Easings() {
    }

    /** Maps elapsed time (0..1) to progress (0..1). */
    public interface EasingFunction extends TimeInterpolator {
        @Override
        float getInterpolation(float input);
    }

    public static final EasingFunction DEFAULT = input -> input;
}
