/*
 * Builds the dialog once, at construction. show and showDialog both open that same dialog, and
 * onClose runs whenever it closes.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.cytefen.thinkride.R;

/**
 * A one-button prompt that the upgrade cannot go on (by default: the device is not connected);
 * closing it runs onClose.
 */
public class PromptDialog {
    public final AlertDialog dialog;

    public PromptDialog(Context context, String title, String message, Runnable onClose) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message != null ? message : context.getString(R.string.device_disconnected))
                .setPositiveButton(R.string.ota_result_i_know, null)
                .setCancelable(false)
                .create();
        // Runs onClose on every dismissal, including a direct dialog.dismiss() from code, not only
        // on the button.
        dialog.setOnDismissListener(d -> {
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
