package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import androidx.annotation.RequiresApi;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.animation.Easing.EasingFunction;

/**
 * Runs the x and y axis animations. Animations require API level 11 or higher.
 */
public class ChartAnimator {

    /**
     * object that is updated upon animation update
     */
    public ValueAnimator.AnimatorUpdateListener updateListener;
    /**
     * scale factor for the x axis, between 0 and 1
     */
    public float scaleX = 1f;
    /**
     * scale factor for the y axis, between 0 and 1
     */
    public float scaleY = 1f;

    /**
     * Leaves updateListener null.
     */
    public ChartAnimator() {
    }

    /**
     * Constructor taking the listener that is notified on every animation update.
     *
     * @param listener listener added to the animators
     */
    @RequiresApi(11)
    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.updateListener = listener;
    }

    /**
     * Animates values along the X axis.
     *
     * @param durationMillis animation duration
     */
    @RequiresApi(11)
    public void animateX(int durationMillis) {
        animateX(durationMillis, Easing.Linear);
    }

    /**
     * Animates values along the X axis.
     *
     * @param durationMillis animation duration
     * @param easing EasingFunction
     */
    @RequiresApi(11)
    public void animateX(int durationMillis, EasingFunction easing) {
        ObjectAnimator animatorX = createAnimatorX(durationMillis, easing);
        // The listener is notified on every frame of this animator.
        animatorX.addUpdateListener(updateListener);
        animatorX.start();
    }

    /**
     * Animates  values along both the X and Y axes.
     *
     * @param xDuration duration of the X animation
     * @param yDuration duration of the Y animation
     */
    @RequiresApi(11)
    public void animateXY(int xDuration, int yDuration) {
        EasingFunction easing = Easing.Linear;
        animateXY(xDuration, yDuration, easing, easing);
    }

    /**
     * Animates values along both the X and Y axes.
     *
     * @param xDuration duration of the X animation
     * @param yDuration duration of the Y animation
     * @param easing    EasingFunction for both axes
     */
    @RequiresApi(11)
    public void animateXY(int xDuration, int yDuration, EasingFunction easing) {
        ObjectAnimator xAnimator = createAnimatorX(xDuration, easing);
        ObjectAnimator yAnimator = createAnimatorY(yDuration, easing);

        // only one of the animators notifies the listener
        if (xDuration > yDuration) {
            xAnimator.addUpdateListener(updateListener);
        } else {
            yAnimator.addUpdateListener(updateListener);
        }

        // Both are started back to back so the two axes animate together.
        xAnimator.start();
        yAnimator.start();
    }

    /**
     * Animates values along both the X and Y axes.
     *
     * @param xDuration duration of the X animation
     * @param yDuration duration of the Y animation
     * @param easingX   EasingFunction for the X axis
     * @param easingY   EasingFunction for the Y axis
     */
    @RequiresApi(11)
    public void animateXY(int xDuration, int yDuration, EasingFunction easingX, EasingFunction easingY) {

        ObjectAnimator xAnimator = createAnimatorX(xDuration, easingX);
        ObjectAnimator yAnimator = createAnimatorY(yDuration, easingY);

        // only one of the animators notifies the listener
        if (xDuration > yDuration) {
            xAnimator.addUpdateListener(updateListener);
        } else {
            yAnimator.addUpdateListener(updateListener);
        }

        xAnimator.start();
        yAnimator.start();
    }

    /**
     * Animates values along the Y axis.
     *
     * @param durationMillis animation duration
     */
    @RequiresApi(11)
    public void animateY(int durationMillis) {
        animateY(durationMillis, Easing.Linear);
    }

    /**
     * Animates values along the Y axis.
     *
     * @param durationMillis animation duration
     * @param easing EasingFunction for the Y axis
     */
    @RequiresApi(11)
    public void animateY(int durationMillis, EasingFunction easing) {
        ObjectAnimator animatorY = createAnimatorY(durationMillis, easing);
        animatorY.addUpdateListener(updateListener);
        animatorY.start();
    }

    /**
     * Returns the scale factor that is animated between 0 and 1 for the y axis.
     */
    public float getScaleY() {
        return scaleY;
    }

    /**
     * Returns the scale factor that is animated between 0 and 1 for the x axis.
     */
    public float getScaleX() {
        return scaleX;
    }

    /**
     * Sets the scale factor for the y axis, clamped to [0, 1].
     *
     * @param scaleY new scale factor
     */
    public void setScaleY(float scaleY) {
        // Clamps to [0, 1]: 1.5 becomes 1 and -0.2 becomes 0. NaN fails both comparisons and is
        // stored unchanged.
        if(scaleY > 1f) {
            scaleY = 1f;
        } else if (scaleY < 0f) {
            scaleY = 0f;
        }
        this.scaleY = scaleY;
    }

    /**
     * Sets the scale factor for the x axis, clamped to [0, 1].
     *
     * @param scaleX new scale factor
     */
    public void setScaleX(float scaleX) {
        // Clamps to [0, 1]: 1.5 becomes 1 and -0.2 becomes 0. NaN fails both comparisons and is
        // stored unchanged.
        if(scaleX > 1f) {
            scaleX = 1f;
        } else if (scaleX < 0f) {
            scaleX = 0f;
        }
        this.scaleX = scaleX;
    }

    @RequiresApi(11)
    public final ObjectAnimator createAnimatorX(int durationMillis, EasingFunction easing) {
        // ObjectAnimator resolves the property by this name at runtime, so the string must match a
        // setter on this object. The value runs from 0 to 1.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1f);
        // The easing maps elapsed time fraction to value fraction.
        animatorX.setInterpolator(easing);
        animatorX.setDuration(durationMillis);
        return animatorX;
    }

    @RequiresApi(11)
    public final ObjectAnimator createAnimatorY(int durationMillis, EasingFunction easing) {
        // Resolved by name at runtime like scaleX. The value runs from 0 to 1.
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f);
        animatorY.setInterpolator(easing);
        animatorY.setDuration(durationMillis);
        return animatorY;
    }
}
