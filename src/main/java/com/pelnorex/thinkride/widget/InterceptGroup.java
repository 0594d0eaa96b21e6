/*
 * A window-insets layout that can take over the finger-up of a gesture ending outside one chosen
 * child. setNotInterceptView names that child and turns the check on. On the first ACTION_DOWN the
 * child's screen position is recorded. On an ACTION_UP outside that child, the listener decides
 * whether the group intercepts, and setCancelIntercept(true) turns the check off again.
 */
package com.pelnorex.thinkride.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

/**
 * 该布局对子View事件进行监听,在抬起手指时,若不在指定View范围内,由监听判断是否需要拦截事件
 */

public class InterceptGroup extends QMUIWindowInsetLayout {

    /**
     * Filled on the first ACTION_DOWN while the check is on, then reused for every later gesture.
     */
    public int[] location =null ;
    public View interceptView;
    /**
     * Starts true, so nothing is intercepted until setNotInterceptView runs.
     */
    public boolean cancelIntercept = true;
    public OnInterceptListener listener;

    public interface OnInterceptListener {
        boolean shouldIntercept();
    }

    public InterceptGroup(Context context) {
        super(context);
    }

    public InterceptGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if ((null != interceptView) && (!cancelIntercept)) {

            if (event.getAction() == MotionEvent.ACTION_DOWN && location == null ) {
                location = new int[2];
                interceptView.getLocationOnScreen(location);
            }

            // The bounds use strict comparisons, so an UP exactly on an edge counts as outside.
            if (event.getAction() == MotionEvent.ACTION_UP && null != interceptView) {
                // An UP inside interceptView is handled normally. Elsewhere the listener decides
                // whether to take the event. Screen coordinates are compared with getRawX/getRawY,
                // which are also relative to the screen.
                if (event.getRawX() > location[0] && event.getRawX() < location[0] + interceptView.getWidth() &&
                        event.getRawY() > location[1] && event.getRawY() < location[1] + interceptView.getHeight()) {
                    return super.onInterceptTouchEvent(event);
                }
                if (listener != null && listener.shouldIntercept()){
                    // Returning true makes the child that was handling the gesture receive
                    // ACTION_CANCEL instead of the UP.
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }




    /**
     * Names the exempt view and switches the check on by clearing cancelIntercept.
     */
    public void setNotInterceptView(View view) {
        interceptView = view;
        cancelIntercept = false;
    }


    public void setOnInterceptListener(OnInterceptListener listener) {
        this.listener = listener;
    }

    public void setCancelIntercept(boolean cancelIntercept) {
        this.cancelIntercept = cancelIntercept;
    }
}
