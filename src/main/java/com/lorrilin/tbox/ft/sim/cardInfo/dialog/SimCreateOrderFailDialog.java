/*
 * Builds a modal notice with title and content text supplied by the caller and one button that
 * closes it. The Activity is held weakly and the Dialog is built in the constructor; show()
 * displays it. Dismiss or cancel triggers release(), which nulls the Dialog and the reference, so
 * each instance is single-use.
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

public class SimCreateOrderFailDialog implements View.OnClickListener {

    public Dialog dialog;

    public WeakReference<Activity> activityRef;

    public SimCreateOrderFailDialog(Activity activity, String title, String content) {
        activityRef = new WeakReference<>(activity);
        buildDialog(title, content);
    }

    public final void buildDialog(String title, String content) {
        Context context = activityRef.get();
        // A collected Activity leaves dialog null, so show() and onClick do nothing.
        if (context == null) {
            return;
        }
        View root = View.inflate(context, R.layout.dialog_sim_create_order_fail, null);
        TextView btn = root.findViewById(R.id.tv_i_know);
        btn.setOnClickListener(this);
        TextView titleTV = root.findViewById(R.id.tv_title);
        titleTV.setText(title);
        TextView contentTV = root.findViewById(R.id.tv_content);
        contentTV.setText(content);
        dialog = new Dialog(context, AppResources.Style.style_custom_dialog);
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setOnDismissListener(this::onDismiss);
        dialog.setOnCancelListener(this::onCancel);
        Window window = dialog.getWindow();
        window.setDimAmount(0.7f);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // Width comes from a dimension resource in pixels, truncated to int. Height wraps the
        // content, and the window is centred over a 0.7 dim.
        lp.width = (int) context.getResources().getDimension(ResourceIds.Dimen.sqdp_293);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(false);
        // Back press and outside taps are ignored, so the button is how the user closes it.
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
        // Dismissing fires onDismiss, which calls release().
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void release() {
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
