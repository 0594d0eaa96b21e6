/*
 * Process-wide static flags and app version data. init copies the debuggable bit into every flag
 * and reads the version from PackageManager. Until init runs, the flags are false, the strings are
 * empty and the version code is 0.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Build flags and the app's identity as reported to the servers. {@link #init(Context)} fills them
 * from the package at process start; {@link #enabled} is also set by SqSdkImp for test builds.
 */
public final class DebugFlags {

    /** Debuggable build. */
    public static boolean debug;
    /**
     * Mirrors debug; init sets all three names to the same value.
     */
    public static boolean DEBUG;
    public static boolean isDebug;
    /** Extra protocol fields for test builds (SqSdkImp sets it). */
    public static boolean enabled;
    /** Verbose navigation and tyre logs. */
    public static boolean logEnabled;
    /** Whether the association dialog can be dismissed. */
    public static boolean cancelable;
    public static String packageName = "";

    private static String versionName = "";
    private static long versionCode;

    private DebugFlags() {
    }

    public static void init(Context context) {
        packageName = context.getPackageName();
        // True only when the manifest's debuggable bit is set in the application flags.
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        DEBUG = debug;
        isDebug = debug;
        // logEnabled and cancelable start out equal to debug. Being public, they can be changed
        // afterwards.
        logEnabled = debug;
        cancelable = debug;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName == null ? "" : info.versionName;
            // getLongVersionCode joins the major and minor version codes into one long.
            versionCode = info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the name becomes empty, while versionCode keeps its earlier value (0 on a
            // first call).
            versionName = "";
        }
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static String getVersionName() {
        return versionName;
    }

    /** The app version sent with OTA queries and upgrade task requests. */
    public static String getOtaAppVersion() {
        // This getter and the other version getters return the same versionName; they differ only
        // in where the value is used.
        return versionName;
    }

    /**
     * The app version sent with device status reports, and as create_ota_task's device_id for a
     * Wi-Fi upgrade.
     */
    public static String getStatusAppVersion() {
        return versionName;
    }

    /** The app version OtaController sends with its OTA queries, state reports and task resumes. */
    public static String getOtaStateAppVersion() {
        return versionName;
    }

    /** The app version code sent with the app upgrade query. */
    public static String getVersionCode() {
        // Decimal text of versionCode, which is "0" before init or when the package lookup failed.
        return String.valueOf(versionCode);
    }
}
