/*
 * Draws a horizontal divider line below each visible RecyclerView row, inset from both sides. The
 * line is painted over the row content because it is drawn in onDrawOver, and the first visible
 * row gets no line.
 */
package com.cytefen.thinkride.ft.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytefen.thinkride.R;

public class QuickDividerItemDecoration extends RecyclerView.ItemDecoration {
    public final Drawable divider;

    public QuickDividerItemDecoration(Context context) {
        // Loaded once and reused for every row and every frame; only its bounds change between
        // draws.
        divider = context.getResources().getDrawable(R.drawable.line_quick_list);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The left edge adds the parent's left padding to the sqdp_20 inset, while the right edge
        // takes the same inset off the full width.
        int left = parent.getPaddingLeft() + parent.getContext().getResources().getDimensionPixelOffset(R.dimen.sqdp_20);
        int right = parent.getWidth() - parent.getContext().getResources().getDimensionPixelOffset(R.dimen.sqdp_20);
        int childCount = parent.getChildCount();

        // i counts the children currently attached, so the row skipped below is the first one on
        // screen, not necessarily adapter position 0.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            // the first item gets an empty bounds box, so no divider is drawn under it
            divider.setBounds(left, top, right, i == 0 ? 0 : bottom);
            divider.draw(c);
        }
    }
}
