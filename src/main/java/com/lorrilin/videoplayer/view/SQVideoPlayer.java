/*
 * Concrete player view that fixes the generic base player's three type parameters to the default
 * video, cover and gesture controllers and returns its layout resource ID through getLayoutID. The
 * one- and two-argument constructors fill in a null attribute set and a zero style and pass down
 * to the three-argument one. Only the three-argument constructor calls the base constructor, so
 * every way of creating the view takes that path.
 */
package com.lorrilin.videoplayer.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorrilin.videoplayer.R;
import com.lorrilin.videoplayer.base.BaseSQVideoPlayer;
import com.lorrilin.videoplayer.controller.DefaultCoverController;
import com.lorrilin.videoplayer.controller.DefaultGestureController;
import com.lorrilin.videoplayer.controller.DefaultVideoController;

public class SQVideoPlayer extends BaseSQVideoPlayer<DefaultVideoController, DefaultCoverController, DefaultGestureController> {
    public SQVideoPlayer(Context context) {
        this(context, null);
    }

    public SQVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SQVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutID() {
        return R.layout.video_default_video_layout;
    }
}
