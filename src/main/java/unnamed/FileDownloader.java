/*
 * Downloads one URL over HTTP into a cache file, reporting percent progress and the final result
 * through a DownloadListener and lifecycle codes through a DownloadStatusListener. start() runs
 * download and monitorProgress side by side on a two-thread pool. The monitor reads the shared
 * outputFile, totalSize and lastSize while download writes them. It keeps looping as long as
 * isTracking holds, posting a stall event when the file grows too slowly.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;

import com.pelnorex.thinkride.util.LogWrapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloader {

    public String taskId;

    public Context context;

    public String url;
    public String filePath;
    /**
     * Byte counts held as ints; downloaded grows by each chunk read and is compared with totalSize
     * to judge success.
     */
    public int downloaded = 0;
    public int totalSize = 0;

    /**
     * File length seen at the monitor's previous check.
     */
    public long lastSize = 0;

    public DownloadListener listener;

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public interface DownloadListener {
        void onResult(String taskId, String path, String targetPath, boolean success);
        void onProgress(int progress);
    }

    public DownloadStatusListener statusListener;

    public RandomAccessFile outputFile;

    /**
     * Two threads, so the download and the monitor run at the same time.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(2);

    public FileDownloader(Context context, String taskId, String filePath, String url) {
        this.context = context;
        this.taskId = taskId;
        this.filePath = filePath;
        this.url = url;

        this.statusListener = new DefaultStatusListener(this);
    }

    public String getTaskId() {
        return taskId;
    }

    public void setStatusListener(DownloadStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public boolean isTracking() {
        // Only the default listener and ActionDispatcher keep the monitor loop running; replacing
        // the listener with any other type, or with null, ends the loop after its current sleep.
        return statusListener != null && (statusListener instanceof DefaultStatusListener || statusListener instanceof ActionDispatcher);
    }

    public final void download() {
        InputStream dataInputStream = null;
        try {
            URL url = new URL(this.url);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);

            // A connect failure, or a timeout after 5000 ms, surfaces as IOException and is
            // reported as failure in the catch block.
            int resultCode = connection.getResponseCode();
            LogWrapper.e("THINKER_RIDE_HTTP", "result code is " + String.valueOf(resultCode));
            if (resultCode != HttpURLConnection.HTTP_OK) {
                if (listener != null) {
                    listener.onResult(taskId, null, null, false);
                }
            } else {
                int contentSize = connection.getContentLength();
                // An unknown or zero length reports failure and returns.
                if (contentSize <= 0) {
                    if (listener != null) {
                        DownloadTaskManager.getInstance().removeTask(taskId);
                        listener.onResult(taskId, null, null, false);
                    }
                    return;
                }
                totalSize = contentSize;
                // Any earlier file at the cache path is deleted, so each download starts from an
                // empty file at offset 0.
                File targetFile = CacheFiles.getCacheFile(context, this.url);
                LogWrapper.e("THINKER_RIDE_HTTP", "download file path" + targetFile.getAbsolutePath());
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                targetFile.createNewFile();
                outputFile = new RandomAccessFile(targetFile, "rw");
                outputFile.seek(0);
                dataInputStream = connection.getInputStream();
                byte[] buffer = new byte[1024*4];
                int length;
                while ((length = dataInputStream.read(buffer)) != -1) {
                    downloaded = downloaded + length;
                    outputFile.write(buffer, 0, length);
                    if (listener != null) {
                        // Float division keeps the fraction, e.g. 8192 of 32768 bytes gives 25;
                        // integer division would report 0 until the end.
                        listener.onProgress((int) (1.0f * downloaded / totalSize * 100f));
                    }
                }
                if (statusListener != null) {
                    // Status 2 marks the end of the read loop; start reports 0 and pause reports
                    // 1.
                    statusListener.onStatusChanged(2);
                }
                if (listener != null) {
                    DownloadTaskManager.getInstance().removeTask(taskId);
                    // Success requires the byte count to match Content-Length exactly; the
                    // listener receives both the cache path and the requested filePath.
                    listener.onResult(taskId, targetFile.getAbsolutePath(), filePath, totalSize == downloaded);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onResult(taskId, null, null, false);
            }
        } finally {
            // Runs on every path, including the early return for a missing length.
            if (outputFile != null) {
                try {
                    outputFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Every five seconds, posts a state event when the file grew by less than 5% of the total size
    public final void monitorProgress() {
        while (isTracking()) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (outputFile == null) {
                continue;
            }
            try {
                // Example: with a totalSize of 1,000,000 the threshold is 50,000 bytes, so growth
                // of 30,000 since the last check posts StateFlag(3); while totalSize is still 0,
                // no difference can fall below the threshold.
                if (Math.abs(lastSize - outputFile.length()) < totalSize * 0.05) {
                    EventBus.getDefault().post(new StateFlag(3));
                }

                try {
                    lastSize = outputFile.length();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void pause() {
        if (statusListener != null) {
            statusListener.onStatusChanged(1);
        }
    }

    public void start() {
        if (statusListener != null) {
            statusListener.onStatusChanged(0);
        }
        LogWrapper.e("THINKER_RIDE_HTTP", "download task start!");
        if (executor != null) {
            executor.submit(this::download);
            executor.submit(this::monitorProgress);
            // After shutdown the pool accepts no new tasks, so each instance can be started only
            // once; the two tasks already submitted still run.
            executor.shutdown();
        }
    }
}
