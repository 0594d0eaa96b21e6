/*
 * Gesture listener that also serves as a View touch listener; onTouch returns false, so it never
 * consumes a touch event.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class TouchGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
