/*
 * Image view that cancels any view Animation still attached to it when it is detached from the
 * window, so a running or repeating animation does not keep going on a view that is no longer
 * shown.
 */
package com.cytefen.thinkride.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * The class extends the platform ImageView rather than the AppCompat variant, and the annotation
 * silences the lint check for that.
 */
@SuppressLint("AppCompatCustomView")
public class RotateImageView extends ImageView {

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Animation anim = getAnimation();
        if (anim != null) {
            anim.cancel();
        }
    }
}
