/*
 * Shows a themed dialog with an optional title, message, top image or GIF, custom body view and
 * confirm/cancel buttons, set up through constructor arguments or the nested Builder. Nothing is
 * bound to views at construction: onCreate inflates the chosen layout and sizes it from the
 * screen, then initViews reads the fields to fill, hide and wire the views. Button clicks go to
 * onConfirmClick or onCancelClick, which close the dialog through cancel() unless an
 * OnDialogClickListener returns true. The setters that touch views (setTip, setConfirmBackground,
 * setMessageGravity, showImage) only take effect once onCreate has run, that is, after show().
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.pelnorex.thinkride.util.ImageLoader;

public class DialogBuilder extends Dialog {
    public final String title;//内容标题
    public final String confirmText;//确定按钮文字
    public final String cancelText;//取消按钮文字
    public final CharSequence message;//信息内容
    public final DialogButtonListener confirmListener;//确定按钮事件
    public final DialogClickListener cancelListener;//取消按钮事件
    /**
     * Marks that no layout was given; onCreate then inflates R.layout.layout_dialog_normal
     * instead.
     */
    public static final int NO_LAYOUT = -1;
    /**
     * Read by initViews, where false hides the cancel button and its separator space. When a
     * custom view is set, whether each listener is present decides button visibility instead.
     */
    public boolean showCancel;//是否显示取消按钮
    public View customView;//自定义View
    public boolean allowCustomView;//是否允许customView显示
    public ImageView topImageView;
    public TextView tipView;
    /**
     * Set in onCreate to the screen width minus twice R.dimen.dialog_margin_h, and used as the
     * base for the top image height; it is 0 before onCreate.
     */
    public int dialogWidth;
    /**
     * Any source the image loader accepts; a non-null value makes initViews show the top image.
     */
    public Object imageSource;
    /**
     * When true, the image is loaded as a GIF into a square whose side is 0.6 × dialogWidth.
     */
    public boolean gif;
    /**
     * A value of 0 keeps the layout's own confirm button background; the field is read only in
     * initViews.
     */
    @DrawableRes
    public int confirmBackgroundRes;
    /**
     * Either a layout resource id or NO_LAYOUT.
     */
    public int layoutRes;

    /**
     * Builder快速构建
     *
     * @param context 上下文
     * @return 返回Builder实例
     */
    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /** The screens' names for builder(context). */
    public static Builder create(Context context) {
        return new Builder(context);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** Ends a chain that is already a dialog (after setCancelable). */
    public DialogBuilder build() {
        return this;
    }

    /** Names the shown dialog is changed under: the tip below the message, the confirm button's background, the message's gravity. */
    public DialogBuilder setTipText(String tip) {
        // Goes through setTip, so before onCreate tipView is null and the text is dropped;
        // Builder.setTipText defers the tip to the show listener instead.
        setTip(tip);
        return this;
    }

    public DialogBuilder setBackgroundRes(int resId) {
        // Changes the existing button right away, whereas setConfirmBackgroundRes only stores the
        // id for initViews.
        return setConfirmBackground(resId);
    }

    public DialogBuilder setGravity(int gravity) {
        return setMessageGravity(gravity);
    }

    /**
     * Uses the default layout. Through the chain below, showCancel ends up true and the dialog can
     * be cancelled neither by the back key nor by an outside touch.
     */
    public DialogBuilder(@NonNull Context context, String title, CharSequence message, String confirmText, String cancelText,
                            DialogButtonListener confirmListener, DialogClickListener cancelListener, View customView, boolean allowCustomView) {
        this(context, NO_LAYOUT, title, message, confirmText, cancelText, confirmListener, cancelListener, customView, allowCustomView);
    }

    /**
     * Uses the default layout with an explicit showCancel; cancelable and outside-touch cancel
     * both end up false.
     */
    public DialogBuilder(@NonNull Context context, String title, CharSequence message, String confirmText, String cancelText,
                            DialogButtonListener confirmListener, DialogClickListener cancelListener, boolean showCancel, View customView, boolean allowCustomView) {
        this(context, NO_LAYOUT, title, message, confirmText, cancelText, confirmListener, cancelListener, showCancel, customView, allowCustomView);
    }

    /**
     * Passes showCancel true and cancelable false.
     */
    public DialogBuilder(@NonNull Context context, int layoutRes, String title, CharSequence message, String confirmText, String cancelText,
                            DialogButtonListener confirmListener, DialogClickListener cancelListener, View customView, boolean allowCustomView) {
        this(context, layoutRes, title, message, confirmText, cancelText, confirmListener, cancelListener, true, false, customView, allowCustomView);
    }

    /**
     * Keeps the given showCancel and passes cancelable false.
     */
    public DialogBuilder(@NonNull Context context, int layoutRes, String title, CharSequence message, String confirmText, String cancelText,
                            DialogButtonListener confirmListener, DialogClickListener cancelListener, boolean showCancel, View customView, boolean allowCustomView) {
        this(context, layoutRes, title, message, confirmText, cancelText, confirmListener, cancelListener, showCancel, false, customView, allowCustomView);
    }

    /**
     * From here on, outside-touch cancel is always false.
     */
    public DialogBuilder(@NonNull Context context, int layoutRes, String title, CharSequence message, String confirmText, String cancelText,
                            DialogButtonListener confirmListener, DialogClickListener cancelListener, boolean showCancel, boolean cancelable,
                            View customView, boolean allowCustomView) {
        this(context, layoutRes, title, message, confirmText, cancelText, confirmListener, cancelListener, showCancel, cancelable, false, customView, allowCustomView);
    }

    /**
     * Every other constructor ends here, and only this one sets both cancel flags. It just stores
     * the content fields, because the views do not exist until onCreate.
     */
    public DialogBuilder(@NonNull Context context, int layoutRes, String title, CharSequence message, String confirmText, String cancelText,
                            DialogButtonListener confirmListener, DialogClickListener cancelListener, boolean showCancel, boolean cancelable,
                            boolean canceledOnTouchOutside, View customView, boolean allowCustomView) {
        // Every dialog uses the R.style.NormalDialog theme.
        super(context, R.style.NormalDialog);
        this.title = title;
        this.layoutRes = layoutRes;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.showCancel = showCancel;
        this.customView = customView;
        this.allowCustomView = allowCustomView;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @Override
    public void cancel() {
        // onConfirmClick and onCancelClick close the dialog through this method, so every
        // button-driven close clears the top image load first. Before onCreate, topImageView is
        // still null.
        ImageLoader.clear(topImageView);
        super.cancel();

    }

    /**
     * Null until initViews has run.
     */
    public ImageView getImageView() {
        return topImageView;
    }

    /**
     * In this code it is called from onCreate after setContentView, since every findViewById here
     * needs the inflated layout. It fills the views from the fields and decides what is visible.
     */
    public final void initViews() {
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvMessage = (TextView) findViewById(R.id.tv_message);
        tipView = (TextView) findViewById(R.id.tv_tip_bottom);
        topImageView = findViewById(R.id.iv_top);
        // Same steps as showImage. The height is 0.6 of dialogWidth, e.g. a width of 984 px gives
        // (int) 590.4 = 590 px.
        if (imageSource != null) {
            topImageView.setVisibility(View.VISIBLE);
            int height = (int) (dialogWidth * 0.6);
            topImageView.getLayoutParams().height = height;
            // A GIF gets a square box and is center-cropped into it.
            if (gif) {
                topImageView.getLayoutParams().width = height;
                topImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadGif(getContext(), imageSource, topImageView);
            } else {
                ImageLoader.displayImage(getContext(), imageSource, topImageView);
            }
        }
        // TextUtils.isEmpty treats null and "" alike, so an unset title hides the view.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
            // Only a SpannableString gets LinkMovementMethod, which makes its clickable spans
            // respond to taps; a plain String gets no movement method.
            if (message instanceof SpannableString) {
                tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            tvMessage.setVisibility(View.GONE);
        }
        // This holds whenever at least one of title and message is missing, e.g. a dialog with
        // only a message.
        if (tvTitle.getVisibility() != View.VISIBLE || tvMessage.getVisibility() != View.VISIBLE) {
            findViewById(R.id.space_no_title).setVisibility(View.VISIBLE);
        }
        // An empty text leaves the layout's default button label in place.
        if (!TextUtils.isEmpty(confirmText)) {
            btnConfirm.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setText(cancelText);
        }
        // The separator space is hidden together with the cancel button.
        if (!showCancel) {
            btnCancel.setVisibility(View.GONE);
            findViewById(R.id.space).setVisibility(View.GONE);
        }
        if (confirmBackgroundRes != 0) {
            btnConfirm.setBackgroundResource(confirmBackgroundRes);
        }
        //确定事件
        DialogBuilder dialogBuilder = this;
        // Both buttons route through onConfirmClick and onCancelClick, so the close-or-keep rule
        // lives in one place.
        btnConfirm.setOnClickListener(v -> {
            dialogBuilder.onConfirmClick(v);
        });

        //取消事件
        btnCancel.setOnClickListener(v -> {
            dialogBuilder.onCancelClick(v);
        });
        // With a custom view, buttons follow the listeners instead. A button without a listener is
        // hidden even if showCancel is true or a text was set, the separator needs both listeners,
        // and the whole button row goes when neither button shows.
        if (customView != null) {
            btnConfirm.setVisibility(confirmListener == null ? View.GONE : View.VISIBLE);
            btnCancel.setVisibility(cancelListener == null ? View.GONE : View.VISIBLE);
            findViewById(R.id.space).setVisibility((cancelListener == null || confirmListener == null) ? View.GONE : View.VISIBLE);
            if (btnCancel.getVisibility() != View.VISIBLE && btnConfirm.getVisibility() != View.VISIBLE) {
                findViewById(R.id.ll_btn).setVisibility(View.GONE);
            }
            FrameLayout customFl = findViewById(R.id.custom_fl);
            customFl.setVisibility(View.VISIBLE);
            // A View can have only one parent, and addView would throw IllegalStateException
            // otherwise, so a view that already has a parent is detached first.
            if (customView.getParent() != null) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            customFl.addView(customView);
        }
    }

    /**
     * 确认事件
     *
     * @param view 确定按钮
     */
    public final void onConfirmClick(View view) {
        // A listener that also implements OnDialogClickListener gets only the two-argument call,
        // and returning true keeps the dialog open. A plain listener gets onClick(view) and the
        // dialog always closes. With no listener, the button just closes the dialog.
        if (confirmListener != null) {
            if (confirmListener instanceof OnDialogClickListener) {
                if (((OnDialogClickListener) confirmListener).onClick(this, view)) {
                    return;
                }
            } else {
                confirmListener.onClick(view);
            }
        }
        cancel();
    }

    /**
     * 取消事件
     *
     * @param view 取消按钮
     */
    public final void onCancelClick(View view) {
        // Follows the same rule as onConfirmClick, applied to the cancel listener.
        if (cancelListener != null) {
            if (cancelListener instanceof OnDialogClickListener) {
                if (((OnDialogClickListener) cancelListener).onClick(this, view)) {
                    return;
                }
            } else {
                cancelListener.onClick(view);
            }
        }
        cancel();
    }


    /**
     * Makes an image set with setImage after showing appear. It needs onCreate to have run,
     * because it uses topImageView and dialogWidth.
     */
    public final void showImage() {
        if (imageSource != null) {
            topImageView.setVisibility(View.VISIBLE);
            int height = (int) (dialogWidth * 0.6);
            topImageView.getLayoutParams().height = height;
            if (gif) {
                topImageView.getLayoutParams().width = height;
                topImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadGif(getContext(), imageSource, topImageView);
            } else {
                ImageLoader.displayImage(getContext(), imageSource, topImageView);
            }
        }
    }

    public void setTip(String string) {
        // Before initViews, tipView is null and the call does nothing.
        if(tipView != null) {
            tipView.setText(string);
            tipView.setVisibility(View.VISIBLE);
        }
    }

    public DialogBuilder setConfirmBackground(int resId) {
        // Acts on the live button. Before the content view is set, the lookup fails and the
        // exception is only printed, so the call has no effect.
        try {
            View btnConfirm = findViewById(R.id.btn_confirm);
            btnConfirm.setBackgroundResource(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public DialogBuilder setGif(boolean gif) {
        // Read by initViews or showImage, so it must be set before show or be followed by
        // showImage.
        this.gif = gif;
        return this;
    }

    public DialogBuilder setMessageGravity(int gravity) {
        // Same pattern as setConfirmBackground: the gravity goes to the current message view, and
        // a failure before onCreate is caught and printed.
        try {
            TextView tvMessage = (TextView) findViewById(R.id.tv_message);
            tvMessage.setGravity(gravity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 确定按钮背景图
     */
    public void setConfirmBackgroundRes(@DrawableRes int confirmBackgroundRes) {
        // Only stores the id; initViews applies it, so setting it after show does not change the
        // button.
        this.confirmBackgroundRes = confirmBackgroundRes;
    }

    public DialogBuilder setImage(Object imageSource) {
        // Only stores the source; initViews shows it, or showImage does on a dialog that is
        // already created.
        this.imageSource = imageSource;
        return this;
    }

    /**
     * 显示弹窗
     *
     * @return 弹窗对象
     */
    public DialogBuilder display() {
        // Unlike Builder.show, this shows this same instance and returns it for chaining.
        show();
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //布局
        int layout = layoutRes == NO_LAYOUT ? R.layout.layout_dialog_normal : layoutRes;
        // The root is inflated without a parent, so it has no layout params until setContentView
        // attaches it; that is why the width is set after that call.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layout, null);
        ViewHelper.apply(rootView);

        setContentView(rootView);
        // Example: a screen 1080 px wide with a 48 px margin gives dialogWidth 1080 − 96 = 984 px.
        int textPadding = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_margin_h);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        dialogWidth = getContext().getResources().getDisplayMetrics().widthPixels - textPadding * 2;
        layoutParams.width = dialogWidth;

        //初始化视图
        initViews();

    }

    /**
     * 状态监听器
     */
    public interface OnDialogClickListener {
        /**
         * 返回若true，则不会再继续后面，false，则默认dialog在弹窗之后进行关闭
         *
         * @param dialog 对话框
         * @param v      按钮
         * @return 是否事件拦截
         */
        boolean onClick(DialogBuilder dialog, View v);
    }

    /**
     * The plain button callback; the click handlers check for OnDialogClickListener separately.
     */
    public interface DialogButtonListener {
        void onClick(View v);
    }

    /**
     * 取消事件监听
     */
    public interface DialogClickListener extends DialogButtonListener {
    }

    /** Listener names the screens use: the first two are plain clicks, the others decide like OnDialogClickListener. */
    public interface OnConfirmListener extends DialogButtonListener {
    }

    /**
     * Because it is a DialogClickListener, it fits the cancel slot directly.
     */
    public interface OnCancelListener extends DialogClickListener {
    }

    /**
     * Implements onClick(View) as a no-op, so a lambda or class only writes onClick(dialog, v),
     * whose return value decides whether the dialog stays open; this type also fits the confirm
     * slot.
     */
    public interface DialogPositiveClickListener extends DialogButtonListener, OnDialogClickListener {
        @Override
        default void onClick(View v) {
        }
    }

    /**
     * Also a DialogClickListener, so it can be passed as the cancel listener, and asCancel returns
     * it unchanged.
     */
    public interface DialogNegativeClickListener extends DialogPositiveClickListener, DialogClickListener {
    }

    /**
     * Same contract as DialogPositiveClickListener under another name.
     */
    public interface DialogResultListener extends DialogPositiveClickListener {
    }

    public interface OnButtonClickListener extends DialogPositiveClickListener {
    }


    /**
     * 状态监听器基类
     */
    public static abstract class BaseConfirmListener implements DialogButtonListener, OnDialogClickListener {
        /**
         * Subclasses implement only onClick(dialog, v). The click handlers never reach this no-op,
         * because the OnDialogClickListener branch is taken first.
         */
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * 状态监听器基类
     */
    public static abstract class BaseCancelListener implements DialogClickListener, OnDialogClickListener {
        /**
         * The cancel-side counterpart, accepted where a DialogClickListener is required.
         */
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Builder建造者
     */
    public static class Builder {
        public String title;//内容标题
        public String confirmText;//确定按钮文字
        public String cancelText;//取消按钮文字
        public CharSequence message;//信息内容
        public DialogButtonListener confirmListener;//确定按钮事件
        public DialogClickListener cancelListener;//取消按钮事件
        /**
         * Set to NO_LAYOUT by default, so build uses the standard layout.
         */
        public int layoutRes = DialogBuilder.NO_LAYOUT;//自定义布局
        public Context context;//上下文
        /**
         * One of three triggers for a cancel button in build().
         */
        public boolean showCancel;//是否显示取消按钮
        public View customView;//自定义View
        public boolean allowCustomView;//是否允许customView显示
        public Object imageSource;
        public boolean gif;
        @DrawableRes
        public int confirmBackgroundRes;

        /**
         * The context is kept for string lookups and handed to the dialog. The *Res setters call
         * getString immediately, so a null context fails there.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelTextRes(@StringRes int cancelTextStrRes) {
            this.cancelText = context.getString(cancelTextStrRes);
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setConfirmTextRes(@StringRes int confirmTextStrRes) {
            this.confirmText = context.getString(confirmTextStrRes);
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public Builder setGif(boolean gif) {
            this.gif = gif;
            return this;
        }

        public View getCustomView() {
            return this.customView;
        }

        public Builder setAllowCustomView(boolean allowCustomView) {
            this.allowCustomView = allowCustomView;
            return this;
        }

        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setMessageRes(@StringRes int messageStrRes) {
            this.message = context.getString(messageStrRes);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }


        public Builder setConfirmBackgroundRes(int resId) {
            confirmBackgroundRes = resId;
            return this;
        }

        /**
         * 设置取消按钮
         *
         * @param cancelText     取消按钮文字
         * @param cancelListener 取消事件监听
         * @return 返回Builder实例
         */
        public Builder setCancelButton(String cancelText, DialogClickListener cancelListener) {
            this.cancelText = cancelText;
            this.cancelListener = cancelListener;
            return this;
        }

        /**
         * 设置确定按钮
         *
         * @param confirmText     确定按钮文字
         * @param confirmListener 确定按钮事件
         * @return 返回Builder实例
         */
        public Builder setConfirmButton(String confirmText, DialogButtonListener confirmListener) {
            this.confirmText = confirmText;
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * 设置标题
         *
         * @param titleStrRes 标题文字
         * @return 返回Builder实例
         */
        public Builder setTitleRes(@StringRes int titleStrRes) {
            this.title = context.getString(titleStrRes);
            return this;
        }

        /**
         * 设置标题
         *
         * @param title 标题文字
         * @return 返回Builder实例
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setImage(Object imageSource) {
            this.imageSource = imageSource;
            return this;
        }

        // ---- the chain the screens write: DialogBuilder.create(context).setTitle(..)...show() ----

        public boolean cancelable;

        /**
         * Applied by build() through the dialog's show listener, because the tip view exists only
         * after onCreate.
         */
        public String tip;

        public Builder title(String title) {
            return setTitle(title);
        }

        public Builder titleRes(@StringRes int titleStrRes) {
            return setTitleRes(titleStrRes);
        }

        public Builder message(CharSequence message) {
            return setMessage(message);
        }

        /** A view shown in the dialog's body. */
        public Builder setView(View view) {
            // Also sets allowCustomView, which setCustomView does not.
            this.customView = view;
            this.allowCustomView = true;
            return this;
        }

        public Builder setContentView(View view) {
            return setView(view);
        }

        public Builder contentView(View view) {
            return setView(view);
        }

        /** The confirm button; the listener may be null (the button just closes the dialog). */
        public Builder setPositiveButton(String text, DialogButtonListener listener) {
            // When a custom view is set, a null listener hides this button instead (see
            // initViews).
            return setConfirmButton(text, listener);
        }

        public Builder positiveButton(String text, DialogButtonListener listener) {
            return setConfirmButton(text, listener);
        }

        public Builder setPositive(String text, DialogButtonListener listener) {
            return setConfirmButton(text, listener);
        }

        public Builder setConfirm(String text, DialogButtonListener listener) {
            return setConfirmButton(text, listener);
        }

        public Builder setRightButton(String text, DialogButtonListener listener) {
            return setConfirmButton(text, listener);
        }

        public Builder addButton(String text, DialogButtonListener listener) {
            return setConfirmButton(text, listener);
        }

        public Builder setButton(String text, DialogButtonListener listener) {
            return setConfirmButton(text, listener);
        }

        /** A single button that closes the dialog. */
        public Builder setButton(String text) {
            // Only the text changes. With no listener a click simply closes the dialog, and with a
            // custom view set the button is hidden.
            return setConfirmText(text);
        }

        public Builder setButton(@StringRes int textRes) {
            return setConfirmTextRes(textRes);
        }

        public Builder button(String text) {
            return setConfirmText(text);
        }

        public Builder setPositiveText(String text) {
            return setConfirmText(text);
        }

        public Builder setSingleButton(String text) {
            return setConfirmText(text);
        }

        /** The cancel button; a built dialog has one only when a cancel text or listener was set. */
        public Builder setNegativeButton(String text, DialogButtonListener listener) {
            // asCancel adapts the listener so it fits the DialogClickListener slot without losing
            // an OnDialogClickListener's keep-open return.
            return setCancelButton(text, asCancel(listener));
        }

        public Builder setLeftButton(String text, DialogButtonListener listener) {
            return setNegativeButton(text, listener);
        }

        public Builder setNegativeButton(@StringRes int textRes) {
            return setCancelTextRes(textRes);
        }

        public Builder setNegativeButton(String text) {
            return setCancelText(text);
        }

        public Builder setNegativeText(String text) {
            return setCancelText(text);
        }

        /**
         * Sets the cancel text; no third button is added.
         */
        public Builder setNeutralButton(String text) {
            return setCancelText(text);
        }

        public Builder setButtonBackground(@DrawableRes int resId) {
            return setConfirmBackgroundRes(resId);
        }

        public Builder setBackgroundRes(@DrawableRes int resId) {
            return setConfirmBackgroundRes(resId);
        }

        /** An image (or, with setAnimated(true), a GIF) above the title. */
        public Builder setIcon(Object imageSource) {
            return setImage(imageSource);
        }

        public Builder setAnimated(boolean gif) {
            return setGif(gif);
        }

        public Builder setTipText(String tip) {
            this.tip = tip;
            return this;
        }

        /** Ends the chain: the dialog, closed by the back key when cancelable is true. */
        public DialogBuilder setCancelable(boolean cancelable) {
            // Returns the built dialog rather than this Builder, so it must be the last call on
            // the chain; the dialog is not shown.
            this.cancelable = cancelable;
            return build();
        }

        public DialogBuilder cancelable(boolean cancelable) {
            return setCancelable(cancelable);
        }

        public DialogBuilder build(boolean cancelable) {
            return setCancelable(cancelable);
        }

        /** The dialog with everything set on this chain (a cancel button only if one was set). */
        public DialogBuilder build() {
            // Example: a chain with only setNegativeButton("No") leaves showCancel false but sets
            // cancelText to "No", so the cancel button appears. With none of the three set, it is
            // hidden.
            boolean withCancel = showCancel || cancelText != null || cancelListener != null;
            // Outside-touch cancel is always false here. confirmBackgroundRes is applied after
            // construction because no constructor takes it.
            DialogBuilder dialog = new DialogBuilder(context, layoutRes, title, message, confirmText, cancelText,
                    confirmListener, cancelListener, withCancel, cancelable, false, customView, allowCustomView)
                    .setImage(imageSource).setGif(gif);
            dialog.setConfirmBackgroundRes(confirmBackgroundRes);
            if (tip != null) {
                String text = tip;
                // The text is copied into a local, so later setTipText calls on this Builder do
                // not change this dialog. Dialog keeps a single show listener, so if the caller
                // later calls setOnShowListener, this one is replaced and the tip is not shown.
                dialog.setOnShowListener(d -> dialog.setTip(text));
            }
            return dialog;
        }

        public DialogBuilder show() {
            // Each call builds and shows a new dialog.
            DialogBuilder dialog = build();
            dialog.show();
            return dialog;
        }

        public DialogBuilder display() {
            return show();
        }

        private static DialogClickListener asCancel(DialogButtonListener listener) {
            // A null listener stays null, and a listener already of the cancel type is returned as
            // the same object.
            if (listener == null || listener instanceof DialogClickListener) {
                return (DialogClickListener) listener;
            }
            // Wrapping keeps the two-argument call, so a true return still keeps the dialog open.
            if (listener instanceof OnDialogClickListener) {
                return new BaseCancelListener() {
                    @Override
                    public boolean onClick(DialogBuilder dialog, View v) {
                        return ((OnDialogClickListener) listener).onClick(dialog, v);
                    }
                };
            }
            // A plain listener becomes a DialogClickListener whose onClick(View) forwards to it;
            // the dialog then closes after the click.
            return listener::onClick;
        }

        /**
         * 创建弹窗
         *
         * @return DialogBuilder
         */
        public DialogBuilder create() {
            // Ignores showCancel, cancelable, tip and confirmBackgroundRes; the constructors used
            // give showCancel true and cancelable false. Both branches reach the same main
            // constructor, with the second passing NO_LAYOUT itself.
            if (layoutRes != NO_LAYOUT) {
                return new DialogBuilder(context, layoutRes, title, message, confirmText, cancelText, confirmListener, cancelListener, customView, allowCustomView)
                        .setImage(imageSource).setGif(gif);
            } else {
                return new DialogBuilder(context, title, message, confirmText, cancelText, confirmListener, cancelListener, customView, allowCustomView)
                        .setImage(imageSource).setGif(gif);
            }
        }

        public DialogBuilder createWithBackground(boolean showCancel) {
            // Uses the default layout whatever layoutRes holds, takes showCancel from the argument
            // instead of the field, and applies confirmBackgroundRes. The resulting dialog is not
            // cancelable.
            DialogBuilder builder = new DialogBuilder(context, title, message, confirmText, cancelText, confirmListener, cancelListener, showCancel, customView, allowCustomView)
                    .setImage(imageSource).setGif(gif);
            builder.setConfirmBackgroundRes(confirmBackgroundRes);

            return builder;
        }

    }
}
