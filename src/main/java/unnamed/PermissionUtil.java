/*
 * Static helpers that check runtime permissions against a context, request them from an activity
 * and inspect the grant results that come back from that request.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    public static final String TAG = "PermissionUtil";

    public static boolean hasAllPermissions(Context context, List<String> list) {
        // An empty list yields no denials, so it counts as fully granted.
        return getDeniedPermissions(context, list).size() == 0;
    }

    public static List<String> getDeniedPermissions(Context context, List<String> list) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (String next : list) {
            if (ContextCompat.checkSelfPermission(context, next) != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    public static void requestPermissions(Activity activity, List<String> list, int requestCode) {
        // The request code is returned with the results, which lets the caller tell its requests
        // apart.
        ActivityCompat.requestPermissions(activity, list.toArray(new String[list.size()]), requestCode);
    }

    public static boolean allGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            // Zero is the value of PackageManager.PERMISSION_GRANTED, and an empty results array
            // returns true.
            if (grantResult != 0) {
                return false;
            }
        }
        return true;
    }
}
