package com.cytefen.thinkride.ft.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.lorrilin.tbox.TBoxTestHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.VehicleUnit;
import standin.device.VehicleUnitGatt;
import unnamed.ConnectHelper;
import unnamed.PrivacyConsent;

/** J74: an SMS notification posted on the phone reaches the connected vehicle unit as message 6. */
@RunWith(RobolectricTestRunner.class)
public class MyNotificationListenerServiceTest {

    private static final String MAC = "AA:BB:CC:00:00:74";
    private HomeTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new HomeTestHost("rider");
    }

    @After
    public void tearDown() {
        ConnectHelper.getInstance().releaseAll();
        host.stop();
    }

    private static StatusBarNotification posted(String pkg, String title, String text, long when) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "Mms")
                .setContentTitle(title).setContentText(text).setWhen(when).setShowWhen(true).build();
        return new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, notification,
                Process.myUserHandle(), null, when);
    }

    @Test
    public void smsNotificationReachesTheUnit() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PrivacyConsent.agreed();
        VehicleUnit unit = new VehicleUnit(MAC, "SQ86001234567874");
        BluetoothDevice device = VehicleUnitGatt.attach(unit);
        ConnectHelper.getInstance().connectDevice(device, 0, true, false, false, 0);
        TBoxTestHost.waitFor(() -> ConnectHelper.getInstance().isDataConnected(MAC));
        // the home screen shows (selects) the connected unit
        ConnectHelper.getInstance().switchDevice(MAC, false);
        int before = unit.received.size();

        MyNotificationListenerService service = Robolectric.setupService(MyNotificationListenerService.class);
        long when = System.currentTimeMillis();
        service.onNotificationPosted(posted("com.android.mms", "10086", "\u2066Your code is 1234\u2069", when));

        TBoxTestHost.waitFor(() -> unit.received.size() > before);
        JSONObject got = unit.received.get(unit.received.size() - 1);
        assertEquals(6, got.getInt("msg_id"));
        assertEquals("10086", got.getString("title"));
        assertEquals("Your code is 1234", got.getString("content"));
    }
}
