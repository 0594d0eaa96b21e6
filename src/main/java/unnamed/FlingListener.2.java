package unnamed;

import android.view.MotionEvent;

public interface FlingListener {
    /**
     * Receives the two motion events of a fling together with its X and Y velocities.
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
