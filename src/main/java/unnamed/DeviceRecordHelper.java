package unnamed;

import com.pelnorex.thinkride.util.LogWrapper;

/**
 * Keeps a note of a unit whose radar was removed by force (the unit did not confirm): its firmware
 * version and tuc, stored under its mac, so the removal can be told apart later.
 */
public final class DeviceRecordHelper {

    public static final String KEY_PREFIX = "adas_force_removed_";

    private DeviceRecordHelper() {
    }

    public static void record(String mac, String version, String tuc) {
        // Missing parts become empty, so version null and tuc "T1" store "|T1"; the bar always
        // separates the two parts.
        String value = (version == null ? "" : version) + "|" + (tuc == null ? "" : tuc);
        LogWrapper.i("DeviceRecordHelper", "force removed: " + mac + " " + value);
        PreferenceHelper.putString(KEY_PREFIX + mac, value);
    }

    /** The stored "version|tuc" of a force-removed unit, or null. */
    public static String get(String mac) {
        // A unit never force-removed has no key and gives null.
        return PreferenceHelper.getString(KEY_PREFIX + mac, null);
    }
}
