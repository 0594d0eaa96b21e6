package com.cytefen.thinkride.ft.dvr.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cytefen.thinkride.R;
import com.lorrilin.tbox.TBoxTestHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.VehicleUnit;
import standin.device.VehicleUnitGatt;
import unnamed.ConnectHelper;
import unnamed.PrivacyConsent;

/** J33: the DVR settings page shows the record cycle the unit reported and sends a new choice to the unit. */
@RunWith(RobolectricTestRunner.class)
public class DvrSettingsActivityTest {
    private static final String MAC = "AA:BB:CC:00:00:33";

    @After
    public void tearDown() {
        ConnectHelper.getInstance().releaseAll();
    }

    @Test
    public void aNewRecordCycleIsSentToTheLinkedUnit() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PrivacyConsent.agreed();
        VehicleUnit unit = new VehicleUnit(MAC, "SQ86001234567833");
        ConnectHelper.getInstance().connectDevice(VehicleUnitGatt.attach(unit), 0, true, false, false, 0);
        TBoxTestHost.waitFor(() -> ConnectHelper.getInstance().isDataConnected(MAC));
        // the home page has it selected
        ConnectHelper.getInstance().switchDevice(MAC, false);

        // the device setting page opens the DVR settings with the index the unit reported (3 min)
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        DvrSettingsActivity.launch(settings, 1);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        DvrSettingsActivity activity = Robolectric.buildActivity(DvrSettingsActivity.class, intent).setup().get();

        RadioGroup group = activity.findViewById(R.id.rg_dvr_record_cycle);
        assertEquals(3, group.getChildCount());
        assertTrue(((RadioButton) group.getChildAt(1)).isChecked());

        ((RadioButton) group.getChildAt(2)).performClick();
        TBoxTestHost.waitFor(() -> !unit.received.isEmpty());
        JSONObject sent = unit.received.get(unit.received.size() - 1);
        assertEquals(25, sent.getInt("msg_id"));
        assertEquals(19, sent.getInt("msg_type"));
        assertEquals(2, sent.getInt("time"));
    }
}
