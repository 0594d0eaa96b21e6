package unnamed;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Animator listener adapter with empty callbacks. It keeps a view and a tag for subclasses.
 * Progress is never written here, so it stays 0 unless a subclass or caller sets it.
 */
public class ViewAnimListener implements Animator.AnimatorListener {
    public View view;
    public float progress;
    public String tag;

    public ViewAnimListener(View view, String tag) {
        this.view = view;
        this.tag = tag;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {

    }

    /**
     * Both isReverse overloads forward to the one-argument callbacks, so subclasses only need to
     * override those.
     */
    @Override
    public void onAnimationStart(@NonNull Animator animation, boolean isReverse) {
        onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {

    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation, boolean isReverse) {
        onAnimationEnd(animation);
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {

    }

    /**
     * There is no isReverse variant to forward here. Subclasses override this method directly.
     */
    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {

    }
}
