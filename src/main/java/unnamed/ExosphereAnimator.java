/*
 * A one-shot builder: animateOpen or animateClose picks the direction, and from, toward and
 * duration can be set in any order. start reads them once to place the pivot and set the scale,
 * then runs the view's property animation and the end action.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Point;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Grows the exosphere panel out of a point, or shrinks it toward its anchor view, and runs the
 * given action when the animation ends.
 */
public class ExosphereAnimator {

    private final View view;
    private final boolean open;
    private Point from;
    private View toward;
    /**
     * Zero unless duration is called; when from or toward stays null, the pivot is left where it
     * is.
     */
    private long duration;

    private ExosphereAnimator(View view, boolean open) {
        this.view = view;
        this.open = open;
    }

    public static ExosphereAnimator animateOpen(View view) {
        return new ExosphereAnimator(view, true);
    }

    public static ExosphereAnimator animateClose(View view) {
        return new ExosphereAnimator(view, false);
    }

    /** The point, in the view's parent, the panel grows out of. */
    public ExosphereAnimator from(Point point) {
        this.from = point;
        return this;
    }

    /** The view whose centre the panel shrinks toward. */
    public ExosphereAnimator toward(View anchor) {
        this.toward = anchor;
        return this;
    }

    public ExosphereAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    public void start(Runnable onEnd) {
        ViewPropertyAnimator animator = view.animate().setDuration(duration);
        if (open) {
            if (from != null) {
                // The pivot is in the view's own coordinates, so the parent point is shifted by
                // left and top: from (300, 500) with left 100 and top 200 gives pivot (200, 300).
                view.setPivotX(from.x - view.getLeft());
                view.setPivotY(from.y - view.getTop());
            }
            // Scale drops to zero before the view becomes visible, so it never shows at full size
            // before growing.
            view.setScaleX(0f);
            view.setScaleY(0f);
            view.setVisibility(View.VISIBLE);
            animator.scaleX(1f).scaleY(1f);
        } else {
            if (toward != null) {
                int[] anchor = new int[2];
                int[] own = new int[2];
                toward.getLocationInWindow(anchor);
                view.getLocationInWindow(own);
                // Both positions are window coordinates, so their difference plus half the
                // anchor's size is the anchor's centre inside this view: an anchor at (40, 900)
                // sized 80 by 60, with this view at (0, 100), gives pivot (80, 830).
                view.setPivotX(anchor[0] - own[0] + toward.getWidth() / 2f);
                view.setPivotY(anchor[1] - own[1] + toward.getHeight() / 2f);
            }
            animator.scaleX(0f).scaleY(0f);
        }
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // view.animate() returns the view's single animator, so a listener left on it
                // would fire again at the end of a later animation of this view.
                animator.setListener(null);
                if (!open) {
                    // Close only restores the scale and never changes visibility, so hiding the
                    // view is left to onEnd.
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                }
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        }).start();
    }
}
