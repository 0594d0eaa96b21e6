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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One file download (url to filePath) on its own thread, reporting progress in percent, then
 * success with the saved path, failure, or cancellation to its listener.
 */
public class DownloadTask implements Runnable {

    public final String url;
    public final String filePath;
    public final DownloadListener listener;
    private volatile boolean cancelled;

    public DownloadTask(String url, String filePath, DownloadListener listener) {
        this.url = url;
        this.filePath = filePath;
        this.listener = listener;
    }

    public void start() {
        new Thread(this, "download").start();
    }

    /** Stops the download; the listener hears onDownloadCanceled instead of a result. */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        File target = new File(filePath);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                listener.onDownloadFailed();
                return;
            }
            long total = connection.getContentLength();
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    if (cancelled) {
                        listener.onDownloadCanceled();
                        return;
                    }
                    out.write(buffer, 0, length);
                    done += length;
                    if (total > 0) {
                        int progress = (int) (done * 100 / total);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            listener.onDownloading(progress);
                        }
                    }
                }
            }
            if (total > 0 && done != total) {
                listener.onDownloadFailed();
                return;
            }
            listener.onDownloadSuccess(target.getAbsolutePath());
        } catch (Exception e) {
            if (cancelled) {
                listener.onDownloadCanceled();
            } else {
                listener.onDownloadFailed();
            }
        }
    }
}
