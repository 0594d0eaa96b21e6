/*
 * Builds the intent with PermissionChecker.settingsIntent, passing an empty list of permission
 * names, and starts it from the given activity.
 */
package unnamed;

import android.app.Activity;

import java.util.Collections;

/** Opens the system page of this app's settings, where the user grants what was refused. */
public final class PermissionSettingsHelper {

    private PermissionSettingsHelper() {
    }

    public static void openSettings(Activity activity) {
        activity.startActivity(PermissionChecker.settingsIntent(activity, Collections.emptyList()));
    }
}
