package unnamed;

/** A DVR picture download failed or was cancelled, which stops the queue. */
public class DownloadStopEvent {
}
