/*
 * Abstract cover layer that turns a click anywhere on itself into a start-play request. Both
 * shorter constructors chain to the three-argument one, which installs the click handler, so every
 * instance gets it. The handler forwards to whatever OnStartListener is set at click time.
 */
package com.lorrilin.videoplayer.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lorrilin.videoplayer.listener.OnStartListener;

/**
 * 视频封面抽象控制器
 */

public abstract class BaseSQCoverController extends FrameLayout {

    /**
     * Read on each click, so it can be set, replaced or cleared at any time; while null, clicks do
     * nothing.
     */
    public OnStartListener mOnStartListener;

    public BaseSQCoverController(Context context) {
        this(context, null);
    }

    public BaseSQCoverController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSQCoverController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //CoverController 点击事件 自由控制
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnStartListener != null) {
                    mOnStartListener.onStartPlay();
                }
            }
        });
    }

    /**
     * Dropping the listener turns later clicks into no-ops without removing the click handler
     * itself.
     */
    public void onDestroy() {
        mOnStartListener = null;
    }

    public void setOnStartListener(OnStartListener onStartListener) {
        mOnStartListener = onStartListener;
    }
}
