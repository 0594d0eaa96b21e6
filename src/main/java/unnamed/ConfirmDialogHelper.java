/*
 * Static-only helper that builds a confirm dialog through DialogBuilder and shows it at once. It
 * returns the builder so the caller keeps a handle to the shown dialog.
 */
package unnamed;

import android.content.Context;

import com.cytefen.thinkride.R;

/**
 * Asks the rider to confirm an action (clearing the search history, changing a stop of the
 * navigation): the action runs on "Confirm", "Cancel" only closes the dialog.
 */
public final class ConfirmDialogHelper {

    private ConfirmDialogHelper() {
    }

    /**
     * No listener is set for the Cancel button. onConfirm gets whatever DialogBuilder passes to
     * its button listeners.
     */
    public static DialogBuilder showConfirm(Context context, DialogBuilder.DialogButtonListener onConfirm) {
        return DialogBuilder.with(context)
                .setMessage(context.getString(R.string.confirm_operation))
                .setShowCancel(true)
                .setCancelText(context.getString(R.string.cancel))
                .setConfirmButton(context.getString(R.string.confirm), onConfirm)
                .show();
    }
}
