/*
 * Two ways to use a FileDownloader. The tagged constructor with setListener(DownloadListener)
 * reports raw results along with the URL and the version. The path constructor installs its own
 * listener, which moves the finished file to the target path and reports to an
 * unnamed.DownloadListener. cancel sets a flag that silences that second listener, pauses the
 * transfer and drops the task from DownloadTaskManager.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * A FileDownloader for a tagged, versioned file (the app's apk): it reports the progress and, at
 * the end, the URL, the downloaded file, the version and whether it succeeded. DownloadManager's
 * tasks save the file at a given path and tell a DownloadListener.
 */
public class DownloadTask extends FileDownloader {

    public interface DownloadListener {
        void onProgress(int progress);

        void onComplete(String url, String filename, String version, boolean success);
    }

    /**
     * Null for tasks built from a path, so onComplete would pass a null version there.
     */
    public final String version;

    public DownloadTask(Context context, String tag, String version, String url) {
        super(context, tag, version, url);
        this.version = version;
    }

    /**
     * Volatile, so a cancel made on one thread is seen by download callbacks running on another.
     */
    private volatile boolean cancelled;

    /** A download of url to filePath: progress in percent, then the saved path, a failure or the cancel. */
    public DownloadTask(String url, String filePath, final unnamed.DownloadListener listener) {
        super(GlobalData.getAppContext(), url, filePath, url);
        this.version = null;
        setListener(new FileDownloader.DownloadListener() {
            @Override
            public void onResult(String taskId, String path, String targetPath, boolean success) {
                // After cancel, every result is reported as a cancel, whatever it was, and the
                // file is not moved.
                if (cancelled) {
                    listener.onDownloadCanceled();
                    return;
                }
                // A null target becomes an empty path instead of throwing.
                File target = new File(targetPath == null ? "" : targetPath);
                if (target.getParentFile() != null) {
                    // Creates any missing folders so the rename has a place to go; the result of
                    // mkdirs is not checked.
                    target.getParentFile().mkdirs();
                }
                // Success needs the downloader's flag, a path and a rename that works. renameTo
                // can fail, for example across file systems, and that is reported as a failure.
                if (success && path != null && new File(path).renameTo(target)) {
                    listener.onDownloadSuccess(target.getAbsolutePath());
                } else {
                    listener.onDownloadFailed();
                }
            }

            @Override
            public void onProgress(int progress) {
                // Progress is dropped once the task is cancelled.
                if (!cancelled) {
                    listener.onDownloading(progress);
                }
            }
        });
    }

    public void setListener(final DownloadListener listener) {
        setListener(new FileDownloader.DownloadListener() {
            @Override
            public void onResult(String taskId, String path, String targetPath, boolean success) {
                // Passes the url field and the version with each result, next to the path the
                // downloader gives.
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
        // The flag is set before pause, so any callback that pause triggers is already silenced.
        cancelled = true;
        pause();
        DownloadTaskManager.getInstance().removeTask(getTaskId());
    }
}
