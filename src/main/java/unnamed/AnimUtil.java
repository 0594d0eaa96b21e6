/*
 * Null-tolerant helpers that start and clear view animations.
 */
package unnamed;

import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.AnimRes;

/** Starts a view animation from an anim resource and stops it again. */
public final class AnimUtil {

    private AnimUtil() {
    }

    public static void startAnimation(View view, @AnimRes int animRes) {
        if (view != null) {
            // The animation is loaded fresh on each call and replaces any animation already
            // running on the view.
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), animRes));
        }
    }

    public static void stopAnimation(View view) {
        if (view != null) {
            // A null view is ignored, as in startAnimation.
            view.clearAnimation();
        }
    }
}
