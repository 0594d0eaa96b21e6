/*
 * Opens the digital key settings with Bluetooth on and no bonded key. It confirms the tips dialog,
 * waits for the cloud settings to show, and checks that hands-free unlock cannot be switched off
 * while disconnected. The presenter's static entity is cleared around each test.
 */
package com.lorrilin.tbox.centercontrol.digitalkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilin.tbox.R;
import com.lorrilin.tbox.TBoxTestHost;
import com.lorrilin.tbox.centercontrol.digitalkey.mvp.DigitalKeySettingPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.TBoxArea;

/**
 * The digital key page on a phone not yet bonded to the vehicle shows the tips first; going on
 * loads the key settings from the cloud. Switching hands-free unlock off needs a connected vehicle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DigitalKeySettingActivityTest {

    private TBoxTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new TBoxTestHost();
        // The entity is static, so a value left by an earlier test would count as settings already
        // loaded.
        DigitalKeySettingPresenter.entity = null;
        // Bluetooth is reported as on, but no device is bonded, so the page reports the vehicle as
        // disconnected.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void tearDown() {
        host.stop();
        DigitalKeySettingPresenter.entity = null;
    }

    /**
     * Returns the resource id the drawable was created from, or 0 when none is set yet, so a wait
     * can poll before the cloud answer arrives.
     */
    private static int iconOf(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tipsThenTheCloudSettingsAndNoSwitchWithoutTheVehicle() throws Exception {
        TBoxArea.Vehicle vehicle = host.server.tbox.vehicle(TBoxTestHost.UUID);
        // With keyState 1 and keyRange 1, the assertions expect the switch to be checked and the
        // distance to read as close.
        vehicle.keyState = 1;
        vehicle.keyRange = 1;
        Application app = RuntimeEnvironment.getApplication();
        DigitalKeySettingActivity activity = Robolectric.buildActivity(DigitalKeySettingActivity.class,
                new Intent(app, DigitalKeySettingActivity.class)).setup().get();

        // The tips dialog comes first, and only its confirm button lets the page go on to load
        // settings.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertNotNull(tips);
        tips.findViewById(R.id.bt_confirm).performClick();

        ImageView check = activity.findViewById(R.id.iv_nofeeling_check);
        TextView distance = activity.findViewById(R.id.tv_distance);
        TBoxTestHost.waitFor(() -> iconOf(check) == R.drawable.icon_switch_checked);
        assertEquals(app.getString(R.string.digitalkey_setting_nofeeling_distance_close), distance.getText().toString());
        TextView status = activity.findViewById(R.id.tv_connect_status);
        assertEquals(app.getString(R.string.digitalkey_setting_disconnect), status.getText().toString());

        // While disconnected, the click only shows the connect-first toast. No key request reaches
        // the host, and the cloud keyState stays 1.
        check.performClick();
        assertEquals(app.getString(R.string.digitalkey_setting_connect_first), ShadowToast.getTextOfLatestToast());
        assertEquals(0, host.keyRequests.size());
        assertEquals(1, vehicle.keyState);
    }
}
