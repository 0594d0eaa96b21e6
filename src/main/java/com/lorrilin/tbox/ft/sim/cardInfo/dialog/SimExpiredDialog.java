/*
 * Builds a modal SIM notice showing the card's cancel date and makes the user tick a checkbox
 * before the button will close it. The constructor keeps the Activity weakly and builds the
 * Dialog; show() displays it. Dismiss or cancel calls release(), which clears the Dialog and the
 * Activity reference, so later show() calls do nothing.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrilin.data.entity.mall.SimCard;
import com.lorrilin.tbox.R;

import java.lang.ref.WeakReference;

import unnamed.AppResources;
import unnamed.ResourceIds;
import unnamed.ToastUtil;

public class SimExpiredDialog implements View.OnClickListener {
    public Dialog dialog;

    public WeakReference<Activity> activityRef;
    /**
     * Starts false; each tap on the check row flips it, and the button dismisses only while it is
     * true.
     */
    public boolean checked = false;

    public SimExpiredDialog(Activity activity, SimCard simCard) {
        activityRef = new WeakReference<>(activity);
        buildDialog(simCard);
    }

    public final void buildDialog(SimCard simCard) {
        Context context = activityRef.get();
        // Without a live Activity nothing is built and dialog stays null.
        if (context == null) {
            return;
        }
        View root = View.inflate(context, R.layout.dialog_sim_arrears, null);
        TextView tvIKnow = root.findViewById(R.id.tv_i_know);
        tvIKnow.setOnClickListener(this);
        ImageView ivCheck = root.findViewById(R.id.iv_check_detail);
        LinearLayout llCheck = root.findViewById(R.id.ll_check_detail);
        llCheck.setOnClickListener(v -> toggleCheck(ivCheck, tvIKnow, v));
        TextView tvArrearsDate = root.findViewById(R.id.tv_arrears_date);
        TextView tvFun1 = root.findViewById(R.id.tv_fun_1);
        tvFun1.setText(context.getString(R.string.electronic_fence));
        TextView tvLogoutDay = root.findViewById(R.id.tv_logout_date);
        // getCancelDate goes straight into the format string. The arrears-soon dialog, by
        // contrast, formats an epoch time itself.
        tvLogoutDay.setText(context.getString(R.string.format_dialog_sim_logout_date, simCard.getCancelDate()));
        dialog = new Dialog(context, AppResources.Style.style_custom_dialog);
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
        // The attributes are edited first and then applied: the window is centred, and its width
        // is a pixel size from a dimension resource truncated to int, with height wrapping the
        // content.
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(false);
        // With outside-touch cancel and back press both off, the checkbox-gated button is how the
        // user closes it.
        dialog.setCancelable(false);
    }

    public final void toggleCheck(ImageView ivCheck, TextView tvIKnow, View view) {
        checked = !checked;
        // The button background tracks checked, so the button looks active only while the row is
        // ticked.
        ivCheck.setImageResource(checked ? R.drawable.arrears_soon_check : R.drawable.arrears_soon_uncheck);
        tvIKnow.setBackgroundResource(checked ? AppResources.ThemeColorIds.bg_0c0c0c_19dp : AppResources.ThemeColorIds.bg_b5b6bb_19dp);
    }

    public final void onDismiss(DialogInterface dialog) {
        release();
    }

    public final void onCancel(DialogInterface dialog) {
        release();
    }

    @Override
    public void onClick(View v) {
        // While unchecked, show a reminder toast and leave the dialog up.
        if (!checked) {
            Context context = activityRef.get();
            if (context == null) {
                return;
            }
            ToastUtil.makeText(context, context.getString(R.string.toast_sim_i_know_attention)).show();
            return;
        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void release() {
        // Called from both listeners; nulling dialog turns any later show() into a no-op.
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
