/*
 * Turns touch gestures on the video controller into playback actions: a double tap toggles play
 * and pause through the VideoPlayerManager singleton, a single tap while playing refreshes the
 * controller state, and scrolling drives seeking, volume or window brightness. On the first scroll
 * after each down, onScroll snapshots volume, duration, playback position and brightness, and
 * picks a scene (1 seek, 2 brightness, 3 volume) from the drag direction and start X. The
 * BaseSQGestureController holds the scene, the accumulated seek time and the pending-seek flag,
 * which OnScreenTouchListener reads on release to perform the real seek.
 */
package com.lorrilin.videoplayer.listener;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.lorrilin.videoplayer.base.BaseSQGestureController;
import com.lorrilin.videoplayer.base.BaseSQVideoController;
import com.lorrilin.videoplayer.utils.LogUtils;
import com.lorrilin.videoplayer.utils.Utils;

import unnamed.VideoPlayerManager;

/**
 * 滑动监听
 */
public class OnScreenGestureListener extends GestureDetector.SimpleOnGestureListener {

    public static final String TAG = "OnScreenGestureListener";
    //是否为触摸后的第一次滑动
    private boolean mFirstScroll = false;
    //播放器宽
    private int mVideoPlayerWidth;
    //播放器高
    private int mVideoPlayerHeight;
    //声音
    private static final float STEP_SOUND = 2f;
    //进度
    private static final float STEP_PROGRESS = 2f;
    //亮度
    private float mBrightness = -1f;
    //当前音量
    private int mCurrentVolume;
    //最大声音
    private int mMaxVolume;
    //声音控制器
    private AudioManager mAudioManager;
    //当前手势情况
    private BaseSQGestureController mGestureController;
    //屏幕控制器
    private BaseSQVideoController mVideoController;
    //视频总时长
    private long mTotalTime;
    //窗口
    private Window mWindow = null;

    /**
     * Without a video controller the fields stay unset, which is harmless because onScroll returns
     * early when either controller is null.
     */
    public OnScreenGestureListener(BaseSQVideoController videoController, BaseSQGestureController gestureController) {
        this.mVideoController = videoController;
        this.mGestureController = gestureController;
        if (videoController != null) {
            videoController.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so the size is captured only at the first
                    // layout; the width splits the screen into thirds and the height scales
                    // brightness.
                    mVideoController.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mVideoPlayerWidth = mVideoController.getWidth();
                    mVideoPlayerHeight = mVideoController.getHeight();
                    LogUtils.d(TAG, "setVideoController-->VIDEO_PLAYER_WIDTH:" + mVideoPlayerWidth + ",VIDEO_PLAYER_HEIGHT:" + mVideoPlayerHeight);
                }
            });
            Activity activity = Utils.getActivity(videoController.getContext());
            if (activity != null) {
                mWindow = activity.getWindow();
            }
            mAudioManager = (AudioManager) videoController.getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // Read once here; it is the upper clamp for volume steps and the divisor for the
            // volume percent.
            mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
    }

    // 双击
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Goes through the manager singleton rather than the controller, so it toggles whatever
        // the manager is playing.
        VideoPlayerManager.getInstance().playOrPause();
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true marks the down as consumed through OnScreenTouchListener.onTouch, so the
        // view keeps receiving the moves that reach onScroll.
        mFirstScroll = true;// 设定是触摸屏幕后第一次scroll的标志
        return true;
    }

    // 滑动
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        if (mVideoController == null || mGestureController == null) {
            return false;
        }

        // A true result means the gesture controller handled the scroll itself, so none of the
        // scenes below run.
        if (mGestureController.onTouchEnevt(e1, e2, distanceX, distanceY)) {
            return false;
        }


        // Start coordinates come from the gesture's first event; the end point uses view-local Y,
        // so the brightness delta uses one coordinate space.
        float mOldX = e1.getX(), mOldY = e1.getY();
        int y = (int) e2.getY();
        // Everything in this block runs once per touch; later events work on these cached copies
        // instead of re-reading the system.
        if (mFirstScroll) {//确定滑动的类型
            //获取音频管理器
            if (mAudioManager == null) {
                mAudioManager = (AudioManager) mVideoController.getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            }
            mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//获取当前值
            mTotalTime = VideoPlayerManager.getInstance().getDuration();
            //获取当前播放时间
            mGestureController.setSpeedTime(VideoPlayerManager.getInstance().getCurrentDuration());

            if (mWindow != null) {
                // The value can be negative (Android's BRIGHTNESS_OVERRIDE_NONE, meaning follow
                // the system), which the brightness branch below replaces with a default.
                mBrightness = mWindow.getAttributes().screenBrightness;
            } else {
                Activity activity = Utils.getActivity(mVideoController.getContext());
                if (activity != null) {
                    mWindow = activity.getWindow();
                    mBrightness = mWindow.getAttributes().screenBrightness;
                }
            }

            // 手势场景：1 快进快退，2 亮度，3 音量
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {//判断是水平触摸还是垂直触摸
                // Ties count as horizontal; for vertical drags with width 1000, a start X above
                // 600 picks volume, below 400 picks brightness, and 400 to 600 leaves the scene as
                // it was.
                mGestureController.setGestureScene(1);
            } else if (mOldX > mVideoPlayerWidth * 3.0 / 5.0) {//音量
                mGestureController.setGestureScene(3);
            } else if (mOldX < mVideoPlayerWidth * 2.0 / 5.0) {//亮度
                mGestureController.setGestureScene(2);
            }

            LogUtils.d(TAG, "FIRST-->mMaxVolume:" + mMaxVolume + ",mCurrentVolume:" + mCurrentVolume + ",mBrightness:" + mBrightness + ",GESTURE_SCENE:" + mGestureController.getGestureScene());
        }
        mGestureController.updateGestureScene(mGestureController.getGestureScene());
        if (mGestureController.getGestureScene() == 1) {//快进、快退
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                // GestureDetector's distance is previous minus current, so a positive distanceX
                // means the finger moved left; each qualifying event shifts exactly 1000 ms
                // however far it moved.
                if (distanceX >= Utils.dpToPxInt(mVideoController.getContext(), STEP_PROGRESS)) {// 快退
                    mGestureController.setSpeedTime(mGestureController.getSpeedTime() - 1000L);
                    // The floor is 1 rather than 0 because OnScreenTouchListener seeks only when
                    // the time is above zero.
                    if (mGestureController.getSpeedTime() < 1) {
                        mGestureController.setSpeedTime(1);
                    }
                } else if (distanceX <= -Utils.dpToPxInt(mVideoController.getContext(), STEP_PROGRESS)) {// 快进
                    mGestureController.setSpeedTime(mGestureController.getSpeedTime() + 1000L);
                    if (mGestureController.getSpeedTime() > mTotalTime) {
                        mGestureController.setSpeedTime(mTotalTime);
                    }
                }
                // For example a seek time of 30000 ms in a 120000 ms video gives 25.
                int speedTimePercent = (int) (mGestureController.getSpeedTime() / (mTotalTime * 1.0f) * 100);
                mGestureController.setSpeedSeek(true);
                LogUtils.d(TAG, "--快进、快退--:" + speedTimePercent);
                // This only previews the target; the player is not sought until the finger is
                // lifted.
                mGestureController.setVideoProgress(mTotalTime, mGestureController.getSpeedTime(), speedTimePercent);
            }
        } else if (mGestureController.getGestureScene() == 3) {// 音量控制
            // A positive distanceY means the finger moved up; each qualifying event changes the
            // volume by one unit.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {// 音量控制,暂时只支持上下滑动
                if (mAudioManager != null) {
                    if (distanceY >= Utils.dpToPxInt(mVideoController.getContext(), STEP_SOUND)) {// 向上滑动
                        if (mCurrentVolume < mMaxVolume) {// 防止音量已经到达MAX之后继续累加Current变量,最大值为Max
                            mCurrentVolume += 1;
                        }
                    } else if (distanceY <= -Utils.dpToPxInt(mVideoController.getContext(), STEP_SOUND)) {// 向下滑动
                        if (mCurrentVolume > 0) {// 防止出现负值
                            mCurrentVolume -= 1;
                        }
                    }
                    // Integer percent, for example volume 7 of a maximum of 15 gives 46.
                    int percent = (100 * mCurrentVolume) / mMaxVolume;
                    mGestureController.setSoundrogress(percent);
                    LogUtils.d(TAG, "--音量--:" + percent);
                    //将音量设置成指定值。
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
                }
            }
        } else if (mGestureController.getGestureScene() == 2) {//亮度控制
            if (mWindow != null) {
                // Negative means no snapshot was taken or the window follows system brightness; a
                // zero or negative value becomes 0.5, and values between 0 and 0.01 become 0.01.
                if (mBrightness < 0) {
                    mBrightness = mWindow.getAttributes().screenBrightness;
                    if (mBrightness <= 0.00f) {
                        mBrightness = 0.50f;
                    }
                    if (mBrightness < 0.01f) {
                        mBrightness = 0.01f;
                    }
                }

                WindowManager.LayoutParams lpa = mWindow.getAttributes();

                // Unlike seek and volume, brightness is absolute from the touch start: with base
                // 0.5, height 800 and the finger 200 px above its start, the result is 0.5 + 0.25
                // = 0.75, shown as 75.
                float percent = mOldY - y;
                float temp = mBrightness + (percent / mVideoPlayerHeight);

                lpa.screenBrightness = temp;
                // Clamped to the 0 to 1 range that screenBrightness uses for an explicit level.
                if (lpa.screenBrightness > 1.0f) {
                    lpa.screenBrightness = 1.0f;
                } else if (lpa.screenBrightness < 0f) {
                    lpa.screenBrightness = 0f;
                }
                LogUtils.d(TAG, "--亮度--:" + (int) (lpa.screenBrightness * 100));
                mGestureController.setBrightnessProgress((int) (lpa.screenBrightness * 100));

                mWindow.setAttributes(lpa);
            }
        }
        // Cleared after the first event so later events in this touch reuse the chosen scene and
        // snapshots.
        mFirstScroll = false;// 第一次scroll执行完成，修改标志

        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        //单击
        if (VideoPlayerManager.getInstance().isPlaying() && mVideoController != null) {
            // Only taken while playing; a tap on a paused video does nothing here.
            mVideoController.changeControllerState(mVideoController.getScreenOrientation(), true);
        }
        return false;
    }
}
