/*
 * Builds the unbind question with DialogBuilder. The caller's cancel handler is passed through
 * unchanged, and confirming is wrapped in a lambda that reports 1.
 */
package unnamed;

import android.app.Activity;

import androidx.core.util.Consumer;

import com.cytefen.thinkride.R;

/**
 * Asks whether to unbind the device; confirming reports 1 to the listener, cancelling goes to the
 * cancel listener.
 */
public final class UnbindDialog {

    private UnbindDialog() {
    }

    public static void showUnbindDialog(Activity activity, Consumer<Integer> listener, DialogBuilder.DialogClickListener cancelListener) {
        DialogBuilder.create(activity)
                .setTitle(activity.getString(R.string.device_unbind))
                .setMessage(activity.getString(R.string.device_unbind_tip))
                .setCancelButton(activity.getString(R.string.cancel), cancelListener)
                .setConfirmButton(activity.getString(R.string.confirm), v -> listener.accept(1))
                .build()
                .show();
    }
}
