/*
 * Owns a single MediaPlayer and a single Surface for the whole app and routes their callbacks to
 * whichever player view was last set as current. startPlay discards any earlier playback. Every
 * state change goes through setState, which stores the code and informs the current view. The
 * Surface is rebuilt whenever the shared texture becomes available and is attached to the player
 * if one exists, so playback may start before or after the view is laid out. A main-thread handler
 * reposts the progress task every 500 ms while the state is playing.
 */
package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import com.lorrilin.videoplayer.base.BaseSQVideoPlayer;
import com.lorrilin.videoplayer.listener.MediaPlayerListener;
import com.lorrilin.videoplayer.listener.VideoShotListener;
import com.lorrilin.videoplayer.view.VideoTextureView;

/**
 * The one media player that all SQVideoPlayer views share: it plays into the shared
 * VideoTextureView and tells the current player view its state (2 preparing, 3 playing, 4 paused,
 * 5 stopped, 6 complete, 7 error, 999 buffering), size and progress.
 */
public class VideoPlayerManager implements MediaPlayerListener, TextureView.SurfaceTextureListener {
    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();
    private static final long PROGRESS_PERIOD = 500L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private VideoTextureView textureView;
    private Surface surface;
    private BaseSQVideoPlayer currentPlayer;
    private BaseSQVideoPlayer normalScreenPlayer;
    private BaseSQVideoPlayer fullScreenPlayer;
    private int state = 0;
    private boolean loop;
    private int videoWidth;
    private int videoHeight;
    private int displayType;

    /**
     * Runs on the main looper and stops rescheduling itself as soon as the state leaves 3 or the
     * player or view goes away; e.g. 1500 of 6000 ms reports 25 percent.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && state == 3 && currentPlayer != null) {
                long duration = getDuration();
                long current = getCurrentDuration();
                // current * 100 is computed as a long, so long videos do not overflow before the
                // division.
                int percent = duration > 0 ? (int) (current * 100 / duration) : 0;
                currentPlayer.onTaskRuntime(current, duration, percent);
                handler.postDelayed(this, PROGRESS_PERIOD);
            }
        }
    };

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    public void setCurrentPlayer(BaseSQVideoPlayer player) {
        currentPlayer = player;
    }

    public BaseSQVideoPlayer getNormalScreenPlayer() {
        return normalScreenPlayer;
    }

    public void setNormalScreenPlayer(BaseSQVideoPlayer player) {
        normalScreenPlayer = player;
    }

    public BaseSQVideoPlayer getFullScreenPlayer() {
        return fullScreenPlayer;
    }

    public void setFullScreenPlayer(BaseSQVideoPlayer player) {
        fullScreenPlayer = player;
    }

    public VideoTextureView getTextureView() {
        return textureView;
    }

    public void setTextureView(VideoTextureView view) {
        textureView = view;
        view.setSurfaceTextureListener(this);
        view.setVideoDisplayType(displayType);
        // A texture that is already available will not call the listener again, so the surface is
        // built here at once.
        if (view.isAvailable()) {
            onSurfaceTextureAvailable(view.getSurfaceTexture(), view.getWidth(), view.getHeight());
        }
    }

    /** The player view changed (full screen in or out): it is told the current state again. */
    public void notifyPlayerChanged() {
        if (currentPlayer != null) {
            currentPlayer.onVideoPlayerState(state, null);
        }
        if (textureView != null) {
            textureView.setVideoSize(videoWidth, videoHeight);
        }
    }

    public void startPlay(String url, Context context) {
        // Any earlier player is released first, so at most one MediaPlayer exists at a time.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(loop);
        // Playback starts by itself once preparation finishes, and the progress task begins.
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            setState(3);
            handler.post(progressTask);
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            if (textureView != null) {
                textureView.setVideoSize(width, height);
            }
            if (currentPlayer != null) {
                currentPlayer.onVideoMode(width, height);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(6));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(7, "error " + what + "/" + extra);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setState(999);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setState(mp.isPlaying() ? 3 : 4);
                if (state == 3) {
                    // Removing the task first keeps a single copy of it when buffering ends while
                    // one is still queued.
                    handler.removeCallbacks(progressTask);
                    handler.post(progressTask);
                }
            }
            return false;
        });
        try {
            // A path starting with "/" is a local file; anything else is parsed as a URI and
            // opened through the context.
            if (url.startsWith("/")) {
                mediaPlayer.setDataSource(url);
            } else {
                mediaPlayer.setDataSource(context, Uri.parse(url));
            }
            // Without a surface yet, onSurfaceTextureAvailable attaches one later.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            // State 2 is set before prepareAsync, so the view shows preparing before the prepared
            // callback can arrive.
            setState(2);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (currentPlayer != null) {
                currentPlayer.onVideoPathInvalid();
            }
            // An unusable source is reported twice: first onVideoPathInvalid, then state 7 with
            // the exception's message.
            setState(7, e.getMessage());
        }
    }

    private void setState(int newState) {
        setState(newState, null);
    }

    private void setState(int newState, String msg) {
        state = newState;
        if (currentPlayer != null) {
            currentPlayer.onVideoPlayerState(newState, msg);
        }
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The sizes are cleared, but the state is left to the caller; onReset and startPlay set it
        // afterwards.
        videoWidth = 0;
        videoHeight = 0;
    }

    public void playFrom(long position) {
        if (mediaPlayer != null) {
            seekTo(position);
            // play() only resumes from paused or complete, so during playback this just seeks.
            play();
        }
    }

    /** The frame on the surface now, or null when nothing plays. */
    public void captureFrame(VideoShotListener listener) {
        // The listener gets null when no texture view is set or its texture is not available.
        listener.getBitmap(textureView == null || !textureView.isAvailable() ? null : textureView.getBitmap());
    }

    @Override
    public boolean isWorking() {
        // Working covers preparing, playing, paused and buffering; complete, stopped and error do
        // not count.
        return mediaPlayer != null && (state == 2 || state == 3 || state == 4 || state == 999);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && state == 3;
    }

    /** True when the back press may close the screen; a full screen player goes back instead. */
    @Override
    public boolean isBackPressed() {
        return isBackPressed(true);
    }

    @Override
    public boolean isBackPressed(boolean back) {
        if (fullScreenPlayer != null) {
            // With a full-screen view, its backToNormalScreen result decides, and the flag is
            // ignored.
            return fullScreenPlayer.backToNormalScreen();
        }
        return back;
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && state == 3) {
            mediaPlayer.pause();
            setState(4);
        }
    }

    @Override
    public void play() {
        // Starting again from complete plays the video from the beginning.
        if (mediaPlayer != null && (state == 4 || state == 6)) {
            mediaPlayer.start();
            setState(3);
            handler.post(progressTask);
        }
    }

    @Override
    public void onResume() {
        play();
    }

    @Override
    public void onStop() {
        pause();
    }

    @Override
    public void onStop(boolean isRelease) {
        // onStop(true) frees the player; onStop(false) only pauses it.
        if (isRelease) {
            onReset();
        } else {
            pause();
        }
    }

    @Override
    public void onDestroy() {
        // After the reset the views and the surface are dropped too, so a new texture view must be
        // set before video can show again.
        onReset();
        currentPlayer = null;
        normalScreenPlayer = null;
        fullScreenPlayer = null;
        textureView = null;
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void playOrPause() {
        // Any state other than playing tries play(), which does nothing unless the video is paused
        // or complete.
        if (state == 3) {
            pause();
        } else {
            play();
        }
    }

    @Override
    public long getCurrentDuration() {
        // Returns 0 while idle or preparing; the player is only asked from state 3 up.
        return mediaPlayer == null || state < 3 ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer == null || state < 3 ? 0 : mediaPlayer.getDuration();
    }

    @Override
    public void seekTo(long seekTime) {
        if (mediaPlayer != null && state >= 3) {
            // The position is cast to int milliseconds. Seeking is ignored before the player is
            // prepared.
            mediaPlayer.seekTo((int) seekTime);
        }
    }

    @Override
    public void setLoop(boolean loop) {
        // The flag is kept so the next startPlay applies it as well.
        this.loop = loop;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(loop);
        }
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoPlayerState() {
        return state;
    }

    @Override
    public void setVideoDisplayType(int type) {
        // Kept for texture views that are set later through setTextureView.
        displayType = type;
        if (textureView != null) {
            textureView.setVideoDisplayType(type);
        }
    }

    @Override
    public void onVideoMode(int width, int height) {
        if (currentPlayer != null) {
            currentPlayer.onVideoMode(width, height);
        }
    }

    /** Stops and frees the playback; the player views show their stopped state. */
    @Override
    public void onReset() {
        boolean had = mediaPlayer != null;
        release();
        if (had) {
            // The views hear 5 only when a player existed. The state then returns to 0 without
            // notice, so play() does nothing until the next startPlay.
            setState(5);
        }
        state = 0;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (surface != null) {
            // The old Surface wrapper is released before a new one wraps the new texture.
            surface.release();
        }
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Returning false tells the TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
