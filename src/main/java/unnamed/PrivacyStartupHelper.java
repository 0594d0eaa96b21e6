/*
 * On construction, registers a PermissionChecker2 callback on the application that reacts when the
 * app goes to the background or foreground. Both paths first set BleConnectionManager's SDK
 * running flag, then stop there unless privacy has been agreed. Going to the background starts a
 * screen monitor and turns off keep-screen-on. Coming to the foreground turns it back on,
 * unregisters the monitor, and resumes the active session and ride data.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;

import com.cytefen.thinkride.ft.home.go.ride.Riding;
import com.cytefen.thinkride.manager.PreferencesManager;

public class PrivacyStartupHelper {
    public ScreenStateMonitor screenMonitor;

    public PrivacyStartupHelper(final Application application) {
        new PermissionChecker2().register(application, new PermissionChecker2.Callback() {
            @Override // unnamed.PermissionChecker2.Callback
            public void onBackground() {
                // The SDK flag changes before the privacy check, so it follows the app state even
                // without agreement.
                BleConnectionManager.setSdkRunning(false);
                if (!PreferencesManager.getPrivacyAgreed()) {
                    return;
                }
                // Kept in the field so the foreground path can unregister it in stopScreenMonitor.
                PrivacyStartupHelper.this.screenMonitor = HarmonyUtil.registerScreenMonitor(application);
                PrivacyStartupHelper.this.setKeepScreenOn(false);
            }

            @Override // unnamed.PermissionChecker2.Callback
            public void onForeground() {
                BleConnectionManager.setSdkRunning(true);
                if (!PreferencesManager.getPrivacyAgreed()) {
                    return;
                }
                PrivacyStartupHelper.this.setKeepScreenOn(true);
                PrivacyStartupHelper.this.stopScreenMonitor();
                if (SessionRegistry.isActive(SessionRegistry.current())) {
                    // The Handler uses the calling thread's Looper, and SessionRegistry.resume
                    // runs 1000 ms later only if the current session was active at this moment.
                    new Handler().postDelayed(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            SessionRegistry.resume();
                        }
                    }, 1000L);
                }
                Riding riding = Riding.INSTANCE;
                if (riding.inRiding()) {
                    // While a ride is running, sends the device a time message with code 4 and the
                    // elapsed riding time, with null as the target.
                    ConnectHelper.getInstance().sendMessageTo(null, DeviceMessageBuilder.timeFunctionMessage(4, riding.getRidingTime()));
                }
            }
        });
    }

    public void setKeepScreenOn(boolean keepOn) {
        // With no API service the call does nothing, so keep-screen-on stays as it was.
        if (AppContext.getApiService() != null) {
            AppContext.getApiService().setScreenAlwaysBright(keepOn);
        }
    }

    public final void stopScreenMonitor() {
        ScreenStateMonitor screenStateMonitor = this.screenMonitor;
        // The field is null until the first background event, and nothing is unregistered before
        // then.
        if (screenStateMonitor != null) {
            screenStateMonitor.unregisterReceiver();
        }
    }
}
