package com.cytefen.thinkride.ft.home.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.bluetooth.service.BleService;
import com.cytefen.thinkride.ft.frame.SQFrameActivity;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.home.HomeHelper;
import com.cytefen.thinkride.ft.home.QuickItem;
import com.cytefen.thinkride.ft.home.function.HomeFragment;
import com.cytefen.thinkride.ft.home.function.QuickWindowAdapter;
import com.cytefen.thinkride.ft.ota.update.about.AboutEquipmentActivity;
import com.google.gson.JsonObject;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.google.gson.Gson;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.data.entity.mall.SimCard;
import com.lorrilin.tbox.ft.sim.manager.SimCardManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.device.VehicleUnit;
import standin.device.VehicleUnitGatt;
import unnamed.CarInfoCache;
import unnamed.ConnectEvent;
import unnamed.ConnectHelper;
import unnamed.GlobalData;
import unnamed.SqDevice;
import unnamed.VehicleStatus2;

/** The home tab's device list and modules (its refresh learns each saved unit's product) and the device settings it opens for a saved device. */
@RunWith(RobolectricTestRunner.class)
public class HomeDeviceTest {

    private static final String MAC = "AA:BB:CC:DD:EE:01";
    private static final String TUC = "TUC0001";

    private HomeTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new HomeTestHost("Rider Zhao");
        GlobalData.getDaoSession().getSqDeviceDao().deleteAll();
        HomeTestHost.saveUnit(MAC, TUC, unit -> unit.setName("Dash One"));
    }

    @After
    public void tearDown() {
        PreferencesManager.setLastSelected("");
        HomeTestHost.dropUnits();
        host.stop();
    }

    @Test
    public void homeListsTheSavedDeviceAndItsSettingsShowIt() throws Exception {
        SQFrameActivity frame = HomeTestHost.launch(new Intent(RuntimeEnvironment.getApplication(), SQFrameActivity.class));
        HomeFragment home = (HomeFragment) frame.getFrameFragment().getChildFragmentManager().findFragmentByTag("tab_home");
        home.deviceAdapter.refresh();
        assertEquals(1, home.deviceAdapter.getData().size());
        assertEquals(TUC, ((SqDevice) home.deviceAdapter.getData().get(0)).getTuc());

        // the adapter's settings entry starts the screen with the device's ids
        DeviceSettingActivity.start(frame, TUC, MAC);
        Intent next = HomeTestHost.nextStarted();
        assertEquals(MAC, next.getStringExtra("mac"));
        Activity settings = HomeTestHost.launch(next);
        String header = ((TextView) settings.findViewById(R.id.device_name_tv)).getText().toString();
        assertTrue(header, header.startsWith("Dash One"));
    }

    @Test
    public void theHomesTextsRefreshInTheCurrentLanguage() throws Exception {
        SQFrameActivity frame = HomeTestHost.launch(new Intent(RuntimeEnvironment.getApplication(), SQFrameActivity.class));
        HomeFragment home = (HomeFragment) frame.getFrameFragment().getChildFragmentManager().findFragmentByTag("tab_home");
        ((TextView) frame.findViewById(R.id.tv_riding_times)).setText("");
        home.homeModuleHost.refreshTexts();
        assertEquals(frame.getString(R.string.riding_number_unit), ((TextView) frame.findViewById(R.id.tv_riding_times)).getText().toString());
    }

    @Test
    public void theQuickPanelAddsNoShortcutToAFullList() throws Exception {
        SQFrameActivity frame = HomeTestHost.launch(new Intent(RuntimeEnvironment.getApplication(), SQFrameActivity.class));
        HomeFragment home = (HomeFragment) frame.getFrameFragment().getChildFragmentManager().findFragmentByTag("tab_home");
        home.quickBar.setupPanel();
        QuickWindowAdapter panel = home.quickBar.getWindowAdapter();
        // ten chosen shortcuts (the most the list holds); quick search (id 4) stays a candidate
        List<QuickItem.QuickChildItem> chosen = panel.getItem(0).list;
        chosen.removeIf(item -> item.id == 4);
        for (int id : new int[]{2, 6, 7, 8, 9, 10, 11}) {
            chosen.add(new QuickItem.QuickChildItem(id, "", "ic_quick_download", "ic_quick_download_big"));
        }
        assertEquals(10, chosen.size());
        HomeHelper.setSelectedIdsFrom(chosen);
        panel.setEditable(true);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView groups = frame.findViewById(R.id.rv_list_quick);
        groups.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView travel = groups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_list);
        BaseViewHolder search = (BaseViewHolder) travel.findViewHolderForAdapterPosition(2);
        search.getView(R.id.iv_edit).performClick();
        assertEquals(10, chosen.size());
    }

    @Test
    public void theHomesRefreshKeepsASavedUnitAndLearnsItsProduct() throws Exception {
        SqDevice device = ConnectHelper.getInstance().findInListByMac(MAC);
        device.setUc("UC-DASH1");
        GlobalData.getDaoSession().getSqDeviceDao().update(device);
        JsonObject product = new JsonObject();
        product.addProperty("name", "Dash One");
        product.addProperty("function", "{\"wifi\":1}");
        host.server.products.add("UC-DASH1", "SQ-D1", "D1", product);

        // the home frame asks for each saved unit's product by its product code
        HomeTestHost.launch(new Intent(RuntimeEnvironment.getApplication(), SQFrameActivity.class));
        HomeTestHost.waitFor(() -> DeviceFunctionManager.hasFunction("UC-DASH1"));
        assertTrue(DeviceFunctionManager.get("UC-DASH1").getWifi());
        // the unit keeps its name and is saved with its product's functions
        HomeTestHost.waitFor(() -> ConnectHelper.getInstance().findInListByMac(MAC).getFunction() != null);
        assertEquals("Dash One", ConnectHelper.getInstance().findInListByMac(MAC).getName());
    }

    @Test
    public void theHomesModulesFollowEachUnitsFunctions() throws Exception {
        // two units whose model names differ from the product codes their functions are kept under
        HomeTestHost.saveUnit("AA:BB:CC:DD:EE:15", "SQ15", unit -> { unit.setUc("SQA15"); unit.setModel("A15"); });
        HomeTestHost.saveUnit("AA:BB:CC:DD:EE:17", "SQ17", unit -> { unit.setUc("SQB17"); unit.setModel("B17"); });
        JsonObject dashCam = new JsonObject();
        dashCam.addProperty("function", "{\"video_record\":1,\"go_ride\":1}");
        host.server.products.add("SQA15", "SQ-A15", "A15", dashCam);
        JsonObject noRide = new JsonObject();
        noRide.addProperty("function", "{\"go_ride\":0}");
        host.server.products.add("SQB17", "SQ-B17", "B17", noRide);
        PreferencesManager.setLastSelected("AA:BB:CC:DD:EE:15");

        SQFrameActivity frame = HomeTestHost.launch(new Intent(RuntimeEnvironment.getApplication(), SQFrameActivity.class));
        HomeFragment home = (HomeFragment) frame.getFrameFragment().getChildFragmentManager().findFragmentByTag("tab_home");
        HomeTestHost.waitFor(() -> DeviceFunctionManager.hasFunction("SQA15") && DeviceFunctionManager.hasFunction("SQB17"));
        HomeTestHost.waitFor(() -> frame.findViewById(R.id.fl_dvr_container).isShown());
        assertTrue(frame.findViewById(R.id.fl_riding_container).isShown());

        // the rider picks the other unit in the home's list
        for (int i = 0; i < home.deviceAdapter.getData().size(); i++) {
            if ("SQ17".equals(((SqDevice) home.deviceAdapter.getData().get(i)).getTuc())) {
                home.onItemClick(home.deviceAdapter, frame.getWindow().getDecorView(), i);
            }
        }
        HomeTestHost.waitFor(() -> !frame.findViewById(R.id.fl_riding_container).isShown());
        assertFalse(frame.findViewById(R.id.fl_dvr_container).isShown());
    }

    @Test
    public void withATBoxSelectedTheHomeShowsItsModules() throws Exception {
        SqDevice tbox = new SqDevice();
        tbox.setMac("TB0000000000015"); // a T-Box keeps its serial as its MAC
        tbox.setTBoxSn("TB0000000000015");
        tbox.setTuc("TUC0000000000015");
        tbox.setActivationStatus(1);
        tbox.setIsItCertified(1);
        tbox.setUc("TB15");
        tbox.setModel("T15"); // its model name, not the product code its functions are kept under
        GlobalData.getDaoSession().getSqDeviceDao().insertOrReplace(tbox);
        ConnectHelper.getInstance().refreshDeviceList();
        DeviceFunction function = new Gson().fromJson("{\"t_box_source_type\":3,\"is_tire_pressure\":1}", DeviceFunction.class);
        function.setProductCode("TB15");
        DeviceFunctionManager.cacheFunction(function);
        PreferencesManager.setLastSelected("TB0000000000015");
        host.server.tbox.vehicle("TUC0000000000015").info.put("electricity", "76");

        SQFrameActivity frame = HomeTestHost.launch(new Intent(RuntimeEnvironment.getApplication(), SQFrameActivity.class));
        HomeFragment home = (HomeFragment) frame.getFrameFragment().getChildFragmentManager().findFragmentByTag("tab_home");
        HomeTestHost.waitFor(() -> home.getCurrentDevice() != null);
        assertEquals("TUC0000000000015", home.getCurrentDevice().getTuc());
        for (int module : new int[]{R.id.fl_device_list_container, R.id.fl_tire_container, R.id.v_battery_progress}) {
            assertTrue(frame.getResources().getResourceEntryName(module), frame.findViewById(module).isShown());
        }
        assertEquals(2, home.deviceAdapter.getData().size());
        // the home's poll (every 6 s) shows the T-Box's last report
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        TextView battery = frame.findViewById(R.id.tv_battery);
        HomeTestHost.waitFor(() -> battery.getText().toString().contains("76%"));
    }

    @Test
    public void theSettingsOfAUnitLinkedOverBleListAboutWhichLeadsToItsUpdate() throws Exception {
        String mac = "AA:BB:CC:DD:EE:16";
        String tuc = "SQ86001234567816";
        VehicleUnitGatt.bluetoothOn();
        HomeTestHost.saveUnit(mac, tuc, unit -> unit.setName("Dash Two"));
        HomeTestHost.link(new VehicleUnit(mac, tuc));
        // the link asks the unit's pairing info, which reports its OTA state
        HomeTestHost.waitFor(() -> ConnectHelper.getInstance().getDataWrapper(mac).hasPairInfo);

        DeviceSettingActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), tuc, mac);
        DeviceSettingActivity settings = HomeTestHost.launch(HomeTestHost.nextStarted());
        HomeTestHost.waitFor(() -> settings.aboutEquipmentItem.isShown());
        settings.aboutEquipmentItem.performClick();
        Intent about = HomeTestHost.nextStarted();
        assertEquals(AboutEquipmentActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(tuc, about.getStringExtra("tuc"));
    }

    @Test
    public void aConnectRefusedAtTheDeviceLimitSaysSo() throws Exception {
        DeviceSettingActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), TUC, MAC);
        DeviceSettingActivity settings = HomeTestHost.launch(HomeTestHost.nextStarted());
        settings.connectingAddress = MAC;
        // what ConnectHelper.connectDevice posts when the links are at their limit
        EventBus.getDefault().post(new ConnectEvent(MAC, 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settings.getString(R.string.ble_tip_count_limit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closedSettingsNoLongerHearTheScan() throws Exception {
        ServiceController<BleService> ble = Robolectric.buildService(BleService.class).create();
        try {
            DeviceSettingActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), TUC, MAC);
            ActivityController<DeviceSettingActivity> settings =
                    Robolectric.buildActivity(DeviceSettingActivity.class, HomeTestHost.nextStarted()).setup();
            settings.pause().stop().destroy();
            assertFalse(ble.get().getBleController().namedDeviceCallbacks.contains(settings.get()));
        } finally {
            ble.destroy();
        }
    }

    @Test
    public void aScanAskedJustBeforeLeavingDoesNotStartAfterIt() throws Exception {
        VehicleUnitGatt.bluetoothOn();
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        DeviceSettingActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), TUC, MAC);
        ActivityController<DeviceSettingActivity> settings =
                Robolectric.buildActivity(DeviceSettingActivity.class, HomeTestHost.nextStarted()).setup();
        // no BLE service runs yet, so the scan is put off by a second
        settings.get().enableBluetoothAndScan();
        settings.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(settings.get().scanning);
    }

    @Test
    public void aWheelControlSendsTheWheelCommand() throws Exception {
        AtomicReference<String> control = new AtomicReference<>();
        host.server.route("api/remote_control", call -> {
            control.set(call.fields.get("control"));
            return new JsonObject();
        });
        SQFrameActivity frame = HomeTestHost.launch(new Intent(RuntimeEnvironment.getApplication(), SQFrameActivity.class));
        HomeFragment home = (HomeFragment) frame.getFrameFragment().getChildFragmentManager().findFragmentByTag("tab_home");
        // 12 is the wheel item's id, which the home polls the pending control with
        home.mPresenter.queryControlResult(TUC, 12);
        HomeTestHost.waitFor(() -> control.get() != null);
        assertEquals("wheel", control.get());
    }

    @Test
    public void settingsOfADeviceNotInTheListCloseAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("mac", "00:00:00:00:00:09");
        assertTrue(HomeTestHost.<Activity>launch(intent).isFinishing());
    }

    @Test
    public void aCarReportKeepsTheTirePressureOutOfTheVoltage() throws Exception {
        HomeTestHost.launch(new Intent(RuntimeEnvironment.getApplication(), SQFrameActivity.class));
        new VehicleStatus2().updateTireData(MAC, new JSONObject().put("tire_pressure", 230).put("remaining_oil", 64));
        assertEquals(230, CarInfoCache.get(MAC).getTirePressure());
        assertEquals(0, CarInfoCache.get(MAC).getVoltage());
    }

    @Test
    public void theSimPanelShowsTheShareOfDataLeft() throws Exception {
        PreferencesManager.setLastSelected(MAC);
        SQFrameActivity frame = HomeTestHost.launch(new Intent(RuntimeEnvironment.getApplication(), SQFrameActivity.class));
        HomeFragment home = (HomeFragment) frame.getFrameFragment().getChildFragmentManager().findFragmentByTag("tab_home");
        HomeTestHost.waitFor(() -> home.getCurrentDevice() != null);
        home.getCurrentDevice().setIccid("89860000000000000001");
        home.homeModuleHost.updateSimCardView(true);
        SimCard card = new SimCard();
        card.setAllFlow(6);
        card.setSurplusFlow(1.5);
        SimCardManager.saveSimCard(TUC, card);
        assertEquals(25, ((ProgressBar) frame.findViewById(R.id.sim_progressbar)).getProgress());
    }
}
