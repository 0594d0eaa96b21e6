/*
 * Reads and writes int flags in a private SharedPreferences file named NAME. The typed reads never
 * throw on a value stored with another type.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pending-update flags of a device firmware update (KEY_UPDATE) and a bank update
 * (KEY_BANK_UPDATE), kept across restarts; 0 means none is pending.
 */
public class OtaPrefs {
    public static final String NAME = "ota_prefs";
    public static final String KEY_UPDATE = "ota_update";
    public static final String KEY_BANK_UPDATE = "ota_bank_update";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        // The value is read through getAll() and checked with instanceof, so a value stored as
        // another type gives 0 instead of the ClassCastException that getInt would throw.
        Object value = prefs(context).getAll().get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public static void putInt(Context context, String key, int value) {
        // apply() writes asynchronously, and the new value is visible to reads from this process
        // at once.
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * The stored value as text, whatever type it was stored as ("" when absent).
     */
    public static String getString(Context context, String key) {
        Object value = prefs(context).getAll().get(key);
        // For example, an int 3 stored under the key gives "3".
        return value == null ? "" : String.valueOf(value);
    }

    public static int getUpdateState(Context context) {
        return getInt(context, KEY_UPDATE);
    }

    public static void setUpdateState(Context context, int state) {
        putInt(context, KEY_UPDATE, state);
    }
}
