/*
 * Adds no behaviour of its own; construction passes the context and filler straight to
 * ChoiceDialog.
 */
package unnamed;

import android.content.Context;

/**
 * The dialog of the flexible-screen screens: a ChoiceDialog whose layout and content come from its
 * DialogFiller, under the name those callers use.
 */
public class FlexDialog extends ChoiceDialog {

    public FlexDialog(Context context, DialogFiller filler) {
        super(context, filler);
    }
}
