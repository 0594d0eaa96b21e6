/*
 * Keeps one dialog in a static field and builds, shows and dismisses it through static methods.
 * The show methods run in a fixed order: dismiss the current dialog, create a new ChoiceDialog
 * into currentDialog, then show it. The choice dialog fills a title, a message and two buttons
 * from a layout and is built not cancelable. After dismissing itself it reports the pressed button
 * to a callback as 1 for ok or 0 for cancel. With an Activity context, showing and dismissing are
 * skipped while the activity is finishing.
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
import org.jetbrains.annotations.NotNull;

public class DialogHelper {
    /**
     * The dialog most recently built by createChoiceDialog; dismissDialog sets it to null unless
     * dismissing throws.
     */
    public static Dialog currentDialog;

    public static void dismissDialog() {
        Dialog dialog = currentDialog;
        if (dialog != null) {
            try {
                // For an Activity context the dialog is dismissed only if the activity is not
                // finishing and the dialog is showing; any other context dismisses directly.
                if (dialog.getContext() instanceof Activity) {
                    if (!((Activity) currentDialog.getContext()).isFinishing()) {
                        if (currentDialog.isShowing()) {
                            currentDialog.dismiss();
                        }
                    }
                } else {
                    currentDialog.dismiss();
                }
                // Cleared on every path that does not throw, whether or not dismiss was called.
                currentDialog = null;
            } catch (Exception e) {
                // Exceptions are printed and swallowed, which leaves currentDialog set.
                e.printStackTrace();
            }
        }
    }

    public static void showDialog(Context context) {
        Dialog dialog = currentDialog;
        if (dialog != null) {
            try {
                // The finishing check uses the context passed in, not the dialog's own context.
                if (!(context instanceof Activity)) {
                    dialog.show();
                } else if (!((Activity) context).isFinishing()) {
                    currentDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void createChoiceDialog(Context context, CharSequence title, CharSequence message, String cancelText, String okText, boolean centerMessage, @NotNull final ResultCallback2<Integer> resultCallback2) {
        // Only builds and stores the dialog; showDialog must be called to display it.
        currentDialog = new ChoiceDialog(context, new DialogFiller() {
            @Override
            public void fillData(Dialog dialog) {
                View.OnClickListener onClickListener = view -> {
                    // Dismissing first clears currentDialog, so a dialog that the callback opens
                    // replaces it and is not dismissed by this listener.
                    DialogHelper.dismissDialog();
                    // One listener serves both buttons and tells them apart by view id.
                    int id = view.getId();
                    if (id == AppResources.ViewIds.bt_ok) {
                        resultCallback2.onResult(1);
                        return;
                    }
                    if (id == AppResources.ViewIds.bt_cancel) {
                        resultCallback2.onResult(0);
                    }
                };
                TextView textView = (TextView) dialog.findViewById(AppResources.ViewIds.tv_title);
                TextView textView2 = (TextView) dialog.findViewById(AppResources.ViewIds.tv_message);
                textView.setText(title);
                textView2.setText(message);
                // An empty title or message hides its view.
                if (TextUtils.isEmpty(title)) {
                    textView.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(message)) {
                    textView2.setVisibility(View.GONE);
                } else if (centerMessage) {
                    textView2.setGravity(Gravity.CENTER);
                }
                Button button = (Button) dialog.findViewById(AppResources.ViewIds.bt_cancel);
                // An empty label keeps the button's existing text.
                if (!TextUtils.isEmpty(cancelText)) {
                    button.setText(cancelText);
                }
                button.setOnClickListener(onClickListener);
                Button button2 = (Button) dialog.findViewById(AppResources.ViewIds.bt_ok);
                if (!TextUtils.isEmpty(okText)) {
                    button2.setText(okText);
                }
                button2.setOnClickListener(onClickListener);
            }

            @Override
            public int getLayoutId() {
                return AppResources.LayoutIds.sq_dialog_choose_tip;
            }

            @Override
            public boolean isCancelable() {
                return false;
            }

            @Override
            public void onDismiss(Dialog dialog) {
            }
        });
    }

    public static void showTipDialog(Context context, CharSequence title, CharSequence message, @NotNull ResultCallback2<Integer> resultCallback2) {
        // Empty labels leave both buttons with their existing text, and the message is not
        // centered.
        showTipDialogWithButtons(context, title, message, "", "", resultCallback2);
    }

    public static void showTipDialogWithButtons(Context context, CharSequence title, CharSequence message, String cancelText, String okText, @NotNull ResultCallback2<Integer> resultCallback2) {
        dismissDialog();
        createChoiceDialog(context, title, message, cancelText, okText, false, resultCallback2);
        showDialog(context);
    }

    public static void showTipDialogCentered(Context context, CharSequence title, CharSequence message, String cancelText, String okText, @NotNull ResultCallback2<Integer> resultCallback2) {
        // Same sequence as showTipDialogWithButtons, but with the message centered.
        dismissDialog();
        createChoiceDialog(context, title, message, cancelText, okText, true, resultCallback2);
        showDialog(context);
    }

    /** A permission tip: its ok button runs the listener, cancel only closes it. */
    public static void showPermissionDialog(Context context, CharSequence message, View.OnClickListener onConfirm) {
        // A null title hides the title view, and the listener receives null as its view.
        showTipDialog(context, null, message, result -> {
            if (result == 1) {
                onConfirm.onClick(null);
            }
        });
    }
}
