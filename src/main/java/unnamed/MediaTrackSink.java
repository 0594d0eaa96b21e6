package unnamed;

import android.media.MediaFormat;

/**
 * Sink for one media track. It receives its format through configure and setOutputFormat, then
 * input and output sample buffers with offset, length, timestamp in microseconds, and flags.
 */
public interface MediaTrackSink {
    int getTrackId();

    /**
     * @param mediaFormat configured media format
     */
    void configure(MediaFormat mediaFormat);

    /**
     * @param buffer    data buffer
     * @param offset    offset within the buffer
     * @param size      number of bytes of data
     * @param timeUs    timestamp of the data
     * @param flags     integer indicating the type of data
     */
    void queueInput(byte[] buffer,
                    int offset,
                    int size,
                    long timeUs,
                    int flags);
    /**
     * @param format   new media output format
     */
    void setOutputFormat(MediaFormat format);

    /**
     * @param buffer   data buffer
     * @param offset  offset within the buffer
     * @param size      number of bytes of data
     * @param timeUs    timestamp of the data
     * @param flags     integer indicating the type of data
     */
    void queueOutput(byte[] buffer, int offset, int size, long timeUs, int flags);

    int getChannelCount();

    void setLanguage(String language);

    boolean isEnabled();
}
