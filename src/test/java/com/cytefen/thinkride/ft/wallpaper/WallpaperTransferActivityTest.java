/*
 * Runs the wallpaper transfer flow end to end against a local backend server and a simulated unit
 * reached over Wi-Fi. Setup starts the server on a free port and points the app at it through a
 * system property. It then logs an account in with a fresh token, seeds one free wallpaper and one
 * product, and starts the Wi-Fi host with a fixed TUC. The transfer() helper walks from the
 * preview's Set button to the transfer activity. The tests then wait on the page view's status and
 * read what the unit recorded, and tearDown undoes each step of setup in reverse.
 */
package com.cytefen.thinkride.ft.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.process.service.WifiTestHost;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.backend.BackendServer;
import unnamed.ConnectHelper;
import unnamed.GlobalData;

/**
 * Over Wi-Fi: the transfer screen of a bought wallpaper asks the unit for its disk, creates the
 * upgrade task, downloads and checks its package and sends it to the unit through its OTA port;
 * the unit's check of it ends on the success view, or on the failure view when it fails.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTransferActivityTest {
    /**
     * Gives the Wi-Fi host a fresh root directory for each test; the rule deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;
    private WifiTestHost host;
    /**
     * Both controllers are kept so tearDown can destroy the activities; either stays null if a
     * test fails before creating it.
     */
    private ActivityController<WallpaperTransferActivity> page;
    private ActivityController<WallpaperPreviewActivity> preview;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port; its base URL is then published through the
        // thinkride.server property.
        server = new BackendServer().start(0);
        System.setProperty("thinkride.server", server.getBaseUrl());
        // The account is added to the server's store and a token is minted for it, so the
        // logged-in session carries a token that this server knows.
        GlobalData.getAccount().login("u-62", "13800000062", server.store.newToken(server.store.addAccount("13800000062", "secret")));
        server.themes.addWallpaper("W62", "static", "Dunes", "0");
        JsonObject product = new JsonObject();
        product.addProperty("name", "R7");
        server.products.add("SQ", "R7", product);
        host = new WifiTestHost(folder.getRoot());
        host.unit.tuc = "SQ86001234560062";
        host.start();
        // the unit linked over Wi-Fi is the one chosen on the home
        ConnectHelper.getInstance().switchDevice(host.unit.mac, false);
        // The event manager is initialised before any page exists and released in tearDown only
        // after the pages are destroyed.
        WallpaperEventManager.initialize();
    }

    @After
    public void tearDown() {
        // The activities are destroyed first, while the event manager, host and server they may
        // still use are alive.
        if (page != null) {
            page.destroy();
        }
        if (preview != null) {
            preview.destroy();
        }
        WallpaperEventManager.release();
        host.stop();
        // Clearing the current device, the device table, the account and the server property
        // returns the global state to where the next test expects it.
        ConnectHelper.getInstance().switchDevice(null, false);
        ConnectHelper.getInstance().deviceDao.deleteAll();
        GlobalData.getAccount().reset();
        System.clearProperty("thinkride.server");
        server.stop();
    }

    /**
     * The transfer screen of wallpaper W62, as its preview opens it on a unit linked over Wi-Fi: Set
     * asks the unit for its version, and once it answers the transfer opens after the OTA check.
     */
    private WallpaperTransferActivity transfer() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the preview for W62; "TH1" and null are passed as they stand.
        WallpaperPreviewActivity.launch(list, "W62", "TH1", null);
        preview = Robolectric.buildActivity(WallpaperPreviewActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        WallpaperPreviewActivity previewPage = preview.get();
        WifiTestHost.await(() -> previewPage.wallpaperInfo != null);
        previewPage.findViewById(R.id.bt_transfer).performClick();
        // waitingForVersion turns false once the unit answers the version query; the one-second
        // idle then runs delayed main-looper work, including the OTA check, before the transfer
        // intent is read.
        WifiTestHost.await(() -> !previewPage.waitingForVersion);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(previewPage).getNextStartedActivity();
        assertNotNull("the transfer did not open", next);
        page = Robolectric.buildActivity(WallpaperTransferActivity.class, next).setup();
        return page.get();
    }

    @Test
    public void aCheckedPackageEndsOnTheSuccessView() throws Exception {
        WallpaperTransferActivity activity = transfer();
        // Status 3 is the value this test takes as the success view; by then the unit must also
        // have checked the package file.
        WifiTestHost.await(() -> activity.pageView.getStatus() == 3);
        assertEquals(3, activity.pageView.getStatus());
        assertTrue(host.unit.checked.get("W62_wallpaper_package.zip"));
        WifiTestHost.await(() -> host.unit.installedWallpaper != null);
        // The unit stores the upgrade task's number as its installed wallpaper, which ties the
        // install to the task this page created.
        assertEquals(activity.upgradeTask.getTaskNum(), host.unit.installedWallpaper);
    }

    @Test
    public void aPackageTheUnitRejectsEndsOnTheFailureView() throws Exception {
        // The unit is told to refuse received files before the flow starts, so the first transfer
        // already fails.
        host.unit.acceptFiles = false;
        WallpaperTransferActivity activity = transfer();
        // Status 2 is taken as the failure view, and the unit's check of the config file is
        // recorded as false.
        WifiTestHost.await(() -> activity.pageView.getStatus() == 2);
        assertEquals(2, activity.pageView.getStatus());
        assertFalse(host.unit.checked.get("W62_wallpaper_config.ini"));
    }
}
