/*
 * Decides whether the code runs in the app's main process by comparing the process name with the
 * package name. On API 28 and later it asks Application.getProcessName(). On older platforms, or
 * when that name is empty, it scans the running processes for this pid. check() combines both
 * tests, and the describe helpers build diagnostic strings from the same lookup.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

/**
 * Process check: the SDK, its logs and the activity tracker run only in the app's main process,
 * not in the separate process of the Wi-Fi service (SqProcessService).
 */
public final class LocationChecker {

    private LocationChecker() {
    }

    /** The name of this process, or null when it can't be read. */
    public static String getProcessName(Context context) {
        // Application.getProcessName() exists only from API 28 (P), so older platforms start with
        // null and go straight to the process scan.
        String name = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            // The process list can hold other processes of the app, so the entry is matched by
            // this process's pid.
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Null when the manager, the list or a matching pid is missing; callers comparing names
        // then get false.
        return null;
    }

    /** True in the main process, by the process name the platform reports. */
    public static boolean isMainProcess(Context context) {
        // Always false below API 28, so on those platforms only isMainProcessCompat can report the
        // main process.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && TextUtils.equals(Application.getProcessName(), context.getPackageName());
    }

    /** True in the main process, by the running-process list (older platforms). */
    public static boolean isMainProcessCompat(Context context) {
        return TextUtils.equals(getProcessName(context), context.getPackageName());
    }

    public static boolean check(Context context) {
        // A null context gives false. Otherwise the cheap API 28 check runs first, and the process
        // scan only runs when it fails.
        return context != null && (isMainProcess(context) || isMainProcessCompat(context));
    }

    public static boolean isEnabled(Context context) {
        return check(context);
    }

    public static String getProcessState(Context context) {
        // Example when the name can't be read: "process: null, main: false".
        return "process: " + getProcessName(context) + ", main: " + check(context);
    }

    public static String describe(Context context) {
        return "pid " + Process.myPid() + " " + getProcessName(context);
    }
}
