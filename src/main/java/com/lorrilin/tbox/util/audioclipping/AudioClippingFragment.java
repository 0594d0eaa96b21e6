/*
 * Lets the user choose a stretch of audio on a scrolling waveform, play it back and save it as a
 * WAV file, and enables the Next button only while the selection is at most four seconds long.
 * After setup, a load listener supplies either a file, an already decoded recording, or a video
 * whose audio is extracted. Files are decoded on a worker thread into a SoundFile and a
 * SamplePlayer, and then initWaveform resets the selection. The start, end and scroll positions
 * are waveform pixels shared by the marker, waveform and key callbacks, and every change ends in
 * updateDisplay, which eases the scroll toward its goal and repositions both markers. A handler
 * loop refreshes the clip-length label every 100 ms, and writeClip saves the selection on a
 * background thread.
 */
package com.lorrilin.tbox.util.audioclipping;

import android.content.ContentValues;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnorex.thinkride.base.BaseFragment;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.util.audioclipping.player.SamplePlayer;
import com.lorrilin.tbox.util.audioclipping.view.MarkerView;
import com.lorrilin.tbox.util.audioclipping.view.SoundFile;
import com.lorrilin.tbox.util.audioclipping.view.WaveformView;

import java.io.File;
import java.io.RandomAccessFile;

import unnamed.DialogBuilder;
import unnamed.ResultCallback;

/**
 * Acts as the listener for both marker and waveform views, so their touch, key, focus and draw
 * events come back here and change the shared position fields directly.
 */
public class AudioClippingFragment extends BaseFragment implements MarkerView.MarkerListener, WaveformView.WaveformListener {

    // player
    public SamplePlayer mPlayer;
    /**
     * Set in startPlaybackAt and cleared in stopPlayback; updateDisplay follows the play head only
     * while it is true, and onClick picks the button icon from it.
     */
    public boolean mIsPlaying = false;
    public ImageView mPlayButton;

    // audio file
    public File mFile;
    public SoundFile mSoundFile;

    // graph
    public WaveformView mWaveformView;
    public MarkerView mStartMarker;
    public MarkerView mEndMarker;
    public long mLoadingLastUpdateTime;
    /**
     * Returned from the decode progress callback so decoding can be told to stop; it is cleared on
     * detach and in onDestroyView, and checked again before the waveform is shown.
     */
    public boolean mLoadingKeepGoing;

    /**
     * Selection start in waveform pixels; the drag and key handlers keep it within 0..mMaxPos.
     */
    public int mStartPos;
    public int mEndPos;
    /**
     * Current scroll position of the waveform; updateDisplay moves it step by step toward
     * mOffsetGoal, or by fling momentum.
     */
    public int mOffset;
    public int mOffsetGoal;
    /**
     * Negated fling velocity; each updateDisplay pass scrolls by a thirtieth of it and moves it 80
     * closer to zero.
     */
    public int mFlingVelocity;
    public TextView mClipTimeText;
    /**
     * Playback position in milliseconds at which updateDisplay calls stopPlayback.
     */
    public int mPlaybackEndMillis;
    public int mWidth;
    public float mDensity;
    /**
     * Touch origin and position snapshots let each move event be computed from where the gesture
     * began, so rounding does not build up across events.
     */
    public float mTouchStart;
    public int mOffsetStart;
    public boolean mTouchDragging;
    public int mTouchInitialStartPos;
    public int mTouchInitialEndPos;
    public int mStartOffset;
    public int mEndOffset;
    /**
     * True while a marker is being moved with keys; waveformDraw does not run the offset-goal
     * animation while it is set.
     */
    public boolean mMarkerAdjusting;
    /**
     * Largest pixel position of the loaded waveform, taken in initWaveform; every position and
     * offset is clamped to it.
     */
    public int mMaxPos;
    public DialogBuilder mCancelDialog, mExitDialog;
    public double mClipDuration;
    /**
     * Positions the clip-length label was last refreshed for; initWaveform sets them to -1 so the
     * next timer tick always refreshes.
     */
    public int mDisplayedStartPos;
    public int mDisplayedEndPos;

    public Handler mHandler;
    /**
     * Polls every 100 ms and rewrites the label only when a bound changed, using end minus start
     * in seconds, e.g. 4.00 minus 0.00 gives 4.0. Before the waveform is ready,
     * formatPixelsAsSeconds returns "", parseFloat throws, and the catch swallows it, but the
     * displayed position is still recorded after the try block.
     */
    public Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mStartPos != mDisplayedStartPos) {
                try {
                mClipTimeText.setText(getString(R.string.audio_clip_time, Float.parseFloat(formatPixelsAsSeconds(mEndPos)) - Float.parseFloat(formatPixelsAsSeconds(mStartPos))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDisplayedStartPos = mStartPos;
            }
            if (mEndPos != mDisplayedEndPos) {
                try {
                mClipTimeText.setText(getString(R.string.audio_clip_time, Float.parseFloat(formatPixelsAsSeconds(mEndPos)) - Float.parseFloat(formatPixelsAsSeconds(mStartPos))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDisplayedEndPos = mEndPos;
            }

            // Reposts itself, so the loop runs until onDestroyView removes all handler callbacks.
            mHandler.postDelayed(mTimerRunnable, 100);
        }
    };
    public ImageView mLoadingImage;
    public LinearLayout mLoadingLayout;
    /**
     * Sets both the length of the initial selection and the limit above which Next is disabled.
     */
    public static final int MAX_CLIP_SECONDS = 4;
    public FileLoadListener mLoadListener;
    public AudioClipplingFragmentListener mListener;

    public void setListener(AudioClipplingFragmentListener listener) {
        mListener = listener;
    }

    /**
     * Has to be set before the load runnable posted in afterSetPresenter runs; otherwise nothing
     * is loaded and the loading layout is never shown.
     */
    public void setLoadListener(FileLoadListener listener) {
        mLoadListener = listener;
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_audio_clipping;
    }

    @Override
    public void bindView(View v) {

    }

    @Override
    public void beforeInitView() {
        // Created here because initView posts the label timer to this handler, and Handler() binds
        // to the current thread's looper.
        mHandler = new Handler();
    }

    @Override
    public void initView() {
        mLoadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        mLoadingImage = (ImageView) findViewById(R.id.iv_loading);

        mPlayButton = (ImageView) findViewById(R.id.iv_clip_play);
        // All four clickable views are dispatched by id in onClick.
        mPlayButton.setOnClickListener(this);
        findViewById(R.id.tv_audio_clip_cancel).setOnClickListener(this);
        findViewById(R.id.tv_audio_clip_re_record).setOnClickListener(this);
        findViewById(R.id.bt_clip_next).setOnClickListener(this);

        mStartMarker = (MarkerView) findViewById(R.id.markerStart);
        mEndMarker = (MarkerView) findViewById(R.id.markerEnd);

        mWaveformView = (WaveformView) findViewById(R.id.audioWaveform);
        mWaveformView.setBackgroundColor(getResources().getColor(R.color.colorWaveformBg));
        mWaveformView.setListener(this);
        mStartMarker.setListener(this);
        mStartMarker.setAlpha(1f);
        // Markers are made focusable so that focus and key events reach markerFocus, markerLeft
        // and markerRight.
        mStartMarker.setFocusable(true);
        mStartMarker.setFocusableInTouchMode(true);
        mEndMarker.setListener(this);
        mEndMarker.setAlpha(1f);
        mEndMarker.setFocusable(true);
        mEndMarker.setFocusableInTouchMode(true);

        mMarkerAdjusting = false;

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen density is later passed to recomputeHeights when the waveform is set up.
        mDensity = metrics.density;

        mClipTimeText = (TextView) findViewById(R.id.tv_clip_time);
        mHandler.postDelayed(mTimerRunnable, 100);
    }

    @Override
    public void afterSetPresenter() {
        // The loading GIF is shown only when a source listener exists, and initWaveform hides it
        // once data is ready.
        if (mLoadListener != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .asGif()
                    .load(R.drawable.ic_audio_loading)
                    .into(mLoadingImage);
        }
        // Posting through the waveform view defers loading to the UI thread after the current
        // setup pass.
        mWaveformView.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadListener != null) {
                    // All three sources are queried every time, and the first non-null one wins in
                    // the order file, recording, video; mSoundFile takes the recording result even
                    // when a file is used instead.
                    File file = mLoadListener.loadFromFile();
                    mSoundFile = mLoadListener.loadFromRecord();
                    File video = mLoadListener.loadFromVideo();
                    if (file != null) {
                        findViewById(R.id.tv_audio_clip_re_record).setVisibility(View.GONE);
                        loadAudioFile(file);
                    } else if (mSoundFile != null) {
                        // recorded sound: allow re-recording
                        findViewById(R.id.tv_audio_clip_re_record).setVisibility(View.VISIBLE);
                        loadRecordedSound(mSoundFile);
                    } else if (video != null) {
                        findViewById(R.id.tv_audio_clip_re_record).setVisibility(View.GONE);
                        // Extraction reports back through the callback; a null result leaves the
                        // loading layout showing and loads nothing.
                        AudioConverter.extractAudioFromVideo(getContext(), video.getAbsolutePath(), new ResultCallback<File>() {
                            @Override
                            public void result(File data) {
                                if (data != null) {
                                    mFile = data;
                                    loadAudioFile(mFile);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Registers a saved WAV file with MediaStore; SIZE comes from the file on disk, while the
     * fileSize argument is written into the DURATION column.
     */
    public final void insertAudioToMediaStore(CharSequence name, String outPath, int fileSize) {
        long fileLength = new File(outPath).length();

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, outPath);
        values.put(MediaStore.Audio.Media.TITLE, name.toString());
        values.put(MediaStore.MediaColumns.SIZE, fileLength);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
        values.put(MediaStore.Audio.Media.ARTIST, getActivity().getApplicationInfo().name);
        values.put(MediaStore.Audio.Media.DURATION, fileSize);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(outPath);
        getActivity().getContentResolver().insert(uri, values);
    }

    @Override
    public void markerTouchStart(MarkerView marker, float x) {
        // Snapshots both bounds and stops playback so the play head does not move the scroll while
        // a marker is dragged.
        mTouchDragging = true;
        mTouchStart = x;
        mTouchInitialStartPos = mStartPos;
        mTouchInitialEndPos = mEndPos;
        stopPlayback();
    }

    @Override
    public void markerTouchMove(MarkerView marker, float x) {
        float delta = x - mTouchStart;

        // Dragging the start marker shifts the whole window, and each end is clamped separately,
        // so at an edge the window shrinks: with mMaxPos 1000, start 900, end 1000 and delta +50,
        // the result is start 950, end 1000.
        if (marker == mStartMarker) {
            mStartPos = clampPixel((int) (mTouchInitialStartPos + delta));
            mEndPos = clampPixel((int) (mTouchInitialEndPos + delta));
        } else {
            // The end marker moves only the end, and it is never left before the start.
            mEndPos = clampPixel((int) (mTouchInitialEndPos + delta));
            if (mEndPos < mStartPos) {
                mEndPos = mStartPos;
            }
        }

        updateDisplay();
        // The Next button state is recomputed only on marker touch moves and releases.
        updateNextButtonState();
    }

    @Override
    public void markerTouchEnd(MarkerView marker) {
        mTouchDragging = false;
        if (marker == mStartMarker) {
            // On release the scroll goal becomes the moved marker's position, so updateDisplay
            // eases that marker toward the left edge.
            setOffsetGoalStart();
        } else {
            setOffsetGoalEnd();
        }
        updateNextButtonState();
    }

    @Override
    public void waveformTouchStart(float x) {
        mTouchDragging = true;
        mTouchStart = x;
        mOffsetStart = mOffset;
        mFlingVelocity = 0;
    }

    @Override
    public void waveformTouchMove(float x) {
        // The offset moves against the finger, so dragging left scrolls forward; it is clamped
        // like a marker position.
        mOffset = clampPixel((int) (mOffsetStart + (mTouchStart - x)));
        updateDisplay();
    }

    @Override
    public void waveformTouchEnd() {

    }

    @Override
    public void waveformFling(float vx) {
        mTouchDragging = false;
        mOffsetGoal = mOffset;
        // Clearing the drag flag lets updateDisplay apply the momentum; the sign is flipped so a
        // leftward swipe scrolls forward.
        mFlingVelocity = (int) (-vx);
        updateDisplay();
    }

    @Override
    public void waveformZoomIn() {

    }

    @Override
    public void waveformZoomOut() {

    }

    @Override
    public void markerLeft(MarkerView marker, int leftKeys) {
        mMarkerAdjusting = true;
        if (marker == mStartMarker) {
            // Keeps the old start so the end shifts by the distance the start actually moved after
            // clamping: start 10 with 25 key steps gives start 0, and the end also moves back by
            // 10.
            int width = mStartPos;
            mStartPos = clampPixel(mStartPos - leftKeys);
            mEndPos = clampPixel(mEndPos - (width - mStartPos));
            setOffsetGoalStart();
        }
        if (marker == mEndMarker) {
            // A collapsed selection moves as one point; otherwise only the end moves left.
            if (mEndPos == mStartPos) {
                mEndPos = mStartPos = clampPixel(mStartPos - leftKeys);
            } else {
                mEndPos = clampPixel(mEndPos - leftKeys);
            }
            setOffsetGoalEnd();
        }
        updateDisplay();
    }

    @Override
    public void markerRight(MarkerView marker, int rightKeys) {
        mMarkerAdjusting = true;
        if (marker == mStartMarker) {
            // Moving the start right carries the end by the same actual distance, and both are
            // capped at mMaxPos.
            int startPos = mStartPos;
            mStartPos += rightKeys;
            if (mStartPos > mMaxPos) {
                mStartPos = mMaxPos;
            }
            mEndPos += (mStartPos - startPos);
            if (mEndPos > mMaxPos) {
                mEndPos = mMaxPos;
            }
            setOffsetGoalStart();
        }
        if (marker == mEndMarker) {
            mEndPos += rightKeys;
            if (mEndPos > mMaxPos) {
                mEndPos = mMaxPos;
            }
            setOffsetGoalEnd();
        }
        updateDisplay();
    }

    @Override
    public void markerEnter(MarkerView marker) {
    }

    @Override
    public void markerKeyUp() {
        // Releasing the key lets waveformDraw resume the offset animation.
        mMarkerAdjusting = false;
        updateDisplay();
    }

    @Override
    public void markerFocus(MarkerView marker) {
        mMarkerAdjusting = false;
        if (marker == mStartMarker) {
            // Only the scroll goal is set here; the redraw is posted 100 ms later on the handler.
            setOffsetGoalStartNoUpdate();
        } else {
            setOffsetGoalEndNoUpdate();
        }
        // Update the display after a short delay
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateDisplay();
            }
        }, 100);
    }

    @Override
    public void markerDraw() {
    }

    @Override
    public void waveformDraw() {
        // Each draw records the view width and, while an animation is pending (goal not reached,
        // playing, or fling), calls updateDisplay, which invalidates the view again; this
        // draw-and-update loop drives each frame until things settle.
        mWidth = mWaveformView.getMeasuredWidth();
        if (mOffsetGoal != mOffset && !mMarkerAdjusting) {
            updateDisplay();
        } else if (mIsPlaying) {
            updateDisplay();
        } else if (mFlingVelocity != 0) {
            updateDisplay();
        }
    }

    /**
     * Decodes the file on a new thread, reporting progress through the listener below; the
     * waveform is shown only by a runnable posted back to the handler.
     */
    public final void loadAudioFile(File file) {
        mFile = file;
        final File inputFile = mFile;
        long totalSize = inputFile.length();
        mLoadingLastUpdateTime = Utility.getCurrentTime();
        mLoadingKeepGoing = true;
        SoundFile.ProgressListener listener =
                new SoundFile.ProgressListener() {
                    public boolean reportProgress(final double fractionComplete) {
                        long now = Utility.getCurrentTime();
                        if (now - mLoadingLastUpdateTime > 100) {
                            mLoadingLastUpdateTime = now;
                        }

                        // Returning false asks SoundFile to stop decoding once the fragment is
                        // detached.
                        if (isDetached()) {
                            mLoadingKeepGoing = false;
                            return mLoadingKeepGoing;
                        }
                        try {
                            // Progress text must be set on the UI thread; if the activity is gone,
                            // the exception is caught and decoding continues.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TextView loadingText = (TextView) findViewById(R.id.tv_loading_txt);
                                    loadingText.setText(getString(R.string.sound_effect_setting_custom_file_loading,
                                            (int) (fractionComplete * 100)));
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return mLoadingKeepGoing;
                    }
                };

        Thread loadThread = new Thread() {
            public void run() {
                try {
                    // A null SoundFile posts an error toast on the handler and ends the thread,
                    // leaving mPlayer as it was and the loading layout visible.
                    mSoundFile = SoundFile.create(mFile.getAbsolutePath(), listener);
                    if (mSoundFile == null) {
                        String[] components = mFile.getName().toLowerCase().split("\\.");
                        Runnable runnable = new Runnable() {
                            public void run() {
                                showErrorToast("音频文件错误");
                            }
                        };
                        mHandler.post(runnable);
                        return;
                    }

                    // The length reported by the media metadata replaces the one held by the
                    // decoded SoundFile.
                    mSoundFile.setDuration(getAudioDuration(mFile));
                    mPlayer = new SamplePlayer(mSoundFile);
                } catch (final Exception e) {
                    e.printStackTrace();
                    return;
                }

                // The waveform is set up only if loading was not cancelled, and through the
                // handler because view changes need the UI thread.
                if (mLoadingKeepGoing) {
                    Runnable runnable = new Runnable() {
                        public void run() {
                            mWaveformView.setVisibility(View.INVISIBLE);
                            mWaveformView.setBackgroundColor(getResources().getColor(R.color.colorWaveformBg));
                            mWaveformView.setIsDrawBorder(false);
                            initWaveform(mSoundFile, 0);
                        }
                    };
                    mHandler.post(runnable);
                }
            }
        };
        loadThread.start();
    }

    /**
     * Reads the duration metadata in milliseconds and converts it to seconds, e.g. "3500" gives
     * 3.5; it returns 0.0 when the key is missing or reading fails.
     */
    public double getAudioDuration(File file) {

        double duration = 0.0;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {

            retriever.setDataSource(file.getAbsolutePath());

            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            if (time != null) {
                duration = Long.parseLong(time) / 1000.0;
            }

            retriever.release();

        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
        }

        return duration;
    }

    public final void loadRecordedSound(SoundFile soundFile) {
        // The player is built from the mSoundFile field rather than the argument;
        // afterSetPresenter passes that same object.
        mPlayer = new SamplePlayer(mSoundFile);
        initWaveform(soundFile, 0);
    }

    /**
     * Resets scroll, fling and drag state and sets the selection to 0..MAX_CLIP_SECONDS, clamped
     * to the waveform length. filterStyle 1 selects the whole waveform instead, and both callers
     * here pass 0.
     */
    public final void initWaveform(SoundFile soundFile, int filterStyle) {
        mLoadingLayout.setVisibility(View.GONE);
        mWaveformView.setVisibility(View.VISIBLE);
        mWaveformView.setSoundFile(soundFile);
        mWaveformView.recomputeHeights(mDensity);

        mMaxPos = mWaveformView.maxPos();
        mDisplayedStartPos = -1;
        mDisplayedEndPos = -1;

        mTouchDragging = false;

        mOffset = 0;
        mOffsetGoal = 0;
        mFlingVelocity = 0;
        resetClipRange();
        if (mEndPos > mMaxPos) {
            mEndPos = mMaxPos;
        }

        if (filterStyle == 1) {
            mStartPos = mWaveformView.secondsToPixels(0.0);
            mEndPos = mWaveformView.secondsToPixels(mWaveformView.pixelsToSeconds(mMaxPos));
        }

        if (mWaveformView != null && mWaveformView.isInitialized()) {
            mWaveformView.pixelsToSeconds(mMaxPos);
        }
        updateDisplay();
    }

    /**
     * Runs three steps in order: follow the play head while playing, advance the scroll by fling
     * or easing unless a touch drag is active, then push positions to the waveform and lay out
     * both markers.
     */
    public final synchronized void updateDisplay() {
        if (mIsPlaying) {
            // The scroll goal becomes the play head minus the view width, keeping the head at the
            // right edge; reaching mPlaybackEndMillis stops playback.
            int now = mPlayer.getCurrentPosition();
            int frames = mWaveformView.millisecsToPixels(now);
            mWaveformView.setPlayback(frames);
            setOffsetGoalNoUpdate(frames - mWidth);
            if (now >= mPlaybackEndMillis) {
                stopPlayback();
            }
        }

        if (!mTouchDragging) {
            int offsetDelta;

            // Momentum uses integer steps: starting at 500 it scrolls 16, 14, 11, 8, 6, 3 and 0
            // pixels while the velocity falls 420, 340, 260, 180, 100, 20 and then 0; hitting
            // either end stops it at once.
            if (mFlingVelocity != 0) {
                offsetDelta = mFlingVelocity / 30;
                if (mFlingVelocity > 80) {
                    mFlingVelocity -= 80;
                } else if (mFlingVelocity < -80) {
                    mFlingVelocity += 80;
                } else {
                    mFlingVelocity = 0;
                }

                mOffset += offsetDelta;

                if (mOffset > mMaxPos) {
                    mOffset = mMaxPos;
                    mFlingVelocity = 0;
                }
                if (mOffset < 0) {
                    mOffset = 0;
                    mFlingVelocity = 0;
                }
                mOffsetGoal = mOffset;
            } else {
                // Easing moves a tenth of the remaining distance while more than 10 away, and then
                // 1 pixel per pass: a goal 200 ahead gives steps 20, 18, 16 and so on.
                offsetDelta = mOffsetGoal - mOffset;

                if (offsetDelta > 10)
                    offsetDelta = offsetDelta / 10;
                else if (offsetDelta > 0)
                    offsetDelta = 1;
                else if (offsetDelta < -10)
                    offsetDelta = offsetDelta / 10;
                else if (offsetDelta < 0)
                    offsetDelta = -1;
                else
                    offsetDelta = 0;

                mOffset += offsetDelta;
            }
        }

        // Invalidating here triggers waveformDraw, which keeps the animation loop going.
        mWaveformView.setParameters(mStartPos, mEndPos, mOffset);
        mWaveformView.invalidate();

        mStartMarker.setContentDescription(" Start Marker" + formatPixelsAsSeconds(mStartPos));
        mEndMarker.setContentDescription(" End Marker" + formatPixelsAsSeconds(mEndPos));

        // Marker x is its position relative to the scroll; if the start marker would be entirely
        // off to the left, it is placed at the position minus the offset plus its width.
        int startX = mStartPos - mOffset - mStartOffset;
        if (startX + mStartMarker.getWidth() < 0) {
            startX = mStartPos - mOffset + mStartMarker.getWidth();
        }

        int endX = mEndPos - mOffset + mEndMarker.getWidth() + mEndOffset;
        if (endX + mEndMarker.getWidth() < 0) {
            // When the end marker would be off screen, it is placed one marker width left of the
            // start marker's current x.
            endX = (int) (mStartMarker.getX() - mStartMarker.getWidth());
        }
        // Layout params are rebuilt on every pass, with negative right and bottom margins matching
        // the marker size.
        RelativeLayout.LayoutParams startMarkerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        startMarkerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        startMarkerLayoutParams.setMargins(startX, 0, -mStartMarker.getWidth(), -mStartMarker.getHeight());
        mStartMarker.setLayoutParams(startMarkerLayoutParams);
        RelativeLayout.LayoutParams endMarkerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        endMarkerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        endMarkerLayoutParams.setMargins(endX, 0, -mEndMarker.getWidth(), -mEndMarker.getHeight());
        mEndMarker.setLayoutParams(endMarkerLayoutParams);
    }

    public final void writeClip(final String saveName, final SaveListener listener) {
        // Pixel bounds are converted to seconds on the calling thread before the worker starts, so
        // later marker moves do not change what is written.
        final double startTime = mWaveformView.pixelsToSeconds(mStartPos);
        final double endTime = mWaveformView.pixelsToSeconds(mEndPos);
        final int startFrame = mWaveformView.secondsToFrames(startTime);
        final int endFrame = mWaveformView.secondsToFrames(endTime - 0.04);
        showLoading("");
        Thread t = new Thread() {
            public void run() {
                final String outPath = createTempOutputPath(saveName, ".wav");
                // Without a free path, the thread returns before hideLoading and before the
                // listener is called.
                if (outPath == null) {
                    return;
                }
                final File outFile = new File(outPath);
                try {
                    mSoundFile.WriteWAVFile(outFile,
                            (float) startTime,
                            (float) endTime);
                } catch (Exception e) {
                    // A failed write deletes any partial file, yet the listener below still
                    // receives the same File object.
                    if (outFile.exists()) {
                        outFile.delete();
                    }
                    e.printStackTrace();
                }
                hideLoading();
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            listener.onSaved(outFile, false);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    /**
     * Toggles playback: a call while playing only stops. The stop point depends on where pos
     * falls: before the selection, play up to its start; past it, play to the end of the waveform;
     * inside it, play to its end.
     */
    public final synchronized void startPlaybackAt(int pos) {
        if (mIsPlaying) {
            stopPlayback();
            return;
        }
        if (mPlayer == null) {
            // not loaded
            return;
        }
        try {
            int playStartMsec = mWaveformView.pixelsToMillisecs(pos);
            if (pos < mStartPos) {
                mPlaybackEndMillis = mWaveformView.pixelsToMillisecs(mStartPos);
            } else if (pos > mEndPos) {
                mPlaybackEndMillis = mWaveformView.pixelsToMillisecs(mMaxPos);
            } else {
                mPlaybackEndMillis = mWaveformView.pixelsToMillisecs(mEndPos);
            }
            // Reaching the end of the samples also runs stopPlayback, which resets the icon and
            // the play head.
            mPlayer.setOnCompletionListener(new SamplePlayer.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    stopPlayback();
                }
            });
            mIsPlaying = true;

            mPlayer.seekTo(playStartMsec);
            mPlayer.start();
            updateDisplay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final synchronized void stopPlayback() {
        mPlayButton.setImageResource(R.drawable.ic_audio_play);
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        // A play head of -1 is passed so the waveform draws no play head.
        mWaveformView.setPlayback(-1);
        mIsPlaying = false;
    }

    public final void resetClipRange() {
        mStartPos = mWaveformView.secondsToPixels(0.0);
        mEndPos = mWaveformView.secondsToPixels(MAX_CLIP_SECONDS);
    }

    public final void updateNextButtonState() {
        double startTime = mWaveformView.pixelsToSeconds(mStartPos);
        double endTime = mWaveformView.pixelsToSeconds(mEndPos);
        // Next stays enabled at exactly MAX_CLIP_SECONDS: 0.0 to 4.0 is allowed, 0.0 to 4.01 is
        // not.
        boolean isAvailable = endTime - startTime <= MAX_CLIP_SECONDS;
        findViewById(R.id.bt_clip_next).setEnabled(isAvailable);
    }

    public final int clampPixel(int valuePx) {
        // Limits a value to the range 0..mMaxPos, e.g. -5 becomes 0.
        return valuePx < 0 ? 0 : (valuePx > mMaxPos ? mMaxPos : valuePx);
    }

    public final void setOffsetGoalStart() {
        setOffsetGoal(mStartPos);
    }

    public final void setOffsetGoalStartNoUpdate() {
        setOffsetGoalNoUpdate(mStartPos);
    }

    public final void setOffsetGoalEnd() {
        setOffsetGoal(mEndPos);
    }

    public final void setOffsetGoalEndNoUpdate() {
        setOffsetGoalNoUpdate(mEndPos);
    }

    public final void setOffsetGoal(int offset) {
        setOffsetGoalNoUpdate(offset);
        updateDisplay();
    }

    /**
     * Ignored while a touch drag is active so the finger keeps control of the scroll; otherwise
     * the goal is clamped to 0..mMaxPos.
     */
    public final void setOffsetGoalNoUpdate(int offset) {
        if (mTouchDragging) {
            return;
        }

        mOffsetGoal = offset;
        if (mOffsetGoal > mMaxPos)
            mOffsetGoal = mMaxPos;
        if (mOffsetGoal < 0)
            mOffsetGoal = 0;
    }

    /**
     * Rounds to hundredths and pads seconds to two digits: 3.456 gives "03.46", and 2.996 rounds
     * its fraction to 100, carrying into "03.00".
     */
    public final String formatSeconds(double time) {
        int seconds = (int) time;
        int fraction = (int) ((time - seconds) * 100.0 + 0.5);
        if (fraction >= 100) {
            seconds++;
            fraction = fraction - 100;
            if (fraction < 10) {
                fraction *= 10;
            }
        }

        String ret = "";
        if (fraction < 10) {
            if (seconds < 10) {
                ret = "0" + seconds + ".0" + fraction;
            } else {
                ret = seconds + ".0" + fraction;
            }
        } else {
            if (seconds < 10) {
                ret = "0" + seconds + "." + fraction;
            } else {
                ret = seconds + "." + fraction;
            }
        }

        return ret;
    }

    /**
     * Returns "" until the waveform is initialized, which the label timer relies on to fail and
     * skip that tick.
     */
    public final String formatPixelsAsSeconds(int pixels) {
        double time;
        if (mWaveformView != null && mWaveformView.isInitialized()) {
            time = mWaveformView.pixelsToSeconds(pixels);
            return formatSeconds(time);
        } else {
            return "";
        }
    }

    /**
     * Builds a path in the cache dir, under media/audio/music/ when that directory can be created,
     * from the name with everything but letters and digits removed, e.g. "My clip!" gives
     * "Myclip.wav", then "Myclip1.wav" through "Myclip99.wav".
     */
    public final String createTempOutputPath(CharSequence name, String suffix) {
        String outPath;
        outPath = getContext().getCacheDir().getAbsolutePath();
        if (!outPath.endsWith("/")) {
            outPath += "/";
        }
        String musicPath = outPath + "media/audio/music/";
        File f = new File(musicPath);
        f.mkdirs();
        if (f.isDirectory()) {
            outPath = musicPath;
        }

        String output = "";
        for (int i = 0; i < name.length(); i++) {
            if (Character.isLetterOrDigit(name.charAt(i))) {
                output += name.charAt(i);
            }
        }
        for (int i = 0; i < 100; i++) {
            String fullOutPath;
            if (i > 0) {
                fullOutPath = outPath + output + i + suffix;
            } else {
                fullOutPath = outPath + output + suffix;
            }
            try {
                // A name counts as free when opening it read-only throws; null is returned after
                // 100 taken names.
                final RandomAccessFile file = new RandomAccessFile(new File(fullOutPath), "r");
                file.close();
            } catch (Exception e) {
                // Good, the file didn't exist
                return fullOutPath;
            }
        }

        return null;
    }

    @Override
    public void onClick(View v) {
        // The icon is switched before startPlaybackAt, which toggles playback itself.
        if (v.getId() == R.id.iv_clip_play) {
            if (!mIsPlaying) {
                mPlayButton.setImageResource(R.drawable.ic_audio_pause);
            } else {
                mPlayButton.setImageResource(R.drawable.ic_audio_play);
            }
            startPlaybackAt(mStartPos);
        } else if (v.getId() == R.id.tv_audio_clip_cancel) {
            showCancelDialog();
        } else if (v.getId() == R.id.tv_audio_clip_re_record) {
            // The re-record button is visible only for recorded sources, whose player is created
            // in loadRecordedSound.
            mPlayer.stop();
            if (mListener != null) {
                mListener.onReRecord();
            }
        } else if (v.getId() == R.id.bt_clip_next) {
            if (mListener != null) {
                mListener.onNext();
            }
        }

    }

    /**
     * The confirm button only dismisses the dialog and keeps the user on this screen; the cancel
     * button stops the player and then reports onCancel.
     */
    public final void showCancelDialog() {
        mExitDialog = DialogBuilder.builder(getActivity())
                .setMessage(getString(R.string.audio_clip_dialog_content))
                .setConfirmButton(getString(R.string.audio_clip_dialog_continue), new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view) {
                        mExitDialog.dismiss();
                    }
                })
                .setCancelButton(getString(R.string.audio_clip_dialog_cancel), new DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPlayer != null) {
                            mPlayer.stop();
                        }
                        mExitDialog.dismiss();
                        if (mListener != null) {
                            mListener.onCancel();
                        }
                    }
                })
                .setShowCancel(true).build();
        mExitDialog.show();
    }

    /**
     * writeClip calls onSaved on the UI thread, always with isResize false.
     */
    public interface SaveListener {
        void onSaved(File file, boolean isResize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any decode in progress and removes the label timer and every delayed update still
        // pending.
        mLoadingKeepGoing = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void saveFile(String saveName, SaveListener listener) {
        writeClip(saveName, listener);
    }

    /**
     * Every getter defaults to null, so an implementation overrides only the source it provides;
     * afterSetPresenter prefers file, then recording, then video.
     */
    public interface FileLoadListener {

        default File loadFromFile() {
            return null;
        }

        default SoundFile loadFromRecord() {
            return null;
        }

        default File loadFromVideo() {
            return null;
        }

    }

    /**
     * Receives the cancel, re-record and Next actions from this screen's buttons and dialog.
     */
    public interface AudioClipplingFragmentListener {

        void onCancel();

        void onReRecord();

        void onNext();
    }

}
