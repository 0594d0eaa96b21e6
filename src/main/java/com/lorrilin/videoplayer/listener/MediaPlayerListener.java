/*
 * Declares the control contract a player implementation exposes: working, playing and back-press
 * queries, play, pause and toggle, resume, stop, destroy and reset, position and duration reads,
 * seeking to a target time, looping, video width, height and state, display type, and a callback
 * for the video's dimensions.
 */
package com.lorrilin.videoplayer.listener;

public interface MediaPlayerListener {

    boolean isWorking();

    boolean isPlaying();

    boolean isBackPressed();

    boolean isBackPressed(boolean back);
    /**
     * 暂停播放
     */
    void pause();

    /**
     * 开始播放
     */
    void play();

    /**
     * 重新开始
     */
    void onResume();
    /**
     * 停止播放
     */
    void onStop();

    void onStop(boolean isRelease);

    void onDestroy();
    /**
     * 暂停和开始
     */
    void playOrPause();

    /**
     * 获取当前播放时间
     */
    long getCurrentDuration();

    /**
     * 获取总播放时间
     */
    long getDuration();

    /**
     * seek到播放
     *
     * @param seekTime 目标播放时间
     */
    void seekTo(long seekTime);

    void setLoop(boolean loop);


    int getVideoHeight();

    int getVideoWidth();

    int getVideoPlayerState();

    void setVideoDisplayType(int type);

    void onVideoMode(int videoWidth, int videoHeight);


    void onReset();
}
