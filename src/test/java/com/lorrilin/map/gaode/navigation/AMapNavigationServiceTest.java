/*
 * Tests the navigation service. The vehicle unit is connected over GATT and made the current
 * device. The service is then fed the engine's callbacks directly: start, a guidance update, lane
 * info and arrival. Messages reach the unit on another thread, so the test polls the unit's
 * received list by msg_id. tearDown destroys the service, drops every connection and clears the
 * navigation flag, so no state reaches later tests.
 */
package com.lorrilin.map.gaode.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;

import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.NaviInfo;
import com.lorrilin.tbox.TBoxTestHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.device.VehicleUnit;
import standin.device.VehicleUnitGatt;
import unnamed.AppEnvironment;
import unnamed.ConnectHelper;
import unnamed.GlobalData;
import unnamed.PrivacyConsent;

/**
 * The navigation engine's guidance (turn, distances, lanes), as its callbacks bring it to the
 * navigation service, reaches the connected vehicle unit.
 */
@RunWith(RobolectricTestRunner.class)
public class AMapNavigationServiceTest {

    private static final String MAC = "AA:BB:CC:00:00:40";
    /**
     * Kept so tearDown can destroy the service even when an assertion fails.
     */
    private ServiceController<AMapNavigationService> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        ConnectHelper.getInstance().releaseAll();
        AppEnvironment.getInstance().setInNavigation(false);
    }

    @Test
    public void turnAndLaneGuidanceReachTheUnit() throws Exception {
        // Grants the Bluetooth permissions and enables the adapter before any connect is tried.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PrivacyConsent.agreed();
        VehicleUnit unit = new VehicleUnit(MAC, "SQ86001234567840");
        ConnectHelper.getInstance().connectDevice(VehicleUnitGatt.attach(unit), 0, true, false, false, 0);
        // Messages only reach the unit once its data channel is up.
        TBoxTestHost.waitFor(() -> ConnectHelper.getInstance().isDataConnected(MAC));
        // the unit picked on the home screen is the one guidance goes to
        ConnectHelper.getInstance().switchDevice(MAC, false);

        // Only create() runs, so the callbacks below are the service's only input.
        controller = Robolectric.buildService(AMapNavigationService.class).create();
        AMapNavigationService service = controller.get();
        // what the engine reports once guidance starts
        service.onStartNavi(1);
        NaviInfo info = new NaviInfo();
        info.setIconType(2);
        info.setNextRoadName("Renmin Road");
        info.setCurStepRetainDistance(120);
        info.setPathRetainDistance(3400);
        info.setPathRetainTime(600);
        service.onNaviInfoUpdate(info);
        // The turn message arrives asynchronously. Each field set on NaviInfo is then checked
        // under its own key.
        TBoxTestHost.waitFor(() -> find(unit, 1) != null);
        JSONObject turn = find(unit, 1);
        assertEquals(2, turn.getInt("icon"));
        assertEquals("Renmin Road", turn.getString("next_road"));
        assertEquals(120, turn.getInt("cur_retain_distance"));
        assertEquals(3400, turn.getInt("path_retain_distance"));
        assertEquals(600, turn.getInt("remain_time"));

        AMapLaneInfo lanes = new AMapLaneInfo();
        lanes.laneCount = 2;
        lanes.backgroundLane = new int[]{0, 1};
        lanes.frontLane = new int[]{0, 255};
        service.showLaneInfo(lanes);
        TBoxTestHost.waitFor(() -> find(unit, 5) != null);
        // With laneCount 2, the lane array sent to the unit has two entries.
        assertEquals(2, find(unit, 5).getJSONArray("lane").length());

        // on arrival the guidance ends
        service.onArriveDestination();
        // Arrival must clear the global navigating flag.
        assertFalse(GlobalData.getInstance().isNavigating());
    }

    private static JSONObject find(VehicleUnit unit, int msgId) {
        // Locks on the unit while reading received, so the list is not read while another thread
        // adds to it.
        synchronized (unit) {
            for (JSONObject message : unit.received) {
                // Returns the first message with the id. A message with no msg_id reads as -1 and
                // never matches.
                if (message.optInt("msg_id", -1) == msgId) {
                    return message;
                }
            }
        }
        return null;
    }
}
