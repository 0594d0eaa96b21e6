/*
 * Keeps the open dialog in a static field, so show replaces any dialog still open and dismiss
 * closes whichever one is current.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.cytefen.thinkride.R;

/**
 * One progress dialog at a time while a device connection is being made; cancelling it runs the
 * given action.
 */
public class ProgressTipHelper {

    private static AlertDialog dialog;

    public static void show(Context context, String message, Runnable onCancel) {
        // Closing the previous dialog this way does not run its onCancel, because only the button
        // and the cancel listener run it.
        dismiss();
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setView(new ProgressBar(context))
                .setNegativeButton(R.string.cancel, (d, which) -> {
                    if (onCancel != null) {
                        onCancel.run();
                    }
                })
                .setOnCancelListener(d -> {
                    if (onCancel != null) {
                        onCancel.run();
                    }
                })
                .show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
