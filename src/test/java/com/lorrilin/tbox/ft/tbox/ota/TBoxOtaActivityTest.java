/*
 * Tests the OTA progress page's polling against the in-process server. Each poll reads the upgrade
 * status held in the server's vehicle record. The test moves the page's main-looper timers forward
 * in small steps, changes the status between steps and watches for the finishing dialog.
 */
package com.lorrilin.tbox.ft.tbox.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import android.app.AlertDialog;

import com.lorrilin.tbox.TBoxTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.backend.TBoxArea;

/**
 * After the update screen starts the unit's upgrade, the progress page polls the cloud; while
 * the unit reports "upgrading" it keeps waiting, and when the unit reports done it says so and the
 * page closes on the owner's tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TBoxOtaActivityTest {

    private TBoxTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new TBoxTestHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Lets the page's timers run for the given time, waiting for the server's replies meanwhile. */
    private static void runFor(long millis) throws InterruptedException {
        // Each 100 ms step of virtual time is followed by 10 ms of real sleep, so replies from the
        // server thread can be posted before the next step. For example, 2000 ms makes 20 steps
        // and about 200 ms of real time.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void keepsPollingWhileUpgradingThenReportsCompletion() throws Exception {
        TBoxArea.Vehicle vehicle = host.server.tbox.vehicle(TBoxTestHost.UUID);
        // While the status stays 1, the two simulated seconds below must pass with no dialog
        // shown.
        vehicle.upgradeStatus = 1;
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, TBoxOtaActivity.class)
                .putExtra("tuc", TBoxTestHost.UUID).putExtra("device_name", "Rider T1").putExtra("device_imei", "860000000000001");
        TBoxOtaActivity activity = Robolectric.buildActivity(TBoxOtaActivity.class, open).setup().get();
        runFor(2000);
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Switching to 502 is what makes the page raise its dialog. waitFor repeats 500 ms runs
        // until a dialog appears.
        vehicle.upgradeStatus = 502;
        TBoxTestHost.waitFor(() -> {
            try {
                runFor(500);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return ShadowDialog.getLatestDialog() != null;
        });
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = done.findViewById(android.R.id.message);
        // The message names the device given in the device_name extra.
        assertTrue(message.getText().toString().contains("Rider T1"));

        // Once the looper runs, the positive button finishes the page.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
