package unnamed;

/** The dash-cam's status for a requested download (1: no longer there). */
public class DownloadStatusEvent {
    private final int status;

    public DownloadStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
