/*
 * Drives the warning list end to end against the in-process test server. Warnings are reported to
 * the server, the list is opened through its start method as Home would open it, and the test
 * waits for the asynchronous load before reading the adapter and views. The device bridge is
 * swapped so the activity can find the vehicle record. Whether that record carries a T-Box serial
 * decides which key the warnings are reported under.
 */
package com.lorrilin.tbox.ft.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BleConnectionManager;
import unnamed.DeviceInfo;
import unnamed.NullDeviceManager;
import unnamed.SqDevice;

/** The warnings the T-Box reported to the cloud show in the list opened from Home, each with the date it was sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurityWarningListActivityTest {

    private TBoxTestHost host;
    /**
     * Shared with the bridge below, so a test can change the serial before the activity opens. The
     * second test does this by clearing it.
     */
    private SqDevice device;

    @Before
    public void setUp() throws Exception {
        host = new TBoxTestHost();
        device = new SqDevice();
        device.setTuc(TBoxTestHost.UUID);
        device.setTBoxSn("SN0001");
        // A static bridge: only the test UUID resolves to the device, and every other lookup gets
        // null. tearDown clears it so later tests don't inherit it.
        BleConnectionManager.deviceBridge = new NullDeviceManager() {
            @Override
            public DeviceInfo getDbSqDevice(String mac) {
                return TBoxTestHost.UUID.equals(mac) ? device : null;
            }
        };
    }

    @After
    public void tearDown() {
        host.stop();
        BleConnectionManager.deviceBridge = null;
    }

    @Test
    public void reportedWarningsOfEveryTypeAreListed() throws Exception {
        long sent = System.currentTimeMillis();
        // Reported under the serial the device carries. The second report is the newer one, and
        // its returned id is what the list must show first.
        host.server.tboxServices.report("SN0001", 2, "low battery", "22.5", "113.9");
        int id = host.server.tboxServices.report("SN0001", 1, "vibration", "22.5", "113.9");
        Application app = RuntimeEnvironment.getApplication();
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SecurityWarningListActivity.start(home, TBoxTestHost.UUID, "my bike", 0);
        // start only queues an intent on the home activity. The list activity is built from that
        // intent, so it sees the same extras.
        Intent open = shadowOf(home).getNextStartedActivity();
        SecurityWarningListActivity list = Robolectric.buildActivity(SecurityWarningListActivity.class, open).setup().get();
        // the app asks for type "0": the whole list, newest first
        TBoxTestHost.waitFor(() -> list.adapter.getItemCount() == 2);
        assertEquals(id, list.warnings.get(0).getId());
        assertEquals(2, list.totalCount);
        // a warning's date shown as sent
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 1080, 1920);
        TextView date = list.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_datetime);
        // Compares only the date prefix of the shown text, formatted from the time taken before
        // reporting.
        assertTrue(date.getText().toString().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date(sent))));
    }

    @Test
    public void vehicleWithoutPioneerSerialIsListedFromTheGpsCloud() throws Exception {
        // With no serial on the device, the warnings below are reported under the UUID instead.
        device.setTBoxSn(null);
        host.server.tboxServices.report(TBoxTestHost.UUID, 3, "tilt", "22.5", "113.9");
        host.server.tboxServices.report(TBoxTestHost.UUID, 1, "vibration", "22.5", "113.9");
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SecurityWarningListActivity.start(home, TBoxTestHost.UUID, "my bike", 0);
        SecurityWarningListActivity list = Robolectric.buildActivity(SecurityWarningListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // type 0 (all), page 1, limit PAGE_SIZE: both warnings, newest first
        TBoxTestHost.waitFor(() -> list.adapter.getItemCount() == 2);
        assertEquals(2, list.totalCount);
        // opening the newest marks it read on the cloud (the list is redrawn on the answer): the next listing has it read
        AtomicBoolean answered = new AtomicBoolean();
        list.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answered.set(true);
            }
        });
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 1080, 1920);
        // Position 0 holds the vibration warning, the one reported last.
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        TBoxTestHost.waitFor(answered::get);
        // A fresh activity reloads from the server, so the read flags checked below come from the
        // cloud, not from the first list's memory.
        SecurityWarningListActivity.start(home, TBoxTestHost.UUID, "my bike", 0);
        SecurityWarningListActivity next = Robolectric.buildActivity(SecurityWarningListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TBoxTestHost.waitFor(() -> next.adapter.getItemCount() == 2);
        assertTrue(next.warnings.get(0).isRead());
        assertFalse(next.warnings.get(1).isRead());
    }
}
