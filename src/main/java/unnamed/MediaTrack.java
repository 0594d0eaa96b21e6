/*
 * Track contract: MediaFormat, sample time, advance, release, and ready or ended checks.
 */
package unnamed;

import android.media.MediaFormat;

public interface MediaTrack {

    long getSampleTime();

    MediaFormat getFormat();

    void advance();

    void release();

    boolean isEnded();

    boolean isReady();

}
