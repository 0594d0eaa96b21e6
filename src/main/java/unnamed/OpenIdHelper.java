/*
 * Asks the package manager for the service's package with no flags. A NameNotFoundException means
 * the package is absent; no other exception is caught.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks for the HeyTap (OPPO) open-id service before its supplier is used.
 */
public final class OpenIdHelper {
    public static final String HEYTAP_PACKAGE = "com.heytap.openid";

    private OpenIdHelper() {
    }

    /** True when the HeyTap open-id service package is installed. */
    public static boolean checkHeyTap(Context context) {
        try {
            context.getPackageManager().getPackageInfo(HEYTAP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
