package unnamed;

/** The DVR video tab's download queue is done. */
public class DownloadQueueEmptyEvent {
}
