/*
 * shouldShow and show share one preference flag per type. show sets it before the dialog appears,
 * so the question is asked once per type whatever the user answers. One dialog callback runs
 * request; the other does nothing.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.cytefen.thinkride.util.AppUtil;

import java.util.List;

/**
 * Asks once per entry (type) for the app's notifications when they are off: a dialog explains
 * it, then the system asks (Android 13 and later) or the app's notification settings open.
 */
public class NotificationPermissionHelper {

    private final Activity activity;
    private final int type;

    public NotificationPermissionHelper(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    private static String askedKey(int type) {
        return "post_notification_asked_" + type;
    }

    /** Notifications are off and this entry has not asked yet. */
    public static boolean shouldShow(Activity activity, int type) {
        // A null activity gives false; the flag defaults to false, so a type that was never asked
        // before shows.
        return activity != null && !AppUtil.isOpenNotification(activity)
                && !PreferenceHelper.getBoolean(askedKey(type), false);
    }

    public void show() {
        PreferenceHelper.putBoolean(askedKey(type), true);
        DialogHelper2.showNotificationPermissionDialog(activity, null, v -> request(), v -> {
        });
    }

    private void request() {
        // From Android 13, notifications need the runtime permission: a grant needs nothing more,
        // and a permanent denial sends the user to the settings. Before 13 there is no such
        // permission, so the settings open directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionChecker.with(activity).permission(Manifest.permission.POST_NOTIFICATIONS).request(new PermissionCallback2() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    if (never) {
                        AppUtil.enableNotification(activity);
                    }
                }
            });
        } else {
            AppUtil.enableNotification(activity);
        }
    }
}
