/*
 * A static shortcut to the context that GlobalData.getAppContext() returns.
 */
package unnamed;

import android.content.Context;

/**
 * Another name for the app's context, held by GlobalData.
 */
public class AppHolder {

    public static Context getApp() {
        return GlobalData.getAppContext();
    }
}
