/*
 * Extends RecyclerView so that rows slide sideways by scrolling the row view itself, between 0 and
 * a menu width the listener gives per adapter position. A down event records the touched row and
 * closes any other open row. A mostly horizontal move past the touch slop makes the list intercept
 * the gesture. Later moves and the release go through onTouchEvent. The slide state lives in the
 * fields and is reset on each down.
 */
package com.pelnorex.thinkride.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.SlideActionListener;

/**
 * RecyclerView whose rows slide left to show a menu. Each row is a horizontal group: its first
 * child is the content, the rest is the menu past the right edge. A drag scrolls the row; on
 * release it opens when dragged past half the menu width and closes otherwise. One row is open at
 * a time.
 */
public class SlideRecyclerView extends RecyclerView {
    private SlideActionListener slideListener;
    /**
     * The system's minimum move, in pixels, before a drag counts as a slide.
     */
    private final int touchSlop;
    /**
     * Row under the last down event; it can be null when the touch lands between rows.
     */
    private View touchedView;
    private int touchedPosition = NO_POSITION;
    /**
     * The one row left open. It is cleared by closeMenu, by closing that row, or when a down lands
     * on another row.
     */
    private View openView;
    private float downX;
    private float downY;
    /**
     * The row's scroll at the down event, so dragging an open row continues from where it is.
     */
    private int startScroll;
    /**
     * True from the moment the move is intercepted until the release or cancel.
     */
    private boolean sliding;

    public SlideRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlideListener(SlideActionListener slideListener) {
        this.slideListener = slideListener;
    }

    /**
     * Scrolls the open row back without telling the listener, unlike a close by touch.
     */
    public void closeMenu() {
        if (openView != null) {
            openView.scrollTo(0, 0);
            openView = null;
        }
    }

    private int menuWidth(int position) {
        // Without a listener every width is 0, so no row can start a slide.
        return slideListener == null ? 0 : slideListener.getSliceWidth(position);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Each down resets the gesture; a down on another row, or on no row, closes the open one
        // first.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            sliding = false;
            touchedView = findChildViewUnder(e.getX(), e.getY());
            touchedPosition = touchedView == null ? NO_POSITION : getChildAdapterPosition(touchedView);
            if (openView != null && openView != touchedView) {
                View last = openView;
                closeMenu();
                if (slideListener != null) {
                    // The listener gets the row that was closed and the newly touched row, which
                    // may be null.
                    slideListener.onFillingViewCancel(last, touchedView);
                }
            }
            startScroll = touchedView == null ? 0 : touchedView.getScrollX();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && touchedView != null
                && touchedPosition != NO_POSITION && menuWidth(touchedPosition) > 0) {
            // The slide starts only if the horizontal move beats both the slop and the vertical
            // move, so vertical list scrolling still works. Returning true makes the children
            // receive a cancel.
            float dx = e.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                sliding = true;
                return true;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Touches that never became a slide get the list's normal scrolling and flinging.
        if (!sliding || touchedView == null) {
            return super.onTouchEvent(e);
        }
        int width = menuWidth(touchedPosition);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Dragging left raises the scroll. For example, startScroll 0, down at x 300 and
                // now at 220 gives 80. This is clamped to 0 through the menu width.
                int x = (int) (startScroll + downX - e.getX());
                touchedView.scrollTo(Math.max(0, Math.min(width, x)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sliding = false;
                // Content is the first child and menu the second when the row is a group;
                // otherwise the row itself and null.
                View content = touchedView instanceof ViewGroup && ((ViewGroup) touchedView).getChildCount() > 0
                        ? ((ViewGroup) touchedView).getChildAt(0) : touchedView;
                View menu = touchedView instanceof ViewGroup && ((ViewGroup) touchedView).getChildCount() > 1
                        ? ((ViewGroup) touchedView).getChildAt(1) : null;
                // The strict half test with integer division means that for width 200, a scroll of
                // 101 opens the row and 100 closes it.
                if (touchedView.getScrollX() > width / 2) {
                    touchedView.scrollTo(width, 0);
                    openView = touchedView;
                    if (slideListener != null) {
                        slideListener.onViewSlideConfirm(touchedPosition, touchedView, content, menu);
                    }
                } else {
                    touchedView.scrollTo(0, 0);
                    // Only clears openView when it is this row, so another open row is not
                    // forgotten.
                    if (openView == touchedView) {
                        openView = null;
                    }
                    if (slideListener != null) {
                        slideListener.onViewSlideCancel(touchedPosition, touchedView, content, menu);
                    }
                }
                return true;
            default:
                // Other actions, such as a second pointer, are consumed so the list does not
                // scroll mid-slide.
                return true;
        }
    }
}
