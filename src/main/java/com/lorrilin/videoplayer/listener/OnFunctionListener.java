/*
 * Callbacks reporting a full-screen change and the video's width and height, each passing the
 * BaseSQVideoController involved.
 */
package com.lorrilin.videoplayer.listener;

import com.lorrilin.videoplayer.base.BaseSQVideoController;

public interface OnFunctionListener {

    void onStartFullScreen(BaseSQVideoController videoController, boolean full);

    void onVideoMode(BaseSQVideoController videoController, int videoWidth, int videoHeight);
}
