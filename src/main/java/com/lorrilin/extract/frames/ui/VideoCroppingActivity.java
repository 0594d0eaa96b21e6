/*
 * Lets the user pick a time range and a crop box on a video, plays that range, then extracts
 * cropped frames and returns their file paths as a JSON result. initView parses the options from
 * the intent and builds the player; loadVideoInfo then reads metadata on a background thread,
 * starts thumbnail loading, and on the UI thread prepares playback and the range seek bars, while
 * LayoutReadyRunnable sizes the crop box once the container is laid out. A self-rescheduling
 * ticker on playbackHandler keeps the playhead bar in step and pauses at the range end.
 * extractFrames splits the range's timestamps across up to ten VideoFrameExtractor workers, whose
 * batches come back through frameHandler and are merged before the activity finishes.
 */
package com.lorrilin.extract.frames.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.gson.Gson;
import com.lorrilin.extract.frames.adapter.ScaleImgAdapter;
import com.lorrilin.extract.frames.utils.VideoCroppingOptions;
import com.lorrilin.extract.frames.widgets.CrystalRangeSeekbar;
import com.lorrilin.extract.frames.widgets.CrystalSeekbar;
import com.lorrilin.extract.frames.widgets.DrawBoxView;
import com.lorrilin.extract.frames.widgets.PlayerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import unnamed.ActivityStackManager;
import unnamed.DialogUtils;
import unnamed.ErrorLogger3;
import unnamed.FrameThumbnailRetriever;
import unnamed.LoadingDialog;
import unnamed.NumberRangeCallback;
import unnamed.R;
import unnamed.RangeSeekbarFinalValueListener;
import unnamed.TrimVideoUtils;
import unnamed.UriFileUtils;
import unnamed.VideoFrameExtractor;

/**
 * Fields are public because FrameBitmapCallback and LayoutReadyRunnable read and update them
 * directly.
 */
public class VideoCroppingActivity extends BaseProActivity {

    public static final String LOG_TAG = "VideoCroppingActivity";


    // 用户是否正在拖动
    public boolean userScrolling;

    // 播放控制
    public TextView startDurationText, endDurationText;
    public CrystalRangeSeekbar rangeSeekBar;
    public CrystalSeekbar seekbarController;
    public ProgressBar loadingProgress;
    /**
     * Bounds for trim type 3 only, in milliseconds after applyTrimOptions converts them; a zero
     * option becomes the full video length.
     */
    public long minRangeMs;
    public long maxRangeMs;

    // 裁剪时长限制
    public long fixedDurationMs;
    /**
     * Minimum clip length for trim type 2; a zero option is replaced by the full duration, which
     * then forces the whole video to be selected.
     */
    public long minDurationMs;
    /**
     * Video length in milliseconds; extractFrames multiplies it by 1000 to work in microseconds.
     */
    public long videoDurationMs;

    /**
     * Frame count from metadata, used as a divisor for the average frame interval in loadVideoInfo
     * and extractFrames; loadVideoInfo closes the screen if the value is not numeric.
     */
    public int videoFrameCount;
    /**
     * Stored in display orientation: for 90 or 270 degree rotation the metadata width and height
     * are swapped.
     */
    public int videoWidth, videoHeight;
    /**
     * Only assigned in applyAspectLayoutForRatio, so extractFrames treats cropHeight == 0 as
     * meaning the square layout ran.
     */
    public float cropWidth, cropHeight;   // 选中裁剪区域宽高
    /**
     * 1 fixed length, 2 minimum length, 3 min/max range, any other value no limit, as branched in
     * setupRangeSeekbars.
     */
    public int trimType; // 裁剪类型
    /**
     * rangeEndMs stays 0 until setupRangeSeekbars runs, and extractFrames treats that as not
     * ready.
     */
    public long rangeStartMs = 0, rangeEndMs = 0; // 选中范围时间戳
    public long currentPositionMs; // 播放的位置时间
    public boolean playbackEnded; // 是否结束

    public ExoPlayer player;
    public PlayerView playerView;
    public ImageView playPauseButton;
    public Handler playbackHandler; // 更新uI
    /**
     * Each run reads the player position, moves the playhead bar while playing inside the range,
     * and pauses once past rangeEndMs; the finally block reschedules it one frame interval later,
     * or after the shorter remaining time, e.g. end 5000, position 4980, interval 33 posts after
     * 20 ms.
     */
    public Runnable playbackTicker = new Runnable() {
        @Override
        public void run() {
            try {
                currentPositionMs = player.getCurrentPosition();
                if (player.getPlayWhenReady()) {
                    if (currentPositionMs <= rangeEndMs) {
                        seekbarController.setMinStartValue((int) currentPositionMs).apply();
                    } else {
                        pausePlayback();
                        stopPlaybackTicker();
                    }
                }
            } finally {
                // Reaching the range end clears every pending post on playbackHandler and ends the
                // loop; only startPlaybackTicker restarts it.
                if (currentPositionMs >= rangeEndMs) {
                    playbackHandler.removeCallbacksAndMessages(null);
                    return;
                }
                long duration = rangeEndMs - currentPositionMs;
                //本次递推剩余不足一次
                if (duration < frameIntervalMs) {
                    playbackHandler.postDelayed(playbackTicker, duration);
                } else {
                    playbackHandler.postDelayed(playbackTicker, frameIntervalMs);
                }
            }
        }
    };

    // 截取
    public boolean millisUnit = true;
    /**
     * Must carry "trim_video_option" as JSON and "trim_video_uri", both read before any loading
     * starts.
     */
    public Bundle intentExtras;
    public VideoCroppingOptions options;

    /**
     * Set when extraction starts; the batch handler measures elapsed time from it.
     */
    public long startTimeMillis;
    public String videoName;
    public Uri videoUri;
    public LoadingDialog loadingDialog;
    /**
     * Average milliseconds per source frame, e.g. 10000 ms / 300 frames = 33; stays 0 until
     * loadVideoInfo sets it, and it is the ticker period and the divisor for the scroll message.
     */
    public long frameIntervalMs = 0;
    /**
     * Upper bound in milliseconds on the thumbnail interval used by loadVideoInfo.
     */
    public int frameStepCap = 1_000;

    /**
     * Margins of the fitted video inside the crop box, set by the layout methods and subtracted
     * twice in extractFrames when cropHeight is 0.
     */
    public float offsetX = 0, offsetY = 0;
    /**
     * Size of the video side that does not fill the box; computeCropRect subtracts half the empty
     * band only when the value is above 0.
     */
    public float fittedWidth = 0, fittedHeight = 0;
    /**
     * Set to 1 by applyAspectLayoutForRatio and passed as the two flags to applyScale.
     */
    public int widthFittedFlag = 0, heightFittedFlag = 0;

    //预览图
    public TextView cutDescText;
    public DrawBoxView drawBox;
    public int screenWidth;
    public RecyclerView frameList;
    public View videoContainer;
    public ScaleImgAdapter frameAdapter;
    /**
     * Blocks seekPlayerToPosition while a seek is in flight; cleared by message 2 after 400 ms or
     * by STATE_READY, whichever comes first.
     */
    public boolean seeking;
    /**
     * Extracted file paths keyed by batch index, filled by message 3 until every expected batch
     * has arrived.
     */
    public HashMap<Integer, List<String>> frameBatches = new HashMap();
    /**
     * Created during activity construction, so it runs on the main thread; message what 0 sets the
     * preview text, 1 scrolls the strip, 2 ends the seeking guard and 3 collects an extraction
     * batch.
     */
    public Handler frameHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // 预览文本
            if (msg.what == 0) {
                cutDescText.setText(msg.arg1 + "");
                return;
            }

            // 视频播放位置信息
            if (msg.what == 1) {
                // Position divided by frame interval gives the item index, e.g. 5000 ms / 33 =
                // 151.
                int firstVisiblePosition = (int) (currentPositionMs / frameIntervalMs);
                frameList.scrollToPosition(firstVisiblePosition);
                return;
            }

            // 重置
            if (msg.what == 2) {
                seeking = false;
                return;
            }

            // 抽取视频转报文件明细文件清单
            if (msg.what == 3) {
                // arg1 is the batch key, obj its path list and arg2 the number of batches
                // expected; a repeated key overwrites and does not raise the size.
                frameBatches.put(msg.arg1, (List<String>) msg.obj);
                if (msg.arg2 == frameBatches.size()) {
                    long end = System.currentTimeMillis();
                    long spend = end - startTimeMillis;

                    List<String> list = new ArrayList<>();
                    // Keys are read as 0 up to size minus 1; extractFrames gives worker 0 the
                    // earliest timestamps, so joining in key order keeps the batches in time
                    // order.
                    for (int i = 0; i < frameBatches.size(); i++) {
                        list.addAll(frameBatches.get(i));
                    }

                    // Only one path is dropped, from the middle, e.g. 31 paths with a frame count
                    // of 30 removes index 15.
                    if (list.size() > options.getFrameCount()) {
                        try {
                            list.remove(list.size() / 2);
                        } catch (Exception e) {
                        }
                    }
                    hideLoadingDialog();
                    Intent intent = new Intent();
                    // The result extra "data" holds the paths as a JSON string array.
                    intent.putExtra("data", new Gson().toJson(list));
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_video_cropping;
    }

    //计算裁剪区域
    public final RectF computeCropRect() {
        RectF target = new RectF();
        playerView.getVisibleRect(target);
        RectF rect = drawBox.getRect();
        float startTop, startLeft;
        float fittedYDirectionNum = (playerView.getHeight() * playerView.getScale() - fittedHeight * playerView.getScale()) / 2;// Y方向的缩放后差值
        float fittedHorDirectionNum = (playerView.getWidth() * playerView.getScale() - fittedWidth * playerView.getScale()) / 2;// 横向缩放后差值
        if (fittedHeight > 0) {
            startTop = Math.abs(Math.abs(target.top)) - fittedYDirectionNum;
        } else {
            startTop = Math.abs(Math.abs(target.top));
        }

        if (fittedWidth > 0) {
            startLeft = Math.abs(Math.abs(target.left)) - fittedHorDirectionNum;
        } else {
            startLeft = Math.abs(Math.abs(target.left));
        }
        float endLeft, endTop;
        endLeft = startLeft + rect.width();
        endTop = startTop + rect.height();
        return new RectF(startLeft, startTop, endLeft, endTop);
    }

    /**
     * Number of thumbnails that fit the timeline: screen width minus both margins and both thumb
     * widths, divided by the frame size, e.g. (1080 - 96 - 48) / 60 = 15 with integer division.
     */
    public final int computeFrameCount() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int margin = getResources().getDimensionPixelSize(R.dimen.timeline_margin);
        int widthWithMargin = screenWidth - (margin * 2);
        int thumbSeekWidth = getResources().getDimensionPixelSize(R.dimen.thumb_seek_width);
        int frameAreaWidth = widthWithMargin - (thumbSeekWidth * 2);
        return frameAreaWidth / getResources().getDimensionPixelSize(R.dimen.frame_size);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        drawBox = (DrawBoxView) findViewById(R.id.draw_box);
        cutDescText = (TextView) findViewById(R.id.tv_cut_desc);
        frameList = (RecyclerView) findViewById(R.id.rv_list);
        videoContainer = findViewById(R.id.rl_video);
        intentExtras = getIntent().getExtras();
        // Options must be parsed before anything else, since layout, trim limits and extraction
        // all read them.
        options = new Gson().fromJson(intentExtras.getString("trim_video_option"), VideoCroppingOptions.class);
        loadingDialog = new LoadingDialog(this);
        playerView = (PlayerView) findViewById(R.id.player_view_lib);
        playPauseButton = (ImageView) findViewById(R.id.image_play_pause);
        rangeSeekBar = (CrystalRangeSeekbar) findViewById(R.id.range_seek_bar);
        startDurationText = (TextView) findViewById(R.id.txt_start_duration);
        endDurationText = (TextView) findViewById(R.id.txt_end_duration);
        seekbarController = (CrystalSeekbar) findViewById(R.id.seekbar_controller);
        loadingProgress = findViewById(R.id.progress_circular);
        frameList = findViewById(R.id.rv_list);
        frameAdapter = new ScaleImgAdapter(frameList, null);
        frameList.setAdapter(frameAdapter);
        // Created before loadVideoInfo because the player listener starts the ticker on this
        // handler.
        playbackHandler = new Handler();
        // The player must exist before loadVideoInfo, whose UI task calls preparePlayer on it.
        setupPlayer();
        // Without read access loading never starts, so the spinner stays and rangeEndMs stays 0,
        // which makes confirm do nothing.
        if (hasMediaPermission()) {
            loadVideoInfo();
        }
        // The first move of a drag pauses playback and marks the user as scrolling; returning
        // false lets the RecyclerView still handle the scroll.
        frameList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (!userScrolling) {
                            pausePlayback();
                            userScrolling = true;
                        }
                        break;
                }
                return false;
            }
        });

        frameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Playback resumes once the strip comes to rest.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        userScrolling = false;
                        resumePlayback();
                        break;
                }
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extractFrames();
            }
        });
        // Disabled here; the ticker moves it through setMinStartValue instead.
        seekbarController.setEnabled(false);
    }

    //设置播放器
    public final void setupPlayer() {
        try {
            player = new ExoPlayer.Builder(this).build();
            playerView.setResizeMode(0);
            playerView.setPlayer(player);
            // Passing true to setAudioAttributes makes ExoPlayer manage audio focus for this media
            // usage.
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                    .build();

            // 设置音频会话
            player.setAudioAttributes(audioAttributes, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        playerView.setOnVisibleRectChangeListener(new PlayerView.OnVisibleRectChangeListener() {
            @Override
            public void onVisibleRectChanged(float displayWidth, float displayHeight, RectF targetRect) {
            }
        });
    }

    /**
     * Needs videoUri set by loadVideoInfo; builds a progressive source from it and starts playing
     * as soon as it is ready.
     */
    public final void preparePlayer() {
        try {
            DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this);
            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(videoUri));
            player.addMediaSource(videoSource);
            player.prepare();
            player.setPlayWhenReady(true);
            player.addListener(new Player.Listener() {
                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                    // The play button shows only while playback is paused.
                    playPauseButton.setVisibility(playWhenReady ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onPlaybackStateChanged(int state) {
                    switch (state) {
                        // Ready means any seek has finished, so the seeking flag and its pending
                        // reset message are cleared; the ticker starts only if the user is not
                        // dragging.
                        case Player.STATE_READY:
                            playbackEnded = false;
                            seeking = false;
                            frameHandler.removeMessages(2);
                            playPauseButton.setVisibility(View.GONE);
                            if (!userScrolling) {
                                startPlaybackTicker();
                            }
                            ErrorLogger3.info("onPlayerStateChanged: Ready to play.");
                            break;
                        case Player.STATE_BUFFERING:
                            ErrorLogger3.info("onPlayerStateChanged: STATE_BUFFERING.");
                            break;
                        // playbackEnded makes the next togglePlayback jump back to the range
                        // start.
                        case Player.STATE_ENDED:
                            ErrorLogger3.info("onPlayerStateChanged: Video ended.");
                            playPauseButton.setVisibility(View.VISIBLE);
                            playbackEnded = true;
                            break;
                        case Player.STATE_IDLE:
                            ErrorLogger3.info("onPlayerStateChanged: STATE_IDLE.");
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a new single-thread executor because copying the file and reading metadata block;
     * every view change is posted back with runOnUiThread.
     */
    public final void loadVideoInfo() {
        try {
            Runnable r = () -> {
                Uri originalUri = Uri.parse(intentExtras.getString("trim_video_uri"));
                // The returned path becomes videoUri, used both by the player and by the String
                // form of setDataSource.
                String absPath = UriFileUtils.getFilePathOrCopy(this, originalUri);
                videoUri = Uri.parse(absPath);
                videoName = UriFileUtils.getFileName(videoUri.toString());
                videoDurationMs = TrimVideoUtils.getVideoDuration(this, videoUri);
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoUri.toString());
                // Without a numeric frame-count value the screen is closed, because later steps
                // divide by it.
                try {
                    videoFrameCount = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT));
                } catch (NumberFormatException e) {
                    try {
                        retriever.release();
                    } catch (IOException ignored) {
                    }
                    runOnUiThread(this::finish);
                    return;
                }
                String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String rotateStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                // If width or height metadata is missing, videoWidth and videoHeight keep their
                // old values, 0 on first load.
                if (widthStr != null && heightStr != null) {
                    int width = Integer.parseInt(widthStr);
                    int height = Integer.parseInt(heightStr);
                    // E.g. 1920x1080 stored with rotation 90 is kept as 1080 wide and 1920 high.
                    if ("90".equals(rotateStr) || "270".equals(rotateStr)) {
                        videoWidth = height;
                        videoHeight = width;
                    } else {
                        videoWidth = width;
                        videoHeight = height;
                    }
                }

                try {
                    retriever.release();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                // Posted only after the dimensions are set, because the layout methods it triggers
                // read videoWidth and videoHeight.
                runOnUiThread(new LayoutReadyRunnable(this));

                int frameCount = videoFrameCount;
                List<String> extractFrameCaches = new ArrayList<>();
                FrameThumbnailRetriever thumbnailRetriever = new FrameThumbnailRetriever();
                thumbnailRetriever.setUseCache(true);
                thumbnailRetriever.setVideoPath(absPath);
                //每帧的时间间隔
                int visibleFrameCount = computeFrameCount();
                // E.g. with 15 visible frames and a cap of 1000, a 20000 ms video gets 1000 ms
                // steps and a 9000 ms video gets 9000 / 15 = 600 ms.
                long thumbIntervalMs = videoDurationMs > visibleFrameCount * frameStepCap
                        ? frameStepCap : videoDurationMs / visibleFrameCount;
                // Thumbnails come back one by one through FrameBitmapCallback, which appends them
                // to the adapter.
                thumbnailRetriever.loadFrames(thumbIntervalMs, 2, new FrameBitmapCallback(this));
                runOnUiThread(() -> {
                    ErrorLogger3.info("VideoUri:: " + originalUri);
                    ErrorLogger3.info("VideoPath:: " + videoUri);
                    // Hide loading and start playing video
                    loadingProgress.setVisibility(View.GONE);

                    // Play/Pause button clicked
                    playPauseButton.setOnClickListener(v -> togglePlayback());

                    // Video clicked
                    playerView.getVideoSurfaceView().setOnClickListener(v -> togglePlayback());

                    // Apply trim type + restrictions
                    applyTrimOptions();

                    // Prepare player
                    preparePlayer();
                    // Set in the same main-thread task as preparePlayer, so it is in place before
                    // any later STATE_READY callback on that thread starts the ticker.
                    frameIntervalMs = videoDurationMs / frameCount;
                    Message message = frameHandler.obtainMessage(0, frameCount);
                    frameAdapter.setItems(extractFrameCaches);
                    frameAdapter.notifyDataSetChanged();

                    // Setup ranged seekbars
                    setupRangeSeekbars();
                });
            };
            // Work leaves the calling thread here; the try only covers scheduling it.
            Executors.newSingleThreadExecutor().execute(r);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets every seek bar maximum to the video length, then chooses the gap and initial range end
     * from trimType.
     */
    public final void setupRangeSeekbars() {
        rangeSeekBar.setVisibility(View.VISIBLE);
        endDurationText.setVisibility(View.VISIBLE);

        seekbarController.setMaxValue(videoDurationMs).apply();
        rangeSeekBar.setMaxValue(videoDurationMs).apply();
        rangeSeekBar.setMaxStartValue(videoDurationMs).apply();

        if (trimType == 1) { // 指定长度
            rangeSeekBar.setFixGap(fixedDurationMs).apply();
            rangeEndMs = videoDurationMs;
        } else if (trimType == 2) { // 最小长度
            rangeSeekBar.setMaxStartValue(minDurationMs);
            rangeSeekBar.setGap(minDurationMs).apply();
            rangeEndMs = videoDurationMs;
        } else if (trimType == 3) { //最大/最小范围
            rangeSeekBar.setMaxStartValue(maxRangeMs);
            rangeSeekBar.setGap(minRangeMs).apply();
            rangeEndMs = maxRangeMs;
        } else { // 无限制
            // With no limit the thumbs only need to stay 2 ms apart.
            rangeSeekBar.setGap(2.0F).apply();
            rangeEndMs = videoDurationMs;
        }

        rangeSeekBar.setOnRangeSeekbarFinalValueListener(new RangeSeekbarFinalValueListener() {
            @Override
            public void onFinalValue(Number minValue, Number maxValue) {
                // Values are cast to Long, so the seek bar must report Long numbers; after a
                // release the playhead bar is limited to the chosen range and playback resumes
                // from its start.
                userScrolling = false;
                long minValueLong = (Long) minValue;
                long maxValueLong = (Long) maxValue;
                seekbarController.setVisibility(View.VISIBLE);
                seekbarController.setMaxValue(maxValueLong).setMinValue(minValueLong).setMinStartValue(minValueLong).apply();
                resumePlayback();
                seekPlayerToPosition(minValueLong);
            }

            @Override
            public void onRangeLayoutChanged(float minV, float maxV) {
                // Places the playhead bar over the selected range: left margin at minV pixels and
                // width maxV.
                ConstraintLayout.LayoutParams layoutParam = (ConstraintLayout.LayoutParams) seekbarController.getLayoutParams();
                layoutParam.leftMargin = (int) minV;
                layoutParam.width = Math.abs((int) maxV);
                seekbarController.setLayoutParams(layoutParam);
            }
        });

        rangeSeekBar.setOnRangeSeekbarChangeListener(new NumberRangeCallback() {
            @Override
            public void onStartChange() {
                // Dragging pauses playback, hides the playhead bar and stops the ticker until the
                // final value arrives.
                userScrolling = true;
                pausePlayback();
                seekbarController.setVisibility(View.INVISIBLE);
                stopPlaybackTicker();
            }

            @Override
            public void onRangeChanged(Number minValue, Number maxValue) {
                long minValueLong = (Long) minValue;
                long maxValueLong = (Long) maxValue;
                // Seeks only when the start thumb moved, so dragging the end thumb does not jump
                // playback; seeks within 400 ms of the last one are dropped by the seeking guard.
                if (rangeStartMs != minValueLong) {
                    seekPlayerToPosition(minValueLong);
                }
                rangeStartMs = minValueLong;
                rangeEndMs = maxValueLong;
                startDurationText.setText(TrimVideoUtils.formatDuration(minValueLong));
                // The label shows the selected length, e.g. 3000 to 9500 ms gives 6.5.
                updateEndDurationText(maxValueLong - minValueLong);
            }
        });
        seekbarController.setVisibility(View.VISIBLE);
    }

    /**
     * A directly readable file path is enough; otherwise it checks the media permission for the
     * running SDK, and on 34 and above the partial user-selected grant also counts.
     */
    public final boolean hasMediaPermission() {
        String filePath = UriFileUtils.getFilePathFromUri(this, Uri.parse(intentExtras.getString("trim_video_uri")));
        boolean hasFilePermission = filePath != null && new File(filePath).canRead();
        if (hasFilePermission) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 34) {
            boolean partialImageVideoPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED;
            boolean fullImageVideoPermission = !partialImageVideoPermission && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
            return partialImageVideoPermission || fullImageVideoPermission;
        } else if (Build.VERSION.SDK_INT == 33) {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
        } else if (Build.VERSION.SDK_INT >= 29) {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.init(getApplication());
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public void onDestroy() {
        // The player is released, the dialog dismissed and a cached temp file deleted; any
        // exception is logged so teardown does not crash.
        super.onDestroy();
        try {
            if (player != null) {
                player.release();
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            File tempFile = new File(getCacheDir(), "temp_video_file");
            if (tempFile.exists()) {
                tempFile.delete();
            }
            stopPlaybackTicker();
        } catch (Exception e) {
            ErrorLogger3.error(Log.getStackTraceString(e));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause leaves playWhenReady false, so resuming after a pause restarts from the range
        // start instead of where it stopped.
        boolean playerInitialized = player.getPlayWhenReady();
        resumePlayback();
        if (!playerInitialized) {
            player.seekTo(rangeStartMs);
        }
    }

    public void startPlaybackTicker() {
        // One direct run updates the playhead immediately and schedules the following ticks.
        playbackTicker.run();
        reportPlaybackState();
    }

    public void reportPlaybackState() {
        long currentPosition = player.getCurrentPosition();
        long trimmedDuration = player.getDuration();
    }

    public final void resumePlayback() {
        // Checked first so the call is a no-op when already playing.
        if (!player.getPlayWhenReady()) {
            player.setPlayWhenReady(true);
        }
    }

    public final void pausePlayback() {
        if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Makes the player a square of the base size, centres the draw box in the container, and
     * scales the video so its shorter side fills the square. E.g. 1920x1080 at 960 px: scale 0.5,
     * fitted height 540, offsetY 210, zoom 960 / 540 = 1.78.
     */
    public final void applySquareLayoutForFrame() {
        int videoContainerHeight = videoContainer.getHeight(); // 容器高度
        int frameWidth = getResources().getDimensionPixelSize(R.dimen.sqdp_320); //方框大小
        //帧大小
        playerView.getLayoutParams().width = frameWidth;
        playerView.getLayoutParams().height = frameWidth;
        //预览框大小
        int containerWidth = videoContainer.getWidth(); // 容器宽度
        // The subtraction is halved in integer math before the float cast, so odd differences lose
        // half a pixel.
        float startX = (float) ((containerWidth - frameWidth) / 2); //左侧
        float startY = (float) (videoContainerHeight * 1.0 / 2) - (float) (frameWidth / 2);//顶部
        RectF rect = new RectF(startX, startY, startX + frameWidth, startY + frameWidth);
        drawBox.setRect(rect);
        drawBox.postInvalidate();
        float zoomRate;
        float cropAreaWidth;
        //帧是正方形，那么只需要缩放帧
        //只需要考虑视频是否等于或者大于 宽度
        if (videoHeight < frameWidth && videoWidth < frameWidth) {
            // Small video case, e.g. 320x240 at 640 px: scale 2, fitted height 480, offsetY 80,
            // zoom 1.33, cropAreaWidth 320.
            float cropAreaSize = 1 * frameWidth;
            float scaleValue = cropAreaSize / Math.max(videoHeight, videoWidth);
            float scaledSide;
            if (videoHeight < videoWidth) {
                scaledSide = videoHeight * scaleValue;
                fittedHeight = scaledSide;
                offsetY = (cropAreaSize - scaledSide) / 2;
            } else {
                scaledSide = videoWidth * scaleValue;
                fittedWidth = scaledSide;
                offsetX = (cropAreaSize - scaledSide) / 2;
            }
            zoomRate = cropAreaSize / scaledSide; //帧缩放计算
            cropAreaWidth = Math.min(videoHeight, videoWidth) * zoomRate;
        } else {
            float cropAreaSize = 1 * frameWidth;
            float scaleValue = cropAreaSize / Math.max(videoHeight, videoWidth);
            // A square video takes the else branch, giving fittedWidth equal to the box side,
            // offsetX 0 and zoom 1.
            cropAreaWidth = Math.min(videoHeight, videoWidth) * scaleValue;
            //裁剪区域计算
            if (videoHeight < videoWidth) {
                fittedHeight = cropAreaWidth;
                offsetY = (cropAreaSize - cropAreaWidth) / 2;
            } else {
                offsetX = (cropAreaSize - cropAreaWidth) / 2;
                fittedWidth = cropAreaWidth;
            }
            zoomRate = cropAreaSize / cropAreaWidth; //帧缩放计算
        }
        // Both flags are true for a square video.
        playerView.applyScale(zoomRate, videoWidth >= videoHeight, videoHeight >= videoWidth, cropAreaWidth, false);
    }

    //比如 320 * 960 的区域
    public final void applyAspectLayoutForRatio(float aspectRatio) {
        int videoContainerHeight = videoContainer.getHeight(); // 容器高度
        int baseDimension = getResources().getDimensionPixelSize(R.dimen.sqdp_320);
        int boxHeight = (int) (baseDimension * aspectRatio);
        playerView.getLayoutParams().width = baseDimension;
        playerView.getLayoutParams().height = boxHeight;
        int containerWidth = videoContainer.getWidth(); // 容器宽度
        float cropAreaLeft = (float) ((containerWidth - baseDimension) / 2);
        float cropAreaTop = (float) (videoContainerHeight * 1.0 / 2) - (float) (boxHeight / 2);
        RectF cropRegion = new RectF(cropAreaLeft, cropAreaTop, cropAreaLeft + baseDimension, cropAreaTop + boxHeight);
        drawBox.setRect(cropRegion);
        drawBox.postInvalidate();
        // 缩放比例与适配后的边长，宽高比一致时保持默认值
        float zoomRate = 1.0f;
        float fittedSize = boxHeight;
        // A video smaller than the box on both axes is scaled up by the smaller factor, so it
        // touches the box on one axis only.
        if (videoHeight < boxHeight && videoWidth < baseDimension) {
            float heightScale = boxHeight * 1.0f / videoHeight;
            float widthScale = baseDimension * 1.0f / videoWidth;
            float scaleRate = Math.min(heightScale, widthScale);
            cropWidth = videoWidth * scaleRate;
            cropHeight = videoHeight * scaleRate;
            // A larger height factor means width limits the fit, so the height is the short side
            // to zoom up.
            if (heightScale > widthScale) {
                widthFittedFlag = 1;
                fittedHeight = videoHeight * scaleRate;
                fittedSize = fittedHeight;
                zoomRate = boxHeight * 1.0f / fittedSize;
            } else {
                heightFittedFlag = 1;
                fittedWidth = videoWidth * scaleRate;
                fittedSize = fittedWidth;
                zoomRate = baseDimension * 1.0f / fittedSize;
            }
            offsetX = 0;
            offsetY = 0;
        } else {
            float heightScale = videoHeight * 1.0f / boxHeight;
            float widthScale = videoWidth * 1.0f / baseDimension;
            float scaleRate = Math.max(heightScale, widthScale);
            cropWidth = videoWidth / scaleRate;
            cropHeight = videoHeight / scaleRate;
            if (widthScale > heightScale) {
                widthFittedFlag = 1;
                fittedHeight = cropHeight;
                offsetY = 0;
                zoomRate = boxHeight * 1.0f / fittedHeight;
                fittedSize = fittedHeight;
            } else if (heightScale > widthScale) {
                heightFittedFlag = 1;
                offsetX = 0;
                fittedWidth = cropWidth;
                zoomRate = baseDimension * 1.0f / fittedWidth;
                fittedSize = fittedWidth;
            } else {
                heightFittedFlag = 1;
                widthFittedFlag = 1;
                fittedWidth = 0;
                fittedHeight = 0;
                offsetX = 0;
                offsetY = 0;
            }
        }
        playerView.applyScale(zoomRate, widthFittedFlag == 1, heightFittedFlag == 1, fittedSize, true);
    }

    //Trim options 裁剪视频处理
    public final void applyTrimOptions() {
        try {
            trimType = TrimVideoUtils.parseTrimType(options.trimType);
            fixedDurationMs = options.fixedDuration;
            fixedDurationMs = (fixedDurationMs == 0) ? videoDurationMs : fixedDurationMs;
            minDurationMs = options.minDuration;
            minDurationMs = (minDurationMs == 0) ? videoDurationMs : minDurationMs;
            if (trimType == 3) {
                // E.g. minToMax {3, 10} with millisUnit true gives 3000 and 10000 ms.
                minRangeMs = options.minToMax[0] * (!millisUnit ? 1 : 1000);
                maxRangeMs = options.minToMax[1] * (!millisUnit ? 1 : 1000);
                minRangeMs = (minRangeMs == 0) ? videoDurationMs : minRangeMs;
                maxRangeMs = (maxRangeMs == 0) ? videoDurationMs : maxRangeMs;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public final void togglePlayback() {
        try {
            if (playbackEnded) { // Video ended, needs to be repeat by skipping to the rangeStartMs
                seekPlayerToPosition(rangeStartMs);
                resumePlayback();
            } else if ((currentPositionMs - rangeEndMs) > 0) { // Either pause or resume playing
                seekPlayerToPosition(rangeStartMs);
                player.setPlayWhenReady(!player.getPlayWhenReady());
            } else {
                player.setPlayWhenReady(!player.getPlayWhenReady());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopPlaybackTicker() {
        // Removes only pending ticker posts; other messages on the handler stay.
        playbackHandler.removeCallbacks(playbackTicker);
    }

    public final void updateEndDurationText(long trimDuration) {
        // Seconds with one decimal, e.g. 6500 gives 6.5; the colour switches once the length
        // exceeds 10000 ms.
        String formattedDuration = String.format("%.1f", (float) (trimDuration) / 1_000);
        String color = (trimDuration <= 10_000) ? "#00BF73" : "#FFCC00";
        String durationText = getString(R.string.extract_frames_selected_cut, color, formattedDuration);
        endDurationText.setText(Html.fromHtml(durationText));
    }

    /**
     * Calls made while seeking are dropped; the flag is set even without a player and is cleared
     * by message 2 after 400 ms.
     */
    public final void seekPlayerToPosition(long pos) {
        if (seeking) return;
        if (player != null) {
            player.seekTo(pos * (millisUnit ? 1 : 1000));
            frameHandler.sendEmptyMessageDelayed(2, 400);
        }
        seeking = true;
    }

    public final void extractFrames() {
        // Nothing to extract until the video has loaded and the range is set.
        if (videoName == null || rangeEndMs == 0) {
            return;
        }
        // E.g. a 2000 to 8000 ms range gives 6000000 µs, and 6000000 / 1000 = 6000 ms passes the
        // 10000 ms limit.
        long trimDuration = (rangeEndMs - rangeStartMs) * 1000;
        //单位从毫秒转到微妙 一次只允许处理十秒以内的
        int withinTrimDuration = 10_000;
        if (trimDuration / 1_000 > withinTrimDuration) {
            showMaxLimitTip();
            return;
        }
        startTimeMillis = System.currentTimeMillis();
        String internalAppPath = getExternalCacheDir().getAbsolutePath();
        String videoNameWithoutExtension = videoName;
        // Everything from the first dot on is removed, so "a.b.mp4" becomes "a".
        videoNameWithoutExtension = (videoNameWithoutExtension.contains(".") ?
                videoNameWithoutExtension.substring(0, videoNameWithoutExtension.indexOf(".")) :
                videoNameWithoutExtension);
        RectF originalRegion = computeCropRect();
        showLoadingDialog();
        // Frames go to "cut_" plus the name under the external cache; old files are deleted so
        // only this run's output remains.
        File customDirectory = new File(internalAppPath, "cut_" + videoNameWithoutExtension);
        if (!customDirectory.exists()) {
            customDirectory.mkdir();
        } else {
            for (File item : customDirectory.listFiles()) {
                item.delete();
            }
        }
        //按视频的平均帧间隔计算区间内要抽取的帧数，不超过配置的帧数
        long newAnimationDur = trimDuration;
        long oldAnimationDur = videoDurationMs * 1000;
        // E.g. 10000 ms and 300 frames: 10000000 / 300 = 33333 µs per frame, 1000000 / 33333 = 30
        // fps in integer math, 6 s gives 180 frames, then capped by the configured count, say 50.
        long oldAverageDur = oldAnimationDur / videoFrameCount;
        long microsPerSecond = 1000000;
        float trimSeconds = newAnimationDur * 1f / microsPerSecond;
        long framesPerSecond = microsPerSecond / oldAverageDur;
        float frames = trimSeconds * framesPerSecond;
        int extraFrameCount = (int) frames;
        extraFrameCount = Math.min(extraFrameCount, options.getFrameCount());
        int frameCount = extraFrameCount;
        //每帧的时间间隔
        long frameInterval = trimDuration / frameCount;
        int threadCount = 10;
        threadCount = Math.min(threadCount, frameCount);
        // Set start and end time positions in microseconds
        long newBeg = rangeStartMs * 1000;
        long newEnd = rangeEndMs * 1000;
        // E.g. 23 frames over 10 workers: 2 each, and workers 0 to 2 take one extra for 3.
        int countPerThread = frameCount / threadCount;
        int remainCount = frameCount % threadCount; //多余的进行二次分配
        VideoFrameExtractor[] slices = new VideoFrameExtractor[threadCount];
        //每个线程一个抽帧任务
        for (int i = 0; i < threadCount; i++) {
            VideoFrameExtractor extractFrameInfo;
            // cropHeight 0 means the square layout ran, so the shown video size is the player size
            // minus both offsets, scaled.
            if (cropHeight == 0) {
                extractFrameInfo = new VideoFrameExtractor(i, threadCount, videoUri.toString(),
                        (playerView.getWidth() - offsetX * 2) * playerView.getScale(),
                        (playerView.getHeight() - offsetY * 2) * playerView.getScale(),
                        originalRegion,
                        customDirectory,
                        frameHandler,
                        options.getTargetWidth(),
                        options.getTargetHeight()
                );
            } else {
                extractFrameInfo = new VideoFrameExtractor(i, threadCount, videoUri.toString(),
                        (cropWidth) * playerView.getScale(),
                        (cropHeight) * playerView.getScale(),
                        originalRegion,
                        customDirectory,
                        frameHandler,
                        options.getTargetWidth(),
                        options.getTargetHeight()
                );
            }
            extractFrameInfo.setFrameQuota(countPerThread);
            if (remainCount > 0) {
                if (i < remainCount) {
                    extractFrameInfo.addExtraFrame();
                }
            }
            slices[i] = extractFrameInfo;
        }
        //按时间顺序把帧依次分配给各个任务
        int k = 0;
        int frameIndex = 0;
        // The end is inclusive, so one more timestamp than the frame count can come up, e.g. 51
        // for 50.
        for (long t = newBeg; t <= newEnd; t += frameInterval) {
            // Once every quota is full, k would pass the last worker, so it is held there and the
            // surplus timestamps fail its quota check.
            if (k == threadCount) {
                k = k - 1;
            }
            VideoFrameExtractor extractFrameInfo = slices[k];
            extractFrameInfo.getAddedFrameCount();
            if (extractFrameInfo.getAddedFrameCount() < extractFrameInfo.getFrameQuota()) {
                //将对应时间和帧索引添加进去
                extractFrameInfo.addFrame(t, frameIndex);
            }
            // A worker is left only after its quota is exactly reached, which gives each worker a
            // run of consecutive timestamps.
            if (extractFrameInfo.getAddedFrameCount() == extractFrameInfo.getFrameQuota()) {
                k++;
            }
            frameIndex++;
        }
        // Each worker was given frameHandler, so results come back as message 3 and the activity
        // finishes once every batch is in.
        for (VideoFrameExtractor burst : slices) {
            burst.start();
        }
    }

    /**
     * Shown when the selected range is over 10 seconds; extraction is not started.
     */
    public final void showMaxLimitTip() {
        String message = getString(R.string.extract_frames_max_limit_tip);
        DialogUtils.showSimpleTip(this, "", message, getString(R.string.extract_frames_max_limit_ok));
    }
}
