package com.cytefen.thinkride.ft.adas.external.radar_range;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.cytefen.thinkride.ft.adas.external.setting.AdasSettingActivity;
import com.cytefen.thinkride.ft.bluetooth.ecology.EcologyConnectManager;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.link.ScanBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicBoolean;

import standin.device.AdasRadar;
import standin.device.AdasRadarGatt;
import unnamed.ConnectHelper;
import unnamed.PrivacyConsent;

/** J69: a radar linked by the scan shows its ranges on the range screen, and a tapped range is set on it. */
@RunWith(RobolectricTestRunner.class)
public class RadarRangeActivityTest {

    private static final String RADAR = "AA:BB:CC:00:00:69";

    @Test
    public void theLinkedRadarsRangesAreReadAndSet() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PrivacyConsent.agreed();
        AdasRadar radar = new AdasRadar(RADAR);
        radar.back = 2;
        BluetoothDevice device = AdasRadarGatt.attach(radar);
        AtomicBoolean done = new AtomicBoolean();
        EcologyConnectManager.addAssociations(RADAR, null, 0, 0L, null, null, () -> done.set(true));
        HomeTestHost.waitFor(done::get);
        ConnectHelper.getInstance().connectScanned(new ScanBean(device, false, 1, 0), false); // the scan found it
        HomeTestHost.waitFor(() -> radar.started);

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
}
