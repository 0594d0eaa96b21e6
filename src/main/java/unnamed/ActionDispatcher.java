/*
 * Reacts to a status change by replacing the downloader's status listener: status 1 installs a
 * DefaultStatusListener, status 2 an AlternateStatusListener, and any other status keeps the
 * current listener.
 */
package unnamed;

public class ActionDispatcher extends DownloadStatusListener {
    public ActionDispatcher(FileDownloader downloader) {
        super(downloader);
    }

    @Override
    public void onStatusChanged(int status) {
        switch (status) {
            case 1: {
                if (downloader != null) {
                    downloader.setStatusListener(new DefaultStatusListener(downloader));
                }
                break;
            }
            case 2: {
                if (downloader != null) {
                    downloader.setStatusListener(new AlternateStatusListener(downloader));
                }
                break;
            }
        }
    }
}
