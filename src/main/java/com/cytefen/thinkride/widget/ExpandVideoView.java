/*
 * Plays a raw video resource once on a translucent SurfaceView drawn above the window.
 * setVideoResource stores the completion listener and resource id, then prepares a MediaPlayer
 * synchronously. The player is attached to the surface only when the surface-created callback
 * fires. play starts it if it is not already running, and release stops and frees it, so callers
 * use setVideoResource first, then play, then release.
 */
package com.cytefen.thinkride.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import java.io.IOException;

public class ExpandVideoView extends SurfaceView {
    public ExpandVideoView(Context context) {
        super(context);
    }

    public ExpandVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MediaPlayer mediaPlayer;
    public SurfaceHolder surfaceHolder;
    public int rawResId = 0;
    public OnCompletionListener completionListener;

    /**
     * @param rawResId         视频资源id
     * @param completionListener  只播放一次，需要监听结束，完成回调
     */
    public void setVideoResource(Activity activity, @IdRes int rawResId, OnCompletionListener completionListener) {
        this.completionListener = completionListener;
        this.rawResId = rawResId;
        prepareMediaPlayer(activity);
    }

    public final void prepareMediaPlayer(Activity activity) {
        surfaceHolder = getHolder();
        // Together with the translucent format, this places the surface above the window and lets
        // transparent video pixels show what lies beneath.
        this.setZOrderOnTop(true);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
                // Reads the mediaPlayer field when the surface is created, which happens after the
                // field is assigned later in this method.
                mediaPlayer.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {

            }
        });
        // Keeps the screen awake while this surface is shown.
        surfaceHolder.setKeepScreenOn(true);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(completionListener);
        try {
            AssetFileDescriptor fileDescriptor = activity.getResources().openRawResourceFd(
                    rawResId);
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(),
                    fileDescriptor.getLength()
            );
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
            );
            mediaPlayer.setLooping(false);
            // Synchronous prepare blocks the calling thread until the player can start; an
            // IOException is only printed and leaves the player unprepared.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void play() {
        if (mediaPlayer != null) {
            // If playback has completed, start plays the video again from the beginning, as
            // MediaPlayer does after completion.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }
    }

    public void release() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // The field keeps referring to the released player after this call.
        mediaPlayer.release();
    }
}
