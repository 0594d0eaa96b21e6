/*
 * Builds and shows a modal confirmation dialog over an activity that is held only through a weak
 * reference, and routes its confirm and cancel buttons to two callbacks supplied by the caller.
 * The constructor builds the dialog at once; if the activity is already gone, the dialog stays
 * null and show() does nothing. A click on either button runs the matching callback and then
 * dismisses the dialog. Dismissal or cancellation calls release(), which drops the dialog and the
 * activity reference, so an instance can be shown only once.
 */
package com.cytefen.thinkride.ft.wifiap.connecting;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cytefen.thinkride.R;

import java.lang.ref.WeakReference;

public class CloseWifiDialog implements View.OnClickListener {

    public Dialog dialog;
    public WeakReference<Activity> activityRef;

    public ConfirmListener confirmListener;
    public CancelListener cancelListener;

    public interface CancelListener {
        void onCancel();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public CloseWifiDialog(final Activity activity, ConfirmListener confirmListener, CancelListener cancelListener) {
        this.activityRef = new WeakReference<>(activity);
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        buildDialog();
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both listeners are called without a null check, so the caller must pass non-null
        // callbacks.
        if (id == R.id.tv_confirm) {
            confirmListener.onConfirm();
        } else if (id == R.id.tv_cancel) {
            cancelListener.onCancel();
        }

        // Dismissal comes after the callback and fires onDismissed, which releases this instance.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final void buildDialog() {
        Activity activity = activityRef.get();
        if (null == activity) {
            return;
        }

        View rootContainer = View.inflate(activity, R.layout.dialog_close_wifi_connecting_page, null);
        TextView cancelTV = rootContainer.findViewById(R.id.tv_cancel);
        TextView confirmTV = rootContainer.findViewById(R.id.tv_confirm);
        cancelTV.setOnClickListener(this);
        confirmTV.setOnClickListener(this);

        // The dialog is created only after the layout is inflated and both buttons are wired to
        // this listener.
        dialog = new Dialog(activity, R.style.style_custom_dialog);
        dialog.setContentView(rootContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setOnDismissListener(this::onDismissed);
        dialog.setOnCancelListener(this::onCancelled);

        Window dialogWindow = dialog.getWindow();
        // A dim amount of 0.7 darkens the activity behind the dialog by 70 percent.
        dialogWindow.setDimAmount(0.7f);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // set width
        lp.width = (int) activity.getResources().getDimension(R.dimen.sqdp_293);
        // set height
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // set gravity.
        lp.gravity = Gravity.CENTER;
        // Applies the edited attributes to the window: a fixed width from the dimension resource,
        // wrap-content height and centered placement.
        dialog.onWindowAttributesChanged(lp);

        // setup the properties of the dialog
        dialog.setCanceledOnTouchOutside(false);
        // With both flags off, back presses and outside touches do nothing, so only the two
        // buttons close the dialog.
        dialog.setCancelable(false);
    }

    private void onDismissed(final DialogInterface dialog) {
        this.release();
    }

    private void onCancelled(final DialogInterface dialog) {
        this.release();
    }

    /**
     * Dialog.cancel() also dismisses, so this can run twice; the null check makes the second call
     * a no-op.
     */
    public void release() {
        dialog = null;

        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

}
