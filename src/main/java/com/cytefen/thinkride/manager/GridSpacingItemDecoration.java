/*
 * RecyclerView decoration for a grid with a fixed number of columns. It splits each gap across
 * neighbouring columns so that every cell loses the same total width. spanCount must be non-zero,
 * since it divides.
 */
package com.cytefen.thinkride.manager;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格布局间距修饰
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example with includeEdge, spanCount 3 and spacing 30. Columns 0, 1 and 2 get left/right
        // offsets of 30/10, 20/20 and 10/30, so each cell gives up 40 in width.
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets top spacing; every row gets bottom spacing.
            if (position < spanCount)
                outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Without edges, only rows after the first get a top gap, which places spacing between
            // rows.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
