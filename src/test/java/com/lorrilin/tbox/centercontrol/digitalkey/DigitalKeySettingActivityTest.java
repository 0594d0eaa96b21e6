package com.lorrilin.tbox.centercontrol.digitalkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import com.lorrilin.tbox.R;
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

/**
 * J44: the rider opens the digital key settings from home with Bluetooth on; the key is not
 * bonded yet, so the tips come first, and after "next" the page shows the unlock distance the
 * cloud holds for the vehicle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DigitalKeySettingActivityTest {

    private TBoxTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new TBoxTestHost();
        host.server.tbox.vehicle(TBoxTestHost.UUID).keyRange = 1;
        host.server.tbox.vehicle(TBoxTestHost.UUID).keyState = 1;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void afterTheTipsShowsTheUnlockDistance() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DigitalKeySettingActivity activity = Robolectric.buildActivity(DigitalKeySettingActivity.class,
                new Intent(app, DigitalKeySettingActivity.class)).setup().get();

        Dialog tips = ShadowDialog.getLatestDialog();
        assertNotNull(tips);
        tips.findViewById(R.id.bt_confirm).performClick();

        TextView distance = activity.findViewById(R.id.tv_distance);
        String near = app.getString(R.string.digitalkey_setting_nofeeling_distance_close);
        TBoxTestHost.waitFor(() -> near.contentEquals(distance.getText()));
        assertEquals(near, distance.getText().toString());
    }
}
