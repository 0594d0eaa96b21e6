/*
 * A single eager instance holds no state, and every answer is read from the system at call time.
 * rebind depends on isEnabled, and onPermissionGranted is just rebind, so a grant triggers a
 * rebind only if the listener now shows as enabled.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.service.notification.NotificationListenerService;

import androidx.core.app.NotificationManagerCompat;

import com.cytefen.thinkride.ft.notification.MyNotificationListenerService;

/**
 * The app's notification listener (MyNotificationListenerService): whether the user allowed it,
 * and asking the system to bind it again once allowed.
 */
public class NotificationListenerHelper {

    private static final NotificationListenerHelper INSTANCE = new NotificationListenerHelper();

    public static NotificationListenerHelper getInstance() {
        return INSTANCE;
    }

    private NotificationListenerHelper() {
    }

    public boolean isEnabled(Context context) {
        // Listener access is granted per package, so finding the app's own package name is enough
        // to tell whether its listener may run.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public void rebind(Context context) {
        if (isEnabled(context)) {
            NotificationListenerService.requestRebind(new ComponentName(context, MyNotificationListenerService.class));
        }
    }

    public void onPermissionGranted(Context context) {
        rebind(context);
    }
}
