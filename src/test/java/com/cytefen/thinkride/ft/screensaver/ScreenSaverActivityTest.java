package com.cytefen.thinkride.ft.screensaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.screensaver.mvp.ScreenSaverPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ConnectHelper;
import unnamed.GlobalData;
import unnamed.ScreenSaverPage;
import unnamed.SqDevice;

/**
 * J63: the screensaver preview of the selected device lists that device's screensavers from the
 * server, and the change button opens the select screen with the same list.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenSaverActivityTest {

    private static final String MAC = "AA:BB:CC:DD:EE:63";
    private static final String TUC = "TUC0000000000063";

    private HomeTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new HomeTestHost("Rider Qian");
        SqDevice device = new SqDevice();
        device.setMac(MAC);
        device.setTuc(TUC);
        device.setActivationStatus(1);
        device.setIsItCertified(1); // the start's device load drops uncertified devices
        GlobalData.getDaoSession().getSqDeviceDao().deleteAll();
        GlobalData.getDaoSession().getSqDeviceDao().insertOrReplace(device);
        ConnectHelper.getInstance().refreshDeviceList();
        ConnectHelper.getInstance().switchDevice(MAC, false);
        ScreenSaverPresenter.screenSaverList.clear();
    }

    @After
    public void tearDown() {
        ConnectHelper.getInstance().switchDevice("", false);
        host.stop();
    }

    @Test
    public void previewListsTheDevicesScreensaversAndOpensTheSelectScreen() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenSaverActivity.start(home);
        ScreenSaverActivity preview = HomeTestHost.launch(shadowOf(home).getNextStartedActivity());
        // the server starts each device (by its tuc) with its built-in screensaver in use
        HomeTestHost.waitFor(() -> ScreenSaverPresenter.screenSaverList.size() == 1);
        assertEquals(1, ScreenSaverPresenter.screenSaverList.get(0).getIsScreenSaver());
        assertEquals(1, ScreenSaverPresenter.screenSaverList.get(0).getBuiltIn());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_AUDIO);
        preview.requestStoragePermission();
        Intent next = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(ScreenSaverSelectActivity.class.getName(), next.getComponent().getClassName());
        ScreenSaverSelectActivity select = HomeTestHost.launch(next);
        assertFalse(select.isFinishing());
        assertEquals(1, ((ScreenSaverPage) select.pageView).adapter.getItemCount());
        // the screen stays open in this test: its device listener goes, as onDestroy would take it
        unnamed.BleConnectionManager.removeDeviceStatusListener(select.deviceStatusListener);
    }
}
