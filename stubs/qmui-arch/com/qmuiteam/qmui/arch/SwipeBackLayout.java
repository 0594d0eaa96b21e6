// Stand-in for QMUI's arch module (not served): SwipeBackLayout, with only the members the app calls.
package com.qmuiteam.qmui.arch;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for QMUI arch's SwipeBackLayout (see README): the layout that lets a screen be swiped
 * away. ViewMoveAction, how a drag moves the screen, is passed to a screen's getDragDirection.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int DRAG_DIRECTION_NONE = 0;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    /** How a drag moves the screen, handed to getDragDirection. */
    public interface ViewMoveAction {
    }
}
