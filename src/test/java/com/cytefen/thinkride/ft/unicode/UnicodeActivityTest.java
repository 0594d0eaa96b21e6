/*
 * Follows an IMEI from the entry screen to activation. The server knows one T-Box under the IMEI;
 * typing it and confirming starts UnicodeActivity, which shows the device name and the info
 * fragment. Tapping activate swaps in the activation fragment, which reports success and shows its
 * button, after which the local record holds activation status 1.
 */
package com.cytefen.thinkride.ft.unicode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.link.active.InputImeiActivity;
import com.cytefen.thinkride.ft.unicode.imei.ImeiActivationFragment;
import com.cytefen.thinkride.ft.unicode.info.ActivationInfoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** A T-Box found by its IMEI is shown, then activated on the server from the activation screen. */
@RunWith(RobolectricTestRunner.class)
public class UnicodeActivityTest {

    private static final String IMEI = "860000000000077";
    private HomeTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new HomeTestHost("rider");
        // The second and third arguments together form the name later expected as "T-Box TB7".
        host.server.activation.addTBox(IMEI, "T-Box", "TB7", "", 3, "AABBCCDDEE07");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Polls at most 200 times, sleeping 20 ms and then advancing the main looper by 500 ms of
     * simulated time so delayed posts also run; the final assert makes a timeout fail with "not
     * reached".
     */
    private static void run(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue("not reached", done.getAsBoolean());
    }

    @Test
    public void imeiDeviceIsActivatedOnTheServer() throws Exception {
        // the IMEI typed on the activation entry screen is found on the server
        InputImeiActivity entry = Robolectric.buildActivity(InputImeiActivity.class).setup().get();
        ((EditText) entry.findViewById(R.id.et_imei)).setText(IMEI);
        entry.findViewById(R.id.btn_confirm).performClick();
        // peek leaves the intent in place for the getNextStartedActivity call that follows.
        run(() -> shadowOf(entry).peekNextStartedActivity() != null);
        Intent open = shadowOf(entry).getNextStartedActivity();
        UnicodeActivity activity = Robolectric.buildActivity(UnicodeActivity.class, open).setup().get();

        TextView name = activity.findViewById(R.id.device_name_tv);
        run(() -> "T-Box TB7".equals(name.getText().toString()));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_unicode_container) instanceof ActivationInfoFragment);

        activity.findViewById(R.id.to_active_tv).performClick();
        // One idle runs the pending fragment transaction, so the fragment check follows without
        // polling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_unicode_container) instanceof ImeiActivationFragment);

        TextView tip = activity.findViewById(R.id.tip_tv);
        String success = activity.getString(R.string.activation_successful);
        run(() -> success.equals(tip.getText().toString()));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.active_btn).getVisibility());
        // The record is read back from ConnectHelper by IMEI and must hold activation status 1.
        assertEquals(1, unnamed.ConnectHelper.getInstance().findByImei(IMEI).getActivationStatus());
    }
}
