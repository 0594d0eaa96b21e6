/*
 * Insets grid items so every column gap equals spacing with none at the outer edges, and puts
 * rowSpacing above every item past the first row.
 */
package com.pelnorex.thinkride.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final String TAG = "GridSpaceItemDecoration";
    /**
     * 列数
     */
    public int spanCount;
    /**
     * 每个item的列间隔
     */
    public int spacing;
    /**
     * 每个item的行间隔
     */
    public int rowSpacing;
    public GridSpaceItemDecoration(int spanCount,int rowSpacing, int spacing) {
        this.spanCount = spanCount;
        this.rowSpacing = rowSpacing;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final int index = parent.getChildAdapterPosition(view);
        final int column = index % spanCount;
        // Integer split of spacing by column. Example: with spanCount 3 and spacing 30, column 0
        // gets left 0 and right 20, column 1 gets 10 and 10, and column 2 gets 20 and 0, so each
        // gap is 30. With spanCount 1 both sides are 0.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Positions below spanCount form the first row and get no top inset.
        if (index >= spanCount) {
            outRect.top = rowSpacing;
        }
    }
}
