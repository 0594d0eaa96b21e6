/*
 * Top-anchored speech panel dialog that is not cancelable and does not dim the screen behind it.
 * The constructor first inflates the panel and sizes it to the screen width minus side margins,
 * then looks up the child views. show() starts the frame animation taken from the animation
 * image's background, and dismiss() stops it. The helper methods switch between the tip area and
 * the result text, or change the title prompt.
 */
package com.cytefen.thinkride.speech.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.cardview.widget.CardView;

import com.cytefen.thinkride.R;

import unnamed.AnimUtil;

public class SpeechDialog extends AppCompatDialog {

    public CardView cardRoot;
    public ImageView animView;
    public TextView titleTipView;
    public ImageButton closeButton;
    public LinearLayout tipLayout;
    public TextView tipView;
    public TextView tipContentView;
    public TextView resultView;

    public AnimationDrawable animation;

    /**
     * setupWindow must run before bindViews, because findViewById searches the content view that
     * setupWindow installs; in the other order every view field would be null.
     */
    public SpeechDialog(@NonNull Context context) {
        super(context, R.style.TopDialog);
        setupWindow();
        bindViews();
    }

    public final void bindViews() {
        cardRoot = (CardView) findViewById(R.id.cv_speech_root);
        animView = (ImageView) findViewById(R.id.iv_speech_anim);
        titleTipView = (TextView) findViewById(R.id.tv_speech_title_tip);
        closeButton = (ImageButton) findViewById(R.id.ib_close);
        tipLayout = (LinearLayout) findViewById(R.id.ln_tip);
        tipView = (TextView) findViewById(R.id.tv_speech_tip);
        tipContentView = (TextView) findViewById(R.id.tv_speech_tip_content);
        resultView = (TextView) findViewById(R.id.tv_speech_result);
    }

    /**
     * Only tipContentView is null-checked. The tip layout becomes visible, and the result is set
     * INVISIBLE so it keeps its space; then the new text fades in.
     */
    public void showTipContent(String content) {
        if (tipContentView != null) {
            tipLayout.setVisibility(View.VISIBLE);
            resultView.setVisibility(View.INVISIBLE);
            tipContentView.setText(content);
            AnimUtil.startAnimation(tipContentView, R.anim.sq_fade_in);
        }
    }

    /**
     * Stops the fade-in that showTipContent may have started on tipContentView before the result
     * text replaces the tip area.
     */
    public void showResult(String content) {
        if (resultView != null) {
            tipLayout.setVisibility(View.INVISIBLE);
            resultView.setVisibility(View.VISIBLE);
            AnimUtil.stopAnimation(tipContentView);
            resultView.setText(content);
        }
    }

    public void showListeningTip() {
        if(titleTipView != null) {
            titleTipView.setText(R.string.speech_listening_tip);
        }
    }

    public void showSayingTip() {
        if(titleTipView != null) {
            titleTipView.setText(R.string.speech_saying_tip);
        }
    }

    public final void setupWindow() {
        // Inflated with a null parent, so the root has no layout params until setContentView
        // attaches it; that is why they are read only after that call.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_speech_panel, null);
        setContentView(root);

        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.speech_window_margin);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        // The panel spans the screen minus a margin on each side, e.g. a 1080 px wide display with
        // a 32 px margin gives 1080 - 64 = 1016 px.
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels - 2 * margin;
        layoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.speech_window_margin_top);

        getWindow().setGravity(Gravity.TOP);
        // A dim amount of 0 leaves the screen behind the panel undimmed.
        getWindow().setDimAmount(0);
        // Back presses and outside taps do not close the panel, so it closes only through
        // dismiss(), for example from the close button listener.
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        // Window animations are applied after super.show() has created and shown the window.
        getWindow().setWindowAnimations(R.style.CenterDialog_Animation);
        // The animation image's background must be an AnimationDrawable for this cast; a reference
        // to it is kept so dismiss() can stop it.
        animation = (AnimationDrawable) animView.getBackground();
        animation.start();
    }

    @Override
    public void dismiss() {
        // The null check lets dismiss run when show never started an animation, and clearing the
        // field keeps a second dismiss from stopping it again.
        if (animation != null) {
            animation.stop();
            animation = null;
        }
        super.dismiss();
    }

    /**
     * The listener is attached only to the close button, not to the rest of the panel.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        closeButton.setOnClickListener(onClickListener);
    }
}
