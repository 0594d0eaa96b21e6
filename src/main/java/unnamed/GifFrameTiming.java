package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import java.util.Arrays;

/**
 * Timing helpers for animated GIF frames.
 */
public final class GifFrameTiming {
    /**
     * Frames shorter than this count as unset and get the default duration.
     */
    public static final int MIN_FRAME_DURATION_MS = 11;
    public static final int DEFAULT_FRAME_DURATION_MS = 100;
    public static final Companion Companion = new Companion();

    /**
     * A start or end of -1 means no loop range is set, and every frame counts as outside.
     */
    public static final boolean isOutsideLoopRange(int loopStart, int loopEnd, int frameIndex) {
        return Companion.isOutsideLoopRange(loopStart, loopEnd, frameIndex);
    }

    /**
     * Replaces durations below the minimum with the default duration.
     */
    public final void clampFrameDurations(int[] frameDurationsMs) {
        int length = frameDurationsMs.length;
        for (int index = 0; index < length; index++) {
            if (frameDurationsMs[index] < MIN_FRAME_DURATION_MS) {
                frameDurationsMs[index] = DEFAULT_FRAME_DURATION_MS;
            }
        }
    }

    /**
     * Finds the index of the last frame whose start time is at or before the elapsed time.
     */
    public final int findFrameIndex(int[] frameStartTimesMs, int elapsedMs) {
        // If there is no exact hit, binarySearch returns -(insertion point)-1, so -r-2 is the
        // frame before. Example: starts [0,100,200] at 150 gives -3, which is frame 1; a time
        // before 0 gives -1.
        int exactIndex = Arrays.binarySearch(frameStartTimesMs, elapsedMs);
        return exactIndex < 0 ? -exactIndex - 2 : exactIndex;
    }

    /**
     * Computes each frame's start time from the durations of the frames before it.
     */
    public final int[] computeFrameStartTimes(int[] frameDurationsMs) {
        // Example: durations [100,50,80] give starts [0,100,150]. An int sum can overflow on very
        // long animations.
        int[] startTimes = new int[frameDurationsMs.length];
        int length = frameDurationsMs.length;
        int elapsedMs = 0;
        for (int index = 0; index < length; index++) {
            startTimes[index] = elapsedMs;
            elapsedMs += frameDurationsMs[index];
        }
        return startTimes;
    }

    @SuppressLint("NewApi")
    public final int getBitmapByteCount(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }

    /**
     * Sums all frame delays to derive the playback cycle duration.
     */
    public final int totalDuration(int[] frameDurationsMs) {
        int total = 0;
        for (int durationMs : frameDurationsMs) {
            total += durationMs;
        }
        return total;
    }

    public static final class Companion {
        /**
         * Returns true when the frame lies outside the loop range, or when no range is set (-1).
         */
        public final boolean isOutsideLoopRange(int loopStart, int loopEnd, int frameIndex) {
            if (loopStart != -1 && loopEnd != -1) {
                if (loopStart <= loopEnd) {
                    return frameIndex < loopStart || frameIndex > loopEnd;
                }
                // When start > end the range wraps around. Example: start 5, end 2 marks only
                // frames 3 and 4 as outside.
                return frameIndex < loopStart && frameIndex > loopEnd;
            }
            return true;
        }

        private Companion() {}
    }
}
