/*
 * Records uncaught exceptions to a crash report file, then hands them on to whatever default
 * handler was installed before. init registers the single instance as the default handler,
 * remembers the previous one and the app version code, and starts a background upload of stored
 * logs. On a crash, uncaughtException builds a report of the time, app and build info, device
 * connection info and stack trace. It writes the report on a helper thread that it waits for, then
 * calls the previous handler. Log files go in a log folder under the external cache dir, or under
 * the internal files dir when that is unavailable.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.util.AppUtil;
import com.cytefen.thinkride.util.log.LogRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * UncaughtException处理类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Five when DebugFlags.isDebug is true, seven otherwise.
     */
    public static final int MAX_LOG_FILES = DebugFlags.isDebug ? 5 : 7;
    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a partly
     * built object. A non-null value also makes init return early.
     */
    public static volatile CrashHandler instance;
    /**
     * The handler that was default before init replaced it. uncaughtException forwards to it so
     * the usual crash handling still happens.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    public int versionCode;

    /**
     * Picks the base path in order: the external cache dir, else the internal files dir, then the
     * public Downloads dir only when useDownloads is true and storage permissions are granted. A
     * log subfolder is appended and created if absent. The mkdirs result is not checked, so the
     * returned File may not exist. A null context gives null.
     */
    public static File getLogDir(Context context, boolean useDownloads) {
        if (context == null) {
            return null;
        }
        String path;
        if (context.getExternalCacheDir() != null) {
            path = context.getExternalCacheDir().getPath();
        } else {
            path = context.getFilesDir().getPath();
        }
        if (useDownloads && PermissionChecker.hasPermissions(context, PermissionManager.getStoragePermissions(context))) {
            File publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (publicDir != null) {
                path = publicDir.getAbsolutePath();
            }
        }
        File dir = new File(path + File.separator + "log");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Returns a new mutable list of every entry in the log folder. It returns null when the folder
     * is missing, is not a directory or cannot be listed. Calling this before init creates the
     * instance, which makes init return without installing the handler.
     */
    public static List<File> listLogFiles(Context context) {
        File logFolder = getInstance().getLogFolder(context);
        if (logFolder != null && logFolder.exists() && logFolder.isDirectory() && logFolder.listFiles() != null) {
            return new ArrayList<>(Arrays.asList(logFolder.listFiles()));
        }
        return null;
    }

    /**
     * Double-checked lazy creation. The unsynchronized check skips the lock once the instance
     * exists, and the second check inside the lock stops two racing threads from each creating
     * one.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the connection section of the report. The Wi-Fi OTA mac, tuc and version lines appear
     * only while OTA is connected. The three BLE device lines appear whenever a device is
     * selected, whether or not it is connected.
     */
    public static String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("phone   : ").append(AppContext.getUserId()).append("\n");
        sb.append("wifi    : ").append(DeviceWrapper.INSTANCE.isOtaConnected()).append("\n");
        if (DeviceWrapper.INSTANCE.isOtaConnected()) {
            sb.append("wifi mac: ").append(DeviceWrapper.INSTANCE.getDeviceMac()).append("\n");
            sb.append("wifi tuc: ").append(DeviceWrapper.INSTANCE.getTuc()).append("\n");
            sb.append("wifi ver: ").append(DeviceWrapper.INSTANCE.getVersionString()).append("\n");
        }
        sb.append("ble   : ").append(ConnectHelper.getInstance().isDataDeviceConnected()).append("\n");
        if (ConnectHelper.getInstance().getSelectedDevice() != null) {
            sb.append("ble  mac: ").append(ConnectHelper.getInstance().getSelectedDevice().getMac()).append("\n");
            sb.append("ble  tuc: ").append(ConnectHelper.getInstance().getSelectedDevice().getTuc()).append("\n");
            sb.append("ble  ver: ").append(ConnectHelper.getInstance().getSelectedDevice().getVersion()).append("\n");
        }
        return sb.toString();
    }

    /**
     * Must run before anything else calls getInstance, since an existing instance makes it return
     * without installing the handler. The previous default is saved before being replaced so the
     * chain is kept, and the version code is cast to int.
     */
    public static void init(Context context) {
        if (instance != null) {
            return;
        }
        CrashHandler crashHandler = getInstance();
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        instance.versionCode = (int) AppUtil.getVersionCode(context);
        // The stored-log upload runs on a new thread so init does not block its caller.
        new Thread(() -> LogRequest.uploadStoredLogs(context)).start();
    }

    /**
     * Appends one labelled line per field. verPakgName is added only when both the AppContext
     * instance and its app context are present, and versionCode stays 0 until init sets it.
     */
    public final String getAppInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("packageName: ").append(DebugFlags.packageName).append("\n");
        sb.append("versionCode: ").append(this.versionCode).append("\n");
        sb.append("versionName: ").append(DebugFlags.getVersionName()).append("\n");
        if (AppContext.getInstance() != null && AppContext.getAppContext() != null) {
            sb.append("verPakgName: ").append(PackageUtils.getVersionPackageName(AppContext.getAppContext())).append("\n");
        }
        sb.append("flavor     : ").append("sdk").append("\n");
        sb.append("brand      : ").append(Build.BRAND).append("\n");
        sb.append("product    : ").append(Build.PRODUCT).append("\n");
        sb.append("model      : ").append(Build.MODEL).append("\n");
        sb.append("device     : ").append(Build.DEVICE).append("\n");
        sb.append("buildVerRel: ").append(Build.VERSION.RELEASE).append("\n");
        sb.append("buildVerCode: ").append(Build.VERSION.BASE_OS).append("\n");
        sb.append("sysVer     : ").append(Build.VERSION.SDK_INT).append("\n");
        sb.append("is_debug   : ").append(DebugFlags.isDebug).append("\n");
        sb.append("is_build   : ").append(false).append("\n");
        return sb.toString();
    }

    /**
     * Writes the report to a file named crash_ plus the timestamp plus .txt in the log folder,
     * found through the app context because null is passed. A write failure is only printed, and
     * AppContext.exitApp still runs after it. When the folder is null the early return skips
     * exitApp.
     */
    public final void writeLogFile(String content) {
        try {
            LogWrapper.e("存储日志");
            File logFolder = getLogFolder(null);
            if (logFolder == null) {
                LogWrapper.e("日志目录为空");
                return;
            }
            String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            String fileName = "crash_" + timeStr + ".txt";
            String path = logFolder.getAbsolutePath() + File.separator + fileName;
            LogWrapper.e("日志文件：" + path);
            FileOutputStream fos = new FileOutputStream(path);
            fos.write(content.getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppContext.exitApp();
    }

    public final void saveLog(StringBuilder sb) {
        String content = sb.toString();
        writeLogFile(content);
    }

    /**
     * Prints the throwable's trace, then walks getCause until null and prints each cause's trace
     * into the same writer. The collected text is appended with a trailing newline.
     */
    public final void appendStackTrace(StringBuilder sb, Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        for (Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }
        printWriter.close();
        String result = stringWriter.toString();
        sb.append(result).append("\n");
    }

    /**
     * Assembles the report in order: timestamp, app info, device info, stack trace. The write runs
     * on a separate thread, but join makes this method wait until the write and the exitApp call
     * finish, so the default handler runs only afterwards. An interrupt during the wait restores
     * the thread's interrupt flag.
     */
    public final void handleException(Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        sb.append(time).append("\n");
        if (instance != null) {
            sb.append(instance.getAppInfo());
        }
        sb.append(getDeviceInfo());
        appendStackTrace(sb, throwable);
        Thread writer = new Thread(() -> saveLog(sb));
        writer.start();
        try {
            writer.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A null context falls back to the application context. useDownloads is false, so this path
     * never picks the Downloads dir.
     */
    public final File getLogFolder(Context context) {
        return getLogDir(context == null ? AppContext.getAppContext() : context, false);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        LogWrapper.e("全局报错：" + throwable.getMessage());
        handleException(throwable);
        Thread.UncaughtExceptionHandler handler = this.defaultHandler;
        if (handler != null) {
            handler.uncaughtException(thread, throwable);
        }
    }
}
