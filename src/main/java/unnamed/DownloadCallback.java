/*
 * Callback for a download's life cycle: start with headers and size, then progress updates per
 * URL, then completion details.
 */
package unnamed;

public interface DownloadCallback {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);

    void onDownloadProgress(String url, long fileSize, int progress);

    void onDownloadComplete(String url, String name, byte[] iconBytes, String charset, String mimeType, String magnet, long hash, String contentDisposition, String extra);
}
