/*
 * Shows a signal-strength row of four bottom-aligned bars of rising height, lit up to signalLevel.
 * The constructors only set horizontal, bottom-aligned layout. onAttachedToWindow removes any
 * existing children, builds the bars, and then lets updateSignal pick each bar's image. setSignal
 * stores the level and reapplies it, so a level set before attachment appears once the bars exist.
 */
package com.lorrilin.tbox.wedigt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorrilin.tbox.R;

import unnamed.ResourceIds;

public class SignalView extends LinearLayout {
    public int signalLevel;
    public final int broadcastTabs = 4;
    public SignalView(Context context) {
        super(context);
        setup();
    }
    public SignalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public SignalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public final void setup() {
        // 水平排列
        setOrientation(HORIZONTAL);
        // 子视图都在父视图下边上
        setGravity(Gravity.BOTTOM);
    }

    /**
     * Bar i is lit when i < signalLevel: a level of 0 or less lights none, and 4 or more lights
     * all. Every child is cast to ImageView.
     */
    public final void updateSignal() {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView child = (ImageView) getChildAt(i);
            if (i < signalLevel) {
                child.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_signal_have));
            }else {
                child.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_signal_no));
            }
        }
    }

    // 重新创建信号格，高度逐格递增
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Rebuilding on each attach leaves exactly broadcastTabs bars and drops any children
        // declared in the layout.
        removeAllViews();
        // The height step d is a quarter of the sqdp_12 dimension, by integer division, and bar i
        // is d*(i+1) tall. If that dimension is 24 px, the bars are 6, 12, 18 and 24 px.
        int modifyDifference = getResources().getDimensionPixelOffset(ResourceIds.Dimen.sqdp_12)/4;
        for (int i = 0; i < broadcastTabs; i++) {
            ImageView child = new ImageView(getContext());
            LayoutParams params = new LayoutParams(getResources().getDimensionPixelOffset(ResourceIds.Dimen.sqdp_2), modifyDifference * i + modifyDifference);
            params.leftMargin = getResources().getDimensionPixelOffset(ResourceIds.Dimen.sqdp_2);
            params.gravity = Gravity.BOTTOM;
            child.setLayoutParams(params);

            // 图片拉伸填满视图
            child.setScaleType(ImageView.ScaleType.FIT_XY);
            child.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_signal_no));
            addView(child);
        }

        updateSignal();

    }

    public void setSignal(int signal) {
        signalLevel = signal;
        updateSignal();
    }
}
