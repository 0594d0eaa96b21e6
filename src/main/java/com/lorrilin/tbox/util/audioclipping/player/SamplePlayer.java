/*
 * start() launches a thread that copies chunks of the shared samples into a streaming AudioTrack,
 * from playbackStart onward. pause and seekTo move playbackStart, while stop halts and empties the
 * track without moving it. A notification marker near the last sample stops playback and calls the
 * OnCompletionListener. Only one feeding thread counts at a time, because a thread leaves its loop
 * as soon as playThread no longer names it.
 */
package com.lorrilin.tbox.util.audioclipping.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.lorrilin.tbox.util.audioclipping.view.SoundFile;

import java.nio.ShortBuffer;

/**
 * Plays a SoundFile's mono samples through an AudioTrack from a feeding thread; the position is
 * the sample the playback started from plus what the track has played since.
 */
public class SamplePlayer {

    public interface OnCompletionListener {
        void onCompletion();
    }

    private final ShortBuffer samples;
    private final int sampleRate;
    private final int numSamples;
    private final AudioTrack track;
    private final short[] buffer;
    /**
     * Cleared by pause and stop, so the feeding thread leaves its loop after its current write.
     */
    private volatile boolean keepPlaying;
    private volatile Thread playThread;
    /**
     * The sample index the next start() feeds from; the track's head position counts from here.
     */
    private int playbackStart;
    private OnCompletionListener listener;

    public SamplePlayer(SoundFile soundFile) {
        samples = soundFile.getSamples();
        sampleRate = soundFile.getSampleRate();
        numSamples = soundFile.getNumSamples();
        int minBuffer = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // At least 100 ms of 16-bit mono audio in bytes: at 44100 Hz that is 4410 * 2 = 8820,
        // unless the platform minimum is larger. The buffer holds half that many shorts.
        int bufferSize = Math.max(minBuffer, sampleRate / 10 * 2);
        buffer = new short[bufferSize / 2];
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        // The marker counts frames the track has played; it is kept at least 1 so that a tiny file
        // still gets one.
        track.setNotificationMarkerPosition(Math.max(1, numSamples - 1));
        track.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack t) {
                stop();
                if (listener != null) {
                    listener.onCompletion();
                }
            }

            @Override
            public void onPeriodicNotification(AudioTrack t) {
            }
        });
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    public boolean isPaused() {
        return track.getPlayState() == AudioTrack.PLAYSTATE_PAUSED;
    }

    public void start() {
        if (isPlaying()) {
            return;
        }
        keepPlaying = true;
        // flush drops any data still queued from an earlier run before the new one starts.
        track.flush();
        track.play();
        playThread = new Thread(() -> {
            // A duplicate has its own position, so this thread's reads never move the shared
            // buffer's position.
            ShortBuffer source = samples.duplicate();
            short[] chunk = new short[buffer.length];
            int position = playbackStart;
            // The loop ends when playback is stopped, when a newer start() has replaced this
            // thread, or after the last sample; write blocks while the track's buffer is full,
            // which paces the loop.
            while (keepPlaying && playThread == Thread.currentThread() && position < numSamples) {
                int count = Math.min(chunk.length, numSamples - position);
                source.position(position);
                source.get(chunk, 0, count);
                track.write(chunk, 0, count);
                position += count;
            }
        });
        playThread.start();
    }

    public void pause() {
        if (isPlaying()) {
            // Fold the played frames into playbackStart: starting at 1000 with 500 played gives
            // 1500, capped at numSamples.
            playbackStart = Math.min(numSamples, playbackStart + track.getPlaybackHeadPosition());
            keepPlaying = false;
            track.pause();
        }
    }

    public void stop() {
        if (isPlaying() || isPaused()) {
            keepPlaying = false;
            // Pause before stop so the queued audio is not played out, then flush discards it;
            // playbackStart is left as it is.
            track.pause();
            track.stop();
            track.flush();
        }
    }

    public void release() {
        stop();
        track.release();
    }

    /** Moves the start of the next playback to msec milliseconds. */
    public void seekTo(int msec) {
        boolean wasPlaying = isPlaying();
        stop();
        // Milliseconds to samples: 1500 ms at 44100 Hz is 66150, clamped to the range 0 to
        // numSamples.
        playbackStart = Math.max(0, Math.min(numSamples, (int) (msec * (sampleRate / 1000.0))));
        // The head counts from the new start, so the marker is placed relative to it: a file of
        // 100000 samples seeked to 66150 gives a marker at 33849.
        track.setNotificationMarkerPosition(Math.max(1, numSamples - 1 - playbackStart));
        if (wasPlaying) {
            start();
        }
    }

    /** The playback position in milliseconds. */
    public int getCurrentPosition() {
        // While paused, the played frames are already in playbackStart, so the head is not added
        // again. A playbackStart of 44100 plus a head of 22050 at 44100 Hz reads 1500 ms.
        int head = isPaused() ? 0 : track.getPlaybackHeadPosition();
        return (int) ((playbackStart + head) * (1000.0 / sampleRate));
    }
}
