/*
 * Shows at most one action dialog across the app for a SignalAction, held in a static field.
 * showDialog first dismisses any earlier dialog, then builds a ChoiceDialog from
 * flex_dialog_action_show. It fills in the action name and cover image and wires the close and
 * "not use" buttons. The dialog is shown unless its Activity is finishing. Any click on a button,
 * and any dismissal, goes through dismissDialog.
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
import com.lorrilin.flexiblescreen.entity.SignalAction;

public class RideActionDialog {
    /**
     * Static, so it holds the dialog and its Context until dismissDialog clears it.
     */
    public static Dialog dialog;

    public static void dismissDialog() {
        Dialog current = dialog;
        if (current != null) {
            try {
                if (current.getContext() instanceof Activity) {
                    // A finishing Activity or a dialog that is not showing is not dismissed, but
                    // the field is still cleared below.
                    if (!((Activity) dialog.getContext()).isFinishing() && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
                // Reached only if dismiss did not throw; after an exception the old dialog stays
                // in the field.
                dialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showDialog(final Context context, final OnResultCallback<Integer> onResultCallback, final SignalAction signalAction) {
        // Clears any earlier dialog before the field is replaced.
        dismissDialog();
        dialog = new ChoiceDialog(context, new DialogFiller() {
            @Override // unnamed.DialogFiller
            public int getLayoutId() {
                return DimenRes.layout.flex_dialog_action_show;
            }

            @Override // unnamed.DialogFiller
            public void onDismiss(Dialog dialog) {
                // Sends dismissals from any source, such as back or touching outside, through
                // dismissDialog so the static field is released as well.
                RideActionDialog.dismissDialog();
            }

            @Override // unnamed.DialogFiller
            public void fillData(Dialog dialog) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        // Dismisses before checking which view was clicked, so both buttons close
                        // the dialog.
                        RideActionDialog.dismissDialog();
                        int id = view.getId();
                        // ib_close only closes the dialog, tv_not_use also reports 0 to the
                        // callback, and any other id just returns.
                        if (id != DimenRes.id.ib_close) {
                            if (id != DimenRes.id.tv_not_use) {
                                return;
                            }
                            onResultCallback.onResult(0);
                        }
                    }
                };
                ImageButton imageButton = (ImageButton) dialog.findViewById(DimenRes.id.ib_close);
                TextView textView = (TextView) dialog.findViewById(DimenRes.id.tv_not_use);
                imageButton.setOnClickListener(onClickListener);
                textView.setOnClickListener(onClickListener);
                ((TextView) dialog.findViewById(DimenRes.id.tv_action_title)).setText(signalAction.getName());
                ImageView imageView = (ImageView) dialog.findViewById(DimenRes.id.iv_cover);
                // The cover is loaded from the action's image URL into iv_cover by ImageLoader.
                ImageLoader.displayImage(context, signalAction.getImageUrl(), imageView);
            }
        });
        try {
            // A non-Activity context shows the dialog directly. For a finishing Activity it is not
            // shown, but it stays in the static field until the next dismissDialog.
            if (!(context instanceof Activity)) {
                dialog.show();
            } else if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
