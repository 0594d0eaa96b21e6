package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.app.Activity;
import android.text.TextUtils;

import com.cytefen.thinkride.R;

/**
 * Asks to confirm unbinding; the listener hears 0 on confirm and -1 on cancel. A null message
 * shows the default unbind question.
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
                .setNegativeButton(R.string.cancel, (d, w) -> listener.onResult(-1))
    }
    }

 * Asks the user to confirm unbinding or removing a device. The callback hears 0 when the user
 * confirms; cancelling only closes the dialog.
 */
public final class UnbindConfirmDialog {

    private UnbindConfirmDialog() {
    }

    public static void show(Activity activity, ResultCallback<Integer> callback, String message) {
        DialogBuilder.create(activity)
                .setTitle(activity.getString(R.string.unbind_confirm_title))
                .setMessage(TextUtils.isEmpty(message) ? activity.getString(R.string.unbind_confirm_message) : message)
                .setLeftButton(activity.getString(R.string.cancel), v -> {
                })
                .setRightButton(activity.getString(R.string.confirm), v -> {
                    if (callback != null) {
                        callback.result(0);
                    }
                })
                .build()
                .show();
    }
}
