/*
 * Shows a non-cancelable bind prompt for a BLE device and reports the user's choice through a
 * callback. The static dialog field is shared by dismissDialog and show, and show always dismisses
 * any earlier prompt first, so at most one prompt is tracked at a time. Whether the prompt appears
 * depends on the device model's function flags, and self-TBox models get different body text.
 */
package com.lorrilin.tbox.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.tbox.R;
import org.jetbrains.annotations.NotNull;

import unnamed.BleConnectionManager;
import unnamed.CustomDialog;
import unnamed.DeviceInfo;
import unnamed.DialogDelegate;
import unnamed.ResultCallback2;

public class BindDeviceDialogDelegate {
    public static Dialog dialog;

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Reset even when the dialog was not showing, so the next show starts from a clean state.
        dialog = null;
    }

    public static void show(Context context, String deviceId, @NotNull ResultCallback2<Integer> callback) {
        dismissDialog();
        final DeviceInfo deviceInfo = BleConnectionManager.getInstance().getDbSqDevice(deviceId);
        // When the model does not enable the bind prompt, nothing is shown and the callback is
        // never invoked.
        boolean showBind = DeviceFunctionManager.get(deviceInfo.getDeviceModel()).getShowBindDevice();
        if (showBind) {
            boolean isSelfTBox = DeviceFunctionManager.get(deviceInfo.getDeviceModel()).isSelfTBox();

            dialog = new CustomDialog(context, new DialogDelegate() {
                @Override
                public int getLayoutId() {
                    return R.layout.dialog_bind_tip;
                }

                @Override
                public boolean isCancelable() {
                    return false;
                }

                @Override
                public void fillData(final Dialog dialog) {
                    View.OnClickListener onClickListener = (v) -> {
                        // Dismissed before the callback runs, so a callback that opens a new
                        // prompt does not have it cleared by this dismissal afterwards.
                        dismissDialog();
                        int id = v.getId();
                        // Bind reports 1 and cancel reports 0.
                        if (id == R.id.bt_bind) {
                            callback.onResult(1);
                        } else if (id == R.id.bt_cancel) {
                            callback.onResult(0);
                        }
                    };
                    dialog.findViewById(R.id.bt_bind).setOnClickListener(onClickListener);
                    dialog.findViewById(R.id.bt_cancel).setOnClickListener(onClickListener);
                }

                @Override
                public void onDismiss(Dialog dialog) {

                }
            });
            dialog.show();
            // Body text is replaced after show(), and only for self-TBox models.
            if (isSelfTBox) {
                TextView tv_content = dialog.findViewById(R.id.tv_content);
                String text = context.getString(R.string.your_account_has_not_been);
                tv_content.setText(text);

            }
        }
    }
}
