package unnamed;

/** The download queue is done (all downloaded, or the user cancelled it). */
public class DownloadEndEvent {
}
