/*
 * Wraps the system InputMethodManager, taken from the view's own context, to open the soft
 * keyboard on a text field, close it for a window, or judge from the visible window frame whether
 * it is showing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for a text field.
 */
public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    private static InputMethodManager inputMethodManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** show true: focuses the field and opens the keyboard on it; false: closes it. */
    public static void showKeyboard(EditText editText, boolean show) {
        if (show) {
            // The field takes focus first, since the input method shows the keyboard for a focused
            // view.
            editText.requestFocus();
            inputMethodManager(editText).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            hideKeyboard(editText);
        }
    }

    public static void toggleKeyboard(EditText editText, boolean show) {
        showKeyboard(editText, show);
    }

    public static void hideKeyboard(View view) {
        // Closes the keyboard for the whole window the view belongs to, with no hide flags.
        inputMethodManager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Whether the keyboard covers more than a quarter of the window's height. */
    public static boolean isKeyboardShown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // Example: a root 2000 px high whose visible frame ends at 1200 leaves 800 px hidden, more
        // than 500, so this returns true.
        return root.getHeight() - visible.bottom > root.getHeight() / 4;
    }
}
