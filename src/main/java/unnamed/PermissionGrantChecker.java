/*
 * Checks each permission in turn with ContextCompat and stops at the first one that is not
 * granted. A null or empty array counts as all granted.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether every one of a set of permissions is granted.
 */
public class PermissionGrantChecker {

    public static boolean isGranted(Context context, String[] permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
