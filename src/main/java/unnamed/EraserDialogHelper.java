/*
 * Shows a two-item list dialog and reports the tapped index to the callback.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/** The eraser choice of the graffiti editor: erase dots (0) or clear the whole canvas (1). */
public final class EraserDialogHelper {

    private EraserDialogHelper() {
    }

    public static void showEraserDialog(Context context, ResultCallback2<Integer> callback) {
        CharSequence[] items = {
                context.getString(R.string.flex_graf_eraser),
                context.getString(R.string.flex_graf_clear_all)
        };
        // which follows the order of items, so 0 is erase and 1 is clear all; dismissing the
        // dialog without a tap calls nothing.
        new AlertDialog.Builder(context)
                .setItems(items, (dialog, which) -> callback.onResult(which))
                .show();
    }
}
