/*
 * Builds a modal SIM logout notice whose one button closes it. A flag chooses whether the tbox
 * function row or the centre-control row is shown. The Activity is held weakly and the Dialog is
 * built in the constructor; show() displays it, and dismiss or cancel leads to release(), which
 * nulls both so the instance shows once.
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

public class SimLogoutDialog implements View.OnClickListener {

    public Dialog dialog;

    public WeakReference<Activity> activityRef;

    /**
     * Read by buildDialog, so it must be set before that call, as the constructor does.
     */
    public boolean centerControl;

    public SimLogoutDialog(Activity activity, boolean centerControl) {
        activityRef = new WeakReference<>(activity);
        this.centerControl = centerControl;
        buildDialog();
    }

    public final void buildDialog() {
        Context context = activityRef.get();
        // A collected Activity leaves dialog null, and show() then does nothing.
        if (context == null) {
            return;
        }
        View root = View.inflate(context, R.layout.dialog_sim_logout, null);
        TextView btn = root.findViewById(R.id.tv_i_know);
        btn.setOnClickListener(this);
        dialog = new Dialog(context, AppResources.Style.style_custom_dialog);
        // Setting the content view before looking up tvFun1 causes no problem, because the lookups
        // go through root, which is already inflated.
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvFun1 = root.findViewById(R.id.tv_fun_1);
        tvFun1.setText(context.getString(R.string.electronic_fence));
        // Exactly one row is visible; GONE also takes the hidden row out of the layout.
        if (centerControl) {
            root.findViewById(R.id.ll_tbox_item).setVisibility(View.GONE);
            root.findViewById(R.id.ll_centercontrol_item).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.ll_tbox_item).setVisibility(View.VISIBLE);
            root.findViewById(R.id.ll_centercontrol_item).setVisibility(View.GONE);
        }
        dialog.setOnDismissListener(this::onDismiss);
        dialog.setOnCancelListener(this::onCancel);
        Window window = dialog.getWindow();
        window.setDimAmount(0.7f);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = (int) context.getResources().getDimension(ResourceIds.Dimen.sqdp_293);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(false);
        // Back press and outside taps don't close it; only the button does.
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
        // Dismissal fires onDismiss, which runs release().
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void release() {
        // After this, show() finds dialog null and does nothing.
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
