/*
 * Keeps at most one message dialog in a static field. Each show() replaces the previous dialog,
 * and dismiss() closes the current one.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * One short message dialog at a time (e.g. "connected"); cancelling it (back key or an outside
 * touch) runs the given action, dismiss() does not.
 */
public class LoadingHelper {

    private static AlertDialog dialog;

    public static void show(Context context, String message, Runnable onCancel) {
        // The old dialog is dismissed, not cancelled, so its cancel action never runs once a new
        // dialog replaces it.
        dismiss();
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setOnCancelListener(d -> {
                    // A null action is allowed; cancelling then just closes the dialog.
                    if (onCancel != null) {
                        onCancel.run();
                    }
                })
                .show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes repeated dismiss() calls harmless.
            dialog = null;
        }
    }
}
