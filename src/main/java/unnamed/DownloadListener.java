/*
 * Callbacks through which a download reports success with the file path, failure, progress updates
 * and cancellation.
 */
package unnamed;

public interface DownloadListener {

    void onDownloadSuccess(String filePath);

    void onDownloadFailed();

    void onDownloading(int progress);

    void onDownloadCanceled();
}
