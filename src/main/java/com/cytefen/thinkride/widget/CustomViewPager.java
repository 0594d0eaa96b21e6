/*
 * Lets the pager size its height to the current page when the SDK factory reports adaptive height,
 * and otherwise keeps the standard measuring.
 */
package com.cytefen.thinkride.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qmuiteam.qmui.widget.QMUIViewPager;

import unnamed.SqSdkImp;

public class CustomViewPager extends QMUIViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 开启时，ViewPager 的高度取当前页的测量高度
        if (SqSdkImp.getFactory().isAdaptiveHeight()) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                // Matches child index against getCurrentItem; if no child has that index, height
                // stays 0 and the pager is measured 0 tall.
                if (i == getCurrentItem()) {
                    View child = getChildAt(i);
                    // UNSPECIFIED lets the page report its natural height instead of being limited
                    // by the pager's own height spec.
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    height = child.getMeasuredHeight();
                    break;
                }
            }
            // EXACTLY makes the pager use the page's height rather than the height its parent
            // offered.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
