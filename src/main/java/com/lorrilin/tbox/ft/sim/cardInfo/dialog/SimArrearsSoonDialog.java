/*
 * Builds a modal SIM notice showing the arrears date and cancel day, and makes the user tick a
 * checkbox before the button will close it. The constructor keeps the Activity only weakly and
 * builds the Dialog at once; the caller then calls show(). Dismiss or cancel routes to release(),
 * which drops the Dialog and the Activity reference, so an instance shows once and later show()
 * calls do nothing.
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppResources;
import unnamed.BleConnectionManager;
import unnamed.ResourceIds;
import unnamed.ToastUtil;

public class SimArrearsSoonDialog implements View.OnClickListener {
    /**
     * Null if the Activity was gone at build time and again after release(); show() and onClick
     * check for this.
     */
    public Dialog dialog;

    public boolean centerControl;

    public WeakReference<Activity> activityRef;
    /**
     * Starts false, so the button stays blocked until the user ticks the row; each tap on the row
     * flips it.
     */
    public boolean checked = false;

    public SimArrearsSoonDialog(Activity activity, SimCard simCard, boolean centerControl) {
        activityRef = new WeakReference<>(activity);
        this.centerControl = centerControl;
        buildDialog(simCard);
    }

    public final void buildDialog(SimCard simCard) {
        // If the Activity has been collected, nothing is built and dialog stays null.
        Context context = activityRef.get();
        if (context == null) {
            return;
        }
        View root = View.inflate(context, R.layout.dialog_sim_arrears_soon, null);
        TextView tvIKnow = root.findViewById(R.id.tv_i_know);
        tvIKnow.setOnClickListener(this);
        ImageView ivCheck = root.findViewById(R.id.iv_check_detail);
        LinearLayout llCheck = root.findViewById(R.id.ll_check_detail);
        llCheck.setOnClickListener(v -> toggleCheck(ivCheck, tvIKnow, v));
        TextView tvArrearsDate = root.findViewById(R.id.tv_arrears_date);
        // Month and day are not zero-padded, so a single-digit month or day prints as one digit.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
        // Test cards show their own time string. Other cards convert getExpireTime from seconds to
        // milliseconds: the long literal 1000L keeps the product in long arithmetic, so values
        // past about 2.1 million seconds cannot wrap as int math would; for example 86400 becomes
        // 86400000.
        String date = context.getString(R.string.format_dialog_sim_arrears_date,
                simCard.isTestCard() ? simCard.getTestTimeStr() : dateFormat.format(new Date(simCard.getExpireTime() * 1000L)));
        tvArrearsDate.setText(date);
        TextView tvFun1 = root.findViewById(R.id.tv_fun_1);
        tvFun1.setText(context.getString(R.string.electronic_fence));
        if (centerControl) {
            root.findViewById(R.id.ll_tbox_item).setVisibility(View.GONE);
            root.findViewById(R.id.ll_centercontrol_item).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.ll_tbox_item).setVisibility(View.VISIBLE);
            root.findViewById(R.id.ll_centercontrol_item).setVisibility(View.GONE);
        }
        TextView tvCancelDay = root.findViewById(R.id.tv_cancel_day);
        tvCancelDay.setText(context.getString(R.string.format_dialog_sim_cancel_day, simCard.getCancelDay()));
        // Runs after the defaults and overwrites both texts. The arrears date uses the formatted
        // expiry even for test cards, and the cancel line becomes a message built from that same
        // date.
        if (BleConnectionManager.isOverseas()) {
            tvArrearsDate.setText(context.getString(R.string.format_dialog_sim_arrears_date, dateFormat.format(new Date(simCard.getExpireTime() * 1000L))));
            tvCancelDay.setText(context.getString(R.string.sim_permanently_cancelled_oversear, dateFormat.format(new Date(simCard.getExpireTime() * 1000L))));
        }
        dialog = new Dialog(context, AppResources.Style.style_custom_dialog);
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setOnDismissListener(this::onDismiss);
        dialog.setOnCancelListener(this::onCancel);
        Window window = dialog.getWindow();
        window.setDimAmount(0.7f);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // The dimension comes back in pixels as a float and the cast drops any fraction. The
        // edited attributes take effect through onWindowAttributesChanged.
        lp.width = (int) context.getResources().getDimension(ResourceIds.Dimen.sqdp_293);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(lp);
        // Outside taps and back press both leave it open, so the checkbox-gated button is how the
        // user closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    public final void toggleCheck(ImageView ivCheck, TextView tvIKnow, View view) {
        checked = !checked;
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
        // While unchecked, show a reminder toast and return, leaving the dialog up.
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
        // Called from both the dismiss and cancel listeners; once dialog is null, show() has
        // nothing to show.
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
