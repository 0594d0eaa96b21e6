package com.lorrilin.videoplayer.listener;

/**
 * Callbacks from the player about progress, size, errors and state; percent is current over
 * duration times one hundred.
 */
public interface VideoPlayerListener {

    /**
     * 实时监听播放进度
     *
     * @param duration 视频总时长
     * @param current  视频当前播放时长
     * @param percent  视频当前播放时长百分比
     */
    void currentPosition(long duration, long current, int percent);

    /**
     * UI-据实际竖屏和横屏重新排列
     */
    void onVideoMode(int width, int height);

    /***
     *  视频路径无效
     */
    void onVideoPathInvalid();

    /***
     *  不同时间段通知
     */
    void onTaskRuntime(long duration, long current, int percent);

    /**
     * 获取视频截图监听
     */
    void taskShotPic(VideoShotListener listener);

    /***
     * 反馈播放器当前的状态
     */
    void onVideoPlayerState(int state, String msg);

    /***
     * 释放
     */
    void onDestroy();

}
