package com.cytefen.thinkride.ft.theme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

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
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;
import unnamed.ConnectHelper;
import unnamed.GlobalData;

/**
 * Over Wi-Fi: Install on a bought theme's detail downloads its files, gives the unit the task
 * and sends the files through its OTA port; the unit checks them and installs the theme.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeInstallTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;
    private WifiTestHost host;
    private ActivityController<ThemeDetailActivity> page;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start(0);
        System.setProperty("thinkride.server", server.getBaseUrl());
        GlobalData.getAccount().login("u-61", "13800000061", server.store.newToken(server.store.addAccount("13800000061", "secret")));
        server.themes.addTheme(61, "", "Aurora", "0");
        JsonObject product = new JsonObject();
        product.addProperty("name", "R7");
        server.products.add("SQ", "R7", product);
        host = new WifiTestHost(folder.getRoot());
        host.unit.tuc = "SQ86001234560061";
        host.start();
        // the unit linked over Wi-Fi is the one chosen on the home
        ConnectHelper.getInstance().switchDevice(host.unit.mac, false);
        ThemeEventManager.initialize();
    }

    @After
    public void tearDown() {
        if (page != null) {
            page.destroy();
        }
        ThemeEventManager.release();
        ThemeEventManager.INSTANCE.mDeviceInstalling = false;
        // the unit's 21 s of putting the theme together end with the test: until then the app drops every OTA reply
        ThemeEventManager.INSTANCE.mDeviceSynthesisStartTime = 0;
        host.stop();
        ConnectHelper.getInstance().switchDevice(null, false);
        ConnectHelper.getInstance().deviceDao.deleteAll();
        GlobalData.getAccount().reset();
        System.clearProperty("thinkride.server");
        server.stop();
    }

    @Test
    public void aBoughtThemeIsInstalledOnTheUnit() throws Exception {
        Activity myThemes = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeDetailActivity.launchById(myThemes, 61);
        page = Robolectric.buildActivity(ThemeDetailActivity.class, shadowOf(myThemes).getNextStartedActivity()).setup();
        ThemeDetailActivity detail = page.get();
        WifiTestHost.await(() -> detail.theme != null);
        detail.findViewById(R.id.bt_purchase_install).performClick();
        // the download over mobile data is confirmed (its dialog follows the loading one)
        WifiTestHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        // the unit checked the package it was sent, installs it and tells the app so
        WifiTestHost.await(() -> ThemeEventManager.INSTANCE.mDeviceInstalling);
        assertTrue(ThemeEventManager.INSTANCE.mDeviceInstalling);
        assertEquals(Boolean.TRUE, host.unit.checked.get("x_theme_package.zip"));
        assertEquals(ThemeEventManager.INSTANCE.getTask(), host.unit.installedTheme);
        // the theme space the unit reported is kept on the saved unit
        assertEquals(host.unit.diskSpace, ConnectHelper.getInstance().getSelectedDevice().getThemeDiskSpace());
    }
}
