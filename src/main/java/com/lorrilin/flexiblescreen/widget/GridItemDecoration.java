/*
 * Sets the gaps around cells in a grid filled row by row with spanCount columns. Each cell's row
 * and column come from its adapter position, so the first row has no top gap and the outer columns
 * have no outer side gap.
 */
package com.lorrilin.flexiblescreen.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * description: RecyclerView GridLayoutManager 间距
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;

    public GridItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view); // item position
        int row = pos / spanCount; // item row
        int column = pos % spanCount; // item column

        // Each cell adds spacing both above and below, so every row after the first is two
        // spacings from the row before it.
        outRect.top = spacing;
        outRect.bottom = spacing;
        if (row == 0) {
            outRect.top = 0;
        }

        // Inner sides take half the spacing each, so with spacing 10 and 3 columns, column 0 gets
        // left 0 and right 5, and adjacent cells end up 10 apart.
        outRect.left = spacing / 2;
        outRect.right = spacing / 2;
        if (column == 0) {
            outRect.left = 0;
        }
        if (column == spanCount - 1) {
            outRect.right = 0;
        }
    }
}
