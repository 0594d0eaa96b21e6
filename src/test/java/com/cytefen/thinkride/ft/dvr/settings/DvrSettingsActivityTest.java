package com.cytefen.thinkride.ft.dvr.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.diff.RequestDeviceInfo;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.home.device.DeviceSettingActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import standin.device.VehicleUnit;
import standin.device.VehicleUnitGatt;
import unnamed.ConnectHelper;
import unnamed.GlobalData;
import unnamed.PrivacyConsent;
import unnamed.SqDevice;

/**
 * J33: the device settings of a linked unit ask its dash-cam settings; the DVR settings open on
 * the record cycle the unit answered, and each new choice reaches the unit.
 */
@RunWith(RobolectricTestRunner.class)
public class DvrSettingsActivityTest {
    private static final String MAC = "AA:BB:CC:00:00:33";
    private static final String TUC = "SQ86001234567833";
    private HomeTestHost host;

    @After
    public void tearDown() {
        ConnectHelper.getInstance().releaseAll();
        GlobalData.getDaoSession().getSqDeviceDao().deleteAll();
        ConnectHelper.getInstance().refreshDeviceList();
        host.stop();
    }

    @Test
    public void theUnitsRecordCycleIsShownAndTwoChangesReachIt() throws Exception {
        host = new HomeTestHost("rider");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PrivacyConsent.agreed();
        // a unit linked before: its record and its model's functions (the home loads them)
        JsonObject product = new JsonObject();
        product.addProperty("function", "{\"storage_setting\":1}");
        host.server.products.add("SQ-D1", "D1", product);
        AtomicBoolean loaded = new AtomicBoolean();
        RequestDeviceInfo.fetchDeviceInfo(MAC, "", "SQ-D1", "D1", 0, info -> {
            loaded.set(true);
            return true;
        }, "home");
        HomeTestHost.waitFor(loaded::get);
        SqDevice saved = new SqDevice();
        saved.setMac(MAC);
        saved.setTuc(TUC);
        saved.setVehicleVersion("SQ-D1");
        saved.setModuleVersion("D1");
        saved.setActivationStatus(1);
        saved.setIsItCertified(1);
        GlobalData.getDaoSession().getSqDeviceDao().insertOrReplace(saved);
        ConnectHelper.getInstance().refreshDeviceList();
        VehicleUnit unit = new VehicleUnit(MAC, TUC);
        unit.recordTime = 2;
        ConnectHelper.getInstance().connectDevice(VehicleUnitGatt.attach(unit), 0, true, false, false, 0);
        HomeTestHost.waitFor(() -> ConnectHelper.getInstance().isDataConnected(MAC));
        ConnectHelper.getInstance().switchDevice(MAC, false);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceSettingActivity.start(home, TUC, MAC);
        DeviceSettingActivity settings = HomeTestHost.launch(shadowOf(home).getNextStartedActivity());
        HomeTestHost.waitFor(() -> settings.recordTimeIndex == 2);
        settings.saveSettingsItem.performClick();
        DvrSettingsActivity dvr = HomeTestHost.launch(shadowOf(settings).getNextStartedActivity());

        RadioGroup group = dvr.findViewById(R.id.rg_dvr_record_cycle);
        assertTrue(((RadioButton) group.getChildAt(2)).isChecked());
        ((RadioButton) group.getChildAt(0)).performClick();
        HomeTestHost.waitFor(() -> unit.recordTime == 0);
        ((RadioButton) group.getChildAt(1)).performClick();
        HomeTestHost.waitFor(() -> unit.recordTime == 1);
    }
}
