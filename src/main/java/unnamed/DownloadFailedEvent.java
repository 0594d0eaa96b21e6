package unnamed;

/** A dash-cam video download failed. */
public class DownloadFailedEvent {
}
