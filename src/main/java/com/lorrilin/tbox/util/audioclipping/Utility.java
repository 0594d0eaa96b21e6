/*
 * Constants for the WAV audio type and file extension, plus a millisecond clock.
 */
package com.lorrilin.tbox.util.audioclipping;

public class Utility {

    public static final String AUDIO_MIME_TYPE = "audio/wav";
    public static final String AUDIO_FORMAT = ".wav";

    public static long getCurrentTime() {
        // nanoTime is a monotonic clock rather than wall-clock time, so only differences between
        // two readings are meaningful.
        return System.nanoTime() / 1000000;
    }

}
