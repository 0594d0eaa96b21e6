/*
 * Only getLayoutId and fillData must be implemented. Cancelable defaults to true, and the dismiss
 * hook does nothing unless it is overridden.
 */
package unnamed;

import android.app.Dialog;

/**
 * What a ChoiceDialog shows: its layout, how the inflated dialog is filled, whether the back key
 * closes it, and what happens when it is dismissed.
 */
public interface DialogFiller {

    int getLayoutId();

    void fillData(Dialog dialog);

    default boolean isCancelable() {
        return true;
    }

    default void onDismiss(Dialog dialog) {
    }
}
