/*
 * Each loadFrames call starts a named thread that opens the video, reads its duration and walks
 * through it, fetching every frame through frameAt. frameAt returns a cached bitmap when useCache
 * is on, otherwise decodes the nearest sync frame, scales it down and caches it. The path is
 * captured when loadFrames is called, but useCache is read on the loading thread for every frame.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.LruCache;

import java.io.IOException;

/**
 * Reads thumbnails of a video file with MediaMetadataRetriever, one every interval, on its own
 * thread, and hands each to the listener as it is read.
 */
public class FrameThumbnailRetriever {

    /** Gets each thumbnail; isLastFrame is true for the last one. Called on the loading thread. */
    public interface OnFrameListener {
        void onFrame(Bitmap bitmap, boolean isLastFrame);
    }

    /** Thumbnails already read, by path, time and sample size; kept across screens. */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(120);

    private boolean useCache;
    private String videoPath;

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Loads a thumbnail at 0, intervalMs, 2 * intervalMs ... up to the video's end, each shrunk by
     * sampleSize (2 halves width and height).
     */
    public void loadFrames(long intervalMs, int sampleSize, OnFrameListener listener) {
        final String path = videoPath;
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // A missing duration gives 0, so the loop never runs and the listener is never
                // called; a non-numeric one throws and is logged below.
                long durationMs = durationText == null ? 0 : Long.parseLong(durationText);
                long step = Math.max(1, intervalMs);
                for (long t = 0; t < durationMs; t += step) {
                    // Example: duration 2500 and step 1000 read t = 0, 1000, 2000, and only 2000
                    // is flagged last since 3000 >= 2500.
                    boolean last = t + step >= durationMs;
                    Bitmap bitmap = frameAt(retriever, path, t, Math.max(1, sampleSize));
                    if (bitmap != null) {
                        listener.onFrame(bitmap, last);
                    }
                }
            } catch (RuntimeException e) {
                ErrorLogger3.error("loadFrames: " + e);
            } finally {
                try {
                    retriever.release();
                } catch (IOException ignored) {
                }
            }
        }, "FrameThumbnailRetriever").start();
    }

    private Bitmap frameAt(MediaMetadataRetriever retriever, String path, long timeMs, int sampleSize) {
        String key = path + "@" + timeMs + "/" + sampleSize;
        if (useCache) {
            synchronized (CACHE) {
                Bitmap cached = CACHE.get(key);
                if (cached != null && !cached.isRecycled()) {
                    return cached;
                }
            }
        }
        // The time is given in microseconds; OPTION_CLOSEST_SYNC takes the nearest key frame, so
        // neighbouring times may give the same image.
        Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (frame == null) {
            return null;
        }
        if (sampleSize > 1) {
            int width = Math.max(1, frame.getWidth() / sampleSize);
            int height = Math.max(1, frame.getHeight() / sampleSize);
            Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
            // createScaledBitmap may return its input when the size is unchanged, so the source is
            // recycled only when a new bitmap was made.
            if (scaled != frame) {
                frame.recycle();
            }
            frame = scaled;
        }
        if (useCache) {
            synchronized (CACHE) {
                CACHE.put(key, frame);
            }
        }
        return frame;
    }
}
