/*
 * Runs the screensaver pages with a home test host and a linked simulated unit that records every
 * message the app sends it. The first test seeds the server with a picture and checks that the
 * preview loads the list and hands it to the select screen. It then sets the picture on the unit
 * from its preview dialog. The second test picks two album pictures, runs each through uCrop's
 * crop screen, checks the preview size and sets each picture on the unit, confirming so the list
 * grows. setUp selects and links the unit; tearDown clears the selection, releases the links and
 * stops the host.
 */
package com.cytefen.thinkride.ft.screensaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.screensaver.mvp.ScreenSaverPresenter;
import com.yalantis.ucrop.UCropActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.device.VehicleUnit;
import standin.device.VehicleUnitGatt;
import unnamed.BleConnectionManager;
import unnamed.ConnectHelper;
import unnamed.GlobalData;
import unnamed.ScreenSaverPage;

/**
 * The screensaver preview of the selected device lists that device's screensavers from the
 * server, the change button opens the select screen with the same list, and a picture set there
 * goes to the linked unit; pictures picked from the album are cropped and set on it too.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenSaverActivityTest {

    private static final String MAC = "AA:BB:CC:DD:EE:63";
    private static final String TUC = "TUC0000000000063";

    private HomeTestHost host;
    private VehicleUnit unit;

    @Before
    public void setUp() throws Exception {
        host = new HomeTestHost("Rider Qian");
        // The device table is emptied so the saved unit is the only one, and the home selection
        // lands on it.
        GlobalData.getDaoSession().getSqDeviceDao().deleteAll();
        HomeTestHost.saveUnit(MAC, TUC, device -> { });
        ConnectHelper.getInstance().switchDevice(MAC, false);
        // screenSaverList is static and outlives each test, so it is cleared before the server
        // fills it again.
        ScreenSaverPresenter.screenSaverList.clear();
        VehicleUnitGatt.bluetoothOn();
        // Bluetooth is switched on before linking. The returned unit collects every message the
        // app sends it in received.
        unit = HomeTestHost.link(new VehicleUnit(MAC, TUC));
    }

    @After
    public void tearDown() {
        // Clearing the selection and releasing connections undoes setUp's link before the host
        // stops.
        ConnectHelper.getInstance().switchDevice("", false);
        ConnectHelper.getInstance().releaseAll();
        host.stop();
    }

    @Test
    public void previewListsTheDevicesScreensaversAndTheSelectScreenSetsOneOnTheLinkedUnit() throws Exception {
        // a picture the rider added to this unit's list before
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 24x32 JPEG is Base64-encoded without line breaks and posted to the test server's add
        // endpoint for this TUC with the logged-in token, so the list holds it beside the built-in
        // entry.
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

        // Storage and media permissions are granted up front, so requestStoragePermission goes
        // straight to starting the select screen for a result instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_AUDIO);
        preview.requestStoragePermission();
        Intent next = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(ScreenSaverSelectActivity.class.getName(), next.getComponent().getClassName());
        ScreenSaverSelectActivity select = HomeTestHost.launch(next);
        assertFalse(select.isFinishing());
        ScreenSaverPage page = (ScreenSaverPage) select.pageView;
        // The select screen shows the same two entries the preview loaded.
        assertEquals(2, page.adapter.getItemCount());

        // the rider's picture, set from its preview, is sent to the unit and chosen there
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 1920);
        page.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        android.view.View set = ShadowDialog.getLatestDialog().findViewById(R.id.tv_set);
        // The set button's listener is attached some time after the dialog appears, so the test
        // waits for it before clicking.
        HomeTestHost.waitFor(() -> shadowOf(set).getOnClickListener() != null);
        set.performClick();
        // The unit must receive both a screenchoose message and a screenimage message with a
        // non-empty image.
        HomeTestHost.waitFor(() -> unit.received.stream().anyMatch(m -> "screenchoose".equals(m.optString("act"))));
        assertTrue(unit.received.stream().anyMatch(m -> "screenimage".equals(m.optString("act"))
                && m.optString("image").length() > 0));
        // the screen stays open in this test: its device listener goes, as onDestroy would take it
        BleConnectionManager.removeDeviceStatusListener(select.deviceStatusListener);
    }

    /**
     * Pictures from the album go through uCrop's crop screen (jetified to AndroidX), come back as a
     * preview at the unit's screensaver size, and are set on the linked unit and added to its list.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void twoAlbumPicturesAreCroppedPreviewedAndSetOnTheLinkedUnit() throws Exception {
        // Under native graphics mode, bitmaps are really encoded and decoded, so the PNGs written
        // below hold pixels that the crop screen can load and the preview can measure.
        Application app = RuntimeEnvironment.getApplication();
        ScreenSaverSelectActivity select = HomeTestHost.launch(new Intent(app, ScreenSaverSelectActivity.class));
        // Two rounds: a 600x800 picture and then an 800x800 one, each written as a PNG in the
        // cache directory.
        for (int i = 0; i < 2; i++) {
            File picture = new File(app.getCacheDir(), "album" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(600 + 200 * i, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The select card starts the picker for a result. That result is faked with the file's
            // URI, and the screen answers it by starting a crop request.
            select.findViewById(R.id.cv_select).performClick();
            Intent album = shadowOf(select).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, album.getAction());
            shadowOf(select).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

            Intent crop = shadowOf(select).getNextStartedActivityForResult().intent;
            // uCrop's own activity runs on the crop intent. The crop menu item only acts once the
            // image view has its drawable, hence the wait.
            UCropActivity cropping = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
            ImageView image = cropping.findViewById(com.yalantis.ucrop.R.id.image_view_crop);
            HomeTestHost.waitFor(() -> image.getDrawable() != null);
            shadowOf(cropping).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
            HomeTestHost.waitFor(cropping::isFinishing);
            // The crop activity's result code and intent are handed back to the select screen as
            // its activity result.
            shadowOf(select).receiveResult(crop, shadowOf(cropping).getResultCode(), shadowOf(cropping).getResultIntent());

            HomeTestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.iv_preview) != null);
            Dialog preview = ShadowDialog.getLatestDialog();
            Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.iv_preview)).getDrawable()).getBitmap();
            // The preview bitmap has the size in imageWidth and imageHeight, whatever size the
            // picked picture was.
            assertEquals(select.imageWidth, shown.getWidth());
            assertEquals(select.imageHeight, shown.getHeight());
            assertEquals(View.VISIBLE, preview.findViewById(R.id.tv_set).getVisibility());

            preview.findViewById(R.id.tv_set).performClick();
            // Setting the picture sends screenimage to the unit, after which a confirm dialog
            // appears; confirming adds the picture to the list.
            HomeTestHost.waitFor(() -> unit.received.stream().anyMatch(m -> "screenimage".equals(m.optString("act")))
                    && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
            // count is a final copy of i + 1 because the lambda cannot capture the loop variable.
            // After round one the list must hold 1 entry and after round two 2, with index 0 in
            // use.
            int count = i + 1;
            HomeTestHost.waitFor(() -> ScreenSaverPresenter.screenSaverList.size() == count
                    && ScreenSaverPresenter.screenSaverList.get(0).getIsScreenSaver() == 1);
            // Messages are cleared so the next round waits for its own screenimage, not this
            // round's.
            unit.received.clear();
        }
        // the screen stays open in this test: its device listener goes, as onDestroy would take it
        BleConnectionManager.removeDeviceStatusListener(select.deviceStatusListener);
    }
}
