/*
 * A single-line TextView whose text scrolls sideways without end when it does not fit, running the
 * marquee without needing real focus.
 */
package com.pelnorex.thinkride.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * @Description: 字符串滚动的textview
 */

public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Each constructor calls this after super, so these settings replace any ellipsize or line
     * settings given in layout attributes.
     */
    public final void init(){
        setEllipsize(TextUtils.TruncateAt.MARQUEE); //跑馬燈效果
        setFocusableInTouchMode(true);//在触摸模式下获得焦点
        setSingleLine(); //单行
        setHorizontallyScrolling(true); //滚动效果
        setMarqueeRepeatLimit(-1); //到达尽头后无限循环
    }

    /**
     * TextView runs a marquee only while the view is focused or selected, so always reporting
     * focus keeps the text scrolling even when another view holds focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }


}
