package com.cytefen.thinkride.ft.bluetooth.ecology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.cytefen.thinkride.ft.link.ScanBean;
import com.lorrilin.tbox.TBoxTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BondManager;
import unnamed.ConnectHelper;
import unnamed.PrivacyConsent;

/**
 * J13: a radar accessory the user associated before is connected when a scan finds it; once its
 * notifications are on, the app sends it the accessory's INIT command.
 */
@RunWith(RobolectricTestRunner.class)
public class EcologyConnectManagerTest {

    private static final String RADAR = "AA:BB:CC:00:00:13";

    @Test
    public void aScannedAssociatedRadarIsConnectedAndInitialised() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PrivacyConsent.agreed();

        // the radar's GATT: a write characteristic (b002) and a notify one (b003)
        List<String> radarGot = new CopyOnWriteArrayList<>();
        BluetoothDevice radar = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(RADAR);
        shadowOf(radar).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            BluetoothGattCallback app = shadow.getGattCallback();
            BluetoothGattService service = new BluetoothGattService(UUID.fromString(BondManager.ADAS_SERVICE_UUID),
                    BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000b002-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString("0000b003-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(notify);
            shadow.addDiscoverableService(service);
            shadow.allowCharacteristicNotification(notify);
            shadow.setGattCallback(new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                    app.onConnectionStateChange(g, status, newState);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt g, int status) {
                    app.onServicesDiscovered(g, status);
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                    app.onDescriptorWrite(g, d, status);
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                    radarGot.add(new String(c.getValue(), StandardCharsets.US_ASCII));
                    app.onCharacteristicWrite(g, c, status);
                }
            });
            new Handler(Looper.getMainLooper()).post(() ->
                    shadow.getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
        });

        // associated earlier (the ADAS settings screen's call)
        AtomicBoolean saved = new AtomicBoolean();
        EcologyConnectManager.addAssociations(RADAR, null, 0, 0L, null, null, () -> saved.set(true));
        TBoxTestHost.waitFor(saved::get);
        assertFalse(EcologyConnectManager.isConnectedEcology(RADAR, 0));

        // a scan reports it as a radar (device type 1)
        ConnectHelper.getInstance().connectScanned(new ScanBean(radar, false, 1, 0), false);
        TBoxTestHost.waitFor(() -> radarGot.contains("INIT"));
        assertTrue(EcologyConnectManager.isConnectedEcology(RADAR, 0));
        assertEquals("INIT", radarGot.get(0));
    }
}
