/*
 * Stops both services through the application context, so the stop does not depend on the lifetime
 * of the caller's context, such as a receiver's. Nothing here restarts the services.
 */
package unnamed;

import android.content.Context;

import com.cytefen.thinkride.ft.process.service.MobileControlService;
import com.cytefen.thinkride.ft.process.service.WifiControlService;
import com.cytefen.thinkride.util.AppUtil;

/**
 * Another app on the phone took the device's Wi-Fi ports (PortReceiver): this app stops its Wi-Fi
 * control pair, which holds the ports, so the two do not fight over the link.
 */
public class PortConflictHandler {

    private PortConflictHandler() {
    }

    public static void handle(Context context) {
        Context appContext = context.getApplicationContext();
        AppUtil.stopService(appContext, WifiControlService.class);
        AppUtil.stopService(appContext, MobileControlService.class);
    }
}
