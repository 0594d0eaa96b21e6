/*
 * Gives this phone a stable id, a random UUID made on first request and kept in private
 * preferences, plus the system's ANDROID_ID as the legacy id.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * This phone's id: a random UUID made once and kept in the app's preferences; the legacy id is the
 * system's ANDROID_ID.
 */
public class DeviceIdStore {
    public static final String PREFS = "device_id";
    public static final String KEY_ID = "id";

    /**
     * Synchronized so that two concurrent first calls cannot each make and store a different UUID.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so the next call already reads this id.
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }

    public static String getLegacyDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never returns null; a missing ANDROID_ID comes back as an empty string.
        return id == null ? "" : id;
    }
}
