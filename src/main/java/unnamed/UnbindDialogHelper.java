/*
 * Shows one unbind confirmation dialog at a time, tracked in a static field. Both buttons close
 * it, and only OK then runs the supplied action.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.cytefen.thinkride.R;

public class UnbindDialogHelper {
    public static Dialog dialog;

    public static void dismissDialog() {
        // Dismisses only when showing, but always clears the field.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public static void showUnbindDialog(Context context, Runnable onConfirm) {
        dismissDialog();
        dialog = new CustomDialog(context, new DialogDelegate() {
            @Override
            public int getLayoutId() {
                return R.layout.dialog_wechat_unbind;
            }

            @Override
            public void onDismiss(Dialog dialog) {
                // Clears the static field on any dismiss, without checking that it still refers to
                // this dialog.
                dismissDialog();
            }

            @Override
            public void fillData(Dialog dialog) {
                View.OnClickListener clickListener = v -> {
                    // The dialog is already dismissed and the field cleared when onConfirm runs.
                    dismissDialog();
                    int id = v.getId();
                    if (id == R.id.bt_cancel) {

                    } else if (id == R.id.bt_ok) {
                        onConfirm.run();
                    }
                };
                dialog.findViewById(R.id.bt_cancel).setOnClickListener(clickListener);
                dialog.findViewById(R.id.bt_ok).setOnClickListener(clickListener);
            }
        });
        // Shown without checking whether the context is a finishing Activity.
        dialog.show();
    }
}
