/*
 * Model layer for wallpapers: thin wrappers return Request2 calls from the default API, and a
 * local pipeline downloads, checks and installs a wallpaper's files. loadOrDownload is the entry
 * point. It reports success at once when both files exist, or else clears the task folder and
 * starts a type 1 (config) download. downloadWallpaper runs on the IO scheduler and emits
 * ApiResponse3 values: code 3 for progress, 2 for failure and 1 for done. On the main thread these
 * become presenter calls. A type 1 success starts the type 2 (package) download, and a type 2
 * success, after an MD5 match, renames the versioned folder to the id folder. verifyPackage
 * separately compares the package file's MD5 with the config's PackMd5.
 */
package unnamed;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.JsonObject;
import com.cytefen.thinkride.ft.wallpaper.mvp.WallpaperPresenter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.jetbrains.annotations.NotNull;

public class WallpaperModel extends BaseModel<WallpaperPresenter> {
    /**
     * mPresenter, used by the download callbacks, is inherited rather than declared here.
     */
    public WallpaperModel(WallpaperPresenter presenter) {
        super(presenter);
    }
    

    /**
     * No scheduler is set, so the subscriber chooses the threads; the doOnNext step passes results
     * through unchanged.
     */
    public Request2<JsonObject> requestWallpaperInfo(String appKey, int userId, String startTime, String endTime, String token) {
        return ApiClientHolder.getInstance().getDefaultApi()
                .getWallpaperInfo(appKey, userId, startTime, endTime, token)
                .doOnNext(result -> {
                });
    }
    
    /**
     * Only this wrapper fixes its threads: the call runs on the IO scheduler and results arrive on
     * the main thread.
     */
    public Request2<JsonObject> requestWallpaperList(String userId, String startTime, String endTime) {
        return ApiClientHolder.getInstance().getDefaultApi()
                .getWallpaperList(userId, startTime, endTime)
                
                //上下游线程切换
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                
                .doOnNext(result -> {
                });
    }
    
    public Request2<JsonObject> requestWallpaperPage(String userId, String startTime, String endTime, int pageNo, int pageSize) {
        return ApiClientHolder.getInstance().getDefaultApi()
                .getWallpaperPage(userId, startTime, endTime, pageNo, pageSize)
                .doOnNext(result -> {
                });
    }
    
    /**
     * The API call receives appKey after the two times, not in this method's parameter order, and
     * the times are passed as longs.
     */
    public Request2<JsonObject> requestWallpaperDetail(String userId, String phone, String appKey, long startTime, long endTime, String authCode, String token, String entity) {
        return ApiClientHolder.getInstance().getDefaultApi()
                .getWallpaperDetail(userId, phone, startTime, endTime, appKey, authCode, token, entity)
                .doOnNext(result -> {
                });
    }
    
    /**
     * endTime precedes startTime both here and in the forwarded call.
     */
    public Request2<JsonObject> requestWallpaperCategory(String userId, String endTime, String startTime, String token, String fileId) {
        return ApiClientHolder.getInstance().getDefaultApi()
                .getWallpaperCategory(userId, endTime, startTime, token, fileId)
                .doOnNext(result -> {
                });
    }
    
    public Request2<JsonObject> requestWallpaperRating(String userId, String endTime, String startTime, String token, String fileId, int pageNo, int pageSize, String version) {
        return ApiClientHolder.getInstance().getDefaultApi()
                .getWallpaperRating(userId, endTime, startTime, token, fileId, pageNo, pageSize, version)
                .doOnNext(result -> {
                });
    }
    
    public Request2<JsonObject> requestWallpaperComment(String userId, String endTime, String startTime, String token, String fileId, String lang) {
        return ApiClientHolder.getInstance().getDefaultApi()
                .getWallpaperComment(userId, endTime, startTime, token, fileId, lang)
                .doOnNext(result -> {
                });
    }
    
    /**
     * 启动下载
     * @param type         1:下载完成后继续以类型2下载 2:校验通过后重命名目录
     * @param item         下载任务对象
     * @param destLocation 目标磁盘路径
     */
    public final void downloadWallpaper(final int type, final UpgradeTask item, final String destLocation) {
        // The body runs once per subscription on the IO thread and reports through ApiResponse3
        // values: code 3 carries a percent, code 2 a failure message and code 1 completion.
        Observable.create(new ObservableOnSubscribe<ApiResponse3<Integer>>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<ApiResponse3<Integer>> emitter) {
                // With id "42" and version "3", files go into "42_3"; after a verified package
                // download that folder becomes "42".
                String dirName = item.getId() + "_" + item.getVersion();
                //创建下载目录
                File dirPath = new File(destLocation, dirName);
                // Canonicalizing "destLocation/." yields destLocation itself, the base that both
                // folders must stay inside.
                File baseDir = new File(destLocation, ".");
                // Both the versioned folder and the final id folder must resolve strictly below
                // destLocation; an id such as "../x" escapes after canonicalization and ends the
                // job with code 2.
                if (!isInsideDir(baseDir, dirPath) || !isInsideDir(baseDir, new File(destLocation, item.getId()))) {
                    emitter.onNext(new ApiResponse3<Integer>(2, "路径无效", 0));
                    emitter.onComplete();
                    return;
                }
                if (!dirPath.exists()) {
                    // The mkdirs result is only logged; a failure surfaces later when the file
                    // cannot be created.
                    boolean result = dirPath.mkdirs();
                    LogWrapper.e("WallpaperModel", "目录创建结果::" + result + " - " + dirPath.getAbsolutePath());
                }
                
                String downloadUrl = null;
                String fileName = null;
                String downloadMd5 = null;
                // Type 1 selects the config triplet and type 2 the package triplet; any other type
                // leaves all three null.
                switch (type) {
                    case 1: {
                        downloadUrl = item.getConfigUrl();
                        downloadMd5 = item.getConfigMd5();
                        fileName = item.getConfigFileName();
                    }
                    break;
                    case 2: {
                        downloadUrl = item.getPackageUrl();
                        downloadMd5 = item.getPackageMd5();
                        fileName = item.getPackageFileName();
                    }
                    break;
                }
                // Creates the folder only if it is still missing after the first attempt.
                if (!dirPath.exists()) {
                    boolean mkdirs = dirPath.mkdirs();
                    LogWrapper.e("WallpaperModel", "创建目录结果::" + mkdirs);
                }
                
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    //构建文件
                    File downloadTo = new File(dirPath, fileName);
                    // The file name must resolve to a child of the versioned folder, so names that
                    // climb out of it are refused with code 2.
                    if (!isInsideDir(dirPath, downloadTo)) {
                        emitter.onNext(new ApiResponse3<Integer>(2, "路径无效", 0));
                        emitter.onComplete();
                        return;
                    }
                    // Returns false when the file already exists; FileOutputStream below
                    // overwrites it in either case.
                    boolean newFile = downloadTo.createNewFile();
                    LogWrapper.e("WallpaperModel", "创建新文件::" + newFile + " - " + downloadTo.getAbsolutePath());
                    //开始下载
                    HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
                    
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(5000);
                    // Any status other than 200 ends the job with code 2.
                    int code = connection.getResponseCode();
                    LogWrapper.e("THINKER_RIDE_HTTP", "result code is " + code);
                    if (code != 200) {
                        //连接失败
                        emitter.onNext(new ApiResponse3<Integer>(2, "连接失败", 0));
                        emitter.onComplete();
                        return;
                    }
                    inputStream = connection.getInputStream();
                    fileOutputStream = new FileOutputStream(downloadTo);
                    
                    //缓存
                    byte[] bytes = new byte[1024];
                    int len;
                    //已下载长度，用于计算进度
                    long totalLength = 0;
                    if (type == 2) {
                        totalLength = item.getConfigSize();
                    }
                    
                    //待更新进度
                    int progress = 0;
                    long length = 0;
                    length += item.getConfigSize();
                    length += item.getPackageSize();
                    
                    // Example: config 200 bytes and package 800 give length 1000. Type 2 starts at
                    // 200*100/1000 = 20%, and after 400 more bytes reaches 60%. The multiplication
                    // is done in long, and the integer division truncates.
                    int newProgress = (int) (totalLength * 100 / length);
                    //上报进度变化
                    emitter.onNext(new ApiResponse3<Integer>(3, "进度更新", newProgress));
                    progress = newProgress;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((len = inputStream.read(bytes)) > 0) {
                        //写入文件
                        fileOutputStream.write(bytes, 0, len);
                        fileOutputStream.flush();
                        totalLength += len;
                        newProgress = (int) (totalLength * 100 / length);
                        
                        //如果进度变化了
                        if (newProgress > progress) {
                            //上报进度变化
                            emitter.onNext(new ApiResponse3<Integer>(3, "进度更新", newProgress));
                            //将进度替换
                            progress = newProgress;
                        }
                    }
                    // Closed before hashing so every written byte is on disk; the second close in
                    // finally is harmless.
                    fileOutputStream.close();
                    
                    // Requires an exact string match between the expected MD5 and the Md5Utils
                    // result.
                    boolean result = downloadMd5.equals(Md5Utils.getFileMd5(downloadTo));
                    if (result) {
                        if (type == 2) {
                            //升级下载任务
                            //目录重命名
                            File oldDir = new File(destLocation, dirName);
                            File newDir = new File(destLocation, item.getId());
                            // The rename outcome is only logged, and code 1 is still emitted below
                            // when it fails.
                            boolean renameTo = oldDir.renameTo(newDir);
                            LogWrapper.e("WallpaperModel", "重命名结果::" + renameTo + " - " + newDir.getAbsolutePath() + " - " + "oldDir::" + oldDir.getAbsolutePath());
                            if (renameTo) {
                                LogWrapper.e("WallpaperModel", "升级任务下载完成::" + item);
                            } else {
                                LogWrapper.e("WallpaperModel", "重命名出错::" + newDir.getAbsolutePath());
                            }
                        }
                        // Emitted for both types; the main-thread consumer decides whether to
                        // chain the next download.
                        emitter.onNext(new ApiResponse3<Integer>(1, "下载完成", 0));
                    } else {
                        //下载完成，但是MD5不一致
                        emitter.onNext(new ApiResponse3<Integer>(2, "MD5校验失败", 0));
                        // Returning here skips the onComplete at the end, while finally still
                        // closes the streams.
                        return;
                    }
                } catch (Exception e) {
                    // Any exception, such as a bad or missing URL or an I/O error, becomes a code
                    // 2 failure, and the stream then completes below.
                    emitter.onNext(new ApiResponse3<Integer>(2, "报错", 0));
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception e) {
                        }
                    }
                }
                // Reached after success or after a caught exception.
                emitter.onComplete();
            }
        })
                // 将工作放在IO线程
                .subscribeOn(RxSchedulers.io())
                // 切换到主线程处理结果
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ApiResponse3<Integer>>() {
                    // Runs on the main thread. A code 1 result for type 1 chains straight into the
                    // type 2 download. A code 1 result for type 2 reports download success with
                    // false.
                    @Override
                    public void accept(ApiResponse3<Integer> result) {
                        // 如果提示宿主不存在了，不进行任何状态的变更
                        if (mPresenter == null) {
                            return;
                        }
                        // 反馈状态
                        if (result.getCode() == 3) {
                            // The payload here is the percent computed during download.
                            mPresenter.onProgressChanged((int) result.getPayload());
                        } else if (result.getCode() == 2) {
                            //下载失败
                            mPresenter.onDownloadFailed(type, result.getMessage());
                        } else {
                            //进行第二波下载
                            if (type == 1) {
                                // Starts a fresh Observable chain for the package, using the same
                                // item and destination.
                                downloadWallpaper(2, item, destLocation);
                            } else {
                                mPresenter.onDownloadSuccess(item, false);
                            }
                        }
                    }
                }).subscribe(new ResultObserver2<ApiResponse3<Integer>>());
    }
    
    /**
     * Canonical paths resolve ".", ".." and symbolic links before comparing. The trailing
     * separator stops "/sd/wpx" from counting as inside "/sd/wp", and the length check rejects the
     * base itself. Example: base "/sd/wp" with target "/sd/wp/42_3" gives true, while
     * "/sd/wp/../x" becomes "/sd/x" and gives false. A canonicalization error counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // A base such as "/" already ends with the separator, so none is added.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix) && targetPath.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }
    
    /**
     * Runs synchronously on the caller's thread and reads the whole config before hashing the
     * package.
     */
    public void verifyPackage(UpgradeTask item, ResultCallback<Boolean> resultCallback) {
        LogWrapper.e("WallpaperModel", "校验文件::" + item);
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(new File(item.getConfigPath()));
            bufferedReader = new BufferedReader(fileReader);
            String line;
            
            //配置文件参数
            String region = null;
            //根据md5验证
            String md5 = "";
            String id = "";
            String version = "";
            String serialNum = "";
            String buildDate = "";
            String buildTime = "";
            
            //取大小
            int fileSize = 0;
            //取文件数
            int fileCount = 0;
            int packSize = 0;
            
            String wallpaperName = "";
            String wallpaperNameZh = "";
            
            // Stops at the first blank line or at the end of the file, so keys after a blank line
            // are never read.
            while (!TextUtils.isEmpty(line = bufferedReader.readLine())) {
                if (!line.contains("=")) {
                    // Lines without "=" are section headers: "[Info]" becomes "Info", which is
                    // only logged.
                    region = line.replaceAll("\\[", "").replaceAll("]", "");
                    LogWrapper.e("WallpaperModel", "read region(unused):" + region);
                } else {
                    if (line.startsWith("ID=")) {
                        // Every occurrence of the key text and every quote is removed, so ID="42"
                        // yields 42.
                        id = line.replaceAll("ID=", "").replaceAll("\"", "");
                    }
                    
                    if (line.startsWith("Version=")) {
                        version = line.replaceAll("Version=", "").replaceAll("\"", "");
                    }
                    
                    if (line.startsWith("SerialNum=")) {
                        serialNum = line.replaceAll("SerialNum=", "").replaceAll("\"", "");
                    }
                    
                    if (line.startsWith("BuildDate=")) {
                        buildDate = line.replaceAll("BuildDate=", "").replaceAll("\"", "");
                    }
                    
                    if (line.startsWith("BuildTime=")) {
                        buildTime = line.replaceAll("BuildTime=", "").replaceAll("\"", "");
                    }
                    
                    // Numeric values keep their quotes, so a quoted number fails to parse, stays 0
                    // and only prints a stack trace; these numbers are only logged.
                    if (line.startsWith("FileSize=")) {
                        String value = line.replaceAll("FileSize=", "");
                        try {
                            fileSize = Integer.parseInt(value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    if (line.startsWith("FileCount=")) {
                        String value = line.replaceAll("FileCount=", "");
                        try {
                            fileCount = Integer.parseInt(value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (line.startsWith("PackSize=")) {
                        String value = line.replaceAll("PackSize=", "");
                        try {
                            packSize = Integer.parseInt(value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    if (line.startsWith("PackMd5=")) {
                        md5 = line.replaceAll("PackMd5=", "").replaceAll("\"", "");
                    }
                    
                    if (line.startsWith("WallpaperName=")) {
                        wallpaperName = line.replaceAll("WallpaperName=", "").replaceAll("\"", "");
                    }
                    // "WallpaperName_zh_CN=" does not start with "WallpaperName=", so the two keys
                    // never overwrite each other.
                    if (line.startsWith("WallpaperName_zh_CN=")) {
                        wallpaperNameZh = line.replaceAll("WallpaperName_zh_CN=", "").replaceAll("\"", "");
                    }
                }
            }
            // Only PackMd5 decides the result; the other parsed fields are only logged. If the
            // PackMd5 line is absent, md5 keeps its initial value.
            String packageMd5 = Md5Utils.getFileMd5(new File(item.getPackagePath()));
            LogWrapper.e("WallpaperModel", "配置文件信息::md5:" + packageMd5 + " packMd5:" + md5 + " id:" + id + " version:" + version + " serialNum:" + serialNum + " buildDate:" + buildDate + " buildTime:" + buildTime + " fileSize:" + fileSize + " fileCount:" + fileCount + " packSize:" + packSize + " wallpaperName:" + wallpaperName + " wallpaperNameZhCN:" + wallpaperNameZh);
            // TextUtils.equals also accepts a null hash without throwing.
            boolean result = TextUtils.equals(packageMd5, md5);
            LogWrapper.e("WallpaperModel", "校验结果::" + result);
            
            // A null callback is allowed; the result is then only logged.
            if (resultCallback != null) {
                resultCallback.result(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (resultCallback != null) {
                resultCallback.result(false);
            }
        } finally {
            // Closes both readers, ignoring close errors.
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception e) {
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                }
            }
        }
    }
    
    /**
     * Checks only that the files exist, not their MD5. The true flag marks files that were already
     * present, while the download path reports false.
     */
    public void loadOrDownload(UpgradeTask item, String destLocation) {
        File configFile = new File(item.getConfigPath());
        File packageFile = new File(item.getPackagePath());
        if (configFile.exists() && packageFile.exists()) {
            mPresenter.onDownloadSuccess(item, true);
        } else {
            //删除旧文件夹
            FileUtil.deleteFile(new File(item.getFolderPath()));
            //重新下载
            downloadWallpaper(1, item, destLocation);
        }
    }

    /** A page of the wallpaper shop (api/wallpaper/list). */
    public Request2<JsonObject> getWallpaperList(String token, String version, String type, String chipType, String themeVersion, int page, int pageSize, String searchType) {
        return ApiClientHolder.getInstance().getDefaultApi().listWallpapers(token, version, type, chipType, themeVersion, page, pageSize, searchType);
    }

    /** A page of the wallpapers the user bought (api/wallpaper/my). */
    public Request2<JsonObject> getPurchasedList(String token, String version, String deviceThemeVersion, int page, int pageSize) {
        return ApiClientHolder.getInstance().getDefaultApi().listMyWallpapers(token, version, deviceThemeVersion, page, pageSize);
    }

    /** One wallpaper's details (api/wallpaper/detail). */
    public Request2<JsonObject> getWallpaperInfo(String token, String wallpaperCode, String chipType, String version, String themeVersion, String deviceThemeVersion) {
        return ApiClientHolder.getInstance().getDefaultApi().getWallpaperDetail(token, wallpaperCode, chipType, version, themeVersion, deviceThemeVersion);
    }

    /** The order for a wallpaper's package (v3/order/create/wallpaper). */
    public Request2<JsonObject> getWallpaperPackage(String token, String wallpaperCode, String chipType, String version, String themeVersion) {
        return ApiClientHolder.getInstance().getDefaultApi().createWallpaperOrder(token, wallpaperCode, chipType, version, themeVersion);
    }

    /** The upgrade task that installs a wallpaper on the unit (api/wallpaper/createUpgradeTask). */
    public Request2<JsonObject> startUpgrade(String token, String wallpaperCode, String version, long diskSpace, long themeDiskSpace, String deviceThemeVersion, String chipType, String themeVersion) {
        // diskSpace and themeDiskSpace are passed before version, not in this method's parameter
        // order.
        return ApiClientHolder.getInstance().getDefaultApi().createWallpaperUpgradeTask(token, wallpaperCode, diskSpace, themeDiskSpace, version, deviceThemeVersion, chipType, themeVersion);
    }

    /** Starts or resumes the task's download into the given folder (loadOrDownload). */
    public void startDownload(UpgradeTask task, String destLocation) {
        loadOrDownload(task, destLocation);
    }

    /** Checks the downloaded package against its config (verifyPackage). */
    public void checkUpgradeTask(UpgradeTask task, ResultCallback<Boolean> callback) {
        verifyPackage(task, callback);
    }

    /** Sends a log line of the wallpaper install (api/report). */
    public Request2<JsonObject> reportLog(String token, String type, String message) {
        return ApiClientHolder.getInstance().getDefaultApi().reportLogUrl(token, type, message);
    }

    /** A problem report about a wallpaper, sent as app feedback (v2/feedback). */
    public Request2<JsonObject> submitFeedback(String token, int errorType, String typeDesc, String content, String steps) {
        // errorType is sent as text, so 3 becomes "3". The three descriptive fields are joined
        // with newlines, the time is sent in whole seconds since the epoch, and the device's
        // brand, model and OS release are attached.
        return ApiClientHolder.getInstance().getDefaultApi().submitFeedback(token, String.valueOf(errorType),
                typeDesc + "\n" + content + "\n" + steps, System.currentTimeMillis() / 1000, "",
                android.os.Build.BRAND, android.os.Build.MODEL, android.os.Build.VERSION.RELEASE,
                "wallpaper", "", "");
    }
}
