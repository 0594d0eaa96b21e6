/*
 * Plain holder whose public fields callers set directly. The getters cover only the frame output
 * values.
 */
package com.lorrilin.extract.frames.utils;

/**
 * What the video cropping screen is asked for (sent to it as JSON): the trim type (a TrimType
 * name), the fixed or minimum duration, the min and max duration in seconds, and how many frames
 * of what size it returns.
 */
public class VideoCroppingOptions {
    /**
     * Kept as the constant's name() string rather than the enum itself, so it serializes as plain
     * text.
     */
    public String trimType = TrimType.DEFAULT.name();
    public long fixedDuration;
    public long minDuration;
    /**
     * A two-element array, both zero until set.
     */
    public long[] minToMax = {0, 0};
    public int frameCount;
    public int targetWidth;
    public int targetHeight;

    public int getFrameCount() {
        return frameCount;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }
}
