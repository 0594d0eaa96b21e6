/*
 * Builds and shows an AlertDialog at once and keeps no reference to it, so callers cannot dismiss
 * it from code.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.cytefen.thinkride.R;

/**
 * A connection tip with an icon and one action button; the callback gets 1 for the action and 0
 * when the dialog is cancelled.
 */
public class ConnectTipDialog {

    /**
     * callback must not be null. The action button reports 1. The Cancel button reports 0 through
     * its click listener, while back or an outside touch reports 0 through the cancel listener, so
     * each way of closing gives one result.
     */
    public static void show(Context context, String message, int iconRes, String buttonText, ResultCallback<Integer> callback) {
        new AlertDialog.Builder(context)
                .setIcon(iconRes)
                .setMessage(message)
                .setPositiveButton(buttonText, (d, which) -> callback.result(1))
                .setNegativeButton(R.string.cancel, (d, which) -> callback.result(0))
                .setOnCancelListener(d -> callback.result(0))
                .show();
    }
}
