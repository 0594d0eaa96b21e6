package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.cytefen.thinkride.R;

/**
 * Asks the user to confirm unbinding or removing a device. The callback hears 0 when the user
 * confirms and -1 when they cancel.
 * Asks to confirm unbinding; the listener hears 0 only when the user confirms (cancel closes the
 * dialog and nothing else). A null message shows the default unbind question.
 */
public final class UnbindConfirmDialog {

    private UnbindConfirmDialog() {
    }

    public static void show(Activity activity, ResultCallback<Integer> callback, String message) {
        DialogBuilder.create(activity)
                .setTitle(activity.getString(R.string.unbind_confirm_title))
                .setMessage(TextUtils.isEmpty(message) ? activity.getString(R.string.unbind_confirm_message) : message)
                .setLeftButton(activity.getString(R.string.cancel), v -> {
                    if (callback != null) {
                        callback.result(-1);
                    }
                })
                .setRightButton(activity.getString(R.string.confirm), v -> {
                    if (callback != null) {
                        callback.result(0);
                    }
                })
                .build()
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
