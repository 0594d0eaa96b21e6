/*
 * Drives an over-the-air firmware upgrade for one device: it downloads an ini file and a td
 * archive over HTTP, checks them by MD5, unpacks and validates the firmware images they list, and
 * then hands the image paths to DeviceConfig for flashing. Background work runs in RxJava
 * observables on the io scheduler, and each step wraps its outcome in a TaskResult whose integer
 * code a main-thread doOnNext stage routes to the presenter. downloadFile chains itself, so a
 * finished ini download (type 1) starts the td download (type 2). Flashing callbacks arrive
 * through OtaListener and are reposted on the main looper. currentMac and currentTuc, set by
 * startUpgrade or the setters, tell the failure path which device to flag and disconnect.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;

import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.JsonObject;
import com.lorrilin.data.greendao.SqDeviceDao;
import com.cytefen.thinkride.ft.ota.dfu.EwpOtaPresenter;
import com.cytefen.thinkride.ft.ota.hc.update.BleOtaPresenter;
import com.cytefen.thinkride.ota.bean.RtkOtaTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Model bound to a BleOtaPresenter (mPresenter, from BaseModel, is checked for null before each
 * use). It registers itself as the DeviceConfig listener unless the presenter is an
 * EwpOtaPresenter.
 */
public class OtaUpgradeHelper extends BaseModel<BleOtaPresenter> implements OtaListener
{
    /**
     * Every presenter update coming from listener callbacks is posted here, so presenter methods
     * run on the main looper.
     */
    public Handler mainHandler = new Handler(android.os.Looper.getMainLooper());
    /**
     * Set by detach. After that, onStart and onProgress stop posting and onFailed returns early,
     * but onSuccess still posts.
     */
    public boolean detached = false;
    public final String logTag = getClass().getSimpleName();
    /**
     * MAC of the device being upgraded; handleError disconnects it after a failure unless it is
     * empty.
     */
    public String currentMac;
    /**
     * Key that updateDeviceFlag uses to find the device row; it must be set before a failure
     * arrives or the updating flag cannot be cleared.
     */
    public String currentTuc;
    /**
     * Non-null only when the presenter is an EwpOtaPresenter. In that case hasListener is true and
     * the constructor, detach and finishUpgrade leave DeviceConfig alone.
     */
    public EwpOtaPresenter listener;

    public OtaUpgradeHelper(BleOtaPresenter presenter)
    {
        super(presenter);
        // A null presenter fails the instanceof check and leaves listener null, so that case still
        // registers with DeviceConfig.
        if (presenter instanceof EwpOtaPresenter) {
            this.listener = (EwpOtaPresenter) presenter;
        }
        if (listener == null) {
            DeviceConfig.getInstance().setListener(this);
        }
    }

    /**
     * Compares canonical paths, so '..' segments and symbolic links are resolved before the check.
     * The separator is appended to base so that a sibling such as /data/ota2 does not pass as
     * inside /data/ota, and the base folder itself never counts as inside. Canonicalisation may
     * throw IOException, which every caller here turns into an error result.
     */
    private static boolean isInside(File base, File file) throws IOException
    {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }

    /**
     * Sets the presenter's upgrade progress to zero; onStart posts it to the main looper.
     */
    private void resetProgress()
    {
        if (mPresenter == null) {
            return;
        }
        mPresenter.updateUpgradeProgress(0);
    }

    /**
     * Runs on the main thread after a flash failure, and only when a presenter is present. It
     * always clears the updating flag for currentTuc. The exact string "InsufficientDiskSpace"
     * gets its own dialog and keeps the connection; any other message is shown and the current
     * device is disconnected.
     */
    private void handleError(String msg)
    {
        if (mPresenter != null) {
            this.updateDeviceFlag(this.currentTuc, false);
            if (TextUtils.equals(msg, "InsufficientDiskSpace")) {
                mPresenter.showDiskSpaceError();
            } else {
                mPresenter.showUpgradeFailure(msg);
                if (!TextUtils.isEmpty(this.currentMac)) {
                    ConnectHelper.getInstance().disconnectDevice(this.currentMac);
                }
            }
        }
    }

    /**
     * Builds rootPath/task/Td/tdFileName under the folder name without the start-time suffix, a
     * folder that exists only after downloadFile renames it once the td download has passed its
     * MD5 check.
     */
    public final String getTdFilePath(final RtkOtaTask task, final String rootPath)
    {
        String result = rootPath + File.separator + task.getTask() + File.separator + "Td" + File.separator + task.getTdFileName();
        LogWrapper.e(logTag, "td path::" + result + "\n" + rootPath + "\n" + task);
        return result;
    }

    /**
     * Looks up one device by MAC on the io thread and hands it to the presenter on the main
     * thread. The presenter gets null when no row matches or when the query throws.
     */
    public void loadDevice(final String mac)
    {
        Observable.create(new ObservableOnSubscribe<TaskResult<SqDevice>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<TaskResult<SqDevice>> emitter)
            {
                try {
                    SqDeviceDao deviceDao = AppContext.getDbHelper().getDeviceDao();
                    // This lookup and the one in updateDeviceFlag lock on the DAO object, which
                    // serialises them whenever getDeviceDao returns the same instance.
                    synchronized (deviceDao) {
                        SqDevice device = deviceDao.queryBuilder()
                                .where(SqDeviceDao.Properties.Mac.eq(mac))
                                .build()
                                .unique();
                        emitter.onNext(new TaskResult<SqDevice>(1, "类型一", device));
                    }
                } catch (Exception e) {
                    // A failed query still emits a result with null data, so the presenter is told
                    // that the load finished.
                    emitter.onNext(new TaskResult<SqDevice>(1, "类型二", null));
                } finally {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .doOnNext(new Consumer<TaskResult<SqDevice>>() {
              @Override
              public void accept(TaskResult<SqDevice> o)
              {
                  if (mPresenter == null) {
                      return;
                  }
                  mPresenter.onDeviceLoaded(o.getData());
              }
          })
          .subscribe(new ResultObserver2<TaskResult<SqDevice>>());
    }

    /**
     * Checks a downloaded task on the io thread. Tasks with ecology type 4 read the ini as MCU/BT
     * keys through parseIniFile; all other tasks use the FILE1/FILE2 keys of verifyBinFiles. In
     * the consumer, code 9 passes the filled task to onOtaFileVerified and every other code goes
     * to handleVerifyFailure.
     */
    public void prepareUpgradeTask(final RtkOtaTask task, final String rootPath)
    {
        Observable.create(new ObservableOnSubscribe<TaskResult<RtkOtaTask>>()
        {
            @Override
            public void subscribe(@NonNull ObservableEmitter<TaskResult<RtkOtaTask>> emitter)
            {
                String iniPath = getIniFilePath(task, rootPath);
                File file = new File(iniPath);
                if (!file.exists()) {
                    // Code 1 here reaches the presenter as handleVerifyFailure(1).
                    emitter.onNext(new TaskResult<>(1, "未找到ini文件"));
                    return;
                }
                if (task.getEcologyType() == 4) {
                    parseIniFile(emitter, task, rootPath);
                    return;
                }
                verifyBinFiles(emitter, task, rootPath);
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .doOnNext(new Consumer<TaskResult<RtkOtaTask>>()
          {
              @Override
              public void accept(TaskResult<RtkOtaTask> o)
              {
                  if (mPresenter == null) {
                      return;
                  }
                  if (o.getCode() == 9) {
                      mPresenter.onOtaFileVerified(o.getData());
                  } else { //显示错误
                      mPresenter.handleVerifyFailure(o.getCode());
                  }
              }
          })
          .subscribe(new ResultObserver2<TaskResult<RtkOtaTask>>());
    }

    public void setCurrentMac(String currentMac)
    {
        this.currentMac = currentMac;
    }

    public void setCurrentTuc(String currentTuc)
    {
        this.currentTuc = currentTuc;
    }

    @Override
    public void onStart()
    {
        // Resets progress only while attached. Posting defers the reset to the main looper even
        // when onStart is called from another thread.
        if (!detached && mainHandler != null) {
            mainHandler.post(this::resetProgress);
        }
    }

    @Override
    public void detach()
    {
        // Marks the helper detached so later progress posts are dropped. It unregisters from
        // DeviceConfig only when the constructor registered this instance, which is exactly the
        // case where hasListener is false.
        super.detach();
        detached = true;
        if (hasListener()) {
            return;
        }
        DeviceConfig.getInstance().setListener(null);
    }

    /**
     * Returns 8 when the file is missing, 5 when its MD5 differs from md5 (compared
     * case-insensitively) and 9 on a match. parseIniFile passes these codes on unchanged as result
     * codes. A null md5 throws NullPointerException, which the callers' catch blocks turn into
     * code 2.
     */
    public final int verifyFileMd5(String path, String md5)
    {
        LogWrapper.e(logTag, "verify path::" + path);
        File file = new File(path);
        if (!file.exists()) {
            return 8; // 文件不存在
        }
        String fileMd5 = Md5Utils.getFileMd5(file);
        LogWrapper.e(logTag, "对比文件md5::" + fileMd5 + " - " + md5);
        if (!md5.equalsIgnoreCase(fileMd5)) {//本地文件md5不匹配
            return 5;
        }
        return 9;
    }

    /**
     * Downloads the ini (type 1) or td (type 2) file of a task into rootPath/task_startTime/Ini or
     * /Td. It emits code 3 for progress, code 1 on success and code 2 on any failure. Progress
     * covers both files, because the percentage is taken over the sum of the ini and td sizes.
     */
    public final void downloadFile(final int type, final RtkOtaTask task, final String rootPath)
    {
        Observable.create(new ObservableOnSubscribe<TaskResult<Integer>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<TaskResult<Integer>> emitter)
            {
                String url = null, fileName = null, md5 = null;
                File rootFile = new File(rootPath);
                // Files are downloaded into a folder with a start-time suffix, which keeps them
                // apart from the plain task folder that getIniFilePath and getTdFilePath read
                // until the td passes its check.
                File parentFile = new File(rootFile, task.getTask() + "_" + task.getStartTime());
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                // Any other type leaves url and fileName null. new File(parentFile, null) then
                // throws NullPointerException, and the catch below turns it into code 2.
                switch (type) {
                    case 1:
                        url = task.getIniFile();
                        fileName = task.getIniFileName();
                        parentFile = new File(parentFile, "Ini");
                        md5 = task.getIniMd5();
                        break;
                    case 2:
                        url = task.getTdFile();
                        fileName = task.getTdFileName();
                        parentFile = new File(parentFile, "Td");
                        md5 = task.getTdMd5();
                        break;
                }
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                InputStream is = null;
                OutputStream os = null;
                try {
                    File file = new File(parentFile, fileName);
                    // Rejects a file name from the task that would resolve outside its own folder,
                    // for example one containing '../'. The IOException ends as a code 2 error.
                    if (!isInside(parentFile, file) || !isInside(rootFile, file)) {
                        throw new IOException("invalid file name: " + fileName);
                    }
                    file.createNewFile();

                    URL httpUrl = new URL(url);//声明URL对象
                    HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5 * 1000);
                    int code = conn.getResponseCode();
                    LogWrapper.e("THINKER_RIDE_HTTP", "result code is " + code);
                    // Any status other than 200 is reported as a connection failure with code 2
                    // and no file contents are written.
                    if (code == 200) {
                        is = conn.getInputStream();
                        os = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        // the td download continues the progress after the ini file
                        long totalDownLoad = 2 == type ? task.getIniFilesSize() : 0;
                        long totalFileSize = task.getIniFilesSize() + task.getTdFilesSize();
                        // Example: with an ini of 100 bytes and a td of 900 bytes, the ini moves
                        // progress from 0 to 10%, and the td starts at 100*100/1000 = 10% and
                        // reaches 100% after its last 900 bytes.
                        int prevProgress = (int) (totalDownLoad * 100 / totalFileSize);
                        emitter.onNext(new TaskResult<>(3, "进度更新", prevProgress));
                        int len = 0;
                        while ((len = is.read(buffer)) > 0) {//读取InputStream数据流
                            os.write(buffer, 0, len);
                            os.flush();
                            totalDownLoad += len;
                            int percent = (int) (totalDownLoad * 100 / totalFileSize);
                            // Emits only when the whole-number percentage grows, so there is at
                            // most one event per percent rather than one per 1 KB buffer.
                            if (percent > prevProgress) {
                                emitter.onNext(new TaskResult<>(3, "进度更新", percent));
                                prevProgress = percent;
                            }
                        }
                        // Closed before hashing so the written data is complete on disk. The
                        // second close in finally has no further effect on a FileOutputStream.
                        os.close();
                        String mdStr = Md5Utils.getFileMd5(file);
                        // Unlike verifyFileMd5, this comparison is case-sensitive, so the task's
                        // MD5 must use the same letter case that Md5Utils returns.
                        if (md5.equals(mdStr)) {//md5校验正确
                            if (2 == type) {
                                // After the td passes its check, the task_startTime folder is
                                // renamed to the plain task name, which is where getIniFilePath
                                // and getTdFilePath look.
                                File oldFile = new File(rootPath, task.getTask() + "_" + task.getStartTime());
                                File newFile = new File(rootPath + File.separator + task.getTask());
                                oldFile.renameTo(newFile);
                            }
                            emitter.onNext(new TaskResult<>(1, "下载完成", 0));
                        } else {//md5校验错误
                            DeviceConfig.reportError(null, 8);
                            emitter.onNext(new TaskResult<>(2, "MD5校验失败", 0));
                            return;
                        }
                    } else {
                        DeviceConfig.reportError(null, 4);
                        emitter.onNext(new TaskResult<>(2, "连接失败", 0));
                    }
                } catch (Exception e) {
                    // Catches bad URLs, I/O errors, failed path checks and the null file name of
                    // an unknown type, and reports all of them as code 2.
                    DeviceConfig.reportError(null, 4);
                    emitter.onNext(new TaskResult<>(2, "报错", 0));
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                }
                emitter.onComplete();
            }
        })
          .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .doOnNext(new Consumer<TaskResult<Integer>>() {
              @Override
              public void accept(TaskResult<Integer> o)
              {
                  if (mPresenter == null) {
                      return;
                  }
                  // Code 3 is progress and code 2 is an error reported together with which file
                  // type failed; any other code means the download succeeded.
                  if (o.getCode() == 3) {
                      mPresenter.updateDownloadProgress(o.getData());
                  } else if (o.getCode() == 2) {
                      mPresenter.onDownloadError(type, o.getMessage());
                  } else {
                      // Chains the td download after the ini, so one call with type 1 fetches both
                      // files. After the td, it only tells the presenter to show the verifying
                      // state; verification itself starts elsewhere.
                      if (type == 1) {
                          downloadFile(2, task, rootPath);
                      } else {
                          mPresenter.showFileVerifying();
                      }
                  }
              }
          })
          .subscribe(new ResultObserver2<TaskResult<Integer>>());
    }

    /**
     * Reads a type-4 ini of key=value lines, checks the td zip against ZIP_MD5, copies the header
     * values onto the task, unzips next to the zip, and then checks the MCU and BT images that
     * UPGRADE_TASK selects. Every path emits a single result, and the finally block always calls
     * onComplete.
     */
    public final void parseIniFile(ObservableEmitter<TaskResult<RtkOtaTask>> emitter, final RtkOtaTask task, final String rootPath)
    {
        Reader reader = null;
        BufferedReader br = null;
        try {
            // ini文件全路径
            String iniPath = getIniFilePath(task, rootPath);
            File file = new File(iniPath);
            reader = new FileReader(file);
            br = new BufferedReader(reader);
            String data = null;

            String compatibleCode = null, buildDate = null, upgradeVer = null, md5 = null;
            String mcuMd5 = null, mcuFile = null, mcuVersion = null;
            String btFile = null, btMd5 = null, btVersion = null;

            int upgradeTask = 0, extractHandler = 0;
            // Each key is matched by prefix on every line, so when a key repeats, the last value
            // wins.
            while ((data = br.readLine()) != null) {
                if (TextUtils.isEmpty(data)) {
                    continue;
                }
                // A line without '=' is taken as a [Name] section header and only logged. Keys are
                // not scoped by section, so a key is recognised wherever it appears.
                if (!data.contains("=")) {//辨别段信息
                    String region = data.replaceAll("\\[", "").replaceAll("]", "");
                    LogWrapper.e(logTag, "read region(unused):" + region);
                    continue;
                }
                if (data.startsWith("COMPATIBLE_CODE=")) {
                    // replaceAll takes a regex, but these key literals contain no metacharacters
                    // and so act as plain text. All double quotes are removed, including any
                    // inside the value.
                    compatibleCode = data.replaceAll("COMPATIBLE_CODE=", "").replaceAll("\"", "");
                }
                if (data.startsWith("EXTRACT_HANDLER=")) {
                    String value = data.replaceAll("EXTRACT_HANDLER=", "");
                    try {
                        // A non-numeric value is logged and leaves extractHandler at 0.
                        extractHandler = Integer.parseInt(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (data.startsWith("UPGRADE_TASK=")) {
                    String taskStr = data.replaceAll("UPGRADE_TASK=", "");
                    try {
                        upgradeTask = Integer.parseInt(taskStr);
                        // Zero or a negative value aborts at once with code 2. A non-numeric value
                        // is only logged and leaves upgradeTask at 0.
                        if (upgradeTask <= 0) {
                            emitter.onNext(new TaskResult<>(2, "升级任务类型不正确:" + upgradeTask));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (data.startsWith("BUILD_DATE=")) {
                    buildDate = data.replaceAll("BUILD_DATE=", "").replaceAll("\"", "");
                }
                if (data.startsWith("UPGRADE_VER=")) {
                    upgradeVer = data.replaceAll("UPGRADE_VER=", "").replaceAll("\"", "");
                }
                // 找到解压MD5
                if (data.startsWith("ZIP_MD5=")) {
                    md5 = data.replaceAll("ZIP_MD5=", "").replaceAll("\"", "");
                }
                // 根据updateTask判断需要校验和安装的文件
                if (data.startsWith("MCU_FILE=")) {
                    mcuFile = data.replaceAll("MCU_FILE=", "").replaceAll("\"", "");
                }
                if (data.startsWith("MCU_MD5=")) {
                    mcuMd5 = data.replaceAll("MCU_MD5=", "").replaceAll("\"", "");
                }
                if (data.startsWith("MCU_VERSION=")) {
                    mcuVersion = data.replaceAll("MCU_VERSION=", "").replaceAll("\"", "");
                }
                if (data.startsWith("BT_FILE=")) {
                    btFile = data.replaceAll("BT_FILE=", "").replaceAll("\"", "");
                }
                if (data.startsWith("BT_MD5=")) {
                    btMd5 = data.replaceAll("BT_MD5=", "").replaceAll("\"", "");
                }
                if (data.startsWith("BT_VERSION=")) {
                    btVersion = data.replaceAll("BT_VERSION=", "").replaceAll("\"", "");
                }
            }
            String zipFile = getTdFilePath(task, rootPath);
            // A missing ZIP_MD5 leaves md5 null; verifyFileMd5 then throws, and the catch reports
            // code 2.
            int status = verifyFileMd5(zipFile, md5);
            if (status != 9) {
                emitter.onNext(new TaskResult<>(status, "zip verify fail"));
                return;
            }
            task.setCompatibleCode(compatibleCode);
            task.setExtractHandler(extractHandler);
            task.setBuildDate(buildDate);
            task.setUpgradeTask(upgradeTask);
            task.setUpgradeVer(upgradeVer);

            // The unzip folder is the zip path with ".zip" removed; for example, /r/t/Td/fw.zip
            // unzips into /r/t/Td/fw.
            String pathNoSuffix = zipFile.replace(".zip", "");
            ZipUtils.unzip(new File(zipFile), pathNoSuffix);
            LogWrapper.e(logTag, "read data::" + compatibleCode + " - " + buildDate + " - " + upgradeTask + " - " + upgradeVer + " - " + zipFile + " - \n" + pathNoSuffix);
            // Positions 0 and 1 of UPGRADE_TASK, as read by BitFlagUtil.getBit, decide whether the
            // MCU image and the BT image are checked; both may be set.
            boolean updateMcu = BitFlagUtil.getBit(upgradeTask, 0) == 1;
            boolean updateBt = BitFlagUtil.getBit(upgradeTask, 1) == 1;
            if (updateMcu) {
                if (TextUtils.isEmpty(mcuMd5) || TextUtils.isEmpty(mcuFile)) {
                    emitter.onNext(new TaskResult<>(2, "mcu data error"));
                    return;
                }
                String path = pathNoSuffix + File.separator + mcuFile;
                // Rejects an MCU_FILE name that resolves outside the unzip folder, reporting it
                // like missing data.
                if (!isInside(new File(pathNoSuffix), new File(path))) {
                    emitter.onNext(new TaskResult<>(2, "mcu data error"));
                    return;
                }
                status = verifyFileMd5(path, mcuMd5);
                if (status != 9) {
                    emitter.onNext(new TaskResult<>(status, "mcu verify fail"));
                    return;
                }
                // The MCU image becomes the task's image file and the BT image below becomes its
                // user-data file. A missing version is stored as an empty string rather than null.
                task.setImageFilePath(path);
                mcuVersion = mcuVersion == null ? "" : mcuVersion;
                task.setMcuVersion(mcuVersion);
            }

            if (updateBt) {
                if (TextUtils.isEmpty(btMd5) || TextUtils.isEmpty(btFile)) {
                    emitter.onNext(new TaskResult<>(2, "bt data error"));
                    return;
                }
                String path = pathNoSuffix + File.separator + btFile;
                if (!isInside(new File(pathNoSuffix), new File(path))) {
                    emitter.onNext(new TaskResult<>(2, "bt data error"));
                    return;
                }
                status = verifyFileMd5(path, btMd5);
                if (status != 9) {
                    emitter.onNext(new TaskResult<>(status, "bt verify fail"));
                    return;
                }
                task.setUserDataFilePath(path);
                btVersion = btVersion == null ? "" : btVersion;
                task.setBtVersion(btVersion);
            }
            emitter.onNext(new TaskResult<>(9, "校验成功", task));
        } catch (Exception e) {
            emitter.onNext(new TaskResult<>(2, "报错"));
        } finally {
            // The reader is closed before the BufferedReader that wraps it. Exceptions from either
            // are ignored, and onComplete still runs afterwards.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
                // ignored
            }
            emitter.onComplete();
        }
    }

    public void downloadIniFile(final RtkOtaTask task, final String rootPath)
    {
        // Starts the download chain with type 1. Through the consumer in downloadFile, this
        // fetches the ini and then the td.
        downloadFile(1, task, rootPath);
    }

    public void startUpgrade(String mac, String tuc, List<String> filePaths)
    {
        // Records the device as current before the upgrade starts, so that a later onFailed knows
        // which device to flag and disconnect. The rest runs off the calling thread through
        // BackgroundRunner.
        this.currentTuc = tuc;
        this.currentMac = mac;
        BackgroundRunner.execute(() -> finishUpgrade(tuc, filePaths, mac));
    }

    public final void finishUpgrade(String tuc, List<String> filePaths, String mac)
    {
        // Marks the device as updating. With an EwpOtaPresenter attached it stops there; otherwise
        // it gives DeviceConfig the image paths and starts flashing the given MAC, whose callbacks
        // return through onProgress, onSuccess and onFailed.
        updateDeviceFlag(tuc, true);
        if (hasListener()) {
            return;
        }
        DeviceConfig.getInstance().setFilePaths(filePaths);
        DeviceConfig.getInstance().start(mac);
    }

    public final String getBinPath(RtkOtaTask task, String rootPath)
    {
        // Unzip target for verifyBinFiles: rootPath/task_startTime/Bin. It sits under the download
        // folder name that carries the start-time suffix, unlike the ini and td paths.
        String result = rootPath + File.separator + task.getTask() + "_" + task.getStartTime() + File.separator + "Bin";
        LogWrapper.e(logTag, "bin path::" + result + "\n" + rootPath + "\n" + task);
        return result;
    }

    /**
     * Reads FILE1/MD5_FILE1 and the optional FILE2/MD5_FILE2, unzips the td into the Bin folder
     * and checks the images in its update_file subfolder. Result codes: 3 when FILE1 or its MD5 is
     * missing, 8 when there is no td file, 4 when the image is missing or lies outside
     * update_file, 5 on an image MD5 mismatch, 7 on a user-data MD5 mismatch, 2 on any exception,
     * and 9 on success with the task carrying the paths.
     */
    public final void verifyBinFiles(ObservableEmitter<TaskResult<RtkOtaTask>> emitter, RtkOtaTask task, String rootPath)
    {
        Reader reader = null;
        BufferedReader br = null;
        try {
            String iniPath = getIniFilePath(task, rootPath);
            File file = new File(iniPath);
            reader = new FileReader(file);
            br = new BufferedReader(reader);
            String filename1 = null, md51 = null, filename2 = null, md52 = null;
            String data;
            while ((data = br.readLine()) != null) {
                if (TextUtils.isEmpty(data)) {
                    continue;
                }
                if (data.startsWith("FILE1=")) {
                    filename1 = data.replaceAll("FILE1=", "").replaceAll("\"", "");
                }
                // 找到md5
                if (data.startsWith("MD5_FILE1=")) {
                    md51 = data.replaceAll("MD5_FILE1=", "").replaceAll("\"", "");
                }
                if (data.startsWith("FILE2=")) {
                    filename2 = data.replaceAll("FILE2=", "").replaceAll("\"", "");
                }
                // 找到md5
                if (data.startsWith("MD5_FILE2=")) {
                    md52 = data.replaceAll("MD5_FILE2=", "").replaceAll("\"", "");
                }
            }
            LogWrapper.e(logTag, "读取文件ini md5::" + filename1 + " - " + md51);
            LogWrapper.e(logTag, "读取文件td md5::" + filename2 + " - " + md52);
            if (TextUtils.isEmpty(filename1) || TextUtils.isEmpty(md51)) {
                emitter.onNext(new TaskResult<>(3, "读取文件名和Md5失败"));
                return;
            }
            String zipFile = getTdFilePath(task, rootPath);
            file = new File(zipFile);
            if (!file.exists()) {
                emitter.onNext(new TaskResult<>(8, "未找到td文件"));
                return;
            }
            String newPath = getBinPath(task, rootPath);
            file = new File(newPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            ZipUtils.unzip(new File(zipFile), newPath);
            String binFile = newPath + File.separator + "update_file" + File.separator + filename1;
            file = new File(binFile);
            // A name that resolves outside update_file is reported the same way as a missing
            // image.
            if (!file.exists() || !isInside(new File(newPath, "update_file"), file)) {
                emitter.onNext(new TaskResult<>(4, "未解压到image文件"));
                return;
            }
            String md5 = Md5Utils.getFileMd5(file);
            if (md51.equalsIgnoreCase(md5)) {
                task.setImageFilePath(binFile);
            } else {
                emitter.onNext(new TaskResult<>(5, "image文件Md5校验失败"));
                return;
            }
            // FILE2 is optional. When it is named but absent from the archive, the user-data path
            // is set to null instead of failing. When the file is present but MD5_FILE2 is
            // missing, equalsIgnoreCase throws and the result is code 2.
            if (!TextUtils.isEmpty(filename2)) {
                binFile = newPath + File.separator + "update_file" + File.separator + filename2;
                file = new File(binFile);
                if (file.exists() && isInside(new File(newPath, "update_file"), file)) {
                    md5 = Md5Utils.getFileMd5(file);
                    if (!md52.equalsIgnoreCase(md5)) {
                        emitter.onNext(new TaskResult<>(7, "UserData文件Md5校验失败"));
                        return;
                    }
                } else {
                    binFile = null;
                }
                task.setUserDataFilePath(binFile);
            }
            emitter.onNext(new TaskResult<>(9, "校验成功", task));
        } catch (Exception e) {
            emitter.onNext(new TaskResult<>(2, "报错"));
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
                // ignore
            }
            emitter.onComplete();
        }
    }

    /**
     * Sets or clears the updating flag of the device whose tuc matches, on the io thread,
     * refreshes ConnectHelper's device list and posts a DeviceUpdateEvent on the main thread. If
     * no device matches, nothing is emitted; on an exception a null result is emitted and then
     * ignored.
     */
    @SuppressLint("AutoDispose")
    public void updateDeviceFlag(final String tuc, final boolean updating)
    {
        Observable.create(new ObservableOnSubscribe<TaskResult<SqDevice>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<TaskResult<SqDevice>> emitter)
            {
                try {
                    SqDeviceDao deviceDao = AppContext.getDbHelper().getDeviceDao();
                    synchronized (deviceDao) {
                        SqDevice device = deviceDao.queryBuilder()
                                .where(SqDeviceDao.Properties.Tuc.eq(tuc))
                                .build()
                                .unique();
                        if (device != null) {
                            device.setUpdating(updating);
                            deviceDao.update(device);
                            ConnectHelper.getInstance().refreshDeviceList();
                            emitter.onNext(new TaskResult<>(1, "查询完毕", device));
                            return;
                        }
                    }
                } catch (Exception e) {
                    emitter.onNext(new TaskResult<SqDevice>(0, "查询完毕", null));
                } finally {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .doOnNext(new Consumer<TaskResult<SqDevice>>() {
              @Override
              public void accept(TaskResult<SqDevice> o)
              {
                  SqDevice mDevice = o.getData();
                  if (mDevice == null) {
                      return;
                  }
                  // Only a device that was found and updated is broadcast through EventBus.
                  EventBus.getDefault().post(new DeviceUpdateEvent(mDevice));
              }
          })
          .subscribe(new ResultObserver2<TaskResult<SqDevice>>());
    }

    public boolean hasListener()
    {
        // True only in EwpOtaPresenter mode, where DeviceConfig is neither registered nor started
        // by this helper.
        return this.listener != null;
    }

    public Request2<JsonObject> requestJson(String params) {
        // Passes params together with AppContext.getToken3() to the shared API service and returns
        // that request.
        return ApiClientHolder.getInstance().getApiService().request(AppContext.getToken3(), params).doOnNext(ignored -> {

        });
    }

    /**
     * 获取ini文件路径
     */
    public final String getIniFilePath(final RtkOtaTask task, final String rootPath)
    {
        // Reads from the plain task folder, which holds the files only after downloadFile has
        // renamed the task_startTime download folder.
        String result = rootPath + File.separator + task.getTask() + File.separator + "Ini"
                + File.separator + task.getIniFileName();
        LogWrapper.e(logTag, "ini path::" + result + "\n" + rootPath + "\n" + task);
        return result;
    }

    @Override
    public void onProgress(final int progress, long size)
    {
        // Called by DeviceConfig during flashing. The progress is reposted to the main looper and
        // dropped once the helper is detached.
        if (detached || mainHandler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run()
            {
                if (mPresenter == null) {
                    return;
                }
                mPresenter.updateUpgradeProgress(progress);
            }
        });
    }

    @Override
    public void onSuccess(final String message)
    {
        // Posts completion even after detach; the mPresenter check inside the Runnable guards
        // against a released presenter.
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run()
            {
                if (mPresenter == null) {
                    return;
                }
                mPresenter.showUpgradeComplete(message);
            }
        });
    }

    @Override
    public void onFailed(final String msg, boolean needReconnect)
    {
        // Ignored after detach. Otherwise OtaManager's status for the current tuc is set to 0 on
        // the calling thread, and handleError, which clears the flag and may disconnect, runs on
        // the main looper.
        if (detached) {
            return;
        }
        OtaManager.getInstance().setStatus(0, this.currentTuc);
        if (mainHandler != null) {
            mainHandler.post(()->handleError(msg));
        }
    }
}
