/*
 * Callback that receives a single MotionEvent and returns a boolean result.
 */
package unnamed;

import android.view.MotionEvent;

/**
 * touch事件
 */
public interface TouchListener {

    boolean onTouch(MotionEvent e);
}
