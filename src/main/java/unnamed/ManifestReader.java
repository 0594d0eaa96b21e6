/*
 * Reads values from the app's manifest meta-data. Every read goes through getMetaData(), and the
 * other methods are aliases for it or its string form.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Reads the app's manifest meta-data (the speech engines' keys); null when absent. */
public final class ManifestReader {

    private ManifestReader() {
    }

    public static Object getMetaData(Context context, String key) {
        try {
            // Looks up this app's own package; a failed lookup returns null, like a missing key.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Returns whatever type the bundle holds, such as Integer or Boolean, not always a
            // String.
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getMetaString(Context context, String key) {
        Object value = getMetaData(context, key);
        // toString() turns non-string values into text; for example, an integer 123 becomes "123".
        return value == null ? null : value.toString();
    }

    /**
     * The read* methods below only forward to the two methods above.
     */
    public static Object readMetaValue(Context context, String key) {
        return getMetaData(context, key);
    }

    public static String readMetaString(Context context, String key) {
        return getMetaString(context, key);
    }

    public static Object readValue(Context context, String key) {
        return getMetaData(context, key);
    }

    public static String readString(Context context, String key) {
        return getMetaString(context, key);
    }
}
