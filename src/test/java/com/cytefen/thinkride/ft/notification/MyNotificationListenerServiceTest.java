package com.cytefen.thinkride.ft.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.cytefen.thinkride.ft.frame.SQFrameActivity;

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
import unnamed.PhoneCallStateListener;

/** An SMS notification posted on the phone and a ringing call reach the connected vehicle unit. */
@RunWith(RobolectricTestRunner.class)
public class MyNotificationListenerServiceTest {

    /**
     * The same MAC is used to save, link and select the unit.
     */
    private static final String MAC = "AA:BB:CC:00:00:74";
    private HomeTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new HomeTestHost("rider");
    }

    @After
    public void tearDown() {
        HomeTestHost.dropUnits();
        PhoneCallStateListener.release();
        host.stop();
    }

    /**
     * Builds a notification on the "Mms" channel with its title, text and shown time. It is
     * wrapped for the given package with id 1, no tag, this process's uid and user, no group
     * override, and posted at when.
     */
    private static StatusBarNotification posted(String pkg, String title, String text, long when) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "Mms")
                .setContentTitle(title).setContentText(text).setWhen(when).setShowWhen(true).build();
        return new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, notification,
                Process.myUserHandle(), null, when);
    }

    /** The home shows a unit saved before; once its data link is up, a ringing call reaches it (message 3). */
    @Test
    public void aRingingCallReachesTheLinkedUnit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the home frame is launched.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        VehicleUnitGatt.bluetoothOn();
        // The callback ignores the saved result.
        HomeTestHost.saveUnit(MAC, "SQ86001234567874", saved -> { });
        HomeTestHost.launch(new Intent(app, SQFrameActivity.class));
        VehicleUnit unit = HomeTestHost.link(new VehicleUnit(MAC, "SQ86001234567874"));
        ConnectHelper.getInstance().switchDevice(MAC, false);

        // The shadow reports a ringing state with the incoming number to the registered listeners.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "13912345678");
        // Waits for any message with msg_id 3; the next line takes the first one.
        TBoxTestHost.waitFor(() -> unit.received.stream().anyMatch(m -> m.optInt("msg_id") == 3));
        JSONObject call = unit.received.stream().filter(m -> m.optInt("msg_id") == 3).findFirst().get();
        assertEquals("13912345678", call.getString("number"));
    }

    @Test
    public void smsNotificationReachesTheUnit() throws Exception {
        VehicleUnitGatt.bluetoothOn();
        VehicleUnit unit = HomeTestHost.link(new VehicleUnit(MAC, "SQ86001234567874"));
        // the home screen shows (selects) the connected unit
        ConnectHelper.getInstance().switchDevice(MAC, false);

        MyNotificationListenerService service = Robolectric.setupService(MyNotificationListenerService.class);
        long when = System.currentTimeMillis();
        // The text is wrapped in the Unicode directional isolate marks U+2066 and U+2069; the unit
        // is expected to get the content without them.
        service.onNotificationPosted(posted("com.android.mms", "10086", "\u2066Your code is 1234\u2069", when));

        TBoxTestHost.waitFor(() -> unit.received.stream().anyMatch(m -> m.optInt("msg_id") == 6));
        JSONObject got = unit.received.stream().filter(m -> m.optInt("msg_id") == 6).findFirst().get();
        assertEquals("10086", got.getString("title"));
        assertEquals("Your code is 1234", got.getString("content"));
    }
}
