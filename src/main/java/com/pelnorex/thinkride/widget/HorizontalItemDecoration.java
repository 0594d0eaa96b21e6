/*
 * Adds horizontal gaps between items of a horizontal list, with no vertical inset.
 */
package com.pelnorex.thinkride.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description 水平rv的divider
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    public final String TAG = "HorizontalItemDecoration";
    /**
     * 每个item的间隔
     */
    public int space;

    public HorizontalItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = 0;
        outRect.bottom = 0;
        // Each item gets space on both sides except the first item, which gets none on its left,
        // so adjacent items sit 2 × space apart and the last item has space after it.
        outRect.right = outRect.left = space;
        if (position == 0){
            outRect.left = 0;
        }
    }
}
