/*
 * Callbacks for a pinch's scale factor and focus, a drag's deltas, and a fling's start point and
 * velocity.
 */
package unnamed;

/** What TouchGestureHandler reports: a pinch (factor around a focus), a drag and a fling. */
public interface GestureListener {
    void onScale(float scaleFactor, float focusX, float focusY);

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);
}
