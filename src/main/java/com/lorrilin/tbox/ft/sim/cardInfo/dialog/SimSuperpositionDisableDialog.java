/*
 * Builds a fixed-text modal notice from its own layout with a single button that closes it. The
 * constructor holds the Activity weakly and builds the Dialog right away; show() displays it.
 * Dismiss or cancel both end in release(), which nulls the Dialog and clears the reference, so the
 * instance cannot be shown again.
 */
package com.lorrilin.tbox.ft.sim.cardInfo.dialog;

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

import com.lorrilin.tbox.R;

import java.lang.ref.WeakReference;

import unnamed.AppResources;
import unnamed.ResourceIds;

public class SimSuperpositionDisableDialog implements View.OnClickListener {

    public Dialog dialog;

    public WeakReference<Activity> activityRef;

    public SimSuperpositionDisableDialog(Activity activity) {
        activityRef = new WeakReference<>(activity);
        buildDialog();
    }

    public final void buildDialog() {
        Context context = activityRef.get();
        // With no live Activity, the method returns early and dialog stays null.
        if (context == null) {
            return;
        }
        View root = View.inflate(context, R.layout.dialog_sim_superposition_disable, null);
        TextView btn = root.findViewById(R.id.tv_i_know);
        btn.setOnClickListener(this);
        dialog = new Dialog(context, AppResources.Style.style_custom_dialog);
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setOnDismissListener(this::onDismiss);
        dialog.setOnCancelListener(this::onCancel);
        Window window = dialog.getWindow();
        window.setDimAmount(0.7f);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // The pixel width from a dimension resource is truncated to int; height wraps the content,
        // and the window sits centred above a 0.7 dim.
        lp.width = (int) context.getResources().getDimension(ResourceIds.Dimen.sqdp_293);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(false);
        // Neither back press nor an outside tap closes it, so the button is how the user dismisses
        // it.
        dialog.setCancelable(false);
    }


    public final void onDismiss(DialogInterface dialog) {
        release();
    }

    public final void onCancel(DialogInterface dialog) {
        release();
    }

    @Override
    public void onClick(View v) {
        // Guarded against a null or hidden dialog; dismissing fires onDismiss and thus release().
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void release() {
        // Runs from both listeners; once dialog is null, show() does nothing.
        dialog = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    public void show() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }
}
