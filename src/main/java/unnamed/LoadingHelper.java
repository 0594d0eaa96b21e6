package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * One short message dialog at a time (e.g. "connected"); dismissing it by hand runs the given
 * action.
 */
public class LoadingHelper {

    private static AlertDialog dialog;

    public static void show(Context context, String message, Runnable onDismiss) {
        dismiss();
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setOnCancelListener(d -> {
                    if (onDismiss != null) {
                        onDismiss.run();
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
