/*
 * Chooses the update path from the package that installed the app, which is read from the package
 * manager on every call.
 */
package unnamed;

import android.content.Context;

/**
 * How the app gets its new versions: a copy installed by an app store is updated there (external),
 * any other copy downloads the package itself.
 */
public class UpdateChannel {

    public static boolean isExternal() {
        Context context = GlobalData.getAppContext();
        // Without an application context the app falls back to updating itself.
        if (context == null) {
            return false;
        }
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // A null installer, as for a sideloaded copy, fails this comparison, so that copy updates
        // itself.
        return "com.android.vending".equals(installer);
    }
}
