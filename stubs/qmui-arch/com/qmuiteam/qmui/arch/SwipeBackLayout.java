// Stand-in for QMUI's arch module (not served): SwipeBackLayout, with only the members the app calls.
package com.qmuiteam.qmui.arch;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for QMUI arch's SwipeBackLayout (see README): the layout that lets a screen be swiped
 * away. f is the drag-state type passed to a screen's getDragDirection (the name the callers use).
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int DRAG_DIRECTION_NONE = 0;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    /** The state of a drag in progress, handed to getDragDirection. */
    public interface f {
    }
}
