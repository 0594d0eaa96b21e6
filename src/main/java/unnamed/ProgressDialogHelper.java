/*
 * Manages one shared progress dialog held in a static field. showDialog closes any existing dialog
 * and shows a new one that cannot be cancelled. updateProgress writes a percentage into its title
 * view, and dismissDialog closes the dialog and clears the field. Because all state is static, at
 * most one dialog is tracked at a time.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;

public class ProgressDialogHelper {
    public static Dialog dialog;

    public static void dismissDialog() {
        if (dialog != null) {
            try {
                // Dismissal is skipped when the owning activity is finishing, but the field is
                // still cleared.
                if (dialog.getContext() instanceof Activity) {
                    if (!((Activity) dialog.getContext()).isFinishing() && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
                dialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isDialogShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    /**
     * @Title 显示进度弹框
     */
    public static void showDialog(Context context, final  ResultCallback2<Integer> callback) {
        // Closes and forgets the previous dialog before the field is replaced.
        dismissDialog();

        dialog = new ChoiceDialog(context, new DialogFiller() {
            @Override
            public void fillData(final Dialog dialog) {
                ImageButton ibClose = dialog.findViewById(R.id.ib_close);
                ibClose.setOnClickListener(v -> {
                    if (v.getId() == R.id.ib_close) {
                        dismissDialog();
                        // The close button dismisses first, then reports 0 to the callback.
                        callback.onResult(0);
                    }
                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.flex_dialog_translate_custom_progress;
            }

            @Override
            public boolean isCancelable() {
                return false;
            }

            @Override
            public void onDismiss(Dialog dialog) {
                // Re-entry from a dismiss already in progress is harmless because dismissDialog
                // checks the field for null.
                dismissDialog();
            }
        });

        dialog.setCanceledOnTouchOutside(false);

        try {
            if (context instanceof Activity) {
                // When the activity is finishing, the dialog is created and stored but never
                // shown.
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
                }
            } else {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateProgress(int progress) {
        if (dialog == null) {
            return;
        }
        // For example, 42 is shown as "42%"; the value is not range-checked.
        TextView textView = dialog.findViewById(R.id.tv_title);
        textView.setText(progress + "%");
    }
}
