/*
 * Shows the result of an update as a dimmed, full-width, non-cancelable dialog whose buttons
 * depend on success. On failure it shows the ll_failed row with cancel and ok; on success it shows
 * only the tv_i_know button. The constructor builds the dialog through createDialog and
 * getDialogView, and every button reports to onClick. Ok and i-know both count as confirm: they
 * call clickListener, dismiss the dialog, then call the optional confirmListener. Cancel calls
 * only clickListener and dismisses.
 */
package com.cytefen.thinkride.ft.ota.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytefen.thinkride.R;

public class SQOtaResultDialog<T>  implements View.OnClickListener {

    public Dialog dialog;
    public SQActionBtnClickedListener clickListener;
    /**
     * Extra confirm callback set by setConfirmListener; it runs after the dialog is dismissed and
     * never on cancel.
     */
    public SQActionBtnClickedListener   confirmListener;
    /**
     * The title, description and success values are stored on every createDialog call, even when
     * the activity is null and no dialog is built.
     */
    public String title;
    public String description;
    public boolean success;

    public SQOtaResultDialog(Activity activity, String title, String description, boolean success, SQActionBtnClickedListener listener) {
        clickListener = listener;
        // The return value is not needed because createDialog assigns the dialog field itself.
        createDialog(activity,title,description,success,clickListener);
    }

    public final Dialog createDialog(Activity activity,String title ,String description,boolean success, SQActionBtnClickedListener clickListener) {
        this.title=title;
        this.description=description;
        this.success=success;
        if (activity != null) {
            //加载布局文件
            View view = getDialogView(activity,title,description,success,clickListener);
            //生成dialog
            dialog = new Dialog(activity, R.style.style_dialog_transparent);
            dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            // Dims the content behind the dialog to 70%.
            window.setDimAmount(.7f);
            //设置dialog宽度
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            int height = activity.getWindowManager().getDefaultDisplay().getHeight();
            // The vertical offset is the display height in pixels; the effect depends on the
            // gravity that the dialog style sets.
            lp.y = height;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height =WindowManager.LayoutParams.WRAP_CONTENT;

            dialog.onWindowAttributesChanged(lp);
            // The dialog can only be closed by one of its buttons or by dismiss().
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
        return dialog;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
    public void dismiss() {
        if (dialog != null&&dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public View getDialogView(Activity activity,String title,String describe,boolean success, SQActionBtnClickedListener clickListener){
        View contentView = View.inflate(activity, R.layout.dialog_update_result, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tvDescribe = (TextView) contentView.findViewById(R.id.tv_describe);
        tvTitle.setText(title);
        tvDescribe.setText(describe);
        LinearLayout llFailed = (LinearLayout)contentView.findViewById(R.id.ll_failed);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tvOk = (TextView) contentView.findViewById(R.id.tv_ok);

        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        // These two visibilities are opposites: success=true hides ll_failed and shows tv_i_know,
        // success=false does the reverse, so exactly one group of buttons is visible.
        int failed = success?View.GONE:View.VISIBLE;
        llFailed.setVisibility(failed);
        TextView tvIKnow = (TextView) contentView.findViewById(R.id.tv_i_know);
        tvIKnow.setOnClickListener(this);
        int iKnow = !success?View.GONE:View.VISIBLE;
        tvIKnow.setVisibility(iKnow);

        return contentView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            if (clickListener != null) {
                clickListener.onCancelBtnClicked();
            }
            dialog.dismiss();

        } else if (id == R.id.tv_ok ||id==R.id.tv_i_know) {
            if (clickListener != null) {
                clickListener.onConfirmBtnClicked();
            }
            // Order: clickListener, then dismiss, then confirmListener, so confirmListener runs
            // with the dialog already closing.
            dialog.dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirmBtnClicked();
            }
        }

    }

    public boolean isShowing(){
        return dialog!=null&&dialog.isShowing();
    }

    /**
     * It can be set after construction because it is read only when a confirm click happens.
     */
    public void setConfirmListener(SQActionBtnClickedListener listener) {
        this.confirmListener = listener;
    }
}
