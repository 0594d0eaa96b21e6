/*
 * Wraps one private SharedPreferences file that is kept in a static field. init must run first;
 * after that, the getters read the file and the put methods write it. Every getter checks the
 * field for null and answers its default before init. The put, remove and delete methods go
 * straight through edit(), so they need init to have run. Writes use apply(), which updates memory
 * at once and saves to disk in the background. Several methods are aliases: getInt(key), readInt
 * and getIntWithDefault all end in getInt(key, def), and delete ends in remove.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. {@link #init(Context)} runs in SQSdk.init before any
 * PreferencesManager getter; a getter called before that returns its default.
 */
public final class PreferenceHelper {

    public static final String FILE_NAME = "sq_preferences";

    private static SharedPreferences preferences;

    private PreferenceHelper() {
    }

    public static void init(Context context) {
        // Taking the application context means the static field never holds an activity. init also
        // initialises AnalyticsHelper, so calling init again repeats both steps.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        AnalyticsHelper.init(context);
    }

    private static SharedPreferences.Editor edit() {
        // Precondition: init has already set preferences, because this dereferences the field with
        // no null check, unlike the getters.
        return preferences.edit();
    }

    public static boolean getBoolean(String key, boolean def) {
        // Before init this answers def without touching storage, so getBoolean("k", true) gives
        // true until init runs.
        return preferences == null ? def : preferences.getBoolean(key, def);
    }

    /** A flag that is off until set. */
    public static boolean getFlag(String key) {
        return getBoolean(key, false);
    }

    public static int getInt(String key, int def) {
        return preferences == null ? def : preferences.getInt(key, def);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getIntWithDefault(String key, int def) {
        return getInt(key, def);
    }

    public static int readInt(String key) {
        return getInt(key, 0);
    }

    public static long getLong(String key, long def) {
        return preferences == null ? def : preferences.getLong(key, def);
    }

    public static long readLong(String key) {
        return getLong(key, 0L);
    }

    public static float getFloat(String key, float def) {
        return preferences == null ? def : preferences.getFloat(key, def);
    }

    public static String getString(String key, String def) {
        return preferences == null ? def : preferences.getString(key, def);
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String readString(String key) {
        return getString(key, null);
    }

    public static void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        edit().putLong(key, value).apply();
    }

    public static void putFloat(String key, float value) {
        edit().putFloat(key, value).apply();
    }

    public static void putString(String key, String value) {
        edit().putString(key, value).apply();
    }

    /** Stores a value by its type; null removes the key. */
    public static void putValue(String key, Object value) {
        if (value == null) {
            remove(key);
        } else if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else if (value instanceof Float) {
            putFloat(key, (Float) value);
        } else {
            // Any other type, such as a Double or a String, is stored as its String.valueOf text,
            // so it must be read back with getString: a Double 1.5 comes back as "1.5".
            putString(key, String.valueOf(value));
        }
    }

    public static void remove(String key) {
        edit().remove(key).apply();
    }

    public static void delete(String key) {
        // Same effect as remove; the two names are interchangeable.
        remove(key);
    }
}
