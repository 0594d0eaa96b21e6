/*
 * Shows a titled list of three choices and maps the user's pick to a numeric code for the
 * listener. The listener is also called when the dialog is cancelled instead of answered.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.cytefen.thinkride.R;

/**
 * Asks how a bound T-Box is removed: 1 unbinds the car on the server and then removes it, 2 only
 * removes it from this phone, 0 cancels.
 */
public class UnbindChoiceDialog {

    public interface Listener {
        void onResult(Integer which);
    }

    public static void show(Context context, Listener listener) {
        CharSequence[] items = {
                context.getString(R.string.unbind_and_remove_device),
                context.getString(R.string.only_remove_device),
                context.getString(R.string.cancel)};
        // Indexed by the tapped position, so it must stay in the same order as items: position 0
        // gives 1, position 1 gives 2 and position 2 gives 0.
        int[] results = {1, 2, 0};
        new AlertDialog.Builder(context)
                .setTitle(R.string.remove_device)
                .setItems(items, (d, which) -> listener.onResult(results[which]))
                .setOnCancelListener(d -> listener.onResult(0))
                .show();
    }
}
