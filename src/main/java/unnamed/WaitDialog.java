/*
 * Its only content is a bare ProgressBar, and setCancelable(false) keeps it up until the code
 * dismisses it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A spinner shown while the navigation screen waits (route calculation, search along the way).
 */
public class WaitDialog extends Dialog {

    public WaitDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
