/*
 * Thin static wrapper over QMUIStatusBarHelper, so a screen passes one boolean instead of choosing
 * between the helper's light-mode and dark-mode calls.
 */
package unnamed;

import android.app.Activity;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * The status bar of a screen: dark icons on a light screen, light icons on a dark one.
 */
public class ActivityStyleUtil {

    public static void applyStyle(Activity activity, boolean lightScreen) {
        if (lightScreen) {
            QMUIStatusBarHelper.setStatusBarLightMode(activity);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(activity);
        }
    }
}
