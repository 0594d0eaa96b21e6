package unnamed;

import android.app.Activity;

import androidx.core.util.Consumer;

import com.cytefen.thinkride.R;

/**
 * The device is bound to the car: asks whether to remove that binding. Confirming reports 0 to the
 * listener, cancelling goes to the cancel listener.
 */
public final class BindDialog {

    private BindDialog() {
    }

    public static void showUnbindCar(Activity activity, Consumer<Integer> listener, DialogBuilder.DialogClickListener cancelListener) {
        DialogBuilder.create(activity)
                .setMessage(activity.getString(R.string.car_unbind_tip))
                .setCancelButton(activity.getString(R.string.cancel), cancelListener)
                .setConfirmButton(activity.getString(R.string.confirm), v -> listener.accept(0))
                .build()
                .show();
    }
}
