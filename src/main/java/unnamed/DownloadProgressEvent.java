/*
 * An immutable event holding two ints, read through getters.
 */
package unnamed;

/** Progress of a download: the percent or state, and a second value (the code or percent). */
public class DownloadProgressEvent {
    private final int progress;
    private final int code;

    public DownloadProgressEvent(int progress) {
        // The code is 0 when only the progress is given.
        this(progress, 0);
    }

    public DownloadProgressEvent(int progress, int code) {
        this.progress = progress;
        this.code = code;
    }

    public int getProgress() {
        return progress;
    }

    public int getCode() {
        return code;
    }
}
