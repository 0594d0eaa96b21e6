/*
 * Builds a two-button dialog through DialogBuilder. The left cancel button and the right confirm
 * button each forward a fixed code to the optional callback.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.cytefen.thinkride.R;

/**
 * Asks the user to confirm unbinding or removing a device. The callback hears 0 when the user
 * confirms and -1 when they cancel.
 */
public final class UnbindConfirmDialog {

    private UnbindConfirmDialog() {
    }

    public static void show(Activity activity, ResultCallback<Integer> callback, String message) {
        DialogBuilder.create(activity)
                .setTitle(activity.getString(R.string.unbind_confirm_title))
                .setMessage(TextUtils.isEmpty(message) ? activity.getString(R.string.unbind_confirm_message) : message)
                .setLeftButton(activity.getString(R.string.cancel), v -> {
                    // The callback may be null, and then neither button reports anything.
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
                .show();
    }
}
