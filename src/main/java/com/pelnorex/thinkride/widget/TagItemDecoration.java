/*
 * Adds a gap to the right of and below every tag, as a RecyclerView decoration; the gap is given
 * in dp and converted per row.
 */
package com.pelnorex.thinkride.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing around tags laid out in rows (a flexbox list): a gap to the right of and below each tag.
 */
public class TagItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap in dp, applied both to the right and below.
     */
    public final int gapDp;

    public TagItemDecoration() {
        this(10);
    }

    public TagItemDecoration(int gapDp) {
        this.gapDp = gapDp;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Converted with the screen density on every call. For example, 10dp at density 2.75 gives
        // 27.5, which rounds to 28px.
        int gap = Math.round(gapDp * view.getResources().getDisplayMetrics().density);
        // Only right and bottom offsets are set, so the first row and the first column have no
        // leading gap.
        outRect.set(0, 0, gap, gap);
    }
}
