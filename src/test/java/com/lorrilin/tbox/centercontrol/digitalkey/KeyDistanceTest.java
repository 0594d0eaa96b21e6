/*
 * Saves a unit, attaches a Bluetooth device for it, bonds and connects it, then opens the key
 * settings and picks the last unlock distance. The test passes only when the cloud's keyRange and
 * the unit's keyDistance both equal that distance's range. The host is created inside the test and
 * stopped in tearDown, along with the saved units and the presenter's static entity.
 */
package com.lorrilin.tbox.centercontrol.digitalkey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.link.ScanBean;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.digitalkey.distance.DistanceActivity;
import com.lorrilin.tbox.centercontrol.digitalkey.mvp.DigitalKeySettingPresenter;
import com.lorrilin.tbox.component.TBoxComponent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.TBoxArea;
import standin.device.VehicleUnit;
import standin.device.VehicleUnitGatt;
import unnamed.ConnectHelper;

/**
 * With the vehicle's Bluetooth key bonded and linked, the key settings open on the cloud's
 * settings and the unlock distance picked is set on the key (the unit answers) and then saved.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyDistanceTest {

    /**
     * The same MAC and TUC are used for the saved unit record and the attached device, and TUC is
     * also the key of the vehicle record on the server.
     */
    private static final String MAC = "AA:BB:CC:00:00:44";
    private static final String TUC = "SQ86001234567844";
    private HomeTestHost host;

    @After
    public void tearDown() {
        HomeTestHost.dropUnits();
        DigitalKeySettingPresenter.entity = null;
        host.stop();
    }

    @Test
    public void thePickedDistanceIsSetOnTheLinkedKeyAndSaved() throws Exception {
        host = new HomeTestHost("rider");
        Application app = RuntimeEnvironment.getApplication();
        VehicleUnitGatt.bluetoothOn();
        TBoxArea.Vehicle vehicle = host.server.tbox.vehicle(TUC);
        vehicle.keyState = 1;
        vehicle.keyRange = 1;
        HomeTestHost.saveUnit(MAC, TUC, saved -> { });
        VehicleUnit unit = new VehicleUnit(MAC, TUC);
        BluetoothDevice key = VehicleUnitGatt.attach(unit);
        shadowOf(key).setBondState(BluetoothDevice.BOND_BONDED);
        ConnectHelper.getInstance().connectScanned(new ScanBean(key, false, 0, 0), true);
        // The settings page is opened only after the data link to MAC is up.
        HomeTestHost.waitFor(() -> ConnectHelper.getInstance().isDataConnected(MAC));
        ConnectHelper.getInstance().switchDevice(MAC, false);

        DigitalKeySettingActivity settings = Robolectric.buildActivity(DigitalKeySettingActivity.class,
                new Intent(app, DigitalKeySettingActivity.class)).setup().get();
        // Waits until the presenter's settings are loaded from the cloud before opening the
        // distance picker.
        HomeTestHost.waitFor(() -> DigitalKeySettingPresenter.entity != null);
        settings.findViewById(R.id.rl_distance).performClick();
        DistanceActivity distance = HomeTestHost.launch(shadowOf(settings).getNextStartedActivity());
        RecyclerView list = distance.findViewById(R.id.rv_list);
        // The row index and the distance entity are taken at the same index, so row order is
        // assumed to follow getDistanceEntities. With the full profile's two entries, last is 1.
        int last = list.getAdapter().getItemCount() - 1;
        int range = TBoxComponent.getInitParams().getDistanceEntities().get(last).getRange();
        list.getChildAt(last).performClick();

        // The cloud value changes only when the save finishes, and after that the unit is expected
        // to hold the same range.
        HomeTestHost.waitFor(() -> vehicle.keyRange == range);
        assertEquals(range, unit.keyDistance);
    }
}
