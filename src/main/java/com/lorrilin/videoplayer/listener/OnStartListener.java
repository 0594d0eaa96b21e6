/*
 * Single no-argument callback used to signal that playback starts.
 */
package com.lorrilin.videoplayer.listener;

public interface OnStartListener {

    /**
     * 开始播放
     */
    void onStartPlay();

}
