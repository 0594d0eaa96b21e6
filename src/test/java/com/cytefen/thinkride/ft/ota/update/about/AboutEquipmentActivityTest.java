/*
 * Tests `AboutEquipmentActivity` opened by tuc for devices put in the DAO by `store`. `open`
 * builds the screen and polls until the device has loaded or the screen is finishing. The tests
 * then check the version status text, the intent started by tv_check, the toast for an unconnected
 * device, and that an unknown tuc finishes the screen.
 */
package com.cytefen.thinkride.ft.ota.update.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.ota.update.update.UpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.ConnectHelper;
import unnamed.SqDevice;

/**
 * The about-device screen opened for a stored device shows its version status; a known
 * update opens the Wi-Fi update screen, an unconnected device without one asks to connect first.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutEquipmentActivityTest {

    private static SqDevice store(String tuc, int hasUpdate) {
        SqDevice device = new SqDevice();
        // The address ends in the tuc's last two characters: "TUC0000000000001".substring(14) is
        // "01", giving AA:BB:CC:00:00:01. A tuc shorter than 15 characters would throw.
        device.setMac("AA:BB:CC:00:00:" + tuc.substring(14));
        device.setTuc(tuc);
        device.setHasUpdate(hasUpdate);
        ConnectHelper.getInstance().deviceDao.insert(device);
        return device;
    }

    private static AboutEquipmentActivity open(String tuc) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AboutEquipmentActivity.start(caller, tuc, false, false);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        AboutEquipmentActivity about = Robolectric.buildActivity(AboutEquipmentActivity.class, intent).setup().get();
        // Polls up to 50 times, 20 ms apart, about 1 s. It stops as soon as the device is loaded
        // or the screen starts finishing, the latter being how an unknown tuc ends.
        for (int i = 0; i < 50 && about.device == null && !about.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return about;
    }

    @Test
    public void knownUpdateOpensTheUpdateScreen() throws Exception {
        store("TUC0000000000001", 1);
        AboutEquipmentActivity about = open("TUC0000000000001");
        TextView status = about.findViewById(R.id.tv_version_status);
        TextView check = about.findViewById(R.id.tv_check);
        // A stored hasUpdate of 1 shows the new-version text.
        assertEquals(about.getString(R.string.new_version_discovered), status.getText().toString());

        check.performClick();
        check.performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        // The update screen receives the same tuc and a type of 1.
        assertEquals("TUC0000000000001", next.getStringExtra("tuc"));
        assertEquals(1, next.getIntExtra("type", 0));
    }

    @Test
    public void unconnectedDeviceAsksToConnectFirst() throws Exception {
        store("TUC0000000000002", 0);
        AboutEquipmentActivity about = open("TUC0000000000002");
        TextView status = about.findViewById(R.id.tv_version_status);
        // With hasUpdate 0 the status shows the version as newest, and since the device is not
        // linked a toast asks to connect first.
        assertEquals(about.getString(R.string.version_neweast), status.getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.connect_device_first),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownDeviceClosesTheScreen() throws Exception {
        AboutEquipmentActivity about = open("TUC0000000000009");
        // No device with this tuc was stored, so loading finds nothing and the screen finishes.
        assertEquals(true, about.isFinishing());
    }
}
