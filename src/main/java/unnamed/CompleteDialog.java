package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.cytefen.thinkride.R;

/** The upgrade is complete: one button; closing the dialog runs onClose. */
public class CompleteDialog {
    public final AlertDialog dialog;

    public CompleteDialog(Context context, CharSequence message, Runnable onClose) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ota_result_i_know, null)
                .setCancelable(false)
                .create();
        dialog.setOnDismissListener(d -> {
            if (onClose != null) {
                onClose.run();
            }
        });
    }
    }

/** Tells that an update has completed; its only button (and no other way out) runs onConfirm. */
public class CompleteDialog {
    private final AlertDialog dialog;

    public CompleteDialog(Context context, CharSequence message, Runnable onConfirm) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, (d, w) -> onConfirm.run())
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void showDialog() {
        show();
    }
}
