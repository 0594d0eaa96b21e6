/*
 * Takes one activity through foreground, background and foreground again. At each step it checks
 * whether the BLE SDK runs, how many screen receivers are registered, and whether the wake lock is
 * held. Consent is saved and the map service made unbindable before the activity is built, so the
 * post-consent start runs without that service. Screen broadcasts take effect only after the main
 * looper is idled.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.cytefen.thinkride.manager.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * After consent, the app (SqApplication's PrivacyStartupHelper) watches the screen while it is in
 * the background, keeps the phone awake while the screen is off, and stops watching when it comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyStartupHelperTest {

    @Test
    public void screenIsWatchedOnlyWhileTheAppIsInTheBackground() {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesManager.savePrivacyAgreed(true);
        PrivacyConsent.mapServiceUnbindable();
        // setup runs create, start and resume, which puts the app in the foreground.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(BleConnectionManager.isSdkRunning());
        assertEquals(0, screenWatchers(app));

        // Stopping the only activity counts as the app going to the background.
        screen.pause().stop();
        assertFalse(BleConnectionManager.isSdkRunning());
        assertEquals(1, screenWatchers(app));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The screen-off handling is visible only through its DeviceLog entry.
        assertTrue(ShadowLog.getLogsForTag("DeviceLog").stream().anyMatch(l -> l.msg.contains("screen off")));
        // while the screen is off a wake lock keeps the phone awake, until the screen is on again
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // A stopped activity comes back through restart before start, as the platform orders it.
        screen.restart().start().resume();
        assertTrue(BleConnectionManager.isSdkRunning());
        assertEquals(0, screenWatchers(app));
    }

    /**
     * Counts only receivers whose filter has the screen-off action, so unrelated receivers do not
     * affect the count.
     */
    private static long screenWatchers(Application app) {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.getIntentFilter().hasAction(Intent.ACTION_SCREEN_OFF)).count();
    }
}
