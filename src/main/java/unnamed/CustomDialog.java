/*
 * Adds nothing to ChoiceDialog: the constructor passes the context and delegate straight through.
 */
package unnamed;

import android.content.Context;

/**
 * A ChoiceDialog filled by a DialogDelegate, under the name its callers use.
 */
public class CustomDialog extends ChoiceDialog {

    public CustomDialog(Context context, DialogDelegate delegate) {
        super(context, delegate);
    }
}
