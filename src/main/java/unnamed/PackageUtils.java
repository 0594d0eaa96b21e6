/*
 * A static helper that reads the app's own PackageInfo; the private constructor keeps it from
 * being instantiated.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's package name with its version name, for crash reports.
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    public static String getVersionPackageName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Joins the two parts with one space, so version 2.1 gives "<package> 2.1". A null
            // versionName would print as "null".
            return context.getPackageName() + " " + versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return context.getPackageName();
        }
    }
}
