/*
 * Thin static wrappers over QMUIViewHelper: the id getters return generated view ids, and apply
 * swaps a view's background without losing its padding.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIViewHelper;

/**
 * QMUI's view helper under the name the screens use. Both getters hand out a fresh view id for a
 * top-bar button (QMUIViewHelper.generateViewId); apply sets a background and keeps the padding.
 */
public final class ThemeColors {

    private ThemeColors() {
    }

    public static int generateViewId() {
        return QMUIViewHelper.generateViewId();
    }

    public static int getBackButtonId() {
        // Returns a new id on every call, not a fixed one, so callers must keep the value they
        // get.
        return generateViewId();
    }

    public static void apply(View view, Drawable background) {
        QMUIViewHelper.setBackgroundKeepingPadding(view, background);
    }
}
