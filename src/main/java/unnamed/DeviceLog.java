/*
 * Logs device and lifecycle events to logcat under one tag. write also appends each line,
 * time-stamped to the millisecond, to device_log.txt in the app's files folder. The file copy
 * starts only once appContext is set; before that, write only logs.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's running log of device and lifecycle events. {@link #write(String)} also appends the
 * line to a file in the app's files folder once SQSdk.init has set {@link #appContext}.
 */
public final class DeviceLog {

    private static final String TAG = "DeviceLog";

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    private DeviceLog() {
    }

    public static void log(String msg) {
        // String.valueOf makes a null message print as "null" instead of throwing.
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * Synchronized so that lines from different threads never mix inside the file.
     */
    public static synchronized void write(String msg) {
        log(msg);
        if (appContext == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // Opened in append mode and closed after each line, so the file grows with every call and
        // nothing stays open between calls.
        try (FileWriter writer = new FileWriter(new File(appContext.getFilesDir(), "device_log.txt"), true)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            // A failed write is only logged; the caller never sees the error.
            Log.w(TAG, "write failed", e);
        }
    }

    /**
     * Builds one line with the phone's brand, model, Android release and SDK level, for the log.
     */
    public static String getDeviceInfo() {
        return "brand: " + Build.BRAND + ", model: " + Build.MODEL + ", android: " + Build.VERSION.RELEASE
                + " (sdk " + Build.VERSION.SDK_INT + ")";
    }
}
