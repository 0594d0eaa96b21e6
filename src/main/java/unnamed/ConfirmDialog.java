/*
 * Wraps a two-button confirmation Dialog built from a layout, and holds the activity only weakly.
 * The constructor builds the dialog at once, and show() displays it. A click on either button
 * dismisses it, and only the confirm button calls the listener. Dismissing or cancelling the
 * dialog runs release(), which drops the dialog, the activity and the listener, so after that
 * show() does nothing for this instance.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cytefen.thinkride.R;

import java.lang.ref.WeakReference;

public class ConfirmDialog implements View.OnClickListener {

    /**
     * Weak so this object does not keep the activity reachable; release() also sets the field
     * itself to null.
     */
    public WeakReference<Activity> activityRef;
    public ConfirmListener listener;
    public Dialog dialog;

    public ConfirmDialog(Activity activity, ConfirmListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
        createDialog();
    }

    public final void createDialog() {
        Activity activity = activityRef.get();
        // If the activity has already been collected, dialog stays null and a later show() does
        // nothing.
        if (activity == null) return;

        View view = View.inflate(activity, R.layout.dialog_clear_abnormal_tire_pressure_record, null);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        dialog = new Dialog(activity, R.style.style_custom_dialog);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Dismissal and cancellation both lead to release(), so either way the instance gives up
        // its references.
        dialog.setOnDismissListener(this::onDismiss);
        dialog.setOnCancelListener(this::onCancel);
        Window window = dialog.getWindow();
        window.setDimAmount(0.7f);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        // The width comes from a dimension resource in pixels, truncated to int; the height wraps
        // the content.
        params.width = (int) activity.getResources().getDimension(R.dimen.sqdp_293);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(params);
        // Neither a touch outside nor the back key closes it, so the buttons are the way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    public final void onDismiss(DialogInterface dialog) {
        release();
    }

    /**
     * After this, show() finds no dialog and onClick finds no listener, so the instance can't be
     * used again.
     */
    public void release() {
        dialog = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        if (listener != null) {
            listener = null;
        }
    }

    public final void onCancel(DialogInterface dialog) {
        release();
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first for both buttons; listener is checked because release() may
        // already have cleared it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        switch (v.getId()) {
            case R.id.tv_cancel:
                break;
            case R.id.tv_confirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * The device is bound to the car: the user either removes the car binding (1) or removes the
     * device (2).
     */
    public static void showConfirm(Activity activity, androidx.core.util.Consumer<Integer> listener) {
        // Builds a separate dialog through DialogBuilder rather than a ConfirmDialog instance; the
        // lambdas call listener without a null check, so it must not be null.
        DialogBuilder.create(activity)
                .setMessage(activity.getString(R.string.device_car_bound_tip))
                .setCancelButton(activity.getString(R.string.car_unbind), v -> listener.accept(1))
                .setConfirmButton(activity.getString(R.string.device_unbind), v -> listener.accept(2))
                .build()
                .show();
    }
}
