/*
 * An immutable pair of status and progress. The one-argument constructor leaves progress at 0, for
 * statuses that carry no percent.
 */
package unnamed;

/**
 * A download's state for the screens following it: 1 progress (with the percent), 2 done, 3 and 4
 * failed; for a dash-cam download the status the camera gives (1: no longer there).
 */
public class DownloadStatusEvent {
    public final int status;
    /**
     * The percent, which the class note pairs with status 1.
     */
    public final int progress;

    public DownloadStatusEvent(int status) {
        this(status, 0);
    }

    public DownloadStatusEvent(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }
}
