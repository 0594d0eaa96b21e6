/*
 * Abstract base for the video controller overlay. It holds the host's listener references and two
 * display settings, screen orientation and whether full screen is shown. It declares the
 * playback-state callbacks (reset, error, ready, play, pause, buffering, replay) that every
 * subclass must implement. Progress, buffering, title, full-screen and invalid-path hooks get
 * empty defaults, so a subclass overrides only what it displays. A host sets the listeners, drives
 * the state methods as playback changes, and calls onDestroy to drop both listener references.
 */
package com.lorrilin.videoplayer.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorrilin.videoplayer.listener.OnExitListener;
import com.lorrilin.videoplayer.listener.OnFunctionListener;
import com.lorrilin.videoplayer.utils.LogUtils;

public abstract class BaseSQVideoController extends FrameLayout {

    public static final String TAG = "BaseVideoController";
    public OnFunctionListener mOnFunctionListener;
    public OnExitListener mOnExitListener;
    /**
     * Starts at 0; this class only stores and returns it, so what each value means is up to
     * subclasses and callers.
     */
    public int mScreenOrientation = 0;
    /**
     * Starts true, so full-screen display stays on until setShowFullScreen(false) is called.
     */
    private boolean isShowFullScreen = true;

    public BaseSQVideoController(Context context) {
        this(context, null);
    }

    public BaseSQVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSQVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFunctionListener(OnFunctionListener onFunctionListener) {
        this.mOnFunctionListener = onFunctionListener;
    }

    /**
     * Clears both listener references so the controller no longer calls back into its host; the
     * setters can install them again afterwards.
     */
    public void onDestroy() {
        mOnExitListener = null;
        mOnFunctionListener = null;
    }

    public void setOnExitListener(OnExitListener onExitListener) {
        this.mOnExitListener = onExitListener;
    }

    public OnExitListener getOnExitListener() {
        return mOnExitListener;
    }

    public int getScreenOrientation() {
        return mScreenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        mScreenOrientation = screenOrientation;
    }

    public boolean isShowFullScreen() {
        return isShowFullScreen;
    }

    public void setShowFullScreen(boolean showFullScreen) {
        // Each change is logged under this class's TAG before it is stored.
        LogUtils.e(TAG, "setShowFullScree = " + showFullScreen);
        isShowFullScreen = showFullScreen;
    }

    //=== 视频操作基础方法 ================================================================================

    /**
     * 重置控制器
     */
    public abstract void reset();

    /**
     * 播放异常
     */
    public abstract void error(int totalDuration, String errorString);

    /**
     * 播放准备完成
     */
    public abstract void readyPlaying();

    /**
     * 播放中
     */
    public abstract void play();

    /**
     * 暂停
     */
    public abstract void pause();

    /**
     * 缓冲中
     */
    public abstract void startBuffer();

    /**
     * 播放结束
     */
    public abstract void repeatPlay();

    /**
     * 水平方向开始控制
     */
    public void startHorizontal() {
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
    }

    /**
     * 缓冲监听更新
     *
     * @param percent 0~100
     */
    public void onBufferingUpdate(int percent) {
    }

    /**
     * 播放进度
     *
     * @param currentPosition 当前进度
     * @param totalDuration   总时长
     * @param percent         0~100
     */
    public void currentPosition(long currentPosition, long totalDuration, int percent) {
    }

    /**
     * 播放任务
     *
     * @param currentPosition 当前进度
     * @param totalDuration   总时长
     * @param percent         0~100
     */
    public void onTaskRuntime(long currentPosition, long totalDuration, int percent) {
    }

    /**
     * 全屏控制器
     *
     * @param isFullScreen
     * @param orientation
     */
    public void changeControllerState(int orientation, boolean isFullScreen) {
    }

    /**
     * 文件路径
     */
    public void pathInvalid() {
    }
}
