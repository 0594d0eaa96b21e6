/*
 * Shows a WeChat binding tip in a dialog held in one static field, so a new call replaces the one
 * before. showWechatBindTip first closes any earlier dialog, then builds a CustomDialog whose
 * delegate supplies the layout, loads the account image and wires the close button. dismissDialog
 * dismisses only a showing dialog but always clears the field.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.util.AppUtil;

/**
 * 微信绑定提示框
 *
 */
public class WechatBindDialog {

    public static Dialog dialog;

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when not showing, so a stale reference never lingers.
        dialog = null;
    }

    public static void showWechatBindTip(Context context) {
        dismissDialog();
        dialog = new CustomDialog(context, new DialogDelegate() {
            @Override
            public int getLayoutId() {
                return R.layout.dialog_wechat_bind_tip;
            }

            @Override
            public void fillData(Dialog dialog) {
                View.OnClickListener listener = v -> {
                    // A click on any wired view closes the dialog; only the close button is wired.
                    dismissDialog();
                    v.getId();
                };
                ImageView publicAccountImage = dialog.findViewById(R.id.iv_wechat_public_account);
                // Memory and disk caches are both skipped, so the image is fetched again on each
                // show; the named drawable shows until it loads.
                Glide.with(AppContext.getAppContext())
                        .load("http://images.example/wechat/service/account.jpg")
                        .placeholder(AppUtil.getDrawableId(dialog.getContext(), "img_service_account"))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(publicAccountImage);
                dialog.findViewById(R.id.ib_close).setOnClickListener(listener);
            }

            @Override
            public void onDismiss(Dialog dialog) {
                // Dismissal by other means also runs dismissDialog, so the static field is
                // cleared.
                dismissDialog();
            }
        });
        dialog.show();
    }
}
