/*
 * Source-only annotation holding the int codes for offline map download states. States 0 to 8 are
 * numbered in sequence, and STATE_ERROR uses 101, apart from them.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MapDownloadState {

    public static final int STATE_IDLE = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_FINISHED = 4;
    public static final int STATE_FAILED = 5;
    public static final int STATE_CANCELLED = 6;
    public static final int STATE_VERIFYING = 7;
    public static final int STATE_INSTALLING = 8;
    public static final int STATE_ERROR = 101;
}
