/*
 * Shows a full-width, dimmed, non-cancelable dialog with a title, a description and cancel/ok
 * buttons. The constructor builds the Dialog at once: createDialog inflates the content through
 * getDialogView, and getDialogView routes both buttons to this object's onClick. Tapping either
 * button reports to the listener first and then dismisses the dialog. With a null activity no
 * Dialog is built, so show, dismiss and isShowing do nothing.
 */
package com.cytefen.thinkride.ft.ota.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cytefen.thinkride.R;

public class SQOtaAttentionDialog<T>  implements View.OnClickListener {

    /**
     * Stays null when the constructor got a null activity; the null checks in show, dismiss and
     * isShowing depend on that.
     */
    public Dialog dialog;
    public SQActionBtnClickedListener clickListener;

    public SQOtaAttentionDialog(Activity activity,String title,String describe, SQActionBtnClickedListener listener) {
        clickListener = listener;
        dialog = createDialog(activity, title,describe,clickListener);

    }

    /**
     * Assigns the dialog field itself and also returns it; with a null activity it returns
     * whatever the field already held, which is null on the first call.
     */
    public final Dialog createDialog(Activity activity,String title,String describe ,SQActionBtnClickedListener clickListener) {
        if (activity != null) {
            //加载布局文件
            View view = getDialogView(activity,title,describe,clickListener);
            //生成dialog
            dialog = new Dialog(activity, R.style.style_dialog_transparent);
            // The content keeps the full width but its own height.
            dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            // Dims the content behind the dialog to 70%.
            window.setDimAmount(.7f);
            //设置dialog宽度
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            // The vertical offset is the full display height in pixels, for example 1920 on a
            // 1920-pixel-high display; where that puts the window depends on the gravity that the
            // dialog style sets.
            int height = activity.getWindowManager().getDefaultDisplay().getHeight();
            lp.y = height;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height =WindowManager.LayoutParams.WRAP_CONTENT;

            dialog.onWindowAttributesChanged(lp);
            // Neither an outside touch nor the back key closes it, so a button or dismiss() is the
            // only way out.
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
        // Only dismisses a dialog that exists and is on screen.
        if (dialog != null&&dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public View getDialogView(Activity activity,String title,String describe , SQActionBtnClickedListener clickListener){
         View contentView = View.inflate(activity, R.layout.dialog_update_attention, null);
         TextView tvDescribe = (TextView) contentView.findViewById(R.id.tv_content);
         TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        tvTitle.setText(title);
         tvDescribe.setText(describe);

        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tvOk = (TextView) contentView.findViewById(R.id.tv_ok);


        // Both buttons go to this object's onClick, which tells them apart by view id.
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        return contentView;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener runs before the dialog closes, and the dialog closes even when there is no
        // listener.
        if (id == R.id.tv_cancel) {
            if (clickListener != null) {
                clickListener.onCancelBtnClicked();
            }
            dialog.dismiss();

        } else if (id == R.id.tv_ok) {
            if (clickListener != null) {
                clickListener.onConfirmBtnClicked();
            }
            dialog.dismiss();
        } else if (id == R.id.id_ry) {
            dialog.dismiss();
        }

    }

    public boolean isShowing(){
        return dialog!=null&&dialog.isShowing();
    }

}
