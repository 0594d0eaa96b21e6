/*
 * Spaces a grid by the row and column derived from each item's adapter position. Every row but the
 * first gets space on top, and every item gets space below. Inner column edges get half of space
 * each.
 */
package com.pelnorex.thinkride.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    public static final String TAG = "GridItemDecoration";
    /**
     * 列数
     */
    public int spanCount;
    /**
     * 每个item的间隔
     */
    public int space;

    public GridItemDecoration(int spanCount, int space) {
        this.spanCount = spanCount;
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int row = position / spanCount; // 行
        int column = position % spanCount; // 列

        // Rows after the first get space above and the previous row adds space below, so rows sit
        // 2 × space apart.
        outRect.top = space;
        outRect.bottom = space;

        if (row == 0){ // 表示是第一行，第一行的顶部不需要间隔
            outRect.top = 0;
        }

        // With spanCount 3 and space 20, column 0 gets left 0 and right 10, column 1 gets 10 and
        // 10, and column 2 gets 10 and 0, giving 20 between columns and none at the outer edges.
        outRect.left = space / 2; // 每个item设置左间隔为space的一半，由于第二列item正好占一半，所以间隔正好为space
        outRect.right = space / 2;

        if (column == 0){ // 第一列不需要左间隔
            outRect.left = 0;
        }
        if (column == spanCount - 1){ // 最后一列不需要右间隔
            outRect.right = 0;
        }
    }
}
