/*
 * Checks the security alarm switches against the simulated server box for UC0071. Switch 1 is
 * turned off there before the page opens, the page shows each switch as the server holds it, and
 * tapping switch 0 turns it off on the server too.
 */
package com.cytefen.thinkride.ft.settings.securitywarning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cytefen.thinkride.ft.home.HomeTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The security alarm switches show the server's state and a switch turned off stays off there. */
@RunWith(RobolectricTestRunner.class)
public class SecurityWarningSettingActivityTest {

    @Test
    public void switchesShowTheServersStateAndSetIt() throws Exception {
        HomeTestHost host = new HomeTestHost("Rider Ma");
        try {
            host.server.tboxServices.box("UC0071").switches[1] = 0;
            Activity settings = Robolectric.setupActivity(Activity.class);
            SecurityWarningSettingActivity.start(settings, "TUC0071", "UC0071");
            SecurityWarningSettingActivity alarms = HomeTestHost.launch(shadowOf(settings).getNextStartedActivity());
            // The switches become enabled once the server's state has loaded, so waiting on that
            // avoids reading default values.
            HomeTestHost.waitFor(() -> alarms.switches[0].isEnabled());
            assertTrue(alarms.switches[0].isChecked());
            assertFalse(alarms.switches[1].isChecked());

            alarms.switches[0].performClick();
            HomeTestHost.waitFor(() -> host.server.tboxServices.box("UC0071").switches[0] == 0);
            // Only switch 0 changed: the switch set off before stays 0 and the untouched third
            // stays 1.
            assertArrayEquals(new int[]{0, 0, 1}, host.server.tboxServices.box("UC0071").switches);
            assertFalse(alarms.switches[0].isChecked());
        } finally {
            host.stop();
        }
    }
}
