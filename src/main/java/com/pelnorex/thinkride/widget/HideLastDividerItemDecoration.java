/*
 * Draws the theme's list divider beneath each attached child of a RecyclerView except the last one
 * attached. It draws in onDrawOver, so the divider is painted on top of the items.
 */
package com.pelnorex.thinkride.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description: 隐藏最後一條分割線
 */

public class HideLastDividerItemDecoration extends RecyclerView.ItemDecoration {

    public final Drawable divider;

    public HideLastDividerItemDecoration(Context context, int orientation) {
        // Reads android:listDivider from the context theme; the TypedArray is recycled once the
        // drawable is taken.
        TypedArray ta = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = ta.getDrawable(0);

        ta.recycle();
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Stops one short of childCount, so the last child currently attached gets no divider even
        // when it is not the adapter's last item.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts below the child's bottom margin, spans the list's width inside
            // the horizontal padding, and uses the drawable's intrinsic height.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + (divider == null ? 1 : divider.getIntrinsicHeight());

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
