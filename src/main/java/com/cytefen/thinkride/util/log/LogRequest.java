/*
 * Sends app logs to the log server through one shared Retrofit client held by a lazily built
 * singleton. Crash logs go one file per request: uploadFilesFrom reads a file, flattens its lines,
 * posts it with recordLog, and starts the next file from the response callback. Uploads therefore
 * run one after another, and a file is deleted only when the server answers with code 200.
 * Interactive logs are zipped on a background thread and posted as a multipart file by
 * uploadLogFile. uploadLogMessage posts a single string and ignores the result.
 */
package com.cytefen.thinkride.util.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.util.AppUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;
import io.reactivex.android.schedulers.AndroidSchedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import unnamed.ApiResponse;
import unnamed.CrashHandler;
import unnamed.ErrorHandler;
import unnamed.GlobalData;
import unnamed.JsonConverterFactory;
import unnamed.LocationChecker;
import unnamed.LogApi;
import unnamed.RxCallAdapterFactory;
import unnamed.RxSchedulers;
import unnamed.ServerUrls;
import unnamed.ZipUtils;

public class LogRequest {

    /**
     * Built once in the constructor; every LogApi from getLogApi shares its base URL, timeouts and
     * converters.
     */
    public Retrofit retrofit;
    public volatile static LogRequest instance;

    private LogRequest() {
        retrofit = createDefaultRetrofit();

    }

    /**
     * 获取LogRequest实例
     */
    public synchronized static LogRequest getInstance() {
        // The first call builds the client; every later call returns that same instance.
        if (instance == null) {
            synchronized (LogRequest.class) {
                if (instance == null) {
                    instance = new LogRequest();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化网络日志上传: creates the client of the log server.
     */
    public static void init(Context context) {
        // Only forces the singleton, and with it the Retrofit client, to be built now rather than
        // on the first upload.
        getInstance();
    }

    /**
     * 上传交互日志 (same as uploadInteractiveLogs)
     */
    public static void send(Context context) {
        uploadInteractiveLogs(context);
    }

    /**
     * LogApi接口
     */
    public LogApi getLogApi() {
        // Builds a new LogApi proxy on each call; all proxies share the one Retrofit client.
        return retrofit.create(LogApi.class);
    }

    /**
     * 批量上传日志文件
     */
    public static void uploadLogFiles(final List<File> files, int pos) {
        uploadFilesFrom(files, pos);
    }

    /**
     * 从指定位置起逐个上传日志文件
     */
    public static void uploadFilesFrom(final List<File> files, int pos) {
        // Ends the chain once pos passes the last index; an empty list returns at once for pos 0.
        if (pos >= files.size()) {
            return;
        }
        final File file = files.get(pos);
        if (file == null || !file.exists()) {
            // Null entries and missing files are skipped without a request.
            uploadFilesFrom(files, pos + 1);
            return;
        }

        String content = readLogFile(file);

        // A file holding only blank lines is deleted rather than sent, and the chain moves on.
        if (content == null || TextUtils.isEmpty(content.trim()))
        {
            try {
                file.delete();
            } catch (Exception e) {

            }

            uploadFilesFrom(files, pos + 1);
            return;
        }

        // The body is three bars followed by the flattened content; for example, lines "a" and "b"
        // give "|||a|b|".
        StringBuilder builder = new StringBuilder();
        builder.append("|");
        builder.append("|");
        builder.append("|");
        builder.append(content);

        getInstance().getLogApi().recordLog(builder.toString()).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The file is deleted only when the HTTP call succeeds and the body code is 200.
                // Any other outcome keeps the file, but the chain still moves to the next one.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getCode() == 200) {
                            LogWrapper.e("上传报错文件成功：" + file.getName());
                            try {
                                file.delete();
                            } catch (Exception e) {

                            }
                        }
                    }
                }
                uploadLogFiles(files, pos + 1);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                uploadLogFiles(files, pos + 1);
            }
        });
    }

    /**
     * 创建Retrofit对象
     */
    public Retrofit createDefaultRetrofit() {
        return createRetrofit(600, 600);
    }

    /**
     * 创建Retrofit对象，读写超时固定为600秒
     */
    public Retrofit createRetrofit(final int readTimeout, final int writeTimeout) {
        final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(50, TimeUnit.SECONDS)   // 设置连接超时
                .readTimeout(600L, TimeUnit.SECONDS)     // 设置读取超时
                .writeTimeout(600L, TimeUnit.SECONDS)     // 设置写入超时
                .build();

        // Lenient parsing lets the converter accept JSON that strict Gson would reject.
        Gson gson = new GsonBuilder().setLenient().create();

        return new Retrofit.Builder()
                .baseUrl(ServerUrls.getBaseUrl())
                .client(client)
                .addConverterFactory(JsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxCallAdapterFactory.create())
                .build();
    }

    /**
     * 上传交互日志
     */
    public static void uploadInteractiveLogs(final Context context) {
        zipAndUploadLogs(context, true);
    }

    /**
     * 上传崩溃日志
     */
    public static void uploadStoredLogs(final Context context) {
        // CrashHandler supplies the crash log files, which are sent in list order starting at
        // index 0.
        List<File> files = CrashHandler.listLogFiles(context);

        if (files == null || files.size() == 0)
            return;

        uploadFilesFrom(files, 0);
    }

    /**
     * 读取日志内容
     */
    public static String readLogFile(File file) {
        StringBuilder builder = new StringBuilder();
        try {

            InputStream instream = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(instream, StandardCharsets.UTF_8);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = "";

            // Each non-blank line is appended followed by "|" and blank lines are dropped, so
            // lines "a", "", "b" give "a|b|".
            while ((line = buffreader.readLine()) != null) {
                line = line.replace(System.lineSeparator(), "");

                if (line == null || TextUtils.isEmpty(line.trim()))
                    continue;

                builder.append(line);
                builder.append("|");
            }

            instream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If reading fails partway, the text gathered so far is returned. An unreadable file gives
        // an empty string, which uploadFilesFrom treats as blank and deletes.
        return builder.toString();
    }

    /**
     * 上传日志信息
     */
    public static void uploadLogMessage(String msg) {
        if (TextUtils.isEmpty(msg))
            return;

        // The user id and a "  |  " separator are put in front of the message; the call's outcome
        // is not checked.
        msg = GlobalData.getUserId() + "  |  " + msg;

        getInstance().getLogApi().recordLog(msg).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }
        });
    }

    /**
     * 压缩并上传交互日志
     */
    public static void zipAndUploadLogs(final Context context, final boolean autoDelete) {
        // Nothing is collected or sent when LocationChecker.check returns false.
        if (!LocationChecker.check(context)) return;

        String content = context.getExternalFilesDir(null).getPath() + File.separator + "interactive_log";

        File logRoot = new File(content);

        if (!logRoot.exists())
            return;

        File[] logFiles = logRoot.listFiles();

        if (logFiles == null || logFiles.length == 0)
            return;

        final List<String> logs = new ArrayList<String>();
        String logName = "";

        String version = AppUtil.getVersionName(context);
        String userId = PreferencesManager.getMobile();

        try {
            for (File file : logFiles) {
                if (file.exists() && file.isFile()) {
                    // Files whose names start with ota_send_ are deleted and never uploaded.
                    if (file.getName().startsWith("ota_send_")) {
                        file.delete();
                        continue;
                    }

                    logs.add(file.getPath());
                    logName = file.getName();
                } else if (file.isDirectory()) {
                    // Subfolders are read one level deep, and their entries are added without
                    // further checks. A child's name becomes logName only while logName is still
                    // empty; a later top-level file still replaces it.
                    File[] files = file.listFiles();

                    if (files != null) {
                        for (File child : files) {
                            if (TextUtils.isEmpty(logName))
                                logName = child.getName();

                            logs.add(child.getPath());
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        if (logs.isEmpty()) {
            return;
        }

        try {
            // Strips the extension; for example, "log_3.1.txt" gives "log_3.1". For a name without
            // a dot, lastIndexOf returns -1, substring throws, and logName becomes empty.
            logName = logName.substring(0, logName.lastIndexOf("."));
        } catch (Exception e) {
            logName = "";
        }

        final String logN = logName;

        String finalVersion = version;
        String finalUserId = userId;
        new Thread(() -> {
            try {
                // The version and the PreferencesManager.getMobile value are prepended only when
                // the name lacks them. For example, logN "log_3.1", version "3.1" and user value
                // "u7" give prefix "u7_" and zip "u7_log_3.1.zip". The zip is written into the
                // same interactive_log folder, so a zip left there is listed as a log file on the
                // next run.
                String prefix = (logN.contains(finalVersion) ? "" : finalVersion + "_") + (!logN.contains(finalUserId) ? finalUserId + "_" : "");
                String fileName = content + File.separator + prefix + logN + ".zip";
                String[] targets = new String[logs.size()];
                Arrays.toString(targets);

                // toArray fills targets in place because it has exactly logs.size() slots, so
                // targets holds the paths that both branches below use.
                boolean res = ZipUtils.zipFiles(logs.toArray(targets), fileName);

                if (res) {
                    File file = new File(fileName);
                    long fileSize = file.length();
                    LogWrapper.e("ALog", "压缩日志文件大小::" + fileSize);
                    // The limit is 99 * 1024 * 1024 = 103,809,024 bytes; a larger zip is deleted
                    // without being uploaded. After a successful zip, the source files are deleted
                    // either way.
                    if (fileSize <= 99 * 1024 * 1024)
                        uploadLogFile(context, file, prefix, autoDelete);
                    else
                        file.delete();

                    for (String path : targets) {
                        new File(path).delete();
                    }
                } else {
                    // When zipping fails, each source file is uploaded on its own with the same
                    // prefix. The sources stay unless autoDelete removes them after a successful
                    // upload.
                    for (String path : targets) {
                        uploadLogFile(context, new File(path), prefix, autoDelete);
                    }
                }
            } catch (Exception e) {

            }
        }).start();
    }

    /**
     * 上传日志文件
     */
    @SuppressLint("CheckResult")
    public static void uploadLogFile(final Context context, final File logFile, String prefix, final boolean autoDelete) {
        if (logFile == null || !logFile.exists())
            return;

        // Files under 100 bytes are skipped and left in place.
        if (logFile.length() < 100)
            return;

        LogWrapper.e("TAG", "执行文件上传::" + logFile.getName());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), logFile);
        // The part is sent under the form field "file", named with the prefix followed by the
        // file's own name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", prefix + logFile.getName(), requestBody);

        // The request runs on the io scheduler and its result is handled on the main thread; the
        // empty handler drops errors.
        getInstance().getLogApi().uploadFile(body)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConvertConsumer<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        // The file is deleted only when the server reports success and the caller
                        // asked for autoDelete.
                        if (response.isSuccess() && logFile != null && autoDelete)
                            logFile.delete();

                        if (logFile != null) {
                            String name = logFile.getName();
                            boolean res = response.isSuccess();
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String message) {
                    }
                });
    }
}
