/*
 * Detects when a RecyclerView has been scrolled to its end and then calls onScrollToBottom, which
 * is empty here for subclasses to override. onScrolled records the position of the last fully
 * visible item for linear, grid or staggered layouts. onScrollStateChanged compares that position
 * with the last adapter index once scrolling stops. Any other layout manager makes onScrolled
 * throw.
 */
package com.pelnorex.thinkride.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pelnorex.thinkride.util.LogWrapper;

import unnamed.OnScrollBottomListener;

/**
 * @Description: 滑动到底部的监听
 */

public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener implements OnScrollBottomListener {
    private static final String TAG = "RecyclerViewScrollListener";
    /**
     * Holds 0 until the first onScrolled, so a list with a single attached item counts as being at
     * the bottom when it goes idle.
     */
    private int lastCompletelyVisibleItemPosition;
    // 最后一个的位置
    private int[] lastCompletelyVisiblePositions;


    @Override
    public void onScrollToBottom() {
    }

    // 找出最大的数组元素
    public final int findMax(int[] lastCompletelyVisiblePositions) {
        // Assumes at least one element; spans [7, 9, 8] give 9.
        int max = lastCompletelyVisiblePositions[0];
        for (int value : lastCompletelyVisiblePositions) {
            if (value > max) {
                max = value;
            }
        }

        return max;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            int visibleItemCount = layoutManager.getChildCount();
            // Index of the last adapter item; for example, 20 items give 19.
            int totalItemCount = layoutManager.getItemCount() - 1;

            LogWrapper.e(TAG, "----->>>> " + visibleItemCount + " - " + totalItemCount + " - " + lastCompletelyVisibleItemPosition + " - " + newState);
            // Fires only on a change to idle, with at least one child attached and the last fully
            // visible position at or past the last index, so a fling that stops with position 19
            // of 20 fully visible triggers it.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && visibleItemCount > 0 && lastCompletelyVisibleItemPosition >= totalItemCount) {
                onScrollToBottom();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            if (lastCompletelyVisiblePositions == null) {
                lastCompletelyVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];
            }

            // Staggered grids report one position per span, so the largest one stands for how far
            // the list has reached.
            staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(lastCompletelyVisiblePositions);
            lastCompletelyVisibleItemPosition = findMax(lastCompletelyVisiblePositions);
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // GridLayoutManager extends LinearLayoutManager, so grids are caught in this branch
            // first; both branches make the same call.
            lastCompletelyVisibleItemPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // Returns -1 when no item is fully visible, such as a single item taller than the
            // list, which keeps the bottom check false.
            lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        } else {
            throw new RuntimeException("Unsupported LayoutManager.");
        }
    }


}
