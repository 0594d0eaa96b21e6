/*
 * Wraps an AlertDialog built once in the constructor; show and showDialog do the same thing.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.cytefen.thinkride.R;

/** The upgrade is complete: one button and no other way out; closing the dialog runs onClose. */
public class CompleteDialog {
    private final AlertDialog dialog;

    public CompleteDialog(Context context, CharSequence message, Runnable onClose) {
        // Even with a null click listener, the positive button dismisses the dialog, which fires
        // the dismiss listener. setCancelable(false) blocks back presses and outside touches.
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ota_result_i_know, null)
                .setCancelable(false)
                .create();
        dialog.setOnDismissListener(d -> {
            // onClose may be null.
            if (onClose != null) {
                onClose.run();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void showDialog() {
        show();
    }
}
