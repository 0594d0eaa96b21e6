/*
 * A status listener that replaces itself on the downloader instead of acting on the transfer.
 */
package unnamed;

/**
 * A downloader whose transfer has finished; its stall monitor stops. Starting it again makes it
 * running.
 */
public class AlternateStatusListener extends DownloadStatusListener {

    public AlternateStatusListener(FileDownloader downloader) {
        super(downloader);
    }

    @Override
    public void onStatusChanged(int status) {
        // Only status 0 installs an ActionDispatcher as the downloader's listener; any other
        // status, or a null downloader, changes nothing.
        if (downloader != null && status == 0) {
            downloader.setStatusListener(new ActionDispatcher(downloader));
        }
    }
}
