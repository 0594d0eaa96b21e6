package com.cytefen.thinkride.ft.process.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cytefen.thinkride.ft.process.mobile.dvr.DvrWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CirculatePeriodEvent;
import unnamed.SetPeriodEvent;

/**
 * The app's process and the Wi-Fi process bind to each other, the dash-cam links to its port,
 * and a record cycle the app sets reaches the dash-cam and its answer comes back to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiControlServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private WifiTestHost host;
    /**
     * A thread-safe list, because a subscriber with no thread mode runs on the posting thread,
     * which can be a socket thread instead of the test's.
     */
    public final List<SetPeriodEvent> results = new CopyOnWriteArrayList<>();

    @Subscribe
    public void on(SetPeriodEvent event) {
        results.add(event);
    }

    public final List<CirculatePeriodEvent> cycles = new CopyOnWriteArrayList<>();

    @Subscribe
    public void on(CirculatePeriodEvent event) {
        cycles.add(event);
    }

    @Before
    public void setUp() throws Exception {
        host = new WifiTestHost(folder.getRoot()).start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        host.stop();
    }

    @Test
    public void aRecordCycleSetInTheAppReachesTheDashCamAndItsResultComesBack() throws Exception {
        DvrWrapper.getInstance().setCirculatePeriod(3);
        // Waits up to about 10 s while idling the main looper and does not throw on timeout, so an
        // answer that never arrives fails the assertions below instead of hanging.
        WifiTestHost.await(() -> !results.isEmpty());
        assertEquals(3, host.dashCam.recordCycle);
        assertTrue(!results.isEmpty());
        assertEquals(1, results.get(0).flag);

        // the settings screen asks for the cycle again and gets the dash-cam's answer
        DvrWrapper.getInstance().getCirculatePeriod();
        WifiTestHost.await(() -> !cycles.isEmpty());
        assertEquals(3, cycles.get(0).getPeriod());
    }
}
