/*
 * Binds units through the device settings' bind switch and checks the result in the backend's bind
 * table. pick saves a unit record and connects it from a scan entry, asked tells when the link
 * holds the unit's TUC, and settingsOf opens the settings page and waits until the bind state for
 * that TUC is known. The test waits for both links, then for the home to ask a bind state, then
 * drives each unit's switch and checks the server's owner table and the refusal dialog.
 */
package com.cytefen.thinkride.ft.home.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.bluetooth.connect.connect.BleConnectWrapper;
import com.cytefen.thinkride.ft.frame.SQFrameActivity;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.link.ScanBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.device.VehicleUnit;
import standin.device.VehicleUnitGatt;
import unnamed.AddressStatusUtil;
import unnamed.ConnectHelper;

/**
 * Two units the rider linked before (over Wi-Fi: their records and their model's functions)
 * are picked in the scan list; each link asks its unit's TUC. The home asks the bind state of the
 * unit it shows, the device settings that of theirs: the free unit's bind switch binds it to the
 * rider, the one bound to another account is refused with the app's notice.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindTest {

    /**
     * Created in the test, so tearDown relies on it having been set.
     */
    private HomeTestHost host;

    @After
    public void tearDown() {
        HomeTestHost.dropUnits();
        host.stop();
    }

    private VehicleUnit pick(String mac, String tuc) {
        // Both picked units carry vehicle SQ-U1 and module U1, the model knownModel registers with
        // show_bind_device.
        HomeTestHost.saveUnit(mac, tuc, saved -> {
            saved.setVehicleVersion("SQ-U1");
            saved.setModuleVersion("U1");
        });
        VehicleUnit unit = new VehicleUnit(mac, tuc);
        // connectScanned links the unit as if it were picked in the scan list; the test waits for
        // the link through asked.
        ConnectHelper.getInstance().connectScanned(new ScanBean(VehicleUnitGatt.attach(unit), false, 0, 0), true);
        return unit;
    }

    /** The unit's link has its TUC: the link asked it. */
    private static boolean asked(VehicleUnit unit) {
        // The link is null until a data link exists, and the TUC is compared only once there is
        // one.
        BleConnectWrapper link = ConnectHelper.getInstance().getDataWrapper(unit.mac);
        return link != null && unit.tuc.equals(link.tuc);
    }

    private DeviceSettingActivity settingsOf(String tuc, String mac) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceSettingActivity.start(home, tuc, mac);
        DeviceSettingActivity settings = HomeTestHost.launch(shadowOf(home).getNextStartedActivity());
        // AddressStatusUtil reports -1 while the bind state for the TUC is unknown.
        HomeTestHost.waitFor(() -> AddressStatusUtil.getStatus(tuc) != -1);
        return settings;
    }

    @Test
    public void pickedUnitsAreAskedTheirTucAndTheFreeOneIsBound() throws Exception {
        host = new HomeTestHost("rider");
        VehicleUnitGatt.bluetoothOn();
        host.knownModel("AA:BB:CC:00:11:01", "SQ-U1", "U1", "{\"show_bind_device\":1}");
        long other = host.server.store.addAccount("13800000011", "secret").id;
        // The second unit's TUC belongs to another account before any link is made.
        host.server.carBinds.owners.put("SQ86001234561102", other);

        VehicleUnit free = pick("AA:BB:CC:00:11:01", "SQ86001234561101");
        VehicleUnit taken = pick("AA:BB:CC:00:11:02", "SQ86001234561102");
        HomeTestHost.waitFor(() -> asked(free) && asked(taken));
        // the home asks the bind state of the unit it shows
        HomeTestHost.launch(new Intent(RuntimeEnvironment.getApplication(), SQFrameActivity.class));
        // Both states start at -1, so the sum leaves -2 once either one is known; for example -1 +
        // 0 gives -1.
        HomeTestHost.waitFor(() -> AddressStatusUtil.getStatus(free.tuc) + AddressStatusUtil.getStatus(taken.tuc) != -2);

        DeviceSettingActivity settings = settingsOf("SQ86001234561101", free.mac);
        // 0 is the state of the unit that has no owner.
        assertEquals(0, AddressStatusUtil.getStatus("SQ86001234561101"));
        settings.bindDeviceItem.getSwitch().performClick();
        // Waits until the server's owner table holds the rider's account id for the free unit.
        HomeTestHost.waitFor(() -> Long.valueOf(host.account.id).equals(host.server.carBinds.owners.get("SQ86001234561101")));

        settings = settingsOf("SQ86001234561102", taken.mac);
        // 2 is the state of the unit owned by another account: its switch brings up
        // device_bind_other in a dialog and stays off, and the owner is left unchanged.
        assertEquals(2, AddressStatusUtil.getStatus("SQ86001234561102"));
        settings.bindDeviceItem.getSwitch().performClick();
        TextView notice = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals(settings.getString(R.string.device_bind_other), notice.getText().toString());
        assertFalse(settings.bindDeviceItem.getSwitch().isChecked());
        assertEquals(Long.valueOf(other), host.server.carBinds.owners.get("SQ86001234561102"));
    }
}
