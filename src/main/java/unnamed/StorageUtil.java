/*
 * All four getters return the absolute path of the app's internal files directory, so they always
 * agree. That folder is private to the app and needs no storage permission.
 */
package unnamed;

import android.content.Context;

/**
 * The app's storage root. OTA task folders (&lt;root&gt;/&lt;task&gt;/&lt;file&gt;), the RTK OTA and DFU
 * downloads (&lt;root&gt;/Download/...) and wallpapers all live under it; the four names its
 * callers use are one folder.
 */
public class StorageUtil {

    public static String getStorageRoot(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getRootDir(Context context) {
        return getStorageRoot(context);
    }

    public static String getStorageDir(Context context) {
        return getStorageRoot(context);
    }

    public static String getDirectory(Context context) {
        return getStorageRoot(context);
    }
}
