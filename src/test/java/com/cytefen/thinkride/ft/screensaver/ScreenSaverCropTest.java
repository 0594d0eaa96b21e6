package com.cytefen.thinkride.ft.screensaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.screensaver.mvp.ScreenSaverPresenter;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.device.VehicleUnit;
import standin.device.VehicleUnitGatt;
import unnamed.BleConnectionManager;
import unnamed.ConnectHelper;
import unnamed.GlobalData;
import unnamed.PrivacyConsent;
import unnamed.SqDevice;

/**
 * J63: pictures from the album go through uCrop's crop screen (jetified to AndroidX), come back as
 * a preview at the unit's screensaver size, and are set on the linked unit and added to its list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenSaverCropTest {

    private static final String MAC = "AA:BB:CC:DD:EE:64";
    private static final String TUC = "TUC0000000000064";

    private HomeTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new HomeTestHost("Rider Qian");
        SqDevice device = new SqDevice();
        device.setMac(MAC);
        device.setTuc(TUC);
        device.setActivationStatus(1);
        device.setIsItCertified(1);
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
    public void twoAlbumPicturesAreCroppedPreviewedAndSetOnTheLinkedUnit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PrivacyConsent.agreed();
        VehicleUnit unit = new VehicleUnit(MAC, TUC);
        ConnectHelper.getInstance().connectDevice(VehicleUnitGatt.attach(unit), 0, true, false, false, 0);
        HomeTestHost.waitFor(() -> ConnectHelper.getInstance().isDataConnected(MAC));
        ScreenSaverSelectActivity select = HomeTestHost.launch(new Intent(app, ScreenSaverSelectActivity.class));
        for (int i = 0; i < 2; i++) {
            File picture = new File(app.getCacheDir(), "album" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(600 + 200 * i, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            select.findViewById(R.id.cv_select).performClick();
            Intent album = shadowOf(select).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, album.getAction());
            shadowOf(select).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

            Intent crop = shadowOf(select).getNextStartedActivityForResult().intent;
            UCropActivity cropping = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
            ImageView image = cropping.findViewById(com.yalantis.ucrop.R.id.image_view_crop);
            HomeTestHost.waitFor(() -> image.getDrawable() != null);
            shadowOf(cropping).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
            HomeTestHost.waitFor(cropping::isFinishing);
            shadowOf(select).receiveResult(crop, shadowOf(cropping).getResultCode(), shadowOf(cropping).getResultIntent());

            HomeTestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.iv_preview) != null);
            Dialog preview = ShadowDialog.getLatestDialog();
            Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.iv_preview)).getDrawable()).getBitmap();
            assertEquals(select.imageWidth, shown.getWidth());
            assertEquals(select.imageHeight, shown.getHeight());
            assertEquals(View.VISIBLE, preview.findViewById(R.id.tv_set).getVisibility());

            preview.findViewById(R.id.tv_set).performClick();
            HomeTestHost.waitFor(() -> unit.received.stream().anyMatch(m -> "screenimage".equals(m.optString("act")))
                    && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
            int count = i + 1;
            HomeTestHost.waitFor(() -> ScreenSaverPresenter.screenSaverList.size() == count
                    && ScreenSaverPresenter.screenSaverList.get(0).getIsScreenSaver() == 1);
            unit.received.clear();
        }
        // the screen stays open in this test: its device listener goes, as onDestroy would take it
        BleConnectionManager.removeDeviceStatusListener(select.deviceStatusListener);
    }
}
