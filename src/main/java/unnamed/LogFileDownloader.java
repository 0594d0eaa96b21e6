/*
 * Downloads a list of log files one after another over HTTP into a temporary directory for one
 * request time. When the list is done, it renames that directory to a completed name and sends a
 * CarLogInstruction of type 2 through LogServer. downloadNext uses the active host and moves on
 * after each file whatever the outcome. downloadWithFallback tries the dynamic host first and
 * retries a failed file once on the backup host. Each next step is started from the previous
 * request's OkHttp callback, so downloads never overlap and run on OkHttp's threads. Both chains
 * stop silently when ConfigSource reports WiFi unavailable.
 */
package unnamed;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.ft.process.wifi.log.CarLogInstruction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LogFileDownloader {
    public LogFileDownloader() {
    }

    /**
     * Delegates to reportIfComplete, so nothing is sent unless the temporary directory is renamed
     * successfully.
     */
    public static void reportDownloadResult(Context context, String fileVersion, long time, String tuc, boolean isFactory) {
        reportIfComplete(context, fileVersion, time, tuc, isFactory);
    }

    /**
     * Downloads fileList at index from the active host, then calls itself with index + 1. With
     * three files, calls at 0, 1 and 2 each fetch one file, and the call at 3 finalizes. index
     * must be a valid position or equal to the list size.
     */
    public static void downloadNext(Context context, String fileVersion, long time, List<String> fileList, int index, String tuc, boolean isFactory) {
        boolean wifiConnect = ConfigSource.isWifiAvailable();
        // WiFi is checked at every step, so losing it partway stops the chain without finalizing
        // and leaves the temporary directory unrenamed.
        if (!wifiConnect) {
            LedLogger.log("wifi连接不可用");
            return;
        }
        // Past the end of the list it finalizes. A repeated call after a successful rename finds
        // no temporary directory, so the instruction is sent no more than once per rename.
        if (index >= fileList.size()) {
            boolean result = completeTempFile(context, fileVersion, time);
            if (result) {
                CarLogInstruction instruction = new CarLogInstruction(2);
                instruction.setVersion(fileVersion);
                instruction.setTime(time);
                instruction.setTuc(tuc);
                instruction.setFactory(isFactory);
                LogServer.send(instruction);
            }

        } else {
            String fileName = fileList.get(index);
            // Host and file name are joined with no separator added, so the host value must
            // already end as the file names require.
            final String fileUrl = LogServer.getActiveHost() + fileName;
            LedLogger.log("动态host::" + LogServer.getDynamicHost());
            LedLogger.log("下载地址::" + fileUrl);
            Request request = new Request.Builder().url(fileUrl).build();
            OkHttpClient client = new OkHttpClient();
            // enqueue returns at once; the next file is only requested from inside these
            // callbacks, which keeps the sequence serial.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed request skips its file: after the last file it finalizes directly,
                    // otherwise the chain continues with index + 1.
                    if (index + 1 >= fileList.size()) {
                        boolean result = completeTempFile(context, fileVersion, time);
                        if (result) {
                            LedLogger.log("开始上传文件::" + time + " - " + fileVersion);
                            CarLogInstruction instruction = new CarLogInstruction(2);
                            instruction.setVersion(fileVersion);
                            instruction.setTime(time);
                            instruction.setTuc(tuc);
                            instruction.setFactory(isFactory);
                            LogServer.send(instruction);
                        }

                    } else {
                        downloadNext(context, fileVersion, time, fileList, index + 1, tuc, isFactory);
                    }

                }


                @Override
                public void onResponse(Call call, Response response) {
                    InputStream is = null;
                    FileOutputStream fos = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    long sum = 0;
                    try {
                        // A non-success status is turned into an exception so that the catch logs
                        // it and the finally block still advances to the next file.
                        if (!response.isSuccessful()) {
                            response.close();
                            throw new IOException("HTTP " + response.code());
                        }
                        is = response.body().byteStream();
                        long total = response.body().contentLength();
                        File dir = LogFiles.getLogDir(context);
                        // All files for one time share a directory named time plus _temp, for
                        // example 1700_temp for time 1700; completeTempFile later renames it.
                        File dirTemp = new File(dir, time + "_temp");
                        LogWrapper.e("DownloadUtil", "日志目录::" + dirTemp.getAbsolutePath());
                        if (!dirTemp.exists()) {
                            boolean result = dirTemp.mkdirs();
                            LogWrapper.e("DownloadUtil", "创建目录结果::" + result);
                        }

                        // resolveInside throws for names that resolve outside dirTemp. The
                        // exception lands in the catch, so that file is skipped and the chain goes
                        // on.
                        File tempFile = resolveInside(dirTemp, fileName + ".temp");
                        File realFile = resolveInside(dirTemp, fileName);
                        boolean created = tempFile.createNewFile();
                        LogWrapper.e("DownloadUtil", "缓存路径:" + Process.myPid() + " - " + Process.myTid() + " - " + created + " - " + tempFile.getAbsolutePath());

                        // Bytes go to the .temp file and are renamed to the final name only after
                        // the whole body is read, so an interrupted read never leaves a file under
                        // the final name.
                        fos = new FileOutputStream(tempFile);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // Percentage of the declared length, logged only: 1024 of 4096 bytes
                            // gives (int)(0.25 * 100) = 25.
                            int progress = (int) (sum * 1.0f / total * 100);
                            LogWrapper.e("DownloadUtil", "下载进度::" + progress);
                        }
                        tempFile.renameTo(realFile);
                        fos.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (is != null) is.close();
                        } catch (IOException e) {

                        }
                        try {
                            if (fos != null) fos.close();
                        } catch (IOException e) {
                        }
                        // Runs whatever happened above, so each reached file is attempted once. At
                        // the last index, index + 1 equals the size and lands in the finalizing
                        // branch.
                        downloadNext(context, fileVersion, time, fileList, index + 1, tuc, isFactory);
                    }
                }
            });


        }
    }

    /**
     * Same serial download, but each file is first fetched from the dynamic host; downloadByBackup
     * true means this attempt uses the backup host. The list is not checked against its size here,
     * so index must be below fileList.size(). After the last file it calls reportDownloadResult.
     */
    public static void downloadWithFallback(Context context, String fileVersion, long time, List<String> fileList, int index, String tuc, boolean isFactory, boolean downloadByBackup) {
        boolean wifiConnect = ConfigSource.isWifiAvailable();
        if (!wifiConnect) {
            return;
        }
        String fileName = fileList.get(index);
        final String fileUrl = (downloadByBackup ? LogServer.getBackupHost() : LogServer.getDynamicHost()) + fileName;
        Request request = new Request.Builder().url(fileUrl).build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure on the dynamic host retries the same index on the backup host, unless
                // both host strings are equal. If dynamic A fails, the file is retried on backup
                // B; if B also fails, index + 1 starts again on A.
                if (!downloadByBackup && !TextUtils.equals(LogServer.getDynamicHost(), LogServer.getBackupHost())) {
                    downloadWithFallback(context, fileVersion, time, fileList, index, tuc, isFactory, true);
                } else if (index + 1 >= fileList.size()) {
                    reportDownloadResult(context, fileVersion, time, tuc, isFactory);
                } else {
                    downloadWithFallback(context, fileVersion, time, fileList, index + 1, tuc, isFactory, false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // An unsuccessful status gets the same one-time backup retry before any file is
                // touched. Returning here skips the finally block, so only the retry continues the
                // chain.
                if (!response.isSuccessful() && !downloadByBackup && !TextUtils.equals(LogServer.getDynamicHost(), LogServer.getBackupHost())) {
                    response.close();
                    downloadWithFallback(context, fileVersion, time, fileList, index, tuc, isFactory, true);
                    return;
                }
                InputStream is = null;
                FileOutputStream fos = null;
                byte[] buf = new byte[2048];
                int len = 0;
                long sum = 0;
                try {
                    // Reached for a failing status only on the backup attempt or when both hosts
                    // are equal, where no retry applies.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    File dir = LogFiles.getLogDir(context);
                    File dirTemp = new File(dir, time + "_temp");
                    LogWrapper.e("DownloadUtil", "日志目录::" + dirTemp.getAbsolutePath());
                    if (!dirTemp.exists()) {
                        boolean result = dirTemp.mkdirs();
                        LogWrapper.e("DownloadUtil", "创建目录结果::" + result);
                    }

                    File tempFile = resolveInside(dirTemp, fileName + ".temp");
                    File realFile = resolveInside(dirTemp, fileName);
                    boolean created = tempFile.createNewFile();
                    LogWrapper.e("DownloadUtil", "缓存路径:" + Process.myPid() + " - " + Process.myTid() + " - " + created + " - " + tempFile.getAbsolutePath());

                    fos = new FileOutputStream(tempFile);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        int progress = (int) (sum * 1.0f / total * 100);
                        LogWrapper.e("DownloadUtil", "下载进度::" + progress);
                    }
                    tempFile.renameTo(realFile);
                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null) is.close();
                    } catch (IOException e) {

                    }
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                    }
                    // 无论下载是否成功，都拉取下一个
                    if (index + 1 >= fileList.size()) {
                        // 如果已经是最后一个了，表名下载结束，回报下载结果
                        reportDownloadResult(context, fileVersion, time, tuc, isFactory);
                    } else {
                        downloadWithFallback(context, fileVersion, time, fileList, index + 1, tuc, isFactory, false);
                    }
                }

            }
        });
    }

    /**
     * Renames time_temp to time + stepVersion + _complete in the same log directory; time 1700 and
     * version v2 give 1700v2_complete. Returns false when the log directory or temporary directory
     * is missing or the rename fails, and callers report only on true.
     */
    public static boolean completeTempFile(Context context, String stepVersion, long time) {
        File dir = LogFiles.getLogDir(context);
        if (dir == null || !dir.exists()) {
            return false;
        } else {
            File dirTemp = new File(dir, time + "_temp");
            if (!dirTemp.exists()) {
                return false;
            } else {
                return dirTemp.renameTo(new File(dir, time + stepVersion + "_complete"));
            }
        }
    }

    /**
     * 如果完成了下载，自动上报event；否则不执行任何操作
     */
    public static void reportIfComplete(Context context, String fileVersion, long time, String tuc, boolean isFactory) {
        boolean result = completeTempFile(context, fileVersion, time);
        if (result) {
            CarLogInstruction instruction = new CarLogInstruction(2);
            instruction.setVersion(fileVersion);
            instruction.setTime(time);
            instruction.setTuc(tuc);
            instruction.setFactory(isFactory);
            LogServer.send(instruction);
        }

    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links, against the base
     * path plus a separator. With base /a/1700_temp, the name ../1700_temp2/f resolves to
     * /a/1700_temp2/f, which lacks the /a/1700_temp/ prefix and is rejected. The file is returned
     * in its non-canonical form.
     */
    private static File resolveInside(File base, String name) throws IOException {
        File file = new File(base, name);
        String basePath = base.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }
}
