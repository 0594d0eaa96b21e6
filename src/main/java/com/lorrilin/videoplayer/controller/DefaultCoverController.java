/*
 * Adds no behaviour of its own: everything it shows comes from its layout, and everything it does
 * comes from BaseSQCoverController.
 */
package com.lorrilin.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;

import com.lorrilin.videoplayer.R;
import com.lorrilin.videoplayer.base.BaseSQCoverController;

/** The player's default cover: the play button shown before playback and after it stopped. */
public class DefaultCoverController extends BaseSQCoverController {

    public DefaultCoverController(Context context) {
        this(context, null);
    }

    public DefaultCoverController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultCoverController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the layout's views under this view, where they can be
        // found by id.
        inflate(context, R.layout.video_default_cover_controller_layout, this);
    }
}
