/*
 * Uses reflection on Android internals so that the input method treats a given view as the one it
 * should serve. It first stores the view in the InputMethodManager's mNextServedView field. Then,
 * if the view's context is an Activity, it sets mHasWindowFocus to true on the view root's attach
 * info. The two steps sit in separate try blocks, so the second step still runs if the first one
 * fails on a missing field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class KeyboardUtils {

    /**
     * 强制让软键盘对当前的这个view有效
     */
    public static void forceImeFocus(View view) {
        Context context = view.getContext();
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Point the IMM's mNextServedView at the given view
            Class<?> immClass = Class.forName("android.view.inputmethod.InputMethodManager");
            Field field = immClass.getDeclaredField("mNextServedView");
            field.setAccessible(true);
            field.set(imm, view);
        } catch (NoSuchFieldException | IllegalAccessException | ClassNotFoundException ignored) {
        }

        try {
            // A context that is not an Activity, such as a wrapped context, skips the window-focus
            // step.
            if (context instanceof Activity) {
                Window window = ((Activity) context).getWindow();
                // The decor view's parent is the view root, which owns the mAttachInfo object.
                ViewParent viewRoot = window.getDecorView().getParent();
                Field attachInfoField = viewRoot.getClass().getDeclaredField("mAttachInfo");
                attachInfoField.setAccessible(true);
                Object attachInfo = attachInfoField.get(viewRoot);
                // Mark the window as having focus
                Field hasWindowFocusField = attachInfo.getClass().getDeclaredField("mHasWindowFocus");
                hasWindowFocusField.setAccessible(true);
                hasWindowFocusField.set(attachInfo, true);
            }
        } catch (Exception ignored) {
        }
    }
}
