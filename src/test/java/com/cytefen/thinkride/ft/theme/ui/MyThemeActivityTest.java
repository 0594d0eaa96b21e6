/*
 * Walks a rider from the theme list to a theme's detail and through Install, with the server
 * seeded with one device of the account and one theme for its version V61. The list is expected to
 * hold two items with the theme at index 1. Clicking that index through the adapter's listener
 * opens the detail, whose description and matching-device line are checked once the theme and
 * devices have loaded. Install then shows a dialog with an OK button that must be pressed before
 * both files appear at the theme's local paths.
 */
package com.cytefen.thinkride.ft.theme.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unnamed.GlobalData;

/**
 * My themes lists the rider's unit with its theme; the theme's detail shows its description
 * and the products it fits, and Install downloads the theme's config file and package.
 */
@RunWith(RobolectricTestRunner.class)
public class MyThemeActivityTest {

    private HomeTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new HomeTestHost("rider");
    }

    @After
    public void tearDown() {
        // ThemeEventManager is a singleton whose status outlives the activity, so it is cleared
        // here and the next test starts without it.
        ThemeEventManager.INSTANCE.clearStatus();
        host.stop();
    }

    @Test
    public void aThemeOfMyUnitShowsItsDetailAndInstallDownloadsItsFiles() throws Exception {
        host.server.themes.addDevice(host.account.id, "TUC61", "V61", "Roadster", "R1");
        host.server.themes.addTheme(61, "V61", "Aurora", "0", "Northern lights on the dial");
        Activity mine = Robolectric.setupActivity(Activity.class);
        MyThemeActivity.start(mine);
        MyThemeActivity myThemes = HomeTestHost.launch(shadowOf(mine).getNextStartedActivity());
        // Waiting on the size keeps the list from being read before the server replies; index 0 is
        // not the theme, so the theme is read from index 1.
        HomeTestHost.waitFor(() -> myThemes.items.size() == 2);
        assertEquals("Aurora", myThemes.items.get(1).getTheme().getThemeName());

        // The click goes straight through the adapter's listener with a bare View; position 1
        // selects the theme row.
        myThemes.adapter.getOnItemClickListener().onItemClick(myThemes.adapter, new View(myThemes), 1);
        ThemeDetailActivity detail = HomeTestHost.launch(shadowOf(myThemes).getNextStartedActivity());
        HomeTestHost.waitFor(() -> detail.theme != null && detail.theme.getThemeName() != null && !detail.matchingDevices.isEmpty());
        assertEquals("Northern lights on the dial", detail.getThemeDescription());
        // The expected line is the localized label, a colon, then the seeded values Roadster, R1
        // and V61 separated by spaces.
        assertEquals(detail.getString(R.string.matching_device) + ":Roadster R1 V61", detail.buildMatchingDeviceText());

        detail.findViewById(R.id.bt_purchase_install).performClick();
        // the loading dialog shows first, until the server's task comes back
        HomeTestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok) != null);
        Dialog mobileData = ShadowDialog.getLatestDialog();
        // Pressing OK confirms the download; the files are then written in the background, so the
        // test polls until both exist.
        mobileData.findViewById(R.id.bt_ok).performClick();
        File config = new File(detail.theme.getLocalFilePath(GlobalData.getAppContext()));
        File pack = new File(detail.theme.getLocalPackagePath(GlobalData.getAppContext()));
        HomeTestHost.waitFor(() -> config.isFile() && pack.isFile());
        // The config file holds the theme id, a theme code and the version, each line ending in a
        // newline.
        assertEquals("theme_id=61\ntheme_code=T61\nversion=V61\n", new String(java.nio.file.Files.readAllBytes(config.toPath())));
    }
}
