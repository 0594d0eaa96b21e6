/*
 * Reads the named preferences file on every call, so the list always reflects the last saved
 * state. PREFS and KEY_APPS are public so writers use the same names.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The apps whose notifications are forwarded to the unit, by package name, kept in the app's
 * preferences.
 */
public class NotifyWhitelist {
    public static final String PREFS = "notify_whitelist";
    public static final String KEY_APPS = "enabled_apps";

    private static final NotifyWhitelist INSTANCE = new NotifyWhitelist();

    public static NotifyWhitelist getInstance() {
        return INSTANCE;
    }

    public List<String> getEnabledApps() {
        Context context = GlobalData.getAppContext();
        if (context == null) {
            return new ArrayList<>();
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The set that getStringSet returns must not be modified, so it is copied into a new list,
        // in no defined order. No context, or nothing saved, gives an empty list.
        return new ArrayList<>(prefs.getStringSet(KEY_APPS, new HashSet<String>()));
    }
}
