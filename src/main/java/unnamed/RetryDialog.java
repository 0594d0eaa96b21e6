/*
 * Builds one AlertDialog at construction and reuses it for every show; as with any AlertDialog
 * button, a click closes the dialog as well as running its action.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.cytefen.thinkride.R;

/**
 * A failed step (download, file check, upgrade) offers to try again: Retry runs onRetry, Cancel
 * runs onExit. It cannot be cancelled otherwise; without a message a generic text is shown.
 */
public class RetryDialog {
    private final AlertDialog dialog;

    public RetryDialog(Context context, Runnable onExit, Runnable onRetry) {
        // Passing null selects the default retry text from resources.
        this(context, null, onExit, onRetry);
    }

    public RetryDialog(Context context, String message, Runnable onExit, Runnable onRetry) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message != null ? message : context.getString(R.string.ota_retry_message))
                .setNegativeButton(R.string.ota_result_cancel, (d, w) -> run(onExit))
                .setPositiveButton(R.string.ota_result_ok, (d, w) -> run(onRetry))
                .setCancelable(false)
                .create();
    }

    /**
     * Null actions are allowed; that button then only closes the dialog.
     */
    private static void run(Runnable action) {
        if (action != null) {
            action.run();
        }
    }

    public void show() {
        dialog.show();
    }

    /**
     * Alias of show.
     */
    public void showDialog() {
        show();
    }
}
