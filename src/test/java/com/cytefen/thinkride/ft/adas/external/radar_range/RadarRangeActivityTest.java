package com.cytefen.thinkride.ft.adas.external.radar_range;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.cytefen.thinkride.ft.adas.external.setting.AdasSettingActivity;
import com.cytefen.thinkride.ft.bluetooth.ecology.EcologyConnectManager;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.link.ScanBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicBoolean;

import standin.device.AdasRadar;
import standin.device.AdasRadarGatt;
import standin.device.VehicleUnitGatt;
import unnamed.BondManager;
import unnamed.ConnectHelper;
import unnamed.EcologyGattCallback;

/**
 * A radar the rider associated before is linked when a scan finds it, and once its
 * notifications are on the app sends it INIT. The linked radar's ranges show on the range
 * screen, and a tapped range is set on it.
 */
@RunWith(RobolectricTestRunner.class)
public class RadarRangeActivityTest {

    private static final String RADAR = "AA:BB:CC:00:00:69";

    @Test
    public void theLinkedRadarsRangesAreReadAndSet() throws Exception {
        VehicleUnitGatt.bluetoothOn();
        AdasRadar radar = new AdasRadar(RADAR);
        radar.back = 2;
        BluetoothDevice device = AdasRadarGatt.attach(radar);
        AtomicBoolean done = new AtomicBoolean();
        EcologyConnectManager.addAssociations(RADAR, null, 0, 0L, null, null, () -> done.set(true));
        HomeTestHost.waitFor(done::get);
        assertFalse(EcologyConnectManager.isConnectedEcology(RADAR, 0));
        ConnectHelper.getInstance().connectScanned(new ScanBean(device, false, 1, 0), false); // the scan found it
        HomeTestHost.waitFor(() -> radar.started);
        assertTrue(EcologyConnectManager.isConnectedEcology(RADAR, 0));

        Activity home = Robolectric.setupActivity(Activity.class);
        AdasSettingActivity.start(home, RADAR, 0);
        ActivityController<AdasSettingActivity> settings =
                Robolectric.buildActivity(AdasSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        settings.get().radarRangeItem.performClick();
        ActivityController<RadarRangeActivity> screen =
                Robolectric.buildActivity(RadarRangeActivity.class, shadowOf(settings.get()).getNextStartedActivity()).setup();
        RadarRangeActivity range = screen.get();
        try {
            HomeTestHost.waitFor(() -> range.moreBehindLabel.isSelected());
            assertTrue(range.moderateLeftLabel.isSelected());

            range.lessLeftLabel.performClick();
            HomeTestHost.waitFor(() -> range.lessLeftLabel.isSelected());
            assertEquals(0, radar.left);
            assertEquals(2, radar.back);
        } finally {
            screen.destroy();
            settings.destroy();
            done.set(false);
            EcologyConnectManager.removeDevice(RADAR, () -> done.set(true));
            HomeTestHost.waitFor(done::get);
        }
    }

    @Test
    public void aLinkNoConnectionEventReachedYetDisconnects() {
        new EcologyGattCallback(BondManager.ADAS_SERVICE_UUID, RADAR, "1", null).disconnect();
    }
}
