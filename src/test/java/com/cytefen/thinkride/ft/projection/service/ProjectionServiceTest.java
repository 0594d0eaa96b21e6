package com.cytefen.thinkride.ft.projection.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cytefen.thinkride.ft.process.service.WifiTestHost;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * J41: with the unit linked over Wi-Fi, the projection service shows the navigation screen on its
 * virtual display and streams it to the unit's projection port, starting with the screen's size.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectionServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private WifiTestHost host;
    private ServiceController<ProjectionService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        host.stop();
        ShadowSettings.setCanDrawOverlays(false);
    }

    @Test
    public void theProjectionStartsOnTheUnitsLinkAndStreamsToIt() throws Exception {
        host = new WifiTestHost(folder.getRoot()).start();
        WifiTestHost.await(() -> host.unit.isLinked(15456));
        ShadowSettings.setCanDrawOverlays(true);
        service = Robolectric.buildService(ProjectionService.class).create();
        WifiTestHost.await(() -> host.unit.projectionBytes().length >= 75);
        assertTrue(service.get().screen != null && service.get().screen.isShowing());
        byte[] stream = host.unit.projectionBytes();
        // the size header: the sender's name and the screen's width and height (1280 x 640)
        assertEquals("android", new String(Arrays.copyOfRange(stream, 7, 14), StandardCharsets.UTF_8));
        assertEquals(1280, (stream[6 + 65] & 0xff) << 8 | stream[6 + 66] & 0xff);
    }
}
