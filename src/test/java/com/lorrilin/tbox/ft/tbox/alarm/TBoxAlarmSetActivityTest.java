/*
 * Tests the alarm settings screen against the in-process server. The server's per-vehicle alarm
 * map is both what the screen loads and where a save lands. Setup caches a function description
 * for product code TB1, which the function_key extra matches, and installs a bridge that resolves
 * the test UUID. The first test follows the over-speed value from load, through
 * OverSpeedActivity's result, and back to the settings. The second test cuts the server off and
 * checks that a failed switch save is reverted.
 */
package com.lorrilin.tbox.ft.tbox.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.TBoxTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import unnamed.BleConnectionManager;
import unnamed.DeviceInfo;
import unnamed.NullDeviceManager;
import unnamed.SqDevice;

/**
 * The alarm settings show the vehicle's over-speed limit from the cloud; the owner opens the
 * over-speed screen, picks 110 km/h, the cloud keeps it and the settings show the new limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TBoxAlarmSetActivityTest {

    private TBoxTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new TBoxTestHost();
        SqDevice device = new SqDevice();
        // The device is keyed by MAC because the bridge below matches the lookup argument against
        // the test UUID.
        device.setMac(TBoxTestHost.UUID);
        BleConnectionManager.deviceBridge = new NullDeviceManager() {
            @Override
            public DeviceInfo getDbSqDevice(String mac) {
                return TBoxTestHost.UUID.equals(mac) ? device : null;
            }
        };
        // Parsed from JSON the way the function cache holds it, with overspeed set to 1. It is
        // then tagged TB1 so the function_key extra below finds it.
        DeviceFunction function = new Gson().fromJson("{\"overspeed\":1,\"alarm_switch\":\"\"}", DeviceFunction.class);
        function.setProductCode("TB1");
        DeviceFunctionManager.cacheFunction(function);
    }

    @After
    public void tearDown() {
        host.stop();
        BleConnectionManager.deviceBridge = null;
    }

    @Test
    public void overSpeedLimitIsShownChangedAndKept() throws Exception {
        // Stored as a string. The screen shows it as the integer 120 through
        // alarm_triggered_after_exceeding.
        host.server.tbox.vehicle(TBoxTestHost.UUID).alarm.put("over_speed_km", "120");
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, TBoxAlarmSetActivity.class)
                .putExtra("tuc", TBoxTestHost.UUID).putExtra("function_key", "TB1");
        TBoxAlarmSetActivity settings = Robolectric.buildActivity(TBoxAlarmSetActivity.class, open).setup().get();
        TBoxTestHost.waitFor(() -> settings.overSpeedItem.getDetailText().toString()
                .equals(app.getString(R.string.alarm_triggered_after_exceeding, 120)));

        settings.overSpeedItem.performClick();
        // The tap starts OverSpeedActivity for a result and passes the current limit as speed_km.
        ShadowActivity.IntentForResult next = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(OverSpeedActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(120, next.intent.getIntExtra("speed_km", 0));

        OverSpeedActivity overSpeed = Robolectric.buildActivity(OverSpeedActivity.class, next.intent).setup().get();
        // Runs queued main-thread work so the speed list is filled before it is measured.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = overSpeed.findViewById(R.id.rv_list);
        // The list is 4000 px tall, taller than the 1920 used elsewhere, so row 5 is laid out and
        // has a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // The sixth row is expected to carry 110: the server ends up holding "110", and the result
        // extra is 110.
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        // The save goes through the server first, so the test waits for RESULT_OK instead of
        // checking it at once.
        TBoxTestHost.waitFor(() -> shadowOf(overSpeed).getResultCode() == Activity.RESULT_OK);
        assertEquals("110", host.server.tbox.vehicle(TBoxTestHost.UUID).alarm.get("over_speed_km"));

        Intent result = shadowOf(overSpeed).getResultIntent();
        assertEquals(110, result.getIntExtra("speed_km", 0));
        // The result is handed to the settings screen by hand, so its onActivityResult path
        // updates the detail text.
        shadowOf(settings).receiveResult(next.intent, Activity.RESULT_OK, result);
        assertEquals(app.getString(R.string.alarm_triggered_after_exceeding, 110),
                settings.overSpeedItem.getDetailText().toString());
    }

    /** A switch turned on while the cloud can't be reached goes back to the setting the cloud keeps. */
    @Test
    public void aSwitchWhoseSaveFailsShowsTheKeptSetting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, TBoxAlarmSetActivity.class)
                .putExtra("tuc", TBoxTestHost.UUID).putExtra("function_key", "TB1");
        TBoxAlarmSetActivity settings = Robolectric.buildActivity(TBoxAlarmSetActivity.class, open).setup().get();
        // Waits for loaded so that the unchecked state read next is the fetched state, not the
        // initial one.
        TBoxTestHost.waitFor(() -> settings.loaded);
        assertFalse(settings.overSpeedAlarmItem.getSwitch().isChecked());

        // Only the server stops here. The host's own stop still runs in tearDown.
        host.server.stop();
        settings.overSpeedAlarmItem.getSwitch().setChecked(true);
        // Both conditions must hold at once: the screen is loaded, and the switch is back off.
        TBoxTestHost.waitFor(() -> settings.loaded && !settings.overSpeedAlarmItem.getSwitch().isChecked());
    }
}
