/*
 * Downloads a file over HTTP with OkHttp on background threads, streaming the body into a ".temp"
 * file that is then renamed to the last URL path segment, under either the app's external "led"
 * directory or a cache path. One shared instance from createInstance holds the current listener,
 * call and progress percentage. Each new download replaces the listener and call, so only the
 * latest one is reported and cancellable. cancel() clears the pending-task list and drops the
 * listener, and the read loops stop at their next chunk once they see it gone.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;

import androidx.annotation.NonNull;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.process.wifi.dvr.util.FileAssistant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VideoDownloader {

    /**
     * Only removed from or cleared in this class: failure paths and cancel() clear it, and
     * removeTask reports DownloadTaskManager.finish once it becomes empty.
     */
    public final List<String> pendingTasks = new ArrayList<>();
    /**
     * Read by the callbacks on OkHttp's thread, set by each download call and set to null only by
     * cancel(), which the read loops treat as the signal to stop.
     */
    public DownloadListener listener;
    public Call currentCall = null;
    public final OkHttpClient client;
    public static VideoDownloader instance;
    public int progress;

    public interface DownloadListener {
        void onDownloadSuccess(String path);

        void onDownloadFailed();

        void onDownloading(int progress);

        void onDownloadCanceled();
    }

    private VideoDownloader() {
        client = new OkHttpClient();
    }

    /**
     * Does not create the instance: returns null until createInstance has run, and the download
     * callbacks call setProgress through it.
     */
    public static VideoDownloader getInstance() {
        return instance;
    }

    public static VideoDownloader createInstance() {
        if (instance == null) {
            instance = new VideoDownloader();
        }
        return instance;
    }

    /**
     * Removes by position, so an index outside the list throws IndexOutOfBoundsException.
     */
    public void removeTask(int index) {
        if (pendingTasks != null) {
            pendingTasks.remove(index);
            if (pendingTasks.size() == 0) {
                DownloadTaskManager.getInstance().finish();
            }
        }
    }

    public void download(Context context, String downloadUrl, DownloadListener listener) {

        File ledDir = context.getExternalFilesDir("led");
        if (!ledDir.exists()) {
            ledDir.mkdirs();
        }

        enqueueDownload(downloadUrl, ledDir.getAbsolutePath(), listener);
    }

    public void enqueueDownload(String downloadUrl, String destinationDir, DownloadListener listener) {
        LogWrapper.e("下载视频", downloadUrl);
        Request request = new Request.Builder().url(downloadUrl).build();
        this.listener = listener;
        currentCall = client.newCall(request);
        // OkHttp's call timeout spans the whole exchange including the body read, so a transfer
        // longer than one minute ends in onFailure or the catch block.
        currentCall.timeout().timeout(1, TimeUnit.MINUTES);
        currentCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogWrapper.e("onFailure", "下载失败-----》》》");
                if (VideoDownloader.this.listener != null) {
                    VideoDownloader.this.listener.onDownloadFailed();
                }
                pendingTasks.clear();
                if (e != null && e.getMessage() != null) {
                    if (!ErrorLogger.isActive()) {
                        EventBus.getDefault().post(new ProjectionEvent(6));
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                try {
                    LogWrapper.e("下载文件,code：" + response.code());
                    // A non-2xx status is turned into an IOException so the catch block reports
                    // failure and clears the queue.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();
                    // OkHttp returns -1 when the length is unknown, and this path does not check
                    // it, so the percentages then come out negative.
                    long total = response.body().contentLength();

                    File file = new File(destinationDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    File infile = new File(destinationDir + File.separator + getFileName(downloadUrl) + ".temp");
                    if (infile.exists()) {
                        infile = new File(destinationDir + File.separator + "file_1_" + getFileName(downloadUrl) + ".temp");
                    }
                    infile.createNewFile();
                    fos = new FileOutputStream(infile);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        LogWrapper.e("接收数据：" + len);
                        fos.write(buf, 0, len);
                        fos.flush();

                        sum += len;
                        LogWrapper.e("文件总大小：" + total + ",当前已接收：" + sum);
                        // Float arithmetic avoids integer truncation to zero: 1024 of 4096 bytes
                        // gives 1.0F*1024/4096*100 = 25.
                        int newPercent = (int) (1.0F * sum / total * 100);
                        VideoDownloader.getInstance().setProgress(newPercent);
                        // Listener cleared by cancel(): stop receiving
                        if (VideoDownloader.this.listener == null) {
                            // The finally block still closes both streams, the partial .temp file
                            // stays on disk, and neither success nor failure is reported.
                            return;
                        }
                        VideoDownloader.this.listener.onDownloading(newPercent);
                    }
                    fos.close();
                    fos = null;
                    // The target drops the .temp suffix and any file_1_ prefix, and
                    // onDownloadSuccess gets this path whatever renameTo returns.
                    String path = destinationDir + File.separator + getFileName(downloadUrl);
                    infile.renameTo(new File(path));
                    if (VideoDownloader.this.listener != null) {
                        VideoDownloader.this.listener.onDownloadSuccess(path);
                    }
                } catch (Exception e) {
                    // Covers I/O errors, the HTTP-status exception and runtime exceptions in the
                    // loop; unlike onFailure, no ProjectionEvent is posted.
                    e.printStackTrace();
                    LogWrapper.e("下载报错", e.getMessage());
                    pendingTasks.clear();
                    if (VideoDownloader.this.listener != null) {
                        VideoDownloader.this.listener.onDownloadFailed();
                    }
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * Follows the same flow as enqueueDownload but writes to FileAssistant's cache path, records a
     * statistic first, sets no call timeout and resets DownloadTaskManager on failure.
     */
    public void downloadToCache(String downloadUrl, DownloadListener listener) {
        StatisticsManager.getInstance().record(5);
        LogWrapper.e("下载视频", downloadUrl);

        Request request = new Request.Builder().url(downloadUrl).build();
        this.listener = listener;
        currentCall = client.newCall(request);
        currentCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogWrapper.e("onFailure", "下载失败-----》》》");
                if (VideoDownloader.this.listener != null) {
                    VideoDownloader.this.listener.onDownloadFailed();
                }
                pendingTasks.clear();
                DownloadTaskManager.getInstance().reset();
                DownloadTaskManager.getInstance().finish();
                EventBus.getDefault().post(new DownloadFailedEvent());
                if (e != null && e.getMessage() != null) {
                    if (!ErrorLogger.isActive()) {
                        EventBus.getDefault().post(new ProjectionEvent(6));
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();

                    // Unknown (-1) or zero length counts as failure; the message event and
                    // callback fire only when a listener is set, and here the queue is not cleared
                    // nor the manager reset.
                    if (total <= 0) {
                        if (VideoDownloader.this.listener != null) {
                            //下载失败
                            LogWrapper.e("下载报错", "文件长度错误");
                            EventBus.getDefault().post(new MessageEvent(AppContext.getAppContext().getString(R.string.download_failed_app)));
                            VideoDownloader.this.listener.onDownloadFailed();
                        }
                        return;
                    }

                    // The cache directory is not created here, so if it is missing, createNewFile
                    // throws into the catch block.
                    File infile = new File(FileAssistant.INSTANCE.getCachePath() + File.separator + getFileName(downloadUrl) + ".temp");
                    if (infile.exists()) {
                        infile = new File(FileAssistant.INSTANCE.getCachePath() + File.separator + "file_1_" + getFileName(downloadUrl) + ".temp");
                    }
                    infile.createNewFile();
                    fos = new FileOutputStream(infile);

                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        int newProgress = (int) (1.0F * sum / total * 100);
                        VideoDownloader.getInstance().setProgress(newProgress);
                        if (VideoDownloader.this.listener != null) {
                            VideoDownloader.this.listener.onDownloading(newProgress);
                        } else {
                            // A null listener means cancel() ran, so the finally block closes the
                            // streams and the .temp file is left behind.
                            return;
                        }
                    }
                    fos.flush();
                    fos.close();
                    fos = null;
                    String path = FileAssistant.INSTANCE.getCachePath() + File.separator + getFileName(downloadUrl);
                    infile.renameTo(new File(path));
                    if (VideoDownloader.this.listener != null) {
                        VideoDownloader.this.listener.onDownloadSuccess(path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogWrapper.e("下载报错", e.getMessage());
                    pendingTasks.clear();
                    DownloadTaskManager.getInstance().reset();
                    if (VideoDownloader.this.listener != null) {
                        VideoDownloader.this.listener.onDownloadFailed();
                    }
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    @NonNull
    public static String getFileName(String downloadUrl) {
        return downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
    }

    public void cancel() {
        VideoDownloader.getInstance().pendingTasks.clear();//停止下载后清空待下载队列
        // The listener is notified and dropped before the call is touched, so the read loop stops
        // at its next chunk even when the call itself is not cancelled.
        if (listener != null) {
            listener.onDownloadCanceled();
            listener = null;
        }

        LogWrapper.e("注意", "停止下载");
        if (currentCall == null) {
            LogWrapper.e("注意", "停止下载");
            return;
        }

        if (currentCall.isCanceled()) {
            LogWrapper.e("注意", "停止下载");
            currentCall = null;
        } else {
            // At 100 percent the call is neither cancelled nor cleared, so currentCall keeps the
            // finished call.
            if (progress != 100) {
                LogWrapper.e("注意", "停止下载");
                currentCall.cancel();
                currentCall = null;
            }
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * True from a download call until cancel(); success and failure leave the listener set, so
     * this stays true after a download ends.
     */
    public boolean isBusy() {
        return listener != null;
    }
}
