package unnamed;

import android.content.Context;

/**
 * A FileDownloader for a tagged, versioned file (the app's apk): it reports the progress and, at
 * the end, the URL, the downloaded file, the version and whether it succeeded.
 */
public class DownloadTask extends FileDownloader {

    public interface DownloadListener {
        void onProgress(int progress);

        void onComplete(String url, String filename, String version, boolean success);
    }

    public final String version;

    public DownloadTask(Context context, String tag, String version, String url) {
        super(context, tag, version, url);
        this.version = version;
    }

    public void setListener(final DownloadListener listener) {
        setListener(new FileDownloader.DownloadListener() {
            @Override
            public void onResult(String taskId, String path, String targetPath, boolean success) {
                listener.onComplete(url, path, version, success);
            }

            @Override
            public void onProgress(int progress) {
                listener.onProgress(progress);
            }
        });
    }

    /** Stops following the download and forgets the task. */
    public void cancel() {
        pause();
        DownloadTaskManager.getInstance().removeTask(getTaskId());
    }
}
