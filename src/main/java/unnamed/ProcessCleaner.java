/*
 * Kills every running process that has the app's uid, except the calling process. The processes
 * are taken from ActivityManager's list of running app processes.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Ends the app's other processes (the Wi-Fi service's) when the SDK is released.
 */
public final class ProcessCleaner {

    private ProcessCleaner() {
    }

    public static void clear() {
        Context context = GlobalData.getAppContext();
        // Does nothing until GlobalData has an app context, or when the system gives no service or
        // no process list.
        if (context == null) {
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        int myPid = Process.myPid();
        int myUid = Process.myUid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // The own pid is skipped, so the calling process is never killed; the uid check limits
            // the kills to the app's own processes.
            if (info.pid != myPid && info.uid == myUid) {
                Process.killProcess(info.pid);
            }
        }
    }
}
