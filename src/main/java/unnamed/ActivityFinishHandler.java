/*
 * Stateless static hook that writes one line to DeviceLog: the screen class's simple name, then
 * "finished".
 */
package unnamed;

import android.app.Activity;

/**
 * Told by the activity tracker when a screen stops while finishing; notes it in the device log.
 */
public final class ActivityFinishHandler {

    private ActivityFinishHandler() {
    }

    public static void onActivityFinishing(Class<? extends Activity> clazz) {
        DeviceLog.log(clazz.getSimpleName() + " finished");
    }
}
