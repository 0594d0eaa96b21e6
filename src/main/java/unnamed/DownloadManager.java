package unnamed;

/**
 * Starts file downloads: each call runs a new DownloadTask, which the caller may cancel.
 */
public class DownloadManager {

    public static DownloadTask download(String url, String filePath, DownloadListener listener) {
        DownloadTask task = new DownloadTask(url, filePath, listener);
        task.start();
        return task;
    }
}
