package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Opens the system page of this app's settings, where the user grants what was refused. */
public final class PermissionSettingsHelper {

    private PermissionSettingsHelper() {
    }

    public static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /** Another name of openSettings. */
    public static void open(Activity activity) {
        openSettings(activity);
    }
}
