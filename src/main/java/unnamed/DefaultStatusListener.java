/*
 * A status listener that swaps itself out of the downloader when the status changes.
 */
package unnamed;

/**
 * A downloader that is created or paused: starting it makes it running (ActionDispatcher), a
 * finished transfer makes it done (AlternateStatusListener).
 */
public class DefaultStatusListener extends DownloadStatusListener {

    public DefaultStatusListener(FileDownloader downloader) {
        super(downloader);
    }

    @Override
    public void onStatusChanged(int status) {
        // A listener made without a downloader ignores every status.
        if (downloader == null) {
            return;
        }
        // Status 0 swaps in ActionDispatcher and status 2 swaps in AlternateStatusListener. Any
        // other status keeps this listener in place.
        if (status == 0) {
            downloader.setStatusListener(new ActionDispatcher(downloader));
        } else if (status == 2) {
            downloader.setStatusListener(new AlternateStatusListener(downloader));
        }
    }
}
