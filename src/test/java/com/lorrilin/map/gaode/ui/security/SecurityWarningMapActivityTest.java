package com.lorrilin.map.gaode.ui.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.amap.api.maps.model.Marker;
import com.cytefen.thinkride.constants.PageActionImpl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrilin.data.oem.security.SecurityWarning;
import com.lorrilin.data.oem.security.pioneer.TBoxBaseBean;
import com.lorrilin.data.oem.security.pioneer.TBoxWarnBean;
import com.lorrilin.map.gaode.R;
import com.lorrilin.tbox.TBoxTestHost;
import com.lorrilin.tbox.component.TBoxComponent;
import com.lorrilin.tbox.ft.security.SecurityWarningListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import unnamed.BleConnectionManager;
import unnamed.DeviceInfo;
import unnamed.NullDeviceManager;
import unnamed.PreviewDialogHelper;
import unnamed.SqDevice;
import unnamed.WarningUtils;

/** A warning picked in the list is marked on the map at its place, with its window shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurityWarningMapActivityTest {

    @Test
    public void thePickedWarningIsMarkedOnTheMap() throws Exception {
        TBoxTestHost host = new TBoxTestHost();
        SqDevice device = new SqDevice();
        device.setTuc(TBoxTestHost.UUID);
        device.setTBoxSn("SN0001");
        BleConnectionManager.deviceBridge = new NullDeviceManager() {
            @Override
            public DeviceInfo getDbSqDevice(String mac) {
                return TBoxTestHost.UUID.equals(mac) ? device : null;
            }
        };
        try {
            // the app hands the T-Box module its pages (ComponentManager)
            TBoxComponent.init(host, null, new PageActionImpl(), host);
            host.server.tboxServices.report("SN0001", 0, "vibration", "22.5", "113.9");
            android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
            SecurityWarningListActivity.start(home, TBoxTestHost.UUID, "my bike", 0);
            SecurityWarningListActivity list = Robolectric.buildActivity(SecurityWarningListActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            TBoxTestHost.waitFor(() -> list.adapter.getItemCount() == 1);
            list.onWarningClick(list.warnings.get(0), 0);

            SecurityWarningMapActivity map = Robolectric.buildActivity(SecurityWarningMapActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            List<Marker> marks = map.map.getMapScreenMarkers();
            assertEquals(1, marks.size());
            assertEquals(22.5, marks.get(0).getPosition().latitude, 1e-9);
            assertEquals(113.9, marks.get(0).getPosition().longitude, 1e-9);
            assertTrue(marks.get(0).isInfoWindowShown());
        } finally {
            host.stop();
            BleConnectionManager.deviceBridge = null;
        }
    }

    @Test
    public void closingTheWarningPictureBeforeItLoadsLeavesTheMapRunning() throws Exception {
        android.app.Activity map = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        File picture = new File(map.getCacheDir(), "warning.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PreviewDialogHelper.showPreview(map, Uri.fromFile(picture).toString());
        ImageView preview = PreviewDialogHelper.getDialog().findViewById(R.id.img_preview);

        PreviewDialogHelper.getDialog().findViewById(R.id.ib_close).performClick();
        assertNull(PreviewDialogHelper.getDialog());
        TBoxTestHost.waitFor(() -> preview.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth() == 8);
    }

    @Test
    public void aPickedWarningSentWithoutContentIsFoundInTheList() {
        // a pioneer cloud page of two warnings of the same place and second, sent without content
        TBoxBaseBean<TBoxWarnBean> page = new Gson().fromJson("{\"data\":{\"total\":2,\"list\":["
                + "{\"id\":2,\"lat\":\"22.5\",\"lng\":\"113.9\",\"time\":1700000000},"
                + "{\"id\":1,\"lat\":\"22.5\",\"lng\":\"113.9\",\"time\":1700000000}]}}",
                new TypeToken<TBoxBaseBean<TBoxWarnBean>>() {}.getType());
        List<SecurityWarning> warnings = WarningUtils.toWarningList(page).getWarnings();
        assertEquals(1, warnings.indexOf(warnings.get(1)));
    }
}
