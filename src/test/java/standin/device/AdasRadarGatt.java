package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Puts an {@link AdasRadar} stand-in behind Robolectric's Bluetooth shadows: a GATT connection the
 * app opens to the radar's address finds its service with the command (b002) and notify (b003)
 * characteristics; each write goes to the radar and its answer comes back as a notification.
 */
public class AdasRadarGatt {
    public static final UUID SERVICE_UUID = UUID.fromString("0000e0ff-3d17-d293-8e48-14fe2e4da212");
    public static final UUID WRITE_UUID = UUID.fromString("0000b002-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000b003-0000-1000-8000-00805f9b34fb");

    /** Makes the radar reachable at its address; connections open on the next main-looper turn. */
    public static BluetoothDevice attach(AdasRadar radar) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(radar.mac);
        // The interceptor runs link for every connection opened to this device, so each connection
        // gets new service objects while sharing the one radar.
        shadowOf(device).setGattConnectionInterceptor(gatt -> link(gatt, radar));
        return device;
    }

    private static void link(BluetoothGatt gatt, AdasRadar radar) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        // Properties 0 leaves only the PROPERTY_NOTIFY that notifying adds. This one
        // characteristic object carries every reply of the link.
        BluetoothGattCharacteristic notify = VehicleUnitGatt.notifying(shadow, service, NOTIFY_UUID, 0,
                BluetoothGattCharacteristic.PERMISSION_READ);
        shadow.addDiscoverableService(service);
        VehicleUnitGatt.serve(gatt, (g, characteristic, status, app) -> {
            byte[] reply = radar.onWrite(characteristic.getValue());
            app.onCharacteristicWrite(g, characteristic, status);
            // A null reply from the radar means no notification. The write callback above has
            // already fired in either case.
            if (reply != null) {
                notify.setValue(reply);
                app.onCharacteristicChanged(g, notify);
            }
        });
    }
}
