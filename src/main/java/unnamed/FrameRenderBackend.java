/*
 * Describes one decoded animated image as a drawable sees it: its own and its rendered size, frame
 * count, loop count and per-frame timing in milliseconds, drawing of a frame onto a canvas, and
 * withBounds for a backend with other canvas bounds.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo;

/**
 * What an animated-image renderer offers: the image's size, frames and timing, drawing a frame onto
 * a canvas, and a copy for other bounds.
 */
public interface FrameRenderBackend {
    FrameImageResult getFrameImageResult();

    int getTotalDuration();

    int getFrameCount();

    int getLoopCount();

    int getWidth();

    int getHeight();

    int getRenderedWidth();

    int getRenderedHeight();

    int getResultFrameCount();

    AnimatedDrawableFrameInfo getFrameInfo(int frameNumber);

    int getFrameIndexAt(int timestampMs);

    int getFrameStartTime(int frameNumber);

    int getFrameDuration(int frameNumber);

    void renderFrame(int frameNumber, Canvas canvas);

    void renderFrameWithPrevious(int frameNumber, Canvas canvas);

    FrameRenderBackend withBounds(Rect canvasBounds);

    boolean hasFrame(int frameNumber);

    CloseableReference<Bitmap> getFrame(int frameNumber);

    /**
     * getMemoryUsage and dropCaches let an owner measure and free what the backend holds.
     */
    int getMemoryUsage();

    void dropCaches();
}
