/*
 * An abstract state bound to one FileDownloader through a public field; each subclass decides what
 * every status leads to.
 */
package unnamed;

/**
 * The state of a FileDownloader: told of each status change (0 started, 1 paused, 2 finished), it
 * puts the state that follows in its place.
 */
public abstract class DownloadStatusListener {

    /**
     * Public and not final, so a state can be moved to another downloader or reached by its
     * subclass.
     */
    public FileDownloader downloader;

    public DownloadStatusListener(FileDownloader downloader) {
        this.downloader = downloader;
    }

    public abstract void onStatusChanged(int status);
}
