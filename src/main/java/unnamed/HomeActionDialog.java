/*
 * Declares a dialog in the NormalDialog style that keeps the home page's HomeActionListener for
 * its lifetime.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

/**
 * The home page's task dialog (DialogHelper2.showTaskDialog), over the home page's actions. Nothing
 * in the app hands it a task yet, so it shows as an empty normal dialog.
 */
public class HomeActionDialog extends Dialog {

    private final HomeActionListener listener;

    public HomeActionDialog(Activity activity, HomeActionListener listener) {
        // The activity context ties the dialog to that activity's window.
        super(activity, R.style.NormalDialog);
        this.listener = listener;
    }
}
