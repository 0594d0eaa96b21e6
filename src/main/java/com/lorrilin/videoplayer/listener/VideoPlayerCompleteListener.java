/*
 * Single no-argument callback signalling that playback of a video has completed.
 */
package com.lorrilin.videoplayer.listener;

public interface VideoPlayerCompleteListener {

    /**
     * 播放完成
     */
    void onPlayCompleteListener();


}
