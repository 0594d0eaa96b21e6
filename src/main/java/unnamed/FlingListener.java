package unnamed;

import android.view.MotionEvent;

/**
 * 滑动事件
 */
public interface FlingListener {

    /**
     * Receives the two motion events of a fling together with its X and Y velocities.
     * A single abstract method, so it can be written as a lambda.
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
