// Stand-in for com.qmuiteam.qmui.arch.SwipeBackLayout (QMUI arch 2.0.1, not served by Maven
// Central): only the drag-direction constants and the move-action type that the app's
// getDragDirection overrides name. No swipe gesture is tracked.
package com.qmuiteam.qmui.arch;

import android.content.Context;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    public static final int DRAG_DIRECTION_NONE = 0;
    public static final int DRAG_DIRECTION_LEFT_TO_RIGHT = 1;
    public static final int DRAG_DIRECTION_RIGHT_TO_LEFT = 2;
    public static final int DRAG_DIRECTION_TOP_TO_BOTTOM = 3;
    public static final int DRAG_DIRECTION_BOTTOM_TO_TOP = 4;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    /** How the content moves while it is dragged back. */
    public interface ViewMoveAction {
        void move(SwipeBackLayout swipeBackLayout, android.view.View view, float offset, int dragDirection);
    }
}
