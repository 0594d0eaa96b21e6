/*
 * Stand-in for BannerViewPager's drawable indicator (com.zhpan.bannerview.indicator, a library no
 * registry serves): one drawable per page in a row, the current page's drawable set apart. Member
 * names are the ones this app's code calls: q sets the gap, p the two drawables.
 */
package com.zhpan.bannerview.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

public class DrawableIndicator extends View {

    private int gap;
    private Drawable normal;
    private Drawable checked;
    private int pageSize;
    private int current;

    public DrawableIndicator(Context context) {
        super(context);
    }

    public DrawableIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The gap between two page marks, in pixels. */
    public DrawableIndicator q(int gap) {
        this.gap = gap;
        invalidate();
        return this;
    }

    /** The drawables of the other pages and of the current page. */
    public DrawableIndicator p(int normalRes, int checkedRes) {
        normal = ContextCompat.getDrawable(getContext(), normalRes);
        checked = ContextCompat.getDrawable(getContext(), checkedRes);
        invalidate();
        return this;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        setVisibility(pageSize > 1 ? VISIBLE : GONE);
        invalidate();
    }

    public void setCurrentPosition(int position) {
        this.current = position;
        invalidate();
    }

    public int getCurrentPosition() {
        return current;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = 0;
        for (int i = 0; i < pageSize; i++) {
            Drawable d = i == current ? checked : normal;
            if (d == null) {
                continue;
            }
            int w = Math.max(d.getIntrinsicWidth(), 1);
            int h = Math.max(d.getIntrinsicHeight(), 1);
            d.setBounds(x, 0, x + w, h);
            d.draw(canvas);
            x += w + gap;
        }
    }
}
