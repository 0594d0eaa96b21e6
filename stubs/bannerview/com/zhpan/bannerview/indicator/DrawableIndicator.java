// Stand-in for BannerViewPager (com.zhpan.bannerview, not served): DrawableIndicator, with only the members the app calls.
package com.zhpan.bannerview.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the banner library's drawable indicator (see README): one drawable a page in a row,
 * the checked one for the current page. setIndicatorGap sets the gap, setIndicatorDrawable the two
 * drawables; the banner tells it the page count and the current page.
 */
public class DrawableIndicator extends View {

    private int gap;
    private Drawable normal;
    private Drawable checked;
    private int pageSize;
    private int currentPosition;

    public DrawableIndicator(Context context) {
        super(context);
    }

    public DrawableIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableIndicator setIndicatorGap(int gap) {
        this.gap = gap;
        invalidate();
        return this;
    }

    public DrawableIndicator setIndicatorDrawable(int normalRes, int checkedRes) {
        normal = ContextCompat.getDrawable(getContext(), normalRes);
        checked = ContextCompat.getDrawable(getContext(), checkedRes);
        requestLayout();
        return this;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        requestLayout();
    }

    public void onPageSelected(int position) {
        currentPosition = position;
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private int itemWidth(Drawable drawable) {
        return drawable == null ? 0 : Math.max(drawable.getIntrinsicWidth(), 0);
    }

    private int itemHeight(Drawable drawable) {
        return drawable == null ? 0 : Math.max(drawable.getIntrinsicHeight(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = pageSize <= 0 ? 0 : (pageSize - 1) * (itemWidth(normal) + gap) + itemWidth(checked);
        int height = Math.max(itemHeight(normal), itemHeight(checked));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = 0;
        for (int i = 0; i < pageSize; i++) {
            Drawable drawable = i == currentPosition ? checked : normal;
            if (drawable == null) {
                continue;
            }
            int w = itemWidth(drawable);
            int h = itemHeight(drawable);
            drawable.setBounds(left, 0, left + w, h);
            drawable.draw(canvas);
            left += w + gap;
        }
    }
}
