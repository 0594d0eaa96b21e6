/*
 * Builds a dialog with a title, a message and one positive button, shows it and returns it. The
 * callback fires from whichever way the user closes it.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A tip with one choice: the callback hears the button pressed (DialogInterface.BUTTON_POSITIVE,
 * -1) or 0 when the tip is closed without it.
 */
public final class TipDialogUtils {

    private TipDialogUtils() {
    }

    public static AlertDialog showChoice(Context context, String title, String tip, String choice, ResultCallback2<Integer> callback) {
        // Back press or an outside touch reaches the cancel listener. A dismiss() made in code
        // calls neither listener, so the callback is not told.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(tip)
                .setPositiveButton(choice, (dialog, which) -> callback.onResult(which))
                .setOnCancelListener(dialog -> callback.onResult(0))
                .show();
    }
}
