/*
 * Launches the home frame against HomeTestHost's server with one published release and watches for
 * a ForceUpdateDialog. A release whose version code is one above the app's must bring up the
 * dialog with its version name and notes. A release with the same code must bring up none. That is
 * checked only after the server has been asked and the main looper has run for a while.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.frame.SQFrameActivity;
import com.cytefen.thinkride.ft.home.HomeTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's upgrade prompt: the home frame asks the server for a newer release on start. */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateDialogTest {

    private HomeTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new HomeTestHost("Rider Li");
        // Puts the last check a whole interval before zero, so the guard does not hold back the
        // check made on start.
        UpdateCheckGuard.lastCheck = -UpdateCheckGuard.MIN_INTERVAL_MS;
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void newerReleaseShowsItsVersionAndNotes() throws Exception {
        // One above the app's own version code makes this release newer.
        host.server.appReleases.publish(Long.parseLong(DebugFlags.getVersionCode()) + 1, "2.5.0",
                "http://127.0.0.1/app.apk", "Faster maps", false);

        HomeTestHost.launch(new Intent(RuntimeEnvironment.getApplication(), SQFrameActivity.class));
        HomeTestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ForceUpdateDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The subtitle is the tip string followed by V and the release's version name.
        assertEquals(dialog.getContext().getString(R.string.lastversion_tip) + "V2.5.0",
                ((TextView) dialog.findViewById(R.id.tv_subtitle)).getText().toString());
        assertEquals("Faster maps", ((TextView) dialog.findViewById(R.id.text_update)).getText().toString());
    }

    @Test
    public void sameVersionOnServerShowsNoDialog() throws Exception {
        host.server.appReleases.publish(Long.parseLong(DebugFlags.getVersionCode()), "1.0",
                "http://127.0.0.1/app.apk", "Same build", true);

        HomeTestHost.launch(new Intent(RuntimeEnvironment.getApplication(), SQFrameActivity.class));
        HomeTestHost.waitFor(() -> host.server.appReleases.asked.size() == 1);
        // Twenty rounds of idling with 25 ms sleeps give the reply time to be handled, so any
        // dialog it would bring up has had its chance to appear.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertFalse(ShadowDialog.getLatestDialog() instanceof ForceUpdateDialog);
    }
}
