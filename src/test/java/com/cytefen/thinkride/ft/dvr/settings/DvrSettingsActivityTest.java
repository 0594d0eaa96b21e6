/*
 * Links a saved unit that answers record cycle 2, opens its device settings and from them the DVR
 * settings. It then checks that the radio group shows that answer and that two further choices
 * each reach the unit.
 */
package com.cytefen.thinkride.ft.dvr.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.home.device.DeviceSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.device.VehicleUnit;
import standin.device.VehicleUnitGatt;
import unnamed.ConnectHelper;

/**
 * The device settings of a linked unit ask its dash-cam settings; the DVR settings open on
 * the record cycle the unit answered, and each new choice reaches the unit.
 */
@RunWith(RobolectricTestRunner.class)
public class DvrSettingsActivityTest {
    /**
     * The unit's address and TUC, used both for the saved record and for the linked unit.
     */
    private static final String MAC = "AA:BB:CC:00:00:33";
    private static final String TUC = "SQ86001234567833";
    /**
     * Created inside the test, so tearDown relies on the test having reached that line; dropUnits
     * runs first to clear links and saved devices.
     */
    private HomeTestHost host;

    @After
    public void tearDown() {
        HomeTestHost.dropUnits();
        host.stop();
    }

    @Test
    public void theUnitsRecordCycleIsShownAndTwoChangesReachIt() throws Exception {
        host = new HomeTestHost("rider");
        VehicleUnitGatt.bluetoothOn();
        // a unit linked before: its record and its model's functions (the home loads them)
        host.knownModel(MAC, "SQ-D1", "D1", "{\"storage_setting\":1}");
        HomeTestHost.saveUnit(MAC, TUC, saved -> {
            saved.setVehicleVersion("SQ-D1");
            saved.setModuleVersion("D1");
        });
        VehicleUnit unit = new VehicleUnit(MAC, TUC);
        // The unit answers a record cycle of 2, which the settings page holds as index 2.
        unit.recordTime = 2;
        HomeTestHost.link(unit);
        // Makes this unit the app's current device before the settings open.
        ConnectHelper.getInstance().switchDevice(MAC, false);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceSettingActivity.start(home, TUC, MAC);
        DeviceSettingActivity settings = HomeTestHost.launch(shadowOf(home).getNextStartedActivity());
        // Waits until the settings page has read the unit's answer; the saveSettingsItem tap then
        // opens the DVR settings from it.
        HomeTestHost.waitFor(() -> settings.recordTimeIndex == 2);
        settings.saveSettingsItem.performClick();
        DvrSettingsActivity dvr = HomeTestHost.launch(shadowOf(settings).getNextStartedActivity());

        RadioGroup group = dvr.findViewById(R.id.rg_dvr_record_cycle);
        // Child 2 of the group is checked, matching recordTime 2.
        assertTrue(((RadioButton) group.getChildAt(2)).isChecked());
        ((RadioButton) group.getChildAt(0)).performClick();
        // Each choice is waited for at the unit before the next one, so the second change is
        // checked apart from the first.
        HomeTestHost.waitFor(() -> unit.recordTime == 0);
        ((RadioButton) group.getChildAt(1)).performClick();
        HomeTestHost.waitFor(() -> unit.recordTime == 1);
    }
}
