package unnamed;

/** The DVR picture tab's downloads are all done. */
public class DownloadCompleteEvent {
}
