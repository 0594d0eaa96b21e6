// Stand-in for com.qmuiteam.qmui.arch.QMUIActivity (QMUI arch 2.0.1, not served by Maven Central):
// an AppCompatActivity with the back and swipe-back hooks that the app's activities override.
// Back goes through doOnBackPressed(); no swipe gesture is tracked.
package com.qmuiteam.qmui.arch;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {

    /** The direction a drag closes this screen in; SwipeBackLayout.DRAG_DIRECTION_NONE turns it off. */
    public int dragBackDirection() {
        return SwipeBackLayout.DRAG_DIRECTION_LEFT_TO_RIGHT;
    }

    public int getDragDirection(@NonNull SwipeBackLayout swipeBackLayout,
                                @NonNull SwipeBackLayout.ViewMoveAction viewMoveAction,
                                float downX, float downY, float dx, float dy, float slop) {
        return dragBackDirection();
    }

    public boolean isInSwipeBack() {
        return false;
    }

    /** The screen to open when this, the last activity of the task, finishes; null opens none. */
    public Intent onLastActivityFinish() {
        return null;
    }

    public void doOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    @Override
    public void finish() {
        if (isTaskRoot()) {
            Intent next = onLastActivityFinish();
            if (next != null) {
                startActivity(next);
            }
        }
        super.finish();
    }
}
