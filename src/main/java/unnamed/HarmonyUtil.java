/*
 * Groups static helpers that branch on the device maker or OS: a reflective HarmonyOS check, a
 * maker check, a PendingIntent builder, the screen width in dp, and a screen monitor that forwards
 * its events as intents to a ScreenStateReceiver. Download gating takes two calls in order:
 * getPromptState reads whether the active network is metered, then showDownloadPrompt either
 * confirms at once or shows a dialog whose buttons route to the Callback. The private constructor
 * means the class is only used through its static methods.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.screen.ScreenStateReceiver;

import java.lang.reflect.Method;

/**
 * What the app does differently on Huawei phones and HarmonyOS: the OS check, PendingIntents,
 * the screen monitor kept while in the background, and the prompt before a large download.
 */
public class HarmonyUtil {

    /** {@link #getPromptState}: the download may start at once. */
    public static final int PROMPT_NONE = 0;
    /** {@link #getPromptState}: the phone is on a metered network, the user is asked first. */
    public static final int PROMPT_METERED = 1;

    /**
     * Receives the answer of showDownloadPrompt: onConfirm runs at once when no prompt is needed,
     * onCancel only from the dialog's cancel button.
     */
    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    private HarmonyUtil() {
    }

    /** True on HarmonyOS, which reports its brand through {@code com.huawei.system.BuildEx}. */
    public static boolean isHarmonyOs() {
        try {
            // Reflection keeps the class optional: where it does not exist Class.forName throws,
            // and the catch below returns false.
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrand = buildEx.getMethod("getOsBrand");
            // String.valueOf turns a null brand into the text "null", which does not match.
            return "harmony".equalsIgnoreCase(String.valueOf(getOsBrand.invoke(null)));
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isHuawei() {
        // Honor devices count as Huawei; both names are compared without regard to case.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getOsInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
                + " (sdk " + Build.VERSION.SDK_INT + ")";
    }

    /** HarmonyOS drops BLE scans that report through a PendingIntent. */
    public static boolean avoidPendingIntentScan() {
        return isHarmonyOs();
    }

    /** An immutable PendingIntent that opens {@code intent}'s activity. */
    public static PendingIntent createPendingIntent(Context context, int requestCode, Intent intent) {
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code and intent; FLAG_IMMUTABLE only exists from API 23, hence the M check.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    /** The screen's width in dp. */
    public static int getScreenDp() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Uses the system resources rather than an activity's; 1080 px at density 3.0 gives 360
        // dp, and a density of 0 falls back to raw pixels.
        return metrics.density > 0 ? (int) (metrics.widthPixels / metrics.density) : metrics.widthPixels;
    }

    /** Called for every stopped activity; the screen monitor of the background is kept by PrivacyStartupHelper. */
    public static void onActivityStopped(Activity activity) {
        DeviceLog.log("stopped " + activity.getClass().getSimpleName() + (isHarmonyOs() ? " on HarmonyOS" : ""));
    }

    /** Watches the screen while the app is in the background; each change goes to ScreenStateReceiver, which logs it for the device log. */
    public static ScreenStateMonitor registerScreenMonitor(final Application application) {
        final ScreenStateReceiver receiver = new ScreenStateReceiver();
        // The receiver is called directly with synthetic intents, not registered with the system,
        // so it sees only what the monitor reports.
        ScreenStateMonitor monitor = new ScreenStateMonitor(application);
        monitor.setListener(new ScreenStateMonitor.ScreenListener() {
            @Override
            public void onScreenOn() {
                receiver.onReceive(application, new Intent(Intent.ACTION_SCREEN_ON));
            }

            @Override
            public void onScreenOff() {
                receiver.onReceive(application, new Intent(Intent.ACTION_SCREEN_OFF));
            }

            @Override
            public void onUserPresent() {
                receiver.onReceive(application, new Intent(Intent.ACTION_USER_PRESENT));
            }
        });
        // Nothing here keeps the monitor; the caller holds it and owns its lifecycle.
        return monitor;
    }

    public static int getPromptState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as unmetered, so the download goes ahead without a
        // prompt.
        return cm != null && cm.isActiveNetworkMetered() ? PROMPT_METERED : PROMPT_NONE;
    }

    /** Starts the download at once, or after the user agreed to download over a metered network. */
    public static void showDownloadPrompt(Context context, int state, final Callback callback) {
        // Any state other than PROMPT_METERED, unknown values included, skips the dialog and
        // confirms at once.
        if (state != PROMPT_METERED) {
            callback.onConfirm();
            return;
        }
        // AlertDialog needs a context that can show a window, such as an activity.
        new AlertDialog.Builder(context)
                .setMessage(R.string.download_prompt_metered)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onConfirm())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onCancel())
                .show();
    }
}
