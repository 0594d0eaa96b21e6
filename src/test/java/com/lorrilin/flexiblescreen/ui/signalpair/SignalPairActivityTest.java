/*
 * Tests signal pairing. With no link, tapping the brake only shows a dialog that asks to connect.
 * With a linked screen, a signal whose wire the screen reports pairs, and an unwired one fails.
 * The pair helper runs a screen's steps in order: tap the row, dismiss the tip, launch the detail,
 * let its delayed work run, wait for the at-rest step, then confirm. KeySettingManager's enabled
 * flags and the link are cleared afterwards.
 */
package com.lorrilin.flexiblescreen.ui.signalpair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.lorrilin.flexiblescreen.FlexScreenLink;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.device.LedScreen;
import unnamed.KeySettingManager;

@RunWith(RobolectricTestRunner.class)
public class SignalPairActivityTest {

    @Test
    public void pairingTheBrakeWithoutTheScreenConnectedAsksToConnectFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignalPairActivity.class)
                .putExtra("mac", "AA:BB:CC:DD:EE:01");
        SignalPairActivity activity = Robolectric.buildActivity(SignalPairActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.cl_pair_brake).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog must open instead of a new screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The dialog is found by searching its view tree for the exact prompt text.
        assertTrue(shows(dialog.getWindow().getDecorView(), activity.getString(R.string.flex_signal_pair_ble_connect)));
    }

    /** With the screen linked, the brake (its wire on the screen) pairs and the left turn (no wire) is refused. */
    @Test
    public void theWiredBrakePairsAndTheUnwiredLeftTurnIsRefused() throws Exception {
        LedScreen screen = FlexScreenLink.link();
        try {
            // Only wire 1, the brake's, is present on the screen; the left turn has none.
            screen.signalWires.add(1);
            SignalPairActivity entry = HomeTestHost.launch(new Intent(RuntimeEnvironment.getApplication(), SignalPairActivity.class)
                    .putExtra("mac", FlexScreenLink.MAC));
            SignalPairDetailActivity brake = pair(entry, R.id.cl_pair_brake);
            HomeTestHost.waitFor(() -> brake.bt_match_success.getVisibility() == View.VISIBLE);
            // Pairing enables key 1 in the app and records signal 1 on the screen.
            assertTrue(KeySettingManager.isKeyEnabled(1));
            assertTrue(screen.pairedSignals.contains(1));

            SignalPairDetailActivity left = pair(entry, R.id.cl_pair_turn_left);
            HomeTestHost.waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    left.getString(R.string.flex_signal_pair_left_match_fail_content)));
            // The refused left turn leaves key 2 disabled.
            assertFalse(KeySettingManager.isKeyEnabled(2));
        } finally {
            // The enabled flags outlive the test, so they are cleared with the link.
            KeySettingManager.keyEnabledFlags.clear();
            FlexScreenLink.release();
        }
    }

    /** Taps a signal, goes on past the tip, and goes on once the screen has taken the signal at rest. */
    private static SignalPairDetailActivity pair(SignalPairActivity entry, int row) throws Exception {
        entry.findViewById(row).performClick();
        // The first OK dismisses the tip shown before the detail opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        SignalPairDetailActivity detail = HomeTestHost.launch(shadowOf(entry).getNextStartedActivity());
        // Advances the clock one second so delayed posts in the detail run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Status 0 marks the step where the screen has taken the signal at rest.
        HomeTestHost.waitFor(() -> detail.pairStatus == 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        return detail;
    }

    /**
     * A depth-first search over the view tree for a TextView whose text equals the given one
     * exactly. It returns at the first match and false when none matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
