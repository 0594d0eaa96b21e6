package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.cytefen.thinkride.R;

/**
 * Asks to confirm unbinding; the listener hears 0 only when the user confirms (cancel closes the
 * dialog and nothing else). A null message shows the default unbind question.
 */
public class UnbindConfirmDialog {

    public interface Listener {
        void onResult(Integer which);
    }

    public static void show(Context context, Listener listener, String message) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.device_unbind)
                .setMessage(message != null ? message : context.getString(R.string.device_unbind_confirm))
                .setPositiveButton(R.string.confirm, (d, w) -> listener.onResult(0))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
