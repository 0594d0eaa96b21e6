/*
 * Shows a two-row list dialog and turns the tapped row into the code the caller expects, so
 * callers never see raw row indexes.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The "more" menu of the custom action screen: closing the display on the device reports 1,
 * leaving the screen reports 0.
 */
public final class MoreMenuDialog {

    private MoreMenuDialog() {
    }

    public static void show(Context context, ResultCallback2<Integer> callback) {
        CharSequence[] items = {
                context.getString(R.string.flex_screen_close_display),
                context.getString(R.string.flex_exit)
        };
        // The row index is inverted: a tap on row 0 (close display) passes 1 and row 1 (exit)
        // passes 0, and the dialog closes on that tap.
        new AlertDialog.Builder(context)
                .setItems(items, (dialog, which) -> callback.onResult(which == 0 ? 1 : 0))
                .show();
    }
}
