/*
 * Starts a local BackendServer, publishes offline city maps on it and signs a rider in. The app
 * reaches the server through the "thinkride.server" system property. Each test then opens
 * OfflineMapManagerActivity from the intent that its start method records. The Wi-Fi tests add a
 * WifiTestHost that plays the vehicle unit, with its own map space and city list, and check the
 * state each city takes. tearDown stops the host and the server and clears the shared account and
 * the property, so no test leaks into the next.
 */
package com.cytefen.thinkride.ft.insidenavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytefen.thinkride.R;

import com.cytefen.thinkride.ft.process.service.WifiTestHost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.backend.BackendServer;
import unnamed.CityInfo;
import unnamed.CityListEvent;
import unnamed.GlobalData;

/** The offline map screen lists the server's cities by group on its city tab. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapManagerActivityTest {

    /**
     * Started inside each test; tearDown stops it only when a test got that far.
     */
    private BackendServer server;
    private WifiTestHost host;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        if (host != null) {
            host.stop();
        }
        // a token left in memory would be the one the next sign-in's tyre check sends (a token error)
        GlobalData.getAccount().reset();
        // Cleared so a later test can't reach this test's stopped server.
        System.clearProperty("thinkride.server");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void cityTabListsTheServersCities() throws Exception {
        server = new BackendServer().start(0);
        System.setProperty("thinkride.server", server.getBaseUrl());
        // Publishes Hangzhou in the Zhejiang group at 50 × 1024 × 1024 = 52,428,800 bytes.
        server.offlineMaps.publish("Zhejiang", "Hangzhou", "330100", 50L * 1024 * 1024, "2026.1", "http://maps/hz");
        // The rider is signed in.
        GlobalData.getAccount().login("u-maps", "13800000002", server.store.newToken(server.store.addAccount("13800000002", "secret")));

        // Opened from the device settings screen.
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        OfflineMapManagerActivity.start(settings);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        OfflineMapManagerActivity activity = Robolectric.buildActivity(OfflineMapManagerActivity.class, intent).setup().get();
        // Switches to the city tab, whose fragment loads and shows the server's list.
        activity.findViewById(R.id.tv_tab_city_list).performClick();

        RecyclerView list = activity.cityListFragment.getView().findViewById(R.id.recycler_view);
        // Polls up to 300 times with a 10 ms sleep each time. Idling the main looper lets the
        // posted results reach the RecyclerView; the loop stops once the adapter exists and has
        // items.
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(list.getAdapter().getItemCount() > 0);
        // Robolectric doesn't lay the list out by itself. Without a measure and a layout pass at
        // 1080×1920, findViewHolderForAdapterPosition(0) would find no holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView header = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_header);
        // Position 0 is the group header, and it shows the group's title.
        assertEquals("Zhejiang", header.getText().toString());
    }

    /** Over Wi-Fi: two cities sent to the unit take the states of its city list. */
    @Test
    public void twoCitiesDownloadedToTheUnitTakeItsStates() throws Exception {
        server = new BackendServer().start(0);
        System.setProperty("thinkride.server", server.getBaseUrl());
        server.offlineMaps.publish("Zhejiang", "Hangzhou", "330100", 50L * 1024 * 1024, "2026.1", "http://maps/hz");
        server.offlineMaps.publish("Zhejiang", "Ningbo", "330200", 40L * 1024 * 1024, "2026.1", "http://maps/nb");
        GlobalData.getAccount().login("u-maps", "13800000003", server.store.newToken(server.store.addAccount("13800000003", "secret")));
        host = new WifiTestHost(folder.getRoot());
        // 60 MiB of map space: Hangzhou takes 50 MiB and leaves 10 MiB, so Ningbo's 40 MiB no
        // longer fits. This gives states 3 and 4 below.
        host.unit.mapSpace = 60L * 1024 * 1024;
        host.start();

        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        OfflineMapManagerActivity.start(settings);
        OfflineMapManagerActivity activity = Robolectric.buildActivity(OfflineMapManagerActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // Waits until the server's list has loaded, so findCityById can return both cities.
        WifiTestHost.await(() -> activity.findCityById("Ningbo") != null);
        for (String name : new String[] {"Hangzhou", "Ningbo"}) {
            activity.cityListFragment.download(activity.findCityById(name));
            // Each download first asks for confirmation; clicking bt_ok on the newest dialog
            // confirms it.
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        }
        CityInfo hangzhou = activity.findCityById("Hangzhou");
        CityInfo ningbo = activity.findCityById("Ningbo");
        // Waits until neither city is still in state 5.
        WifiTestHost.await(() -> hangzhou.getState() != 5 && ningbo.getState() != 5);
        // the first fits in the unit's map space and is downloaded, the second no longer fits
        assertEquals(3, hangzhou.getState());
        assertEquals(4, ningbo.getState());
    }

    /** Sees the unit's city list as the screen does (the bus hands it to both in one go). */
    public static class CityListProbe {
        /**
         * Set on the first CityListEvent delivered and never reset; volatile so the await
         * condition reads the latest write.
         */
        public volatile boolean seen;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCities(CityListEvent event) {
            seen = true;
        }
    }

    /** A city the unit holds shows as downloaded, though its list comes before the server's. */
    @Test
    public void aCityTheUnitHoldsShowsAsDownloaded() throws Exception {
        server = new BackendServer().start(0);
        System.setProperty("thinkride.server", server.getBaseUrl());
        server.offlineMaps.publish("Zhejiang", "Wenzhou", "330300", 30L * 1024 * 1024, "2026.1", "http://maps/wz");
        GlobalData.getAccount().login("u-maps", "13800000004", server.store.newToken(server.store.addAccount("13800000004", "secret")));
        host = new WifiTestHost(folder.getRoot());
        // The unit already holds Wenzhou with the same version the server publishes and a size of
        // 30 MiB; 3 matches the state the screen is expected to show.
        host.unit.cities.put("Wenzhou", new String[] {"2026.1", "3", String.valueOf(30L * 1024 * 1024)});
        host.start();

        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        OfflineMapManagerActivity.start(settings);
        // the server's groups wait until the unit's list has reached the screen
        TestScheduler held = new TestScheduler();
        // While this handler is set, work scheduled on Schedulers.io() waits on held and runs only
        // when held.triggerActions() is called.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> held);
        CityListProbe probe = new CityListProbe();
        OfflineMapManagerActivity activity;
        // Registered before the activity is built, so its CityListEvent can't be missed.
        EventBus.getDefault().register(probe);
        try {
            activity = Robolectric.buildActivity(OfflineMapManagerActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
            WifiTestHost.await(() -> probe.seen);
            assertTrue(probe.seen);
        } finally {
            // Runs even if the wait fails, because the RxJava plugin hook and the default EventBus
            // are process-wide and would otherwise affect later tests.
            RxJavaPlugins.setIoSchedulerHandler(null);
            EventBus.getDefault().unregister(probe);
        }
        // Runs the held server work now, after the unit's list has already reached the screen.
        held.triggerActions();
        WifiTestHost.await(() -> activity.findCityById("Wenzhou") != null);
        assertEquals(3, activity.findCityById("Wenzhou").getState());
        // Wenzhou also appears as the single entry in the download manager's downloaded section.
        assertEquals(1, activity.downloadManagerFragment.getDownloadedSection().getItems().size());
    }
}
