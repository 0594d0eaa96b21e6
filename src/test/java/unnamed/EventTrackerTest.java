/*
 * Runs EventTracker against a local BackendServer. Events are buffered in a log directory and
 * uploaded as files, and the server keeps each upload's bytes for inspection. One test starts
 * uploads directly with uploadLog and checks the batch's content. The other lets the app's own
 * start turn analytics on from the server's settings and checks that the start event is sent
 * exactly once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.cytefen.thinkride.ft.frame.SQFrameActivity;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.launcher.BootPageActivity;
import com.cytefen.thinkride.manager.PreferencesManager;

import standin.backend.BackendServer;
import standin.backend.Call;

/** The app's events are kept in a file and sent to the server's app-events endpoint. */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, which getBaseUrl then carries.
        server = new BackendServer().start(0);
    }

    @After
    public void tearDown() {
        // After each test the global settings are reset: the server host property, the analytics
        // switch and the tracker itself; then the server stops.
        System.clearProperty(ReleaseServerHost.PROPERTY);
        PreferencesManager.setHasBuryingPoint(0); // the SDK's preferences outlive the test
        EventTracker.shutdown();
        server.stop();
    }

    private static void await(CountDownLatch latch) throws InterruptedException {
        // Fails rather than hangs if the latch is not counted down within 10 s.
        assertTrue("upload pass did not end", latch.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void trackedEventsReachTheServerWithTheAppsBaseInfoAndNothingBeforeStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Before analytics starts, events are dropped.
        EventTracker.track("before_start");

        CountDownLatch started = new CountDownLatch(1);
        // The last argument counts down once the tracker has started, so events tracked after
        // await are kept.
        EventTracker.uploadLog(context, server.getBaseUrl() + "api/v2/appPointSave", "web", "3.7.0",
                "42", "bluestar", started::countDown);
        await(started);

        EventTracker.track("dvr");
        EventTracker.reportPageStay("home", 999);
        // sendNow starts an upload pass without waiting for the tracker's own timing.
        EventTracker.sendNow();

        // A file the server took is deleted; the pass ends when none is left.
        java.io.File logDir = Analytics2.getInstance().logCache.getLogDir();
        long deadline = System.currentTimeMillis() + 10_000;
        // Polls for up to 10 s until the server holds a file and the log directory is empty.
        while ((server.logs.files.isEmpty() || logDir.listFiles().length > 0) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(0, logDir.listFiles().length);
        assertEquals(1, server.logs.files.size());
        Call.Upload upload = server.logs.files.get(0);
        String lines = new String(upload.bytes, StandardCharsets.UTF_8);
        assertTrue(lines, lines.contains("{\"build\":\"web\"}"));
        assertTrue(lines, lines.contains("{\"click\":\"dvr\"}"));
        // Under a second counts as one second.
        assertTrue(lines, lines.contains("{\"pagestay\":{\"name\":\"home\",\"time\":1}}"));
        assertFalse(lines, lines.contains("before_start"));
    }

    /** The start (first activity) sends its batch once api/config has switched analytics on. */
    @Test
    public void aStartSendsItsBatchOnceAfterTheSettingsSwitchAnalyticsOn() throws Exception {
        // Points the app's release host at the local server so that the api/config request reaches
        // it.
        System.setProperty(ReleaseServerHost.PROPERTY, server.getBaseUrl());
        server.config.settings.addProperty("has_burying_point", 1);
        PrivacyConsent.agreed();
        ActivityController<SQFrameActivity> home = Robolectric.buildActivity(SQFrameActivity.class).setup();
        // The home frame's start fetches the settings; waiting on the stored switch shows they
        // arrived before the boot page runs.
        HomeTestHost.waitFor(() -> PreferencesManager.getHasBuryingPoint() == 1);
        home.pause().stop().destroy();

        Robolectric.buildActivity(BootPageActivity.class).setup();
        HomeTestHost.waitFor(() -> !server.logs.files.isEmpty());
        // A further second lets any repeated upload arrive, so a count of one shows the batch was
        // sent only once.
        Thread.sleep(1000);
        assertEquals(1, server.logs.files.size());
        String batch = new String(server.logs.files.get(0).bytes, StandardCharsets.UTF_8);
        assertTrue(batch, batch.contains("{\"app\":{\"event\":\"start\"}}"));
    }
}
