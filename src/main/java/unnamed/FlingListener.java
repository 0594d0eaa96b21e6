package unnamed;

import android.view.MotionEvent;

/**
 * 滑动事件
 */
public interface FlingListener {

    /**
     * A single abstract method, so it can be written as a lambda.
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
