/*
 * Gives each RecyclerView item a gap of the configured size along one axis, horizontal when
 * orientation is 0 and vertical otherwise. The first and last items get no gap on their outer
 * edge, and there is never a gap on the cross axis.
 */
package com.lorrilin.flexiblescreen.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.annotation.NotProguard;

/**
 * RecycleView item分割线
 */
@NotProguard
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /***间隔大小*/
    private int space;
    /***方向*/
    private int orientation;

    /**
     * @param orientation  0 代表水平方向的，其他值代表垂直方向的
     * @param space  布局间隔的宽度值
     */
    public DividerItemDecoration(int orientation, int space)
    {
        this.space = space;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();
        // With space 8 in horizontal mode, a middle item gets left 8 and right 8, so two
        // neighbours end up 16 apart. The first item gets left 0 and the last gets right 0.
        if (orientation == 0) {
            outRect.top = 0;
            outRect.bottom = 0;
            outRect.right = outRect.left = space;
            if (position == 0)
            {
                outRect.left = 0;
            }

            // itemCount comes from the RecyclerView state, so in a one-item list the single item
            // meets both checks and gets no gap on either side.
            if (position == itemCount - 1)
            {
                outRect.right = 0;
            }
        } else {
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = outRect.top = space;
            if (position == 0)
            {
                outRect.top = 0;
            }

            if (position == itemCount - 1)
            {
                outRect.bottom = 0;
            }
        }
    }
}
