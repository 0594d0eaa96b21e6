/*
 * Keeps at most one failure dialog open at a time. show first dismisses the dialog held in the
 * static field, then builds, shows and stores the new one. The Cancel button has no listener, so
 * it only closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.cytefen.thinkride.R;

/**
 * The "connection failed" dialog: what failed and a button that tries another way to connect.
 */
public class ConnectDialogHelper {

    /**
     * Static reference to the last dialog shown, which also holds that dialog's Context until
     * dismiss sets it to null.
     */
    private static AlertDialog dialog;

    public static void show(Context context, String title, String buttonText, Runnable onConfirm) {
        dismiss();
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setPositiveButton(buttonText, (d, which) -> {
                    // With a null onConfirm the positive button only closes the dialog.
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public static void dismiss() {
        // Does nothing when no dialog is stored. The field is reset so that a second dismiss does
        // nothing either.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
