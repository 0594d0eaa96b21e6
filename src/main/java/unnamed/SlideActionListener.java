/*
 * The row asks, per position, for the menu width and whether to measure it again. It reports
 * confirmed or cancelled slides with the row, content and menu views.
 */
package unnamed;

import android.view.View;

/**
 * Callbacks of a SlideRecyclerView row whose menu slides out from the right.
 */
public interface SlideActionListener {
    /**
     * Width in pixels of the menu that the row at the position slides out.
     */
    int getSliceWidth(int position);

    void onViewSlideConfirm(int position, View itemView, View contentView, View menuView);

    void onViewSlideCancel(int position, View itemView, View contentView, View menuView);

    boolean needReSetSlideWidth(int position);

    void onFillingViewCancel(View lastView, View currentView);
}
