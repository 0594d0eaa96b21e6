/*
 * Appends one report line per call to FILE_NAME under the storage root. report writes mode, status
 * and time; reportLogPath writes "log " and the path. Lines are only added here and are never
 * cleared or rotated in this class.
 */
package unnamed;

import android.content.Context;

import com.pelnorex.thinkride.util.LogWrapper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The report of the device upgrades run on this phone: one line per step (the upgrade mode, its
 * status or log, the time), kept in a file whose path goes with the OTA log upload.
 */
public class OtaStatusReporter {
    /** EWP DFU upgrade; status 1 started, 2 succeeded. */
    public static final int DFU_MODE = 1;
    /** BLE (RTK) upgrade that ended with a listener attached. */
    public static final int WITH_LISTENER = 2;
    /** BLE (RTK) upgrade that ended without a listener. */
    public static final int WITHOUT_LISTENER = 3;
    public static final String FILE_NAME = "ota_report.log";

    public static String getReportPath(Context context) {
        // The path is rebuilt on every call from StorageUtil's root.
        return new File(StorageUtil.getStorageRoot(context), FILE_NAME).getAbsolutePath();
    }

    public static void report(Context context, int mode, Object status) {
        // For example, report(ctx, DFU_MODE, 2) appends "1 2 " followed by the current time in
        // milliseconds.
        append(context, mode + " " + status + " " + System.currentTimeMillis());
    }

    public static void reportLogPath(Context context, String logPath) {
        append(context, "log " + logPath);
    }

    /**
     * Static synchronized, so lines written from different threads do not interleave.
     */
    public static synchronized void append(Context context, String line) {
        if (context == null) {
            return;
        }
        // Opened in append mode, and try-with-resources closes the writer even when a write fails;
        // an IOException is only logged.
        try (FileWriter writer = new FileWriter(getReportPath(context), true)) {
            writer.write(line);
            writer.write('\n');
        } catch (IOException e) {
            LogWrapper.e("OtaStatusReporter", e.toString());
        }
    }
}
