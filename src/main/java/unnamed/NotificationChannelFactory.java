/*
 * Only builds the object: the channel takes effect once passed to
 * NotificationManager.createNotificationChannel, and importance takes NotificationManager's
 * IMPORTANCE constants. Callers check the SDK level.
 */
package unnamed;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * A notification channel with the given id, name and importance (Android 8 and later).
 */
public class NotificationChannelFactory {

    private NotificationChannelFactory() {
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel create(String channelId, CharSequence channelName, int importance) {
        return new NotificationChannel(channelId, channelName, importance);
    }
}
