/*
 * Exposes identity queries and a support check as static methods. Each one packs its arguments
 * into an Object array, forwards it to Utils.rL, and casts the result to its return type.
 * IDENTITY_URI is a content URI held in a mutable static field, and these methods do not read it.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.netease.nis.sdkwrapper.Utils;

public class NubiaIdentity {

    public static final String TAG = "NubiaLog";
    public static Uri IDENTITY_URI = Uri.parse("content://cn.nubia.identity/identity");

    // Each call is dispatched to the wrapped implementation by method index and id.
    public static String queryIdentity(Context context, String query) {
        // Slot 0 is left null; the caller's arguments come next, followed by the two fixed values.
        Object[] args = new Object[5];
        args[1] = context;
        args[2] = query;
        args[3] = 75;
        args[4] = 1606976968547L;
        return (String) Utils.rL(args);
    }

    public static String queryDefaultIdentity(Context context) {
        Object[] args = new Object[4];
        args[1] = context;
        args[2] = 76;
        args[3] = 1606976968548L;
        return (String) Utils.rL(args);
    }

    public static String queryIdentityWithKey(Context context, String key) {
        Object[] args = new Object[5];
        args[1] = context;
        args[2] = key;
        args[3] = 77;
        args[4] = 1606976968549L;
        return (String) Utils.rL(args);
    }

    public static boolean isSupported(Context context) {
        Object[] args = new Object[4];
        args[1] = context;
        args[2] = 78;
        args[3] = 1606976968550L;
        // The result is unboxed, so a null returned from Utils.rL would throw NullPointerException
        // here.
        return (Boolean) Utils.rL(args);
    }

}
