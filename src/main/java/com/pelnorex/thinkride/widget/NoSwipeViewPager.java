/*
 * Turns off a ViewPager's touch handling: it neither takes gestures from its pages nor consumes
 * any itself, so only code can change the page.
 */
package com.pelnorex.thinkride.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that pages only when told to (tabs, setCurrentItem), never by a swipe.
 */
public class NoSwipeViewPager extends ViewPager {

    public NoSwipeViewPager(Context context) {
        super(context);
    }

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves every touch with the page's children, so lists inside still
        // scroll.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming the event means the pager never starts a drag; setCurrentItem is the only
        // way to change pages.
        return false;
    }
}
