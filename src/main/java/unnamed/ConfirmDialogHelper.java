package unnamed;

import android.content.Context;

import com.cytefen.thinkride.R;

/**
 * Asks the rider to confirm an action that can't be undone (clearing the search history): the
 * action runs on "Confirm", "Cancel" only closes the dialog.
 */
public final class ConfirmDialogHelper {

    private ConfirmDialogHelper() {
    }

    public static DialogBuilder show(Context context, DialogBuilder.DialogButtonListener onConfirm) {
        return DialogBuilder.with(context)
                .setMessage(context.getString(R.string.confirm_operation))
                .setShowCancel(true)
                .setCancelText(context.getString(R.string.cancel))
                .setConfirmButton(context.getString(R.string.confirm), onConfirm)
                .show();
    }
}
