/*
 * Shows a non-cancelable prompt asking the user to bind before use, tracked in a shared static
 * field so that a new show replaces any open one. Only the bind button reports back, with result
 * 0; cancel just closes the prompt.
 */
package com.lorrilin.tbox.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lorrilin.tbox.R;

import unnamed.CustomDialog;
import unnamed.DialogDelegate;
import unnamed.ResultCallback2;

public class BindDeviceUseDialogDelegate {
    public static Dialog dialog;
    public static void dismissDialog() {
        if (dialog != null && dialog .isShowing()) {
            dialog .dismiss();
        }
        dialog  = null;
    }

    public static void show(Context context, ResultCallback2<Integer> callback) {
        dismissDialog();
        dialog = new CustomDialog(context, new DialogDelegate() {
            @Override
            public int getLayoutId() {
                return R.layout.dialog_bind_use_tip;
            }

            @Override
            public boolean isCancelable() {
                return false;
            }
            @Override
            public void fillData(Dialog dialog) {
                View.OnClickListener onClickListener = (v -> {
                    dismissDialog();
                    int i = v.getId();
                    // Cancel ends here: the dialog closes and the callback is not called.
                    if (i == R.id.bt_bind) {
                        callback.onResult(0);
                    }
                });
                dialog.findViewById(R.id.bt_bind).setOnClickListener(onClickListener);
                dialog.findViewById(R.id.bt_cancel).setOnClickListener(onClickListener);
            }

            @Override
            public void onDismiss(Dialog dialog) {
                // Clears the shared field from the dismiss hook as well; repeat calls are harmless
                // because dismissDialog checks for null and isShowing before dismissing.
                BindDeviceUseDialogDelegate.dismissDialog();
            }
        });
        dialog.show();
    }
}
