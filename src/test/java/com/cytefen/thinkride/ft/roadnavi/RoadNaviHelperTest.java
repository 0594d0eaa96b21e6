package com.cytefen.thinkride.ft.roadnavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.google.gson.Gson;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.map.common.info.LatLng;
import com.lorrilin.map.gaode.navigation.AMapNavigationService;
import com.lorrilin.tbox.TBoxTestHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;

import standin.device.VehicleUnit;
import standin.device.VehicleUnitGatt;
import unnamed.AppEnvironment;
import unnamed.ConnectHelper;
import unnamed.GlobalData;
import unnamed.SqDevice;
import unnamed.PrivacyConsent;

/**
 * Once guidance starts for a unit with road navi, the map around the engine's fix is drawn
 * off screen and its image starts going to the unit over the road-navi file link; the unit's
 * road-navi requests on its data link reach road navi.
 */
@RunWith(RobolectricTestRunner.class)
public class RoadNaviHelperTest {

    private static final String MAC = "AA:BB:CC:00:00:42";
    private static final String UC = "UC-ROAD-42";
    /**
     * Service UUID of the file service added to every link. onCharacteristicWrite copies only
     * writes whose characteristic belongs to this service, so traffic on the data link never lands
     * in fileBytes.
     */
    private static final UUID FILE_SERVICE = UUID.fromString("0000e0ff-5817-d293-8e48-14fe2e4da212");

    /**
     * Holds the bytes written on the file service, in order. It is shared between the GATT
     * callback and the test thread: writes lock it, and the test polls its size until a start
     * frame's 19 bytes are there.
     */
    private final ByteArrayOutputStream fileBytes = new ByteArrayOutputStream();
    private ServiceController<AMapNavigationService> controller;
    /**
     * Set from the first connection the interceptor sees. Later connections, such as the file
     * link, leave it alone, so the stop request is played into the data link only.
     */
    private BluetoothGatt dataLink;
    /**
     * The callback already registered on that first connection, read before VehicleUnitGatt.link
     * runs. Frames handed to it reach the app's own handler.
     */
    private BluetoothGattCallback dataLinkApp;

    @After
    public void tearDown() {
        // The service exists only if the test got as far as building it; a failure during
        // connection leaves this null.
        if (controller != null) {
            controller.destroy();
        }
        // Road navi and ConnectHelper are process-wide singletons and functionCache is static.
        // Resetting them keeps the next test from starting with this one's road navi running, its
        // links open and its unit's function cached.
        AppEnvironment.getInstance().stopRoadNavi();
        ConnectHelper.getInstance().releaseAll();
        DeviceFunctionManager.functionCache.remove(UC);
    }

    @Test
    public void theMapImageGoesOverTheFileLink() throws Exception {
        // Permissions, an enabled adapter and consent are set up first, then the saved unit and
        // its cached function, all before connectDevice is called.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PrivacyConsent.agreed();
        SqDevice saved = new SqDevice();
        saved.setMac(MAC);
        saved.setTuc("SQ86001234567842");
        saved.setUc(UC);
        saved.setActivationStatus(1);
        // The table is emptied first, so refreshDeviceList finds this unit as the only saved
        // device.
        GlobalData.getDaoSession().getSqDeviceDao().deleteAll();
        GlobalData.getDaoSession().getSqDeviceDao().insertOrReplace(saved);
        ConnectHelper.getInstance().refreshDeviceList();
        // Marks the unit's product code as having the full-screen navigation function. The cache
        // is keyed by UC, which tearDown removes.
        DeviceFunction function = new Gson().fromJson("{\"bluetooth_full_screen_nav\":1}", DeviceFunction.class);
        function.setProductCode(UC);
        DeviceFunctionManager.cacheFunction(function);

        VehicleUnit unit = new VehicleUnit(MAC, "SQ86001234567842");
        BluetoothDevice device = VehicleUnitGatt.attach(unit);
        // Runs for every GATT connection to the device: each link gets the unit's GATT behaviour
        // and the file service, and only the first link is remembered as the data link.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
            if (dataLink == null) {
                dataLink = gatt;
                dataLinkApp = app;
            }
            VehicleUnitGatt.link(gatt, unit);
            addFileService(gatt, app);
        });
        ConnectHelper.getInstance().connectDevice(device, 0, true, false, false, 0);
        TBoxTestHost.waitFor(() -> ConnectHelper.getInstance().isDataConnected(MAC));
        // Runs only after isDataConnected is true, and makes this unit the current device, so road
        // navi is aimed at it.
        ConnectHelper.getInstance().switchDevice(MAC, false);

        // what the navigation service does when guidance starts (AMapNavigationService.initRoadNavi)
        AppEnvironment.getInstance().startRoadNavi(RuntimeEnvironment.getApplication(), new LatLng(30.2741, 120.1551));
        // the engine's next fix on the route
        controller = Robolectric.buildService(AMapNavigationService.class).create();
        AMapNavigationService service = controller.get();
        // A fix a little north-east of the point passed to startRoadNavi, heading 90 degrees at
        // speed 30, as the engine would report it.
        AMapNaviLocation fix = new AMapNaviLocation();
        fix.setCoord(new NaviLatLng(30.2745, 120.1553));
        fix.setBearing(90f);
        fix.setSpeed(30f);
        service.onLocationChange(fix);
        // the map is captured half a second after its off-screen display shows
        for (int i = 0; i < 100 && fileBytes.size() < 19; i++) {
            // Each round advances the main looper 100 ms, for the delayed capture, and sleeps 25
            // ms of real time for work off the main thread. It runs at most 100 rounds, about ten
            // seconds of looper time, and stops early once 19 bytes have arrived.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        // the file link carries the start frame of map 0: "$FILE", command 1, then its header
        byte[] sent = fileBytes.toByteArray();
        // Frame layout: bytes 0 to 4 are the ASCII tag and byte 5 the command. From byte 6 come a
        // big-endian int length and three shorts: the map number, the packet count and the packet
        // size.
        assertTrue(sent.length >= 19);
        assertEquals("$FILE", new String(sent, 0, 5, StandardCharsets.US_ASCII));
        assertEquals(1, sent[5]);
        ByteBuffer header = ByteBuffer.wrap(sent, 6, 11);
        int imageLength = header.getInt();
        assertTrue(imageLength > 0);
        assertEquals(0, header.getShort());
        short packets = header.getShort();
        short packetSize = header.getShort();
        // The packet count is the length divided by the packet size, rounded up: a 1000-byte image
        // in 180-byte packets gives (1000 + 179) / 180 = 6.
        assertEquals((imageLength + packetSize - 1) / packetSize, packets);

        // the unit stops road navi: its request comes over the data link and reaches road navi
        assertTrue(GlobalData.getInstance().isRoadNaviActive());
        BluetoothGattCharacteristic data = dataLink.getService(VehicleUnitGatt.SERVICE_UUID).getCharacteristic(VehicleUnitGatt.DATA_UUID);
        // unit.frames splits the JSON request into data-link frames. Each frame is set on the data
        // characteristic and handed to the app's callback as a notification, in order.
        for (byte[] frame : unit.frames(new JSONObject().put("func", "ROAD_NAVI").put("act", "request_stop"))) {
            data.setValue(frame);
            dataLinkApp.onCharacteristicChanged(dataLink, data);
        }
        TBoxTestHost.waitFor(() -> !GlobalData.getInstance().isRoadNaviActive());
    }

    /**
     * Adds the file service to one link and wraps its callback. Connection, discovery and
     * descriptor-write events go to the callback in place after VehicleUnitGatt.link, and MTU
     * changes go straight to the app's callback. Writes on the file service are recorded first and
     * then passed on.
     */
    private void addFileService(BluetoothGatt gatt, BluetoothGattCallback app) {
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(FILE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(VehicleUnitGatt.DATA_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        // The notify descriptor lets the app enable notifications on the file characteristic;
        // allowCharacteristicNotification permits them on the shadow.
        data.addDescriptor(new BluetoothGattDescriptor(VehicleUnitGatt.NOTIFY_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(data);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(data);
        // Read before setGattCallback replaces it, so the wrapper forwards to the earlier callback
        // rather than to itself.
        BluetoothGattCallback unitSide = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                unitSide.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                unitSide.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                unitSide.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                // Only writes whose characteristic belongs to the file service are copied, each
                // written value in full, under the same lock the test's buffer uses.
                if (characteristic.getService() != null && FILE_SERVICE.equals(characteristic.getService().getUuid())) {
                    synchronized (fileBytes) {
                        fileBytes.write(characteristic.getValue(), 0, characteristic.getValue().length);
                    }
                }
                unitSide.onCharacteristicWrite(g, characteristic, status);
            }
        });
    }
}
