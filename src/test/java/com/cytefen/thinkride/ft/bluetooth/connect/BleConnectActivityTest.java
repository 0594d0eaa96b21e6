/*
 * Grants Bluetooth and location permissions, sets high-accuracy location and records privacy
 * consent. It then opens the connect screen through BleConnectionManager from a plain caller
 * activity. With the adapter on, the screen starts BleService and shows a MessageLoadingDialog
 * with the scanning text, and dismissing the dialog finishes the screen once the main looper runs.
 * With the adapter off, the screen finishes at once and starts an ACTION_REQUEST_ENABLE intent to
 * ask for Bluetooth.
 */
package com.cytefen.thinkride.ft.bluetooth.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.bluetooth.service.BleService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BleConnectionManager;
import unnamed.MessageLoadingDialog;
import unnamed.PrivacyConsent;

/**
 * A screen that needs the vehicle asks the BLE navigator (set by ComponentManager) for the
 * connect screen, which starts the BLE service and shows that it is scanning.
 */
@RunWith(RobolectricTestRunner.class)
public class BleConnectActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both the newer Bluetooth scan and connect permissions and the location ones are granted,
        // so neither set is missing whatever the SDK level.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Location services are reported on, in high-accuracy mode.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // a user who agreed to the privacy terms before: the app's business part runs from the start
        PrivacyConsent.agreed();
        // Cleared last, after consent is recorded, so the service queue holds only what the screen
        // starts.
        shadowOf(app).clearStartedServices();
    }

    private BleConnectActivity openFromNavigator() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BleConnectionManager.getInstance().toBleConnectActivity(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // The navigator's intent must name BleConnectActivity, and the screen is then built from
        // that same intent.
        assertEquals(BleConnectActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BleConnectActivity.class, intent).setup().get();
    }

    @Test
    public void withBluetoothOnTheScreenStartsTheBleServiceAndShowsScanning() {
        // The adapter state is set before the screen is built, because the screen acts on it while
        // it is being created.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BleConnectActivity screen = openFromNavigator();

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BleService.class.getName(), service.getComponent().getClassName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageLoadingDialog && dialog.isShowing());
        assertEquals(screen.getString(R.string.ble_scanning), ((MessageLoadingDialog) dialog).messageView.getText().toString());

        // closing the progress closes the screen
        dialog.dismiss();
        // Idling lets the work queued by the dismissal run before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withBluetoothOffTheUserIsAskedToTurnItOnAndTheScreenCloses() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BleConnectActivity screen = openFromNavigator();

        assertTrue(screen.isFinishing());
        // The enable request is read from the application's shadow queue.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
    }
}
