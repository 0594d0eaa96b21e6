/*
 * Resolves the resource ids to texts once and builds the dialog in the constructor, so show() can
 * be called again on the same instance.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/** A title over a list of choices (string resources); a tap closes it and tells the Listener its index. */
public class MultiChoiceDialog {

    public interface Listener {
        void onChoice(int index);
    }

    private final AlertDialog dialog;

    /**
     * Every entry of choices must be a valid string resource id, or getString throws. With a null
     * listener, a tap only closes the dialog.
     */
    public MultiChoiceDialog(Context context, String title, int[] choices, Listener listener) {
        CharSequence[] items = new CharSequence[choices.length];
        for (int i = 0; i < choices.length; i++) {
            items[i] = context.getString(choices[i]);
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, (d, which) -> {
                    if (listener != null) {
                        listener.onChoice(which);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
