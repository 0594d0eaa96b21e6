/*
 * Shows one text tip dialog at a time, kept in the static dialog slot. Each public show method
 * first dismisses the current dialog, then showTextTip builds a CustomDialog and show displays it.
 * The dialog's delegate fills the title, message, extra message and button from the arguments, and
 * clears the slot when the dialog is dismissed. dismiss and show skip activities that are
 * finishing and print any exception instead of throwing.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

public class DialogUtils {
    /**
     * The one dialog these helpers manage. It is null when none is open, which hasNoDialog
     * reports.
     */
    public static Dialog dialog;

    public static void setDialog(Dialog dialog) {
        DialogUtils.dialog = dialog;
    }

    public static void dismissDialog() {
        dismiss(dialog);
        dialog = null;
    }

    /**
     * For an activity context it dismisses only when the activity is not finishing and the dialog
     * is showing. For any other context it dismisses unconditionally, and a null dialog does
     * nothing.
     */
    public static void dismiss(Dialog dialog) {
        if (dialog != null) {
            try {
                if (dialog.getContext() instanceof Activity) {
                    if (!((Activity) dialog.getContext()).isFinishing() && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the stored dialog, checking whether the given context is finishing rather than the
     * dialog's own context.
     */
    public static void show(Context context) {
        if (dialog != null) {
            try {
                if (context instanceof Activity) {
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
    }

    public static boolean hasNoDialog() {
        return dialog == null;
    }

    /**
     * Only builds and stores the dialog; nothing appears until show is called. A dialog already in
     * the slot is overwritten without being dismissed, so callers dismiss first.
     */
    public static void showTextTip(Context context, CharSequence title, CharSequence msg, String extraMsg, String btnText, boolean gravityCenter, @Nullable Runnable onClickCloseRunnable) {
        dialog = new CustomDialog(context, new DialogDelegate() {
            @Override
            public void fillData(final Dialog dialog) {
                // The dialog is dismissed before the runnable runs, and a null runnable is
                // skipped.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss(dialog);
                        if (v.getId() == R.id.bt_close && onClickCloseRunnable != null) {
                            onClickCloseRunnable.run();
                        }
                    }
                };
                TextView tvTitle = dialog.findViewById(R.id.tv_title);
                TextView tvMessage = dialog.findViewById(R.id.tv_message);
                TextView tvMessageExtra = dialog.findViewById(R.id.tv_message_extra);
                tvTitle.setText(title);
                tvMessage.setText(msg);
                tvMessageExtra.setText(extraMsg);
                // Empty texts hide their views, and gravityCenter centers the message only when
                // the message is non-empty.
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(msg)) {
                    tvMessage.setVisibility(View.GONE);
                } else if (gravityCenter) {
                    tvMessage.setGravity(Gravity.CENTER);
                }
                if (TextUtils.isEmpty(extraMsg)) {
                    tvMessageExtra.setVisibility(View.GONE);
                } else {
                    tvMessageExtra.setVisibility(View.VISIBLE);
                }
                ((Button) dialog.findViewById(R.id.bt_close)).setText(btnText);
                dialog.findViewById(R.id.bt_close).setOnClickListener(onClickListener);
            }

            @Override
            @IdRes
            public int getLayoutId() {
                return R.layout.sq_dialog_text_tip;
            }

            // Clears the static slot on any dismissal so hasNoDialog becomes true again.
            @Override
            public void onDismiss(Dialog dialog) {
                DialogUtils.setDialog(null);
            }
        });
    }

    /**
     * The first text is the title and the second the message, with no extra text. A null context,
     * or a finishing or destroyed activity, only dismisses the old dialog and shows nothing.
     */
    public static void showTipWithTitle(Context context, CharSequence field, CharSequence text, String buttonErrorTxt, @Nullable Runnable onClickCloseRunnable) {
        dismissDialog();
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) return;
            }
            showTextTip(context, field, text, "", buttonErrorTxt, false, onClickCloseRunnable);
            show(context);
        }
    }

    /**
     * Passes text as the title, dismissBtnText as the message and centerBtnText as the button
     * label, with no close callback.
     */
    public static void showSimpleTip(Context context, String text, String dismissBtnText, String centerBtnText) {
        showTipWithTitle(context, text, dismissBtnText, centerBtnText, null);
    }

    /**
     * Maps text to the title, extraText to the message, dismissBtnText to the extra message and
     * centerBtnText to the button. This method has no null-context or destroyed-activity check
     * before building.
     */
    public static void showTipWithButton(Context context, String text, String extraText,
                                         String dismissBtnText, String centerBtnText, @Nullable Runnable onClickCloseRunnable) {
        dismissDialog();
        showTextTip(context, text, extraText, dismissBtnText, centerBtnText, false, onClickCloseRunnable);
        show(context);
    }

    /**
     * Maps text to the title, dismissBtnText to the message and centerBtnText to the button, and
     * centers the message when it is non-empty.
     */
    public static void showCenteredTip(Context context, String text, String dismissBtnText, String centerBtnText, @Nullable Runnable onClickCloseRunnable) {
        dismissDialog();
        showTextTip(context, text, "", dismissBtnText, centerBtnText, true, onClickCloseRunnable);
        show(context);
    }
}
