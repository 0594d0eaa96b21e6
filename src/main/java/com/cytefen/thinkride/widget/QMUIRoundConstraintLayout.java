/*
 * Gives a ConstraintLayout a background built by QMUIRoundButtonDrawable from the view's
 * attributes; each constructor builds it and hands it, with this view, to ThemeColors.apply.
 */
package com.cytefen.thinkride.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cytefen.thinkride.R;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import unnamed.ThemeColors;

// 圆角的ConstraintLayout布局
public class QMUIRoundConstraintLayout extends ConstraintLayout {
    public QMUIRoundConstraintLayout(Context context) {
        super(context);
        // Created in code, there is no attribute set, so null and style 0 are passed.
        initBackground(context, null, 0);
    }

    public QMUIRoundConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When inflated from XML, the QMUIButtonStyle theme attribute is passed as the default
        // style.
        initBackground(context, attrs, R.attr.QMUIButtonStyle);
    }

    public QMUIRoundConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground(context, attrs, defStyleAttr);
    }

    // 初始化圆角的背景效果
    public final void initBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        ThemeColors.apply(this, QMUIRoundButtonDrawable.fromAttributeSet(context, attrs, defStyleAttr));
    }
}
