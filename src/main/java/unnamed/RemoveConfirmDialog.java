/*
 * Shows a platform alert with a title, a message, a confirm button labelled by the caller, and a
 * cancel button.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.cytefen.thinkride.R;

/** Asks to confirm removing the device; the listener hears 1 only when the user confirms. */
public class RemoveConfirmDialog {

    public interface Listener {
        void onResult(Integer which);
    }

    public static void show(Context context, Listener listener, String confirmText) {
        // The cancel button has no handler, so declining or dismissing the dialog never calls the
        // listener; the dialog is built and shown at once on the given context.
        new AlertDialog.Builder(context)
                .setTitle(R.string.remove_device)
                .setMessage(R.string.remove_device_confirm)
                .setPositiveButton(confirmText, (d, w) -> listener.onResult(1))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
