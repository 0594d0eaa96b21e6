/*
 * Drives a video player's on-screen controls: it inflates a layout of top bar, bottom bar, seek
 * bar, loading spinner, error panel and buttons, and switches their visibility as the player calls
 * play, pause, buffering, error, reset and progress callbacks. Clicks and seek-bar drags become
 * calls on the VideoPlayerManager singleton (playOrPause, playFrom, seekTo), and progress
 * callbacks feed the seek bar, time labels and a thin bottom progress bar. Showing the bars
 * through changeControllerState posts controllerRunnable to hide them five seconds later, and the
 * private removeCallbacks cancels that task. While a drag is in progress, isTouchSeekBar stops
 * progress callbacks from overwriting the thumb and labels.
 */
package com.lorrilin.videoplayer.controller;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorrilin.videoplayer.R;
import com.lorrilin.videoplayer.base.BaseSQVideoController;
import com.lorrilin.videoplayer.utils.LogUtils;
import com.lorrilin.videoplayer.utils.ScreenUtils;
import com.lorrilin.videoplayer.utils.TimeUitls;

import java.util.Objects;

import unnamed.VideoPlayerManager;

/**
 * <pre>
 *     desc   : 默认控制器
 * </pre>
 */
public class DefaultVideoController extends BaseSQVideoController implements SeekBar.OnSeekBarChangeListener {

    //头部容器
    private View mTopBarLayout;
    //底部控制器
    private View mBottomBarLayout;
    //ERROR 布局
    private View mErrorLayout;
    //中间开始按钮
    private View mVideoStart;
    //标题
    private TextView mVideoTitle;
    //当前、所有时间
    private TextView mVideoCurrent, mVideoTotal;
    //进度条（底部数值）
    private ProgressBar mBottomProgressBar;
    //加载loading
    private ProgressBar mProgressBar;
    //进度条
    private SeekBar mSeekBar;
    //进度条布局
    private View mSeekBarLayout;
    //开始暂停按钮
    private ImageView mBtnStart;
    //全屏按钮
    private ImageView mBtnFull;

    //是否正在拖动进度条
    private boolean isTouchSeekBar = false;
    //记录当前播放的时间，播放失败时从此处重新播放
    private long mOldPlayProgress = 0;

    //隐藏控制器任务
    private Runnable controllerRunnable = new Runnable() {
        @Override
        public void run() {
            // Swaps the full controls for the thin bottom progress bar, so progress stays visible
            // while the bars are hidden; changeControllerState posts this with a 5000 ms delay.
            if (mBottomBarLayout != null) {
                mBottomBarLayout.setVisibility(INVISIBLE);
            }
            if (mTopBarLayout != null) {
                mTopBarLayout.setVisibility(INVISIBLE);
            }
            if (mBottomProgressBar != null) {
                mBottomProgressBar.setVisibility(VISIBLE);
            }
        }
    };

    public DefaultVideoController(Context context) {
        this(context, null);
    }

    public DefaultVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout to this view, which is why the
        // findViewById calls below resolve; the back button is kept only as a local because it is
        // needed just to attach the click listener.
        inflate(context, R.layout.video_default_controller_layout, this);
        mTopBarLayout = findViewById(R.id.video_top_tab);
        mBottomBarLayout = findViewById(R.id.video_bottom_tab);
        mErrorLayout = findViewById(R.id.error_layout);
        View mBackBtn = findViewById(R.id.video_btn_back);
        mBtnStart = findViewById(R.id.video_btn_start);
        mBtnFull = findViewById(R.id.video_full_screen);
        mVideoTitle = findViewById(R.id.video_title);
        mVideoCurrent = findViewById(R.id.video_current);
        mVideoTotal = findViewById(R.id.video_total);
        mBottomProgressBar = findViewById(R.id.bottom_progress);
        mProgressBar = findViewById(R.id.video_loading);
        mSeekBar = findViewById(R.id.video_seek_progress);
        mSeekBarLayout = findViewById(R.id.video_seek_progress_layout);
        mVideoStart = findViewById(R.id.video_start);

        // One listener serves all five buttons and dispatches on the clicked view's id.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.video_btn_error_play) {//点击播放-重新加载数据播放
                    // Retries from mOldPlayProgress, the last position saved by onTaskRuntime, so
                    // playback resumes near where it failed instead of from the start.
                    VideoPlayerManager.getInstance().playFrom(mOldPlayProgress);
                } else if (id == R.id.video_btn_back) {//返回键
                    // In full-screen mode back asks the function listener to toggle full screen,
                    // passing the inverse of mBtnFull's selected state, which updateScreenStatus
                    // sets; otherwise it goes to the exit listener.
                    if (isShowFullScreen()) {
                        if (mOnFunctionListener != null) {
                            mOnFunctionListener.onStartFullScreen(DefaultVideoController.this, !mBtnFull.isSelected());
                        }
                    } else {
                        if (getOnExitListener() != null) {
                            getOnExitListener().onExitListener();
                        }
                    }
                } else if (id == R.id.video_btn_start || id == R.id.video_start) {//播放暂停
                    // Only toggles the player; the start button's icon changes in play, pause,
                    // error and repeatPlay, not here.
                    VideoPlayerManager.getInstance().playOrPause();
                } else if (id == R.id.video_full_screen) {//全屏按钮
                    if (mOnFunctionListener != null) {
                        mOnFunctionListener.onStartFullScreen(DefaultVideoController.this, !mBtnFull.isSelected());
                    }
                }
            }
        };
        mBackBtn.setOnClickListener(onClickListener);
        mVideoStart.setOnClickListener(onClickListener);
        findViewById(R.id.video_btn_error_play).setOnClickListener(onClickListener);
        mBtnStart.setOnClickListener(onClickListener);
        mBtnFull.setOnClickListener(onClickListener);

        //手动控制进度条实现快进快退
        mSeekBar.setOnSeekBarChangeListener(this);
        // Lets touches near the seek bar drive it, so the finger does not have to land exactly on
        // the thin bar.
        mSeekBarLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //注意:使用seekBar.getHitRect(rect);不是 seekBar.getLocalVisibleRect(rect);
                Rect rect = new Rect();
                // getHitRect gives the bar's bounds in its parent's coordinates, unlike
                // getLocalVisibleRect, which is relative to the bar itself.
                mSeekBar.getHitRect(rect);

                //允许上下浮动的范围(不需要移动到seekbar身上)
                if (event.getY() >= (rect.top - 500) && event.getY() <= (rect.bottom + 500)) {
                    float y = rect.top + rect.height() / 2;
                    // x is made relative to the bar and clamped to its width: with left 30 and
                    // width 600, a touch at x 10 becomes 0 and one at x 700 becomes 600.
                    float x = event.getX() - rect.left;
                    if (x < 0) {
                        x = 0;
                    } else if (x > rect.width()) {
                        x = rect.width();
                    }
                    // A synthetic event with the original times and action lets the SeekBar's own
                    // drag handling, and so its change listener, run; returning its result keeps
                    // the gesture's later events coming.
                    MotionEvent me = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                            event.getAction(), x, y, event.getMetaState());
                    return mSeekBar.onTouchEvent(me);
                }
                // Touches outside the band are not consumed.
                return false;
            }
        });
    }

    /**
     * Cancels the pending auto-hide and applies the visibility to the bottom bar, and to the top
     * bar only when mScreenOrientation is 1; hiding also brings back the thin progress bar.
     */
    private void removeCallbacks(int visibility) {
        removeCallbacks(controllerRunnable);
        if (mBottomBarLayout != null) {
            mBottomBarLayout.setVisibility(visibility);
        }
        if (mScreenOrientation == 1) {
            if (mTopBarLayout != null) {
                mTopBarLayout.setVisibility(visibility);
            }
        }
        if (INVISIBLE == visibility && mBottomProgressBar != null) {
            mBottomProgressBar.setVisibility(VISIBLE);
        }
    }

    @Override
    public void currentPosition(long totalDuration, long currentDuration, int percent) {
        if (totalDuration > 0) {
            if (mBottomProgressBar != null && currentDuration > -1) {
                // The thin bar works in thousandths: a position of 30000 out of 120000 gives 0.25
                // × 1000 = 250.
                mBottomProgressBar.setProgress((int) (((float) currentDuration / totalDuration) * 1000f));
                if (mBottomProgressBar != null) {
                    int oldProgress = mBottomProgressBar.getSecondaryProgress();
                    // Buffered percent is scaled the same way and only ever raised: 40 percent
                    // sets 400, and a later 30 percent is ignored until reset clears it.
                    int newProgress = percent * 10;
                    if (oldProgress < newProgress) {
                        mBottomProgressBar.setSecondaryProgress(newProgress);
                    }
                }
            }
        }
    }

    @Override
    public void error(int code, String msg) {
        LogUtils.d("BaseVideoController", "error,errorMessage:" + msg + ",SCRREN:" + mScreenOrientation);
        if (mBtnStart != null) {
            mBtnStart.setImageResource(R.drawable.ic_video_controller_play);
        }
        removeCallbacks(INVISIBLE);
        // Shows only the error panel and the full-screen button, hiding the centre start button,
        // spinner and thin bar.
        updateVideoControllerUI(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Percent is used directly on the seek bar's 0–100 scale; zero is ignored, and once the
        // secondary progress reaches 100 later updates stop.
        if (percent > 0) {
            LogUtils.d("onBufferingUpdate", "percent-->" + percent);
            if (mSeekBar != null) {
                if (mSeekBar.getSecondaryProgress() < 100) {
                    mSeekBar.setSecondaryProgress(percent);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // After base cleanup, drops the view references and resets the drag flag and the saved
        // retry position.
        super.onDestroy();
        this.mTopBarLayout = null;
        this.mBottomBarLayout = null;
        this.mErrorLayout = null;
        this.mVideoStart = null;
        this.mVideoTitle = null;
        this.mVideoCurrent = null;
        this.mVideoTotal = null;
        this.mBottomProgressBar = null;
        this.mProgressBar = null;
        this.mSeekBar = null;
        this.mBtnStart = null;
        this.isTouchSeekBar = false;
        this.mOldPlayProgress = 0;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label as a preview; the actual seek waits for
        // onStopTrackingTouch. With a duration of 200000 and progress 25, the label shows the time
        // for 50000.
        if (fromUser) {
            long totalDuration = VideoPlayerManager.getInstance().getDuration();
            if (totalDuration > 0) {
                long newPosition = totalDuration * progress / 100;
                mVideoCurrent.setText(TimeUitls.stringForAudioTime(newPosition));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // With this flag set, onTaskRuntime leaves the labels and thumb alone so they follow the
        // finger.
        isTouchSeekBar = true;
        // The bars stay shown and the pending auto-hide is cancelled for the whole drag.
        removeCallbacks(VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isTouchSeekBar = false;
        // Unless the player state is 4, the bars are shown again and the five-second hide timer
        // restarts, having been cancelled when the drag began.
        if (VideoPlayerManager.getInstance().getVideoPlayerState() != 4) {
            changeControllerState(mScreenOrientation, false);
        }
        long totalDuration = VideoPlayerManager.getInstance().getDuration();
        // Uses the same 0–100 mapping as the preview; when the duration is not positive, no seek
        // is made.
        if (totalDuration > 0) {
            long newPosition = totalDuration * seekBar.getProgress() / 100;
            VideoPlayerManager.getInstance().seekTo(newPosition);
        }
    }

    @Override
    public void onTaskRuntime(long totalDurtion, long currentDurtion, int percent) {
        if (totalDurtion > 0) {
            LogUtils.d("播放实时进度", "onTaskRuntime-->totalDurtion:" + totalDurtion + ",currentDurtion:" + currentDurtion);
            // Saved on every tick, even during a drag, so the error retry can resume from here.
            mOldPlayProgress = currentDurtion;
            if (!isTouchSeekBar) {
                if (mVideoTotal != null) {
                    mVideoTotal.setText(TimeUitls.stringForAudioTime(totalDurtion));
                    mVideoCurrent.setText(TimeUitls.stringForAudioTime(currentDurtion));
                }
            }
            //设置seekBar进度
            int position = (int) (((float) currentDurtion / totalDurtion) * 100.0f);
            if (mSeekBar != null) {
                // Buffered progress is applied here only once it reaches 100, and only upward.
                if (percent >= 100) {
                    if (mSeekBar.getSecondaryProgress() < percent) {
                        mSeekBar.setSecondaryProgress(percent);
                    }
                }
                if (!isTouchSeekBar) {
                    mSeekBar.setProgress(position);
                }
            }
        }
    }

    @Override
    public void pause() {
        LogUtils.d("BaseVideoController", "pause：" + mScreenOrientation);
        if (mBtnStart != null) {
            mBtnStart.setImageResource(R.drawable.ic_video_controller_play);
        }
        // Cancels the auto-hide and keeps the bars shown, with the centre start button visible and
        // spinner, thin bar and error panel hidden; for orientation values other than 0 and 1 only
        // the icon and bars change.
        removeCallbacks(VISIBLE);
        if (mScreenOrientation == 0) {
            updateVideoControllerUI(VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
        } else if (mScreenOrientation == 1) {
            updateVideoControllerUI(VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
        }
    }

    @Override
    public synchronized void play() {
        LogUtils.d("BaseVideoController", "play：" + mScreenOrientation);
        if (mBtnStart != null) {
            mBtnStart.setImageResource(R.drawable.ic_video_controller_pause);
        }
        // Hides the centre button, spinner and error panel and asks for the thin bar, which
        // updateVideoControllerUI shows only while the bottom bar is not visible; the hide timer
        // is left as it was.
        if (mScreenOrientation == 0) {
            updateVideoControllerUI(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE);
        } else if (mScreenOrientation == 1) {
            updateVideoControllerUI(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE);
        }
    }

    @Override
    public void readyPlaying() {
        LogUtils.d("BaseVideoController", "readyPlaying：" + mScreenOrientation);
        // Hides the bars and shows only the loading spinner.
        removeCallbacks(INVISIBLE);
        updateVideoControllerUI(INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
    }

    @Override
    public void repeatPlay() {
        LogUtils.d("BaseVideoController", "repeatPlay：" + mScreenOrientation);
        if (mBtnStart != null) {
            mBtnStart.setImageResource(R.drawable.ic_video_controller_pause);
        }
        if (mScreenOrientation == 0) {
            updateVideoControllerUI(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE);
        } else if (mScreenOrientation == 1) {
            updateVideoControllerUI(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE);
        }
        // Unlike play, also shows the bars and restarts the five-second hide timer.
        changeControllerState(mScreenOrientation, false);
    }

    @Override
    public void reset() {
        LogUtils.d("BaseVideoController", "reset：" + mScreenOrientation);
        removeCallbacks(INVISIBLE);
        updateVideoControllerUI(VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
        // Outside full-screen mode with orientation 1 the top bar stays visible although
        // removeCallbacks just hid it.
        if (!isShowFullScreen() && mScreenOrientation == 1) {
            if (mTopBarLayout.getVisibility() != VISIBLE) {
                mTopBarLayout.setVisibility(VISIBLE);
            }
        }
        if (mVideoTotal != null) {
            mVideoTotal.setText("00:00");
            mVideoCurrent.setText("00:00");
        }
        if (mSeekBar != null) {
            // Clearing the secondary progress lets the only-upward checks in currentPosition,
            // onBufferingUpdate and onTaskRuntime start fresh for the next video.
            mSeekBar.setSecondaryProgress(0);
            mSeekBar.setProgress(0);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setSecondaryProgress(0);
            mBottomProgressBar.setProgress(0);
        }
    }

    @Override
    public void setTitle(String title) {
        Objects.toString(mVideoTitle);
        if (mVideoTitle != null) {
            mVideoTitle.setText(title);
        }
    }

    @Override
    public void startBuffer() {
        LogUtils.d("BaseVideoController", "startBuffer：" + mScreenOrientation);
        // Shows spinner and thin bar together with the start button hidden; the bars' visibility
        // is left as it is.
        updateVideoControllerUI(INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, VISIBLE);
    }

    @Override
    public void startHorizontal() {
        LogUtils.d("BaseVideoController", "startHorizontal");
        // Forces the orientation 1 path, so the top bar shows and the full-screen button is marked
        // selected whatever mScreenOrientation holds.
        changeControllerState(1, false);
    }

    /**
     * 改变底部控制器状态
     *
     * @param orientation
     * @param isInterceptIntent 是否拦截事件
     */
    @Override
    public void changeControllerState(int orientation, boolean isInterceptIntent) {
        // Returns early after onDestroy, which nulls the bottom bar.
        if (mBottomBarLayout == null) {
            return;
        }
        LogUtils.d("BaseVideoController", "changeControllerState-->" + orientation + ",isInterceptIntent:" + isInterceptIntent);
        // With interception set, a tap while the bottom bar is visible hides the bars instead, so
        // repeated calls toggle them.
        if (isInterceptIntent) {
            if (mBottomBarLayout.getVisibility() == VISIBLE) {
                removeCallbacks(INVISIBLE);
                return;
            }
        }
        // Removing before posting keeps at most one hide task pending, so each call gives a full
        // five seconds.
        removeCallbacks(controllerRunnable);
        if (mBottomBarLayout.getVisibility() != View.VISIBLE) {
            mBottomBarLayout.setVisibility(View.VISIBLE);
        }
        boolean isFullScreen = false;
        if (orientation == 1 || mScreenOrientation == 1) {
            if (mTopBarLayout.getVisibility() != View.VISIBLE) {
                mTopBarLayout.setVisibility(View.VISIBLE);
                // The top margin equal to the status bar height keeps the top bar below it; it is
                // applied only when the bar becomes visible, and the cast requires RelativeLayout
                // parameters.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTopBarLayout.getLayoutParams();
                layoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
                mTopBarLayout.setLayoutParams(layoutParams);
            }
            isFullScreen = true;
        } else {
            if (mTopBarLayout.getVisibility() != View.INVISIBLE) {
                mTopBarLayout.setVisibility(View.INVISIBLE);
            }
        }
        updateScreenStatus(isFullScreen);
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setVisibility(View.INVISIBLE);
        }
        // Schedules controllerRunnable to hide the bars and show the thin bar again after five
        // seconds.
        postDelayed(controllerRunnable, 5000);
    }

    /**
     * 更新控制器UI
     */
    private void updateVideoControllerUI(int startBtnVisibility,
                                         int loadingVisibility,
                                         int bottomProgressVisibility,
                                         int errorVisibility,
                                         int fullScreenVisibility) {
        // Arguments set, in order, the centre start button, spinner, thin bar, error panel and
        // full-screen button.
        LogUtils.e("BaseVideoController", "isShowFullScreen() =  " + isShowFullScreen());
        if (mVideoStart != null) {
            mVideoStart.setVisibility(startBtnVisibility);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(loadingVisibility);
        }
        if (mBtnFull != null) {
            // The full-screen button takes the requested visibility only when isShowFullScreen is
            // true; otherwise it is always hidden.
            if (isShowFullScreen()) {
                mBtnFull.setVisibility(fullScreenVisibility);
            } else {
                mBtnFull.setVisibility(View.INVISIBLE);
            }
        }
        if (mBottomProgressBar != null) {
            if (bottomProgressVisibility == VISIBLE) {
                //底部控制器显示时不显示底部进度条
                if (mBottomBarLayout != null && mBottomBarLayout.getVisibility() != VISIBLE) {
                    mBottomProgressBar.setVisibility(bottomProgressVisibility);
                }
            } else {
                // Hiding the thin bar always applies, while showing it depends on the bottom bar.
                mBottomProgressBar.setVisibility(bottomProgressVisibility);
            }
        }
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(errorVisibility);
        }
    }

    /**
     * Restyles the thin bottom bar; like the seek bar setters below, does nothing once onDestroy
     * has cleared the view.
     */
    public void setProgressBarDrawable(Drawable drawable) {
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgressDrawable(drawable);
        }
    }

    public void setSeekBarDrawable(Drawable drawable) {
        if (mSeekBar != null) {
            mSeekBar.setProgressDrawable(drawable);
        }
    }

    public void setSeekBarThumb(Drawable drawable) {
        if (mSeekBar != null) {
            mSeekBar.setThumb(drawable);
        }
    }

    public void updateScreenStatus(boolean isLandscape) {
        // The selected state records full screen; the click handlers pass its inverse to
        // onStartFullScreen.
        mBtnFull.setSelected(isLandscape);
    }
}
