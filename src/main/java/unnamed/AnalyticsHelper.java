/*
 * Static access to one private SharedPreferences file for the HTTP cache. Until init runs, every
 * reader returns its default (0 or null) and every writer does nothing. Removing a group key looks
 * up the group's URL hash and clears every entry under it in one edit.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The store of CacheInterceptor's HTTP cache: bodies, their save times and content types, and for
 * each cache group (a request's sq_http_cache_temp header) the URL hash its entries start with.
 * remove("sq_http_cache_temp:group") drops the whole group, so its next request goes to the
 * server; any other key is removed alone. Opened with the preferences in PreferenceHelper.init.
 */
public final class AnalyticsHelper {

    public static final String FILE_NAME = "sq_http_cache";
    private static final String GROUP_PREFIX = "sq_http_cache_temp:";

    /**
     * Null until init, which the null checks in every method allow for.
     */
    private static SharedPreferences preferences;

    private AnalyticsHelper() {
    }

    public static void init(Context context) {
        // The application context keeps the preferences from holding an activity.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(String key) {
        return preferences == null ? 0L : preferences.getLong(key, 0L);
    }

    public static String getString(String key) {
        return preferences == null ? null : preferences.getString(key, null);
    }

    public static void putLong(String key, long value) {
        if (preferences != null) {
            // apply writes to disk in the background; a read right after still sees the new value
            // in memory.
            preferences.edit().putLong(key, value).apply();
        }
    }

    public static void putString(String key, String value) {
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    public static void remove(String key) {
        if (preferences == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        if (key.startsWith(GROUP_PREFIX)) {
            String group = key.substring(GROUP_PREFIX.length());
            // Example: remove("sq_http_cache_temp:feed") reads key "feed", say "ab12", deletes
            // "feed" and every key starting with "ab12_".
            String urlHash = preferences.getString(group, null);
            editor.remove(group);
            if (urlHash != null) {
                // getAll is read while the deletions collect in one editor, applied together
                // below.
                for (String saved : preferences.getAll().keySet()) {
                    // The trailing underscore keeps hash "ab1" from matching entries of "ab12".
                    if (saved.startsWith(urlHash + "_")) {
                        editor.remove(saved);
                    }
                }
            }
        } else {
            editor.remove(key);
        }
        editor.apply();
    }
}
