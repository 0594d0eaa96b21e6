/*
 * Shows a dialog for one SignalImage with its name, its cover image and close, use, edit and
 * delete controls, and reports the choice to a callback as 0 for use, 1 for edit and 2 for delete.
 * The static dialog field tracks the open dialog: showing a new one first dismisses the old one,
 * and every click or dismissal goes through dismissDialog, which clears the field.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnorex.thinkride.util.ImageLoader;
import com.lorrilin.data.entity.mall.SignalImage;

public class ActionEditDialogHelper {
    /**
     * Dialog most recently built by showActionDialog, or null after dismissDialog has run.
     */
    public static Dialog dialog;

    public static void dismissDialog() {
        if(dialog!=null){
            try {
                // For an Activity context, the dialog is dismissed only if the Activity is not
                // finishing and the dialog is showing; other contexts are dismissed
                // unconditionally.
                if(dialog.getContext() instanceof Activity){
                    if(!((Activity) dialog.getContext()).isFinishing()){
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }
                } else {
                    dialog.dismiss();
                }
                // The field is cleared even when dismissal was skipped; if an exception is thrown
                // above, it is printed and the field keeps its value.
                dialog = null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 动作编辑弹窗
     */
    public static void showActionDialog(Context context, final ResultCallback2<Integer> callback, SignalImage signalImage) {
        dismissDialog();
        dialog = new ChoiceDialog(context, new DialogFiller() {
            @Override
            public int getLayoutId() {
                return R.layout.flex_dialog_action_edit_show;
            }

            @Override
            public void fillData(final Dialog dialog) {
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 点击直接全部关闭
                        dismissDialog();
                        // dismissDialog has already run, so the callback fires after the dialog is
                        // closed; the close button reports nothing.
                        int id = view.getId();

                        if (id == R.id.ib_close) {

                        } else if (id == R.id.tv_use) {  // 使用
                            callback.onResult(0);

                        } else if (id == R.id.ib_action_edit) { // 编辑

                            callback.onResult(1);
                        } else if (id == R.id.ib_action_delete) {  // 删除

                            callback.onResult(2);
                        }
                    }
                };

                // 点击事件监听
                ImageButton ib_close = dialog.findViewById(R.id.ib_close);
                ImageButton ib_action_edit = dialog.findViewById(R.id.ib_action_edit);
                ImageButton ib_action_delete = dialog.findViewById(R.id.ib_action_delete);
                TextView tv_use = dialog.findViewById(R.id.tv_use);

                ib_close.setOnClickListener(clickListener);
                ib_action_delete.setOnClickListener(clickListener);
                ib_action_edit.setOnClickListener(clickListener);
                tv_use.setOnClickListener(clickListener);

                // 动作名称
                TextView tv_action_title = dialog.findViewById(R.id.tv_action_title);

                tv_action_title.setText(signalImage.getName());
                ImageView ivImage =  dialog.findViewById(R.id.iv_cover);
                ImageLoader.displayImage(context, signalImage.getImage(), ivImage);

                // A user id of 0 only swaps the edit and delete icons to the disabled image; their
                // click listeners stay attached.
                if (signalImage.getUserId() == 0) {
                    ib_action_edit.setImageResource(R.mipmap.flex_ic_edit_disable);
                    ib_action_delete.setImageResource(R.mipmap.flex_ic_edit_disable);

                } else {
                    ib_action_edit.setImageResource(R.mipmap.flex_ic_edit);
                    ib_action_delete.setImageResource(R.mipmap.flex_ic_edit);
                }
            }
            @Override
            public void onDismiss(Dialog dialog) {
                // Makes sure the static field is cleared however the dialog was closed.
                dismissDialog();
            }
        });

        try {
            // A finishing Activity gets no show call, but the static field still holds the new
            // dialog.
            if(!(context instanceof Activity)){
                dialog.show();
            }else{
                if(!((Activity) context).isFinishing()){
                    dialog.show();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }
}
