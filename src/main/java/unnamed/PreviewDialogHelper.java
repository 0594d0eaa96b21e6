/*
 * Shows one image preview dialog at a time, held in a static field. A new preview first dismisses
 * the previous one, then shows a dialog while Glide loads the URL into its image view. When the
 * bitmap arrives, a save button is wired to write it to a file named after the current time,
 * report the result in a toast and close the preview. Closing, dismissing and saving all go
 * through dismissDialog, which resets the field.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorrilin.map.gaode.R;

public class PreviewDialogHelper {
    /**
     * Holds the open preview and is null once dismissDialog has run.
     */
    public static Dialog dialog;

    public static Dialog getDialog() {
        return dialog;
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so a second call does
        // nothing.
        dialog = null;
    }

    public static void showPreview(final Context context, String url) {
        // Any earlier preview is closed first, so only one exists at a time.
        dismissDialog();
        // 显示新对话框
        dialog = new CustomDialog(context, new DialogDelegate() {
            @Override
            public void fillData(Dialog dialog) {

                // Any click on this listener closes the preview.
                View.OnClickListener btn_click = v -> {
                    dismissDialog();
                    switch (v.getId()) {
                        case R.id.ib_close:
                            break;
                    }
                };
                dialog.findViewById(R.id.ib_close).setOnClickListener(btn_click);
            }

            @Override
            public int getLayoutId() {
                return R.layout.dialog_warning_preview;
            }

            @Override
            public void onDismiss(Dialog dialog) {
                // Sends dismissal through dismissDialog, so the static field does not keep a
                // closed dialog.
                dismissDialog();
            }
        });
        ImageView imageView = dialog.findViewById(R.id.img_preview);
        final Dialog currentDialog = dialog;
        // Loading as a Bitmap gives the save handler a Bitmap to write. The placeholder shows
        // while loading and the fail image shows on error, and both the source and the decoded
        // data are cached on disk.
        Glide.with(context).asBitmap().load(url)
            //添加占位图
            .placeholder(R.drawable.img_layer_placeholder)
            //加载失败显示的图片
            .error(R.drawable.img_layer_placeholder_fail)
            //设置缓存
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // 空实现
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    imageView.setImageBitmap(resource);
                    // This uses the dialog this image was loaded for, not the static field, which
                    // another preview may have replaced or cleared before the bitmap arrived.
                    currentDialog.findViewById(R.id.bt_save_img)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // FileUtil.saveBitmap receives the app-name string and a name made
                                // of the current milliseconds plus .jpg, and its boolean result
                                // picks the toast text.
                                boolean b = FileUtil.saveBitmap(v.getContext(), resource,
                                    v.getContext().getString(R.string.rep_app_name),
                                    System.currentTimeMillis() + ".jpg");

                                ToastUtil.show(v.getContext(), b ? context.getString(R.string.save_pic_success) : context.getString(R.string.save_pic_failed));
                                // The preview closes after every save attempt, whether it
                                // succeeded or failed.
                                dismissDialog();
                            }
                        });
                }
            });
        // The dialog is shown at once, before the image arrives, so the placeholder appears first.
        dialog.show();
    }
}
