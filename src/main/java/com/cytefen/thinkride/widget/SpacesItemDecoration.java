/*
 * Adds gaps around grid items in a RecyclerView, and applies them only when the layout manager is
 * a GridLayoutManager.
 */
package com.cytefen.thinkride.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// 用于设置网格列表元素之间的间距
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;

    public SpacesItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            // For a view with no adapter position this is -1, which matches no column and no later
            // row, so no offsets are set.
            int pos = parent.getChildAdapterPosition(view);
            // The column comes from the adapter position alone, counting each item as one span.
            int col = pos % spanCount;

            // First column: full gap on the left, half gap on the right.
            if (col == 0) {
                outRect.right = spacing / 2;
                outRect.left = spacing;
            }

            // Every row after the first gets a top gap; the first row gets none.
            if (pos >= spanCount) {
                outRect.top = spacing;
            }

            // Second column: half gap on the left, none on the right; columns from index 2 up get
            // no side offsets. Example with spanCount 2 and spacing 20: position 3 is column 1 in
            // the second row, giving left 10, top 20 and right 0.
            if (col == 1) {
                outRect.left = spacing / 2;
                outRect.right = 0;
            }
        }
    }
}
