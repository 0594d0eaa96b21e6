/*
 * The channel id should name a channel already created, for instance through
 * NotificationChannelFactory. Callers must check the SDK level themselves, since the annotation
 * only warns.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * A notification builder on the given channel (Android 8 and later).
 */
public class NotificationBuilderFactory {

    private NotificationBuilderFactory() {
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static Notification.Builder create(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
}
