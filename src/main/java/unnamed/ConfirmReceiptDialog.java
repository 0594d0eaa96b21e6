/*
 * Builds a centered confirmation dialog that shows how many days and hours remain before a
 * deadline given in epoch seconds, and on confirm passes the order id to the listener. The dialog
 * is built once in the constructor; show and dismiss act only on that instance and do nothing if
 * it was never built because the activity was already gone. The remaining time is written into the
 * text once, at construction, and does not change while the dialog stays open.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cytefen.thinkride.R;

import java.lang.ref.WeakReference;

public class ConfirmReceiptDialog implements View.OnClickListener {
    /**
     * Held weakly, so this object does not by itself keep the activity reachable.
     */
    public WeakReference<Activity> activityRef;
    public ConfirmReceiptListener callback;
    public String orderId;
    public long deadline = 0l;//确认收货截止时间，单位秒
    public Dialog dialog;

    public ConfirmReceiptDialog(Activity activity, String orderId, long deadline, ConfirmReceiptListener callback) {
        activityRef = new WeakReference<>(activity);
        this.orderId = orderId;
        this.deadline = deadline;
        this.callback = callback;
        createDialog();
    }

    public final void createDialog() {
        Activity activity = activityRef.get();
        if (activity == null)
            return;
        View contentView = View.inflate(activity, R.layout.dialog_confirm_receipt_goods, null);
        TextView tvTimeTip = contentView.findViewById(R.id.tv_time_tip);
        tvTimeTip.setText(activity.getString(R.string.content_confirm_receipt_time_tip, getRemainingDays(), getRemainingHours()));
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        dialog = new Dialog(activity, R.style.style_custom_dialog);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setDimAmount(0.7f);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = 0;
        attributes.y = 0;
        attributes.width = (int) activity.getResources().getDimension(R.dimen.sqdp_293);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(attributes);
        // Neither outside taps nor the back key close the dialog; only the two buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public int getRemainingDays() {
        long deadlineMillis = deadline * 1000;
        long current = System.currentTimeMillis();
        if (deadlineMillis <= current)
            return 0;
        // Whole days left: 90000 s remaining gives 90000 / 3600 / 24 = 1. A deadline at or before
        // now yields 0.
        return (int) ((deadlineMillis - current) / 1000 / 3600 / 24);
    }

    public int getRemainingHours() {
        long deadlineMillis = deadline * 1000;
        long current = System.currentTimeMillis();
        if (deadlineMillis <= current)
            return 0;
        // Hours beyond the whole days: 90000 s gives 25 h % 24 = 1, so the tip shows 1 day and 1
        // hour.
        return (int) ((deadlineMillis - current) / 1000 / 3600 % 24);
    }

    public void show() {
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            if (callback != null)
                callback.onConfirm(orderId);
            dismiss();
        }
        // Cleared after any click, so the listener is called at most once and is no longer
        // referenced afterwards.
        callback = null;
    }
}
