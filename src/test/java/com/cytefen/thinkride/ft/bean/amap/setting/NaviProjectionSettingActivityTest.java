/*
 * Stores one activated, certified device in the DAO and caches a DeviceFunction with wifi for its
 * UC, which the device settings open navigation projection from. The test class subscribes itself
 * to ProjectionCommandEvent around the clicks. It opens device settings, follows the next started
 * intent to the projection settings, and presses zoom-in four times. The level must stop at 3, the
 * button must disable, the screen mode's config must hold 3, and exactly three commands must be
 * posted. tearDown removes the cached entry and stops the host.
 */
package com.cytefen.thinkride.ft.bean.amap.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.home.device.DeviceSettingActivity;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.map.common.constant.ScreenNaviConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConnectHelper;
import unnamed.GlobalData;
import unnamed.ProjectionCommandEvent;
import unnamed.SqDevice;

/**
 * A Wi-Fi device's settings open the projection settings, which change the projected map's
 * zoom, within -3..3, and tell the projection.
 */
@RunWith(RobolectricTestRunner.class)
public class NaviProjectionSettingActivityTest {

    private static final String MAC = "AA:BB:CC:DD:EE:41";
    private static final String UC = "UC-CAST-41";

    /**
     * Filled by onCommand while the test object is registered, in posting order.
     */
    private final List<Integer> commands = new ArrayList<>();
    private HomeTestHost host;

    /**
     * Registered only after the projection screen is built, so only events from the zoom presses
     * are recorded.
     */
    @Subscribe
    public void onCommand(ProjectionCommandEvent event) {
        commands.add(event.getCommand());
    }

    @Before
    public void setUp() throws Exception {
        host = new HomeTestHost("Rider Qian");
        SqDevice device = new SqDevice();
        device.setName("Cast One");
        device.setMac(MAC);
        device.setTuc("TUC0041");
        device.setUc(UC);
        device.setActivationStatus(1);
        device.setIsItCertified(1);
        GlobalData.getDaoSession().getSqDeviceDao().deleteAll();
        GlobalData.getDaoSession().getSqDeviceDao().insertOrReplace(device);
        // Refreshed after the insert so ConnectHelper's device list holds the new row before the
        // settings screen opens.
        ConnectHelper.getInstance().refreshDeviceList();
        DeviceFunction function = new DeviceFunction();
        function.setProductCode(UC);
        function.setWifi(1);
        // Cached under the UC product code; tearDown removes that same key from functionCache so
        // it does not reach other tests.
        DeviceFunctionManager.cacheFunction(function);
    }

    @After
    public void tearDown() {
        DeviceFunctionManager.functionCache.remove(UC);
        host.stop();
    }

    @Test
    public void zoomStepsAreStoredAndSentUpToTheLimit() {
        Intent settingsIntent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("mac", MAC).putExtra("tuc", "TUC0041");
        DeviceSettingActivity settings = HomeTestHost.launch(settingsIntent);
        settings.naviProjectionItem.performClick();
        Intent intent = HomeTestHost.nextStarted();
        assertEquals(MAC, intent.getStringExtra("mac"));
        NaviProjectionSettingActivity activity = HomeTestHost.launch(intent);
        EventBus.getDefault().register(this);
        try {
            TextView level = activity.findViewById(R.id.tv_scale_level);
            for (int i = 0; i < 4; i++) {
                activity.findViewById(R.id.ib_scale_add).performClick();
            }
            // 3 is the top of the -3..3 range.
            assertEquals("3", level.getText().toString());
            assertFalse(activity.findViewById(R.id.ib_scale_add).isEnabled());
            assertEquals(3, ScreenNaviConfig.findConfig(activity.screenMode).getMapLevel());
            // The click at the limit changes nothing and sends nothing.
            assertEquals(3, commands.size());
            // Unboxed to int so assertEquals compares two numbers instead of an Integer with an
            // int.
            assertEquals(3, (int) commands.get(0));
        } finally {
            // Unregistered in finally so the test object does not stay subscribed after a failure.
            EventBus.getDefault().unregister(this);
        }
    }
}
