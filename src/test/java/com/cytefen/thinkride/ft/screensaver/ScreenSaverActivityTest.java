package com.cytefen.thinkride.ft.screensaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.screensaver.mvp.ScreenSaverPresenter;

import java.io.ByteArrayOutputStream;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.device.VehicleUnit;
import standin.device.VehicleUnitGatt;
import unnamed.ConnectHelper;
import unnamed.GlobalData;
import unnamed.PrivacyConsent;
import unnamed.ScreenSaverPage;
import unnamed.SqDevice;

/**
 * J63: the screensaver preview of the selected device lists that device's screensavers from the
 * server, the change button opens the select screen with the same list, and a picture set there
 * goes to the linked unit.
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
        ConnectHelper.getInstance().releaseAll();
        host.stop();
    }

    @Test
    public void previewListsTheDevicesScreensaversAndTheSelectScreenSetsOneOnTheLinkedUnit() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PrivacyConsent.agreed();
        VehicleUnit unit = new VehicleUnit(MAC, TUC);
        ConnectHelper.getInstance().connectDevice(VehicleUnitGatt.attach(unit), 0, true, false, false, 0);
        HomeTestHost.waitFor(() -> ConnectHelper.getInstance().isDataConnected(MAC));
        // a picture the rider added to this unit's list before
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(24, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        new OkHttpClient().newCall(new Request.Builder().url(host.server.getBaseUrl() + "api/screensaver/add")
                .post(new FormBody.Builder().add("token", GlobalData.getAuthToken()).add("tuc", TUC)
                        .add("image", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)).build())
                .build()).execute().close();

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenSaverActivity.start(home);
        ScreenSaverActivity preview = HomeTestHost.launch(shadowOf(home).getNextStartedActivity());
        // the server starts each device (by its tuc) with its built-in screensaver in use
        HomeTestHost.waitFor(() -> ScreenSaverPresenter.screenSaverList.size() == 2);
        assertEquals(1, ScreenSaverPresenter.screenSaverList.get(1).getIsScreenSaver());
        assertEquals(1, ScreenSaverPresenter.screenSaverList.get(1).getBuiltIn());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_AUDIO);
        preview.requestStoragePermission();
        Intent next = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(ScreenSaverSelectActivity.class.getName(), next.getComponent().getClassName());
        ScreenSaverSelectActivity select = HomeTestHost.launch(next);
        assertFalse(select.isFinishing());
        ScreenSaverPage page = (ScreenSaverPage) select.pageView;
        assertEquals(2, page.adapter.getItemCount());

        // the rider's picture, set from its preview, is sent to the unit and chosen there
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 1920);
        page.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        android.view.View set = ShadowDialog.getLatestDialog().findViewById(R.id.tv_set);
        HomeTestHost.waitFor(() -> shadowOf(set).getOnClickListener() != null);
        set.performClick();
        HomeTestHost.waitFor(() -> unit.received.stream().anyMatch(m -> "screenchoose".equals(m.optString("act"))));
        assertTrue(unit.received.stream().anyMatch(m -> "screenimage".equals(m.optString("act"))
                && m.optString("image").length() > 0));
        // the screen stays open in this test: its device listener goes, as onDestroy would take it
        unnamed.BleConnectionManager.removeDeviceStatusListener(select.deviceStatusListener);
    }
}
