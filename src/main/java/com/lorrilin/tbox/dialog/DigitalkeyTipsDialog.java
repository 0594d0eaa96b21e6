/*
 * Wraps a centered, non-cancelable tips dialog with a close icon and a confirm button, built once
 * in the constructor against a weakly held activity. A tap dismisses the dialog and forwards to
 * the listener: close calls close(), confirm calls onNext(). Dismissal or cancellation calls
 * release, which drops the dialog, activity and listener, so an instance is single-use and show
 * does nothing afterwards.
 */
package com.lorrilin.tbox.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lorrilin.tbox.R;

import java.lang.ref.WeakReference;

public class DigitalkeyTipsDialog implements View.OnClickListener {
    public Dialog dialog;
    /**
     * Held weakly so the wrapper does not keep a finished activity alive.
     */
    public WeakReference<Activity> activity;
    public OnActionListener listener;

    public interface OnActionListener {
        void onNext();
        void close();
    }

    public DigitalkeyTipsDialog(Activity activity, OnActionListener listener) {
        this.activity = new WeakReference<>(activity);
        this.listener = listener;
        createDialog();
    }

    public final void createDialog() {
        Activity activity = this.activity.get();
        // If the activity is already gone, dialog stays null and show() becomes a no-op.
        if (activity == null) {
            return;
        }
        View contentview = View.inflate(activity, R.layout.dialog_digitalkey_tips, null);
        contentview.findViewById(R.id.iv_close).setOnClickListener(this);
        contentview.findViewById(R.id.bt_confirm).setOnClickListener(this);

        dialog = new Dialog(activity, R.style.style_custom_dialog);
        dialog.setContentView(contentview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setOnDismissListener(this::onDismissed);
        dialog.setOnCancelListener(this::onCancelled);

        Window window = dialog.getWindow();
        window.setDimAmount(0.7f);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = 0;
        attributes.y = 0;
        // Fixed width from a dimension resource; the height follows the content.
        attributes.width = (int) activity.getResources().getDimension(R.dimen.sqdp_293);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(attributes);
        // Both are off, so only the two buttons can close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    public final void onDismissed(DialogInterface dialog) {
        release();
    }

    public final void onCancelled(DialogInterface dialog) {
        release();
    }

    @Override
    public void onClick(View view) {
        // Dismisses first for either button; any other clicked view only closes the dialog.
        if (dialog != null && dialog .isShowing()) {
            dialog.dismiss();
        }
        int id = view.getId();
        if (id == R.id.iv_close) {
            if (this.listener != null) {
                this.listener.close();
            }

        } else if (id == R.id.bt_confirm) {
            this.listener.onNext();
            release();
        }
    }

    public void release() {
        dialog = null;
        if (this.activity != null) {
            this.activity.clear();
            this.activity = null;
        }
        if (this.listener != null) {
            this.listener = null;
        }
    }

    public void show() {
        // Skips when released or already visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog .show();
        }
    }
}
