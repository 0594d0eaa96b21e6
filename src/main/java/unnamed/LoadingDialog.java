/*
 * Builds a spinner-only dialog that the user can't dismiss.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A plain spinner shown while a screen waits; T is the screen that owns it.
 */
public class LoadingDialog<T extends Context> extends Dialog {

    /**
     * The owning screen must call dismiss(), because setCancelable(false) makes the back key and
     * outside touches do nothing. The ProgressBar is created with the same context as the dialog.
     */
    public LoadingDialog(T context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
