/*
 * Builds a single-choice dialog from the fixed percent list plus a final move-canvas item, and
 * returns the pick through a callback.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The zoom choice of the graffiti editor: a percentage (50 to 300, the current one checked), or
 * -1 to move the canvas instead.
 */
public final class ScaleDialogHelper {

    static final int[] PERCENTS = {50, 75, 100, 150, 200, 300};

    private ScaleDialogHelper() {
    }

    public static void showScaleDialog(Context context, int currentPercent, ResultCallback2<Integer> callback) {
        CharSequence[] items = new CharSequence[PERCENTS.length + 1];
        // Stays -1, which checks no item, when currentPercent is not in the list, e.g. 120.
        int checked = -1;
        for (int i = 0; i < PERCENTS.length; i++) {
            items[i] = PERCENTS[i] + "%";
            if (PERCENTS[i] == currentPercent) {
                checked = i;
            }
        }
        items[PERCENTS.length] = context.getString(R.string.flex_graf_move_canvas);
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, checked, (dialog, which) -> {
                    dialog.dismiss();
                    // The dialog closes first. Index 2 yields 100, and the last index,
                    // PERCENTS.length, yields -1.
                    callback.onResult(which < PERCENTS.length ? PERCENTS[which] : -1);
                })
                .show();
    }
}
