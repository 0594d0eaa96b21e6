/*
 * Turns raw MotionEvents into drag, fling and pinch-scale callbacks on a GestureListener. Each
 * event goes first to a ScaleGestureDetector, whose listener reports scale factors and focus
 * points. It then goes to handleTouchAction, which follows one active pointer to report drags past
 * the touch slop and a fling on release. The active pointer id, last position, drag flag and
 * VelocityTracker are kept between events, so events must arrive in order from one gesture stream.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/** 处理触摸时的事件，便于实现缩放和拖拽操作 */
public class TouchGestureHandler {
    public static final int INVALID_POINTER_ID = -1;
    /**
     * Both come from the platform ViewConfiguration, scaled to screen density: the minimum fling
     * velocity in pixels per second and the touch slop in pixels.
     */
    public final float minFlingVelocity, touchSlop;
    public final ScaleGestureDetector scaleDetector;
    public int activePointerId = INVALID_POINTER_ID;
    /**
     * Recomputed after every event from activePointerId; it may be -1 when that pointer is not in
     * the event, and getActiveX/Y then fall back to the first pointer.
     */
    public int activePointerIndex = 0;
    public VelocityTracker velocityTracker;
    public float lastX, lastY;
    public boolean dragging;
    public GestureListener listener;

    public TouchGestureHandler(Context context, GestureListener listener) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;
        ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // A degenerate factor is skipped; returning false lets the detector keep
                // accumulating span until a usable factor arrives.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) return false;
                getListener(TouchGestureHandler.this).onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    public final float getActiveX(MotionEvent ev) {
        try {
            // An out-of-range index makes MotionEvent throw, and the first pointer's coordinate is
            // used instead.
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    public final float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    /** 当前是否正在拖拽中 */
    public boolean isDragging() {
        return dragging;
    }

    /** 当前是否正在缩放中 */
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // The scale detector sees every event first, so a two-finger move can report both a
            // scale and a drag.
            scaleDetector.onTouchEvent(ev);
            return handleTouchAction(ev);
        } catch (IllegalArgumentException ex) {
            // 双指操作时可能抛出异常，忽略
            return true;
        }
    }

    public static GestureListener getListener(TouchGestureHandler handler) {
        return handler.listener;
    }

    public final boolean handleTouchAction(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture: the first pointer becomes active, the drag state is reset and a
                // fresh tracker starts from the down event.
                activePointerId = ev.getPointerId(0);
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) velocityTracker.addMovement(ev);
                lastX = getActiveX(ev);
                lastY = getActiveY(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - lastX, dy = y - lastY;
                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }
                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;
                    // The tracker only sees moves made while dragging, plus the down and up
                    // events.
                    if (null != velocityTracker) velocityTracker.addMovement(ev);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Cancel ends tracking without a fling; dragging keeps its value until the next
                // ACTION_DOWN.
                activePointerId = INVALID_POINTER_ID;
                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                activePointerId = INVALID_POINTER_ID;
                if (dragging && null != velocityTracker) {
                    lastX = getActiveX(ev);
                    lastY = getActiveY(ev);
                    // Compute velocity in pixels per second
                    velocityTracker.addMovement(ev);
                    // Units of 1000 give pixels per second. A fling needs either axis at or above
                    // minFlingVelocity, and the velocities are negated before being passed with
                    // the release point.
                    velocityTracker.computeCurrentVelocity(1000);
                    final float vX = velocityTracker.getXVelocity();
                    final float vY = velocityTracker.getYVelocity();
                    // If the velocity is greater than minVelocity, perform a fling
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        listener.onFling(lastX, lastY, -vX, -vY);
                    }
                }
                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = ev.getActionIndex();
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
        }
        // With no active pointer, as after up or cancel, pointer id 0 is looked up instead;
        // findPointerIndex gives -1 if that id is absent.
        activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
        return true;
    }

}
