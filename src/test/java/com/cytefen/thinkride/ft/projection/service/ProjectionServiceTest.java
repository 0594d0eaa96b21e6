package com.cytefen.thinkride.ft.projection.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cytefen.thinkride.ft.process.service.WifiTestHost;
import com.cytefen.thinkride.sdk.SQSdk;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import unnamed.PrivacyConsent;

/**
 * The unit's Wi-Fi link starts the projection, which shows the navigation screen on its
 * virtual display and streams it to the unit's projection port, starting with the screen's size;
 * it stops when the unit leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectionServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private WifiTestHost host;
    private ServiceController<ProjectionService> service;
    private ActivityController<Activity> open;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        host.stop();
        open.destroy();
        SQSdk.release();
        ShadowSettings.setCanDrawOverlays(false);
    }

    @Test
    public void theProjectionStartsOnTheUnitsLinkAndStreamsToIt() throws Exception {
        // a rider who agreed to the terms has the app open
        PrivacyConsent.agreed();
        open = Robolectric.buildActivity(Activity.class).setup();
        // Allowed before the host starts, because the link that starts the projection forms during
        // start.
        ShadowSettings.setCanDrawOverlays(true);
        host = new WifiTestHost(folder.getRoot()).start();
        WifiTestHost.await(() -> host.unit.isLinked(15456));
        // the unit's link started the cast (Android creates the service that the app started)
        Intent started;
        // Other services are started too, so the queue is drained until an intent names
        // ProjectionService; if none does, started ends up null and the next assertion fails.
        do {
            started = shadowOf(host.app).getNextStartedService();
        } while (started != null && !ProjectionService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        service = Robolectric.buildService(ProjectionService.class, started).create();
        // Waits for at least 75 bytes, which covers every header byte read below.
        WifiTestHost.await(() -> host.unit.projectionBytes().length >= 75);
        assertTrue(service.get().screen != null && service.get().screen.isShowing());
        byte[] stream = host.unit.projectionBytes();
        // the size header: the sender's name and the screen's width and height (1280 x 640)
        assertEquals("android", new String(Arrays.copyOfRange(stream, 7, 14), StandardCharsets.UTF_8));
        // The width is big-endian over bytes 71 and 72: 0x05 and 0x00 give 5 << 8 | 0 = 1280; the
        // 0xff masks stop a byte's sign from spreading into the int.
        assertEquals(1280, (stream[6 + 65] & 0xff) << 8 | stream[6 + 66] & 0xff);

        host.unit.stop();
        // Losing the unit's link is what closes the screen and sets it to null.
        WifiTestHost.await(() -> service.get().screen == null);
        assertNull(service.get().screen);
    }
}
